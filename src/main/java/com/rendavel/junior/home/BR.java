/*
 * Integer ids for the module's layout variables, the kind of id a binding's setVariable receives.
 * _all is 0, and the other names take 1 to 11 in alphabetical order.
 */
package com.rendavel.junior.home;

/**
 * Binding ids of this module's layout variables; 0 (_all) stands for every property.
 */
public class BR {
    /**
     * Used where a change concerns every property at once.
     */
    public static final int _all = 0;

    public static final int appointmentData = 1;

    public static final int firstGroupData = 2;

    public static final int homecourseData = 3;

    public static final int info = 4;

    public static final int item = 5;

    public static final int itemClickPresenter = 6;

    public static final int poster = 7;

    public static final int presenter = 8;

    public static final int recommendStudentList = 9;

    public static final int rendavelTVList = 10;

    public static final int secondGroupData = 11;
}
