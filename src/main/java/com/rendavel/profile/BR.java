package com.rendavel.profile;

/**
 * Variable ids passed to setVariable; each binding matches them by equality. They follow the
 * module mapper's InnerBrLookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int info = 1;

  public static final int presenter = 2;
}
