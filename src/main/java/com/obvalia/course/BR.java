/*
 * Declares an empty public BR class in the course package.
 */
package com.obvalia.course;

public class BR {}
