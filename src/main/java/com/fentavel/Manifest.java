/*
 * Defines the app's custom map-receive permission name as a constant.
 */
package com.fentavel;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "com.fentavel.permission.MAPS_RECEIVE";
  }
}
