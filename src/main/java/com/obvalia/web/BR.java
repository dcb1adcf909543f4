/*
 * Assigns each data-binding variable name a fixed int id, with _all as 0. DataBinderMapperImpl's
 * convertBrIdToString maps only id 0 back to a name.
 */
package com.obvalia.web;

public class BR {
  public static final int _all = 0;
  public static final int activity = 1;
  public static final int certificate = 2;
  public static final int fragment = 3;
  public static final int homecourseData = 4;
  public static final int info = 5;
  public static final int item = 6;
  public static final int mainActivity = 7;
  public static final int mine = 8;
  public static final int openTime = 9;
  public static final int rendavelTVList = 10;
  public static final int presenter = 11;
  public static final int recommendStudentList = 12;
  public static final int shopmall = 13;
  public static final int value = 14;
  public static final int view = 15;
  public static final int within24hours = 16;
}
