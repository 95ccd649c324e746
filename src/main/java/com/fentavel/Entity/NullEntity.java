package com.fentavel.Entity;

/**
 * The data of an answer that carries none.
 */
public class NullEntity {
}
