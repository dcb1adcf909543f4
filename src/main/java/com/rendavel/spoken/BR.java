/*
 * Public class in this package that declares no members.
 */
package com.rendavel.spoken;

public class BR {
}
