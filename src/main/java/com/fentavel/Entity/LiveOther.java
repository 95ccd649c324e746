/*
 * Empty serializable type, used as the type of LiveNotifiy's other field.
 */
package com.fentavel.Entity;

import java.io.Serializable;

public class LiveOther implements Serializable {

}
