package com.rendavel.onlineclass.classroom.model;

/**
 * How a classroom member's connection is doing, as shown on their video view.
 */
public enum NetWorkStatus {
    good,
    bad,
    lost
}
