/*
 * Records the number of binding variable ids, seven, named 0 through 6 in DataBinderMapperImpl.
 */
package cn.obvalia.main;

public class BR {
  public static final int idCount;

  static {
    idCount = 7;
  }
}
