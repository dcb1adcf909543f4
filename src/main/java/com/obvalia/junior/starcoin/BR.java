package com.obvalia.junior.starcoin;

/**
 * The class with all the constant identifiers for binding expressions.
 */
public class BR {
  /**
   * Binding variable ids. Layouts and bindings in this module refer to these constants.
   */
  public static final int stateId = 14;
  public static final int viewModelId = 13;
  public static final int view = 15;
}
