/*
 * Holds generated integer ids for data-binding variables, starting at zero.
 */
package com.fn.www;

public class BR {
  public static final int _all = 0;
  public static final int help = 1;
}
