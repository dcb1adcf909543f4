/*
 * Builds the header view for the moments list. It inflates the layout without attaching it to the
 * parent and sets the root view's tag to this holder. It fills in the device's time-zone name and
 * makes the banner open the create screen for a video item. updateHeader shows or hides the
 * time-zone row by tab order. In global builds it then fetches one label and shows the banner only
 * when that label has an image and a positive top value; in every other case the banner is hidden.
 */
package cn.obvalia.moments.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.moments.R
import cn.obvalia.moments.model.Podcast
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

class AllMomentsHeaderHolder(mContext: Context, parent: ViewGroup) {
    val context: Context = mContext

    var rootView: View? = null
        private set
    private var bannerView: ImageView? = null
    private var timeZoneView: TextView? = null
    private var lineView: View? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.moments_view_header_all_moments, null)
        rootView?.tag = this
        bannerView = rootView?.findViewById(R.id.bvBanner)
        timeZoneView = rootView?.findViewById<TextView>(R.id.tvLocal) as TextView
        lineView = rootView?.findViewById<View>(R.id.viewLine) as View
        // The time zone's long display name is taken for standard time, because the daylight flag
        // is false, and is inserted into the prompt string.
        timeZoneView?.text = String.format(Locale.getDefault(), context.resources.getString(R.string.time_zone_prompt), TimeZone.getDefault().getDisplayName(false, TimeZone.LONG))
        bannerView?.setOnClickListener {
            // The context is cast to Activity, so a non-Activity context throws on click; the
            // result comes back to that Activity under request code 1000.
            ARouter.getInstance().build("/moments/moments/create")
                .withInt("ExtraKeyType", Podcast.Type.kVideo.value())
                .withBoolean("isTop", true)
                .navigation((context as Activity), 1000)
        }
    }

    fun updateHeader(iMomentsTabOrder: Int) {
        // Tab order 0 hides the time-zone text and its divider line; any other value shows both.
        if (iMomentsTabOrder == 0) {
            timeZoneView?.visibility = View.GONE
            lineView?.visibility = View.GONE
        } else {
            timeZoneView?.visibility = View.VISIBLE
            lineView?.visibility = View.VISIBLE
        }
        if (!BaseApp.isGlobalBuild()) {
            bannerView?.visibility = View.GONE
            return
        }

        // Each call to updateHeader sends a new request for at most one label (limit 1, offset 0),
        // tied to the context's lifecycle owner.
        HttpTaskBuilder("/ugc/live/label/list")
                .putParam("source", 3)
                .putParam("limit", 1)
                .putParam("offset", 0)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener { httpTask ->
                    try {
                        val labels = httpTask.result.data?.optJSONObject("ent")?.optJSONObject("labels")?.optJSONArray("items")
                        // The banner needs a successful result and a non-empty items array; only
                        // the first item is read.
                        if (httpTask.result.success && labels != null && labels.length() > 0) {
                            val jsonObject = labels.get(0) as JSONObject
                            // Both conditions must hold: an empty image string, or a top value of
                            // 0 or less, hides the banner.
                            if (!TextUtils.isEmpty(jsonObject.optString("image")) && jsonObject.optLong("top") > 0) {
                                bannerView?.visibility = View.VISIBLE
                                ImageLoaderImpl.getInstance().displayImage(jsonObject.optString("image"), bannerView)
                            } else {
                                bannerView?.visibility = View.GONE
                            }
                        } else {
                            bannerView?.visibility = View.GONE
                        }
                    } catch (ignore: java.lang.Exception) {
                        bannerView?.visibility = View.GONE
                    }
                }.build()
    }
}
