package com.rendavel.profile.model;

/**
 * Review states of a teacher's certificate, as the server numbers them.
 */
public class TeacherCertificationStatus {
    public static final int REVIEWING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
}
