package com.rendavel.junior

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendavel.junior.home.R

/**
 * The home page's no-network prompt: a message and a retry button, built for {@code parent} but not
 * added to it (the page adds and removes it).
 */
class JuniorHomePageEmptyPrompt(context: Context?, parent: ViewGroup) {

    private val view: View = LayoutInflater.from(context ?: parent.context)
        .inflate(R.layout.junior_home_view_empty_prompt, parent, false)

    fun promptView(): View = view

    fun retryButton(): TextView = view.findViewById(R.id.tvRetry)
}
