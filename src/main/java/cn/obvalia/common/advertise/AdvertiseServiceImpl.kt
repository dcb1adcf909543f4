/*
 * Serves advertising posters through a routed service. getPosters requests one position type and
 * turns each returned item into a Poster, while the two loadPosters methods pass requests on to
 * PosterManager. realShowFloatingAdvertise calls loadPostersByIds for one type, then removes,
 * creates or refreshes that type's floating button on a Fragment or Activity through
 * FloatingAdvertiseViewHelper. The companion object holds the request paths, the handlers for the
 * redirect and log-status replies, and the click handlers, which run the config's click listener
 * and then navigate to the poster route.
 */
package cn.obvalia.common.advertise

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import cn.obvalia.common.advertise.helper.FloatingAdvertiseViewHelper
import cn.obvalia.common.advertise.operation.PosterManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AdvertiseService
import com.obvalia.talk.baseservice.service.FloatingViewConfig
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseui.widgets.CommonAdFloatingButton
import com.obvalia.utils.LogEx
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray

@Route(path = "/advertise/service/getposter")
class AdvertiseServiceImpl : AdvertiseService {

    override fun loadPostersByIds(
        types: ArrayList<Int>,
        success: (type: Int, posters: ArrayList<Poster>) -> Unit,
        error: (message: String) -> Unit
    ) {
        // The same timestamp goes to both loadPosters and fetchPosters, and fetchPosters runs only
        // when loadPosters returns a non-empty result; an empty result ends the call with no
        // fetch.
        val requestTime = System.currentTimeMillis()
        val result = PosterManager.loadPosters(requestTime, types, success, error)
        if (result.isEmpty()) {
            return
        }

        PosterManager.fetchPosters(null, types, requestTime)
    }

    override fun loadPostersWithBuilder(
        fishBuilder: QueryRoutineSession.Companion.Builder?,
        types: ArrayList<Int>,
        success: (type: Int, posters: ArrayList<Poster>) -> Unit,
        error: (message: String) -> Unit
    ) {
        // Same flow as loadPostersByIds, except the caller's builder is passed to fetchPosters
        // instead of null.
        val requestTime = System.currentTimeMillis()
        val result = PosterManager.loadPosters(requestTime, types, success, error)
        if (result.isEmpty()) {
            return
        }

        PosterManager.fetchPosters(fishBuilder, types, requestTime)
    }

    override fun getPosters(
        type: Int,
        success: (posters: ArrayList<Poster>) -> Unit,
        @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE") error: (message: String) -> Unit
    ) {
        // Requests posters for one position type, sent as the positiontype parameter; each time
        // the listener runs it calls either success or error, never both.
        HttpTaskBuilder(iconListURL)
            .putParam("positiontype", type)
            .setListener { task ->
                val result = task.result
                if (result.success) {
                    val ent = result.data.optJSONObject("ent")
                    // A missing ent object or items array yields an empty list, so success is
                    // still called, with no posters.
                    val items = ent?.optJSONArray("items") ?: JSONArray()
                    val posters = ArrayList<Poster>()
                    for (i in 0 until items.length()) {
                        val poster = items.optJSONObject(i)
                        // Null entries in the array are skipped.
                        poster?.let {
                            // An item with an empty or absent dynamicimage uses staticimage with
                            // the fourth argument false; otherwise dynamicimage is used with it
                            // true. For example, an empty dynamicimage and a set staticimage give
                            // Poster(staticimage, route, showtext, false, ...).
                            if (TextUtils.isEmpty(it.optString("dynamicimage"))) {
                                posters.add(
                                    Poster(
                                        it.optString("staticimage"),
                                        it.optString("route"),
                                        it.optString("showtext"),
                                        false,
                                        it.optBoolean("cornerdot"),
                                        it.optString("cornertext")
                                    )
                                )
                            } else {
                                posters.add(
                                    Poster(
                                        it.optString("dynamicimage"),
                                        it.optString("route"),
                                        it.optString("showtext"),
                                        true,
                                        it.optBoolean("cornerdot"),
                                        it.optString("cornertext")
                                    )
                                )
                            }
                        }
                    }
                    success(posters)
                } else {
                    error(result.errorMessage)
                }
            }
            .build()
    }


    override fun init(context: Context?) {

    }

    override fun showFloatingViewInFragment(
        attachFragment: Fragment,
        type: Int,
        viewConfig: FloatingViewConfig
    ) {
        realShowFloatingAdvertise(attachFragment, type, viewConfig)
    }

    override fun showFloatingViewInActivity(
        attachActivity: Activity,
        type: Int,
        viewConfig: FloatingViewConfig
    ) {
        realShowFloatingAdvertise(attachActivity, type, viewConfig)
    }

