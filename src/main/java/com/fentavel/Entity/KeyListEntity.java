/*
 * Empty serializable type with no fields, used as the element type of LiveEntity's keylist.
 */
package com.fentavel.Entity;

import java.io.Serializable;

public class KeyListEntity implements Serializable {

}
