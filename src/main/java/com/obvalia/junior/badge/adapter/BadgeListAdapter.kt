package com.obvalia.junior.badge.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.model.Constants
import com.obvalia.junior.badge.model.DataRepository
import com.obvalia.junior.badge.model.JuniorBadge
import com.obvalia.junior.badge.viewmodel.JuniorBadgeViewModel
import com.obvalia.log.Param
import com.obvalia.network.HttpEngine
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.LogEx
import java.net.URLEncoder

class BadgeListAdapter(private val viewModel: JuniorBadgeViewModel,
                       var list: List<JuniorBadge>,
) : RecyclerView.Adapter<BadgeListAdapter.ViewHolder>() {
    /**
     * Receives every route produced by a button click; when null, clicks still report, request and
     * toast but navigate nowhere.
     */
    var listener: OnClickListener? = null
    class ViewHolder(itemView: View, viewModel: JuniorBadgeViewModel) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(juniorBadge: JuniorBadge) {
            // 图片
            val img = itemView.findViewById<View>(R.id.badge_image) as ImageView
            ImageLoaderImpl.getInstance().displayImage(juniorBadge.icon, img)

            (itemView.findViewById<View>(R.id.item_name) as TextView).text = juniorBadge.name
            (itemView.findViewById<View>(R.id.item_desc) as TextView).text = juniorBadge.gotway
            val progressBar = itemView.findViewById<View>(R.id.item_progress) as ProgressBar
            val progressTV = itemView.findViewById<View>(R.id.tvBadgeProgress) as TextView
            // Integer percentage, truncated: 3 of 7 steps gives 300 / 7 = 42.
            progressBar.progress = juniorBadge.steps * 100 / juniorBadge.totalsteps
            // Shows the raw counts next to the bar, e.g. "3/7".
            progressTV.text = String.format("%d/%d", juniorBadge.steps, juniorBadge.totalsteps)
            // Kept in a field so onBindViewHolder can attach the click handler after bind returns.
            button = itemView.findViewById<View>(R.id.btn_reserve) as Button
            val starCoinNumTv = itemView.findViewById<View>(R.id.tvStarCoinNum) as TextView
            // The same finish flag that picks the colour and label here also picks the click
            // behaviour in onBindViewHolder.
            if (juniorBadge.finish) {
                button.background = ResourcesUtils.getDrawable(itemView.context, R.drawable.junior_badge_bg_corner_ff9b37_16)
                button.text = "分享领取"
            } else {
                button.background = ResourcesUtils.getDrawable(itemView.context, R.drawable.junior_badge_bg_corner_32d2ff_16)
                button.text = "去完成"
            }

            // The reward label is hidden for zero or negative rewardnum; a value of 5 shows "+5".
            if (juniorBadge.rewardnum > 0) {
                starCoinNumTv.visibility = View.VISIBLE
                starCoinNumTv.text = "+" + juniorBadge.rewardnum
            } else {
                starCoinNumTv.visibility = View.GONE
            }
        }


        /**
         * Assigned only inside bind, so it must not be read before bind has run for this holder.
         */
        lateinit var button: Button
    }

    /**
     * Callback through which the adapter hands route strings to its host for navigation.
     */
    interface OnClickListener {
        fun onRouteClick(route: String)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // bind must run first because it assigns holder.button, which is used below.
        holder.bind(list[position])
        val juniorBadge = list[position]
        if (juniorBadge != null) {
            // Replaces any handler left from the previous item, since holders are recycled between
            // positions.
            holder.button.setOnClickListener { view ->
                LogEx.d("button index:" + juniorBadge.Index)
                if (juniorBadge.finish) {
                    // A missing router is passed on as an empty string rather than null.
                    listener?.onRouteClick(juniorBadge.router ?: "")
                    UMAnalyticsHelper.reportEventWithTag(
                        BaseApp.getApplication(),
                        Constants.CERTIFICATE_EVENT_ID,
                        "点击分享领取"
                    )
                } else {
                    // Unfinished badge: ask the server where to go next
                    try {
                        // Reads ent.hasundo, ent.toast and ent.router from a successful reply; a
                        // failed reply does nothing.
                        val taskListener = HttpTask.Listener { httpTask: HttpTask ->
                            val result: HttpEngine.Result = httpTask.result
                            if (result.success) {
                                val hasUndo = result.data.optJSONObject("ent")
                                    .optBoolean("hasundo")
                                val toast =
                                    httpTask.result.data.optJSONObject("ent")
                                        .optString("toast")
                                val router =
                                    httpTask.result.data.optJSONObject("ent")
                                        .optString("router")
                                LogEx.d("router:" + router)
                                // The toast is shown on every successful reply, even when hasundo
                                // is false and no navigation follows.
                                RendavelToastUtils.instance
                                    .showLongToast(toast)
                                if (hasUndo) {
                                    if (router.indexOf("http://") >= 0 || router.indexOf(
                                            "https://"
                                        ) >= 0
                                    ) {
                                        listener?.onRouteClick(
                                            "/web?url=" + URLEncoder.encode(
                                                router,
                                                "utf-8"
                                            )
                                        )
                                    } else {
                                        // Routes containing selectclasstime are swapped for the
                                        // fixed teacher appointment route; all other routes pass
                                        // through unchanged.
                                        if(router.indexOf("selectclasstime") >= 0) {
                                            listener?.onRouteClick("/junior_appointment/appoint/teacher")
                                        } else {
                                            listener?.onRouteClick(router)
                                        }
                                    }
                                }
                            }
                        }
                        // The request identifies the current user and the badge's kind.
                        val param = Param()
                        param.put("stuid", AccountImpl.getInstance().getUserId())
                        param.put("kind", juniorBadge.kind)
                        // The view model's lifecycle owner is handed to the request builder along
                        // with the path and parameters.
                        DataRepository.getData(
                            viewModel.lifeCycleOwner,
                            "/kidapi/kidachievement/achievement/todo",
                            param.toJson(), taskListener
                        )
                    } catch (ex: java.lang.Exception) {
                    }
                }
            }
        }

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.junior_badge_view_item_badge, parent, false)
        return ViewHolder(view, viewModel)
    }

    /**
     * The count follows the current list, so reassigning list changes it.
     */
    override fun getItemCount() = list.size
}
