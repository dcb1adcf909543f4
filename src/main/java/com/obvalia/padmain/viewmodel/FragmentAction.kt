/*
 * Carries a fragment to show, with a flag set false by pushFragment and true by popFragment.
 */
package com.obvalia.padmain.viewmodel

import androidx.fragment.app.Fragment

data class FragmentAction(
    val removeCurrent: Boolean,
    val fragment: Fragment
)
