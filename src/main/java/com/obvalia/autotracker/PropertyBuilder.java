/*
 * Has only a private constructor, so code outside the class cannot create an instance.
 */
package com.obvalia.autotracker;

import java.util.LinkedHashMap;

public final class PropertyBuilder {

    private PropertyBuilder() {
        new LinkedHashMap<>();
    }
}
