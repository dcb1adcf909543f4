/*
 * Holds an empty companion object and defines no constants.
 */
package com.obvalia.baselogic.fragment

class FragmentConstants {

    companion object
}
