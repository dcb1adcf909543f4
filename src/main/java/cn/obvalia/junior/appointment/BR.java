package cn.obvalia.junior.appointment;

/**
 * Binding ids of this module's layout variables; 0 (_all) stands for every property.
 */
public class BR {
    public static final int _all = 0;

    public static final int content = 1;

    public static final int fragment = 2;

    public static final int info = 3;

    public static final int openTime = 4;

    public static final int presenter = 5;

    public static final int time = 6;

    public static final int unit = 7;

    public static final int value = 8;

    public static final int within24hours = 9;
}
