/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.obvalia.baseui.colors;

public class BR {
}
