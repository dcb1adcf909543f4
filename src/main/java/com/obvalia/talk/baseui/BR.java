/*
 * An empty data-binding BR class; the mapper beside it names only the "_all" id.
 */
package com.obvalia.talk.baseui;

public class BR {
}
