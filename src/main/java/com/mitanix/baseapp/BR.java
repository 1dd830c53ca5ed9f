package com.mitanix.baseapp;

/**
 * The ids of the data-binding variables that the layouts declare.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
