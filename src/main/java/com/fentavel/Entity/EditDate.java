package com.fentavel.Entity;

import java.io.Serializable;

/**
 * The answer to a profile edit, as MyaccontActivity's handler casts it; it carries nothing the
 * screens read.
 */
public class EditDate implements Serializable {

	private static final long serialVersionUID = 1L;
}
