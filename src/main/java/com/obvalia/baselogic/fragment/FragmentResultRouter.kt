/*
 * Collects extras in a Bundle through chained setters. startForResult then resolves the route path
 * with ARouter's LogisticsCenter into an activity class and starts it with an explicit Intent from
 * the fragment. Because the fragment starts it, the result returns to the fragment's
 * onActivityResult and not to its activity's. Instances come from create or build, which do the
 * same thing.
 */
package com.obvalia.baselogic.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/**
 * Opens a routed activity from a fragment so that its result comes back to that fragment's
 * onActivityResult. Arguments are collected like a route postcard.
 */
class FragmentResultRouter private constructor(private val fragment: Fragment, private val path: String) {

    /**
     * Copied into the intent when the activity is started; values put afterwards do not reach an
     * activity already started.
     */
    private val extras = Bundle()

    fun putObject(key: String, value: Any?): FragmentResultRouter {
        // Parcelable is checked first, so an object that is both goes in as Parcelable. Null and
        // values that are neither are skipped without error.
        when (value) {
            is Parcelable -> extras.putParcelable(key, value)
            is Serializable -> extras.putSerializable(key, value)
        }
        return this
    }

    fun withSerializable(key: String, value: Serializable?): FragmentResultRouter {
        extras.putSerializable(key, value)
        return this
    }

    fun putLong(key: String, value: Long): FragmentResultRouter {
        extras.putLong(key, value)
        return this
    }

    fun withLong(key: String, value: Long): FragmentResultRouter = putLong(key, value)

    fun putInt(key: String, value: Int): FragmentResultRouter {
        extras.putInt(key, value)
        return this
    }

    fun withInt(key: String, value: Int): FragmentResultRouter = putInt(key, value)

    fun putString(key: String, value: String?): FragmentResultRouter {
        extras.putString(key, value)
        return this
    }

    /** Starts the route's activity; false when the route or the fragment's context is missing. */
    fun startForResult(requestCode: Int): Boolean {
        val context = fragment.context ?: return false
        val postcard = ARouter.getInstance().build(path)
        return try {
            // Fills the postcard's destination from ARouter's route table; an unknown path throws,
            // and the catch turns that into false.
            LogisticsCenter.completion(postcard)
            val destination = postcard.destination ?: return false
            val intent = Intent(context, destination)
            intent.putExtras(extras)
            // Starting from the fragment, not its activity, is what sends the result with
            // requestCode back to this fragment.
            fragment.startActivityForResult(intent, requestCode)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Alias of startForResult.
     */
    fun navigation(requestCode: Int): Boolean = startForResult(requestCode)

    companion object {
        @JvmStatic
        fun create(fragment: Fragment, path: String): FragmentResultRouter = FragmentResultRouter(fragment, path)

        @JvmStatic
        fun build(fragment: Fragment, path: String): FragmentResultRouter = FragmentResultRouter(fragment, path)
    }
}
