/*
 * Empty class with no fields or methods declared at all.
 */
package com.rendavel.app.common;

public class BR {
}
