/*
 * Declares an empty public class with no fields or methods.
 */
package com.obvalia.login;

public class BR {
}
