/*
 * Defines the custom push-message permission name as a nested string constant.
 */
package com.fn.www;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.yizhe.www.permission.JPUSH_MESSAGE";
  }
}
