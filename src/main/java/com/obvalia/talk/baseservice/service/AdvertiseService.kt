package com.obvalia.talk.baseservice.service

import android.app.Activity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.talk.baseservice.query.QueryRoutineSession

/**
 * Operation slots (posters, floating advert buttons) served at "/advertise/service/getposter".
 * getPosters with a type list or a builder, getPostersByPosition, showFloatingView, openPosterRoute and
 * checkJumpPoster are other names callers use for the calls they forward to.
 */
interface AdvertiseService : IProvider {
    /**
     * Loads the posters of each slot type; success is called once per type with its posters.
     */
    fun loadPostersByIds(
        types: ArrayList<Int>,
        success: (type: Int, posters: ArrayList<Poster>) -> Unit,
        error: (message: String) -> Unit
    )

    /**
     * As loadPostersByIds, with the request added to the given session builder when there is one.
     */
    fun loadPostersWithBuilder(
        fishBuilder: QueryRoutineSession.Companion.Builder?,
        types: ArrayList<Int>,
        success: (type: Int, posters: ArrayList<Poster>) -> Unit,
        error: (message: String) -> Unit
    )

    /**
     * The icon posters of one position type.
     */
    fun getPosters(type: Int, success: (posters: ArrayList<Poster>) -> Unit, fail: (message: String) -> Unit)

    fun getPosters(
        fishBuilder: QueryRoutineSession.Companion.Builder?,
        types: ArrayList<Int>,
        success: (type: Int, posters: ArrayList<Poster>) -> Unit,
        error: (message: String) -> Unit
    ) {
        loadPostersWithBuilder(fishBuilder, types, success, error)
    }

    fun getPosters(
        types: ArrayList<Int>,
        success: (type: Int, posters: ArrayList<Poster>) -> Unit,
        error: (message: String) -> Unit
    ) {
        loadPostersByIds(types, success, error)
    }

    fun getPostersByPosition(type: Int, success: (posters: ArrayList<Poster>) -> Unit, fail: (message: String) -> Unit) {
        getPosters(type, success, fail)
    }

    fun showFloatingViewInFragment(attachFragment: Fragment, type: Int, viewConfig: FloatingViewConfig)

    fun showFloatingViewInActivity(attachActivity: Activity, type: Int, viewConfig: FloatingViewConfig)

    fun showFloatingView(attachFragment: Fragment, type: Int, viewConfig: FloatingViewConfig) {
        showFloatingViewInFragment(attachFragment, type, viewConfig)
    }

    /**
     * Asks the server whether a trial page should open for this action, and opens it if so.
     */
    fun isShowTrialPop(action: String)

    fun openPosterRoute(action: String) {
        isShowTrialPop(action)
    }

    fun checkJumpPoster(action: String) {
        isShowTrialPop(action)
    }

    /**
     * Whether the new-user poster was already shown.
     */
    fun queryPosterStatus(success: (isShowed: Boolean) -> Unit, error: (message: String) -> Unit)
}
