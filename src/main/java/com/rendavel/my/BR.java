/*
 * Integer variable ids that the setVariable methods compare against to choose a setter.
 */
package com.rendavel.my;

public class BR {
  public static final int modelId = 6;

  public static final int posterId = 8;

  public static final int presenterId = 11;
}