    /**
     * Shared by the Fragment and Activity entry points, so the host is typed Any and checked at
     * runtime; any other host type ends the success path before a button is looked up.
     */
    private fun realShowFloatingAdvertise(attachActivity: Any, type: Int, viewConfig: FloatingViewConfig) {
        loadPostersByIds(
            arrayListOf(type),
            { _, posters: ArrayList<Poster> ->
                if (posters.isEmpty()) {
                    LogEx.debug("remove view")
                    FloatingAdvertiseViewHelper.removeFloatingView(attachActivity, type)
                    return@loadPostersByIds
                }

                // A destroyed Activity gets no new or updated button; Fragments are not checked
                // here.
                if (attachActivity is Activity && RendaVelBaseActivity.isActivityDestroyed(attachActivity)) {
                    return@loadPostersByIds
                }

                // Only the first poster is shown; the rest of the list is ignored.
                val poster = posters[0]

                // Fragment.context is null when the fragment is not attached, so the click
                // handlers take a nullable Context and cast it with as?.
                val context = when (attachActivity) {
                    is Fragment -> attachActivity.context
                    is Activity -> attachActivity
                    else -> return@loadPostersByIds
                }

                // An existing button for this host and type is reused; a new one is created, set
                // up and added only when none is found.
                val button:CommonAdFloatingButton? = FloatingAdvertiseViewHelper.findFloatingButton(attachActivity,type)
                if(button == null){
                    // If createFloatingButton returns null, nothing is added and the callback
                    // ends.
                    FloatingAdvertiseViewHelper.createFloatingButton(context,type)?.let {
                        val floatingButton = it
                        floatingButton.setAdContent(
                            poster.lottie,
                            poster.imageUrl,
                            { view ->
                                handleNewPosterClick(viewConfig,floatingButton, poster, context, view)
                            }, viewConfig.enabled )

                        // Layout params are set before the button is added, and onCloseListener
                        // then receives the new button and poster.
                        FloatingAdvertiseViewHelper.setViewLayoutParams(floatingButton.context, floatingButton)
                        FloatingAdvertiseViewHelper.addFloatingView(attachActivity,floatingButton,viewConfig)
                        viewConfig.onCloseListener?.invoke(floatingButton, poster)
                        LogEx.debug("create view")
                    }
                    return@loadPostersByIds
                }

                // The reused button is already attached, so only its content, click handler and
                // layout params are refreshed, and addFloatingView is not called.
                button.setAdContent(
                    poster.lottie,
                    poster.imageUrl,
                    { view ->
                        handlePosterClick(viewConfig,button, poster, context, view)
                    }, viewConfig.enabled )

                FloatingAdvertiseViewHelper.setViewLayoutParams(button.context, button)
                viewConfig.onCloseListener?.invoke(button, poster)
                LogEx.debug("reuse view")
            },
            {
                LogEx.debug("remove view")
                FloatingAdvertiseViewHelper.removeFloatingView(attachActivity,type)
            }
        )
    }

    override fun isShowTrialPop(action:String) {
        // Sends the action to the redirect strategy path; the caller gets nothing back, and the
        // reply only decides whether a web page is opened.
        HttpTaskBuilder(
                AuditionRedirectStrategy
        )
                .putParam("action", action)
                .setListener { task ->
                   handleJumpWebStrategy(task)
                }
                .build()
    }

    override fun queryPosterStatus(
            success: (isShowed: Boolean) -> Unit,
            error: (message: String) -> Unit
    ) {
        // Sends no parameters; the reply's ent.ok flag goes to success, or the error message goes
        // to error.
        HttpTaskBuilder(
                RegisterNewLogQuery
        )
                .setListener { task ->
                    handleNewLogResult(success, error, task)
                }.build()
    }

    private companion object {
        private const val iconListURL = "/kidapi/kidstudentother/icon/jingang/list"
        private const val AuditionRedirectStrategy = "/market/marketapi/audition/jumpweb/strategy/get"
        private const val RegisterNewLogQuery = "/market/introduction/user/checknewlog"


        /**
         * Does nothing on a failed result. A jump needs both a non-empty redirect and isjump true.
         * The page opened is the url query parameter of redirect, which Uri returns decoded, and a
         * redirect without that parameter opens nothing.
         */
        private fun handleJumpWebStrategy(task: HttpTask) {
            val result = task.result
            if (result.success) {
                val ent = result.data.optJSONObject("ent")
                val redirect = ent?.optString("redirect")
                if (!TextUtils.isEmpty(redirect) && ent?.optBoolean("isjump") == true) {
                    val uri = Uri.parse(redirect)
                    val url = uri.getQueryParameter("url") ?: return
                    // Open the decoded page after a one second delay
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(1000)
                        ARouter.getInstance()
                                .build("/webview/web/webview")
                                .withString("url", url)
                                .navigation()
                    }
                }
            }
        }

        private fun handleNewLogResult(
                success: (isShowed: Boolean) -> Unit,
                error: (message: String) -> Unit,
                task: HttpTask
        ) {
            val result = task.result
            if (result.success) {
                val ent = result.data.optJSONObject("ent")
                // A missing ent object or ok field counts as false, so success always gets a
                // definite Boolean.
                val ok = ent?.optBoolean("ok")
                success.invoke(ok ?: false)
            } else {
                error.invoke(result.errorMessage)
            }
        }

        /**
         * Used for a reused button: the config's click listener runs before navigation, and a null
         * or non-Activity context is passed on as null.
         */
        private fun handlePosterClick(viewConfig: FloatingViewConfig, button: CommonAdFloatingButton, poster: Poster, context: Context?, view: View?) {
            viewConfig.onClickListener?.invoke(button, poster)
            val activity = context as? Activity
            RouterConstants.navigate(activity, poster.route)
        }

        /**
         * Used for a newly created button; its steps match handlePosterClick.
         */
        private fun handleNewPosterClick(viewConfig: FloatingViewConfig, button: CommonAdFloatingButton, poster: Poster, context: Context?, view: View?) {
            viewConfig.onClickListener?.invoke(button, poster)
            val activity = context as? Activity
            RouterConstants.navigate(activity, poster.route)
        }

    }
}
