/*
 * Shows a list of reading-strategy videos as cards with a cover image, title, duration and a play
 * or lock icon. Each card's `ready` flag decides whether it reacts to taps and shows a duration.
 * Its `videourl` decides whether a tap opens the landscape video player through the
 * "/media/video/play" route or shows a locked toast. Every tap is reported through
 * `UMAnalyticsHelper` with the row position in the event tag, and that position is also passed to
 * the player in its timing tags.
 */
package com.obvalia.intensive_reading.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.webimage.ImageLoaderImpl

import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.intensive_reading.R
import com.obvalia.intensive_reading.model.InteractivePictureBookReadStrategyList
import com.obvalia.intensive_reading.model.InteractivePictureBookReadStrategyModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.CornerImageView
import com.obvalia.utils.FormatUtils

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Reads rows from `strategyList` through `itemCount()` and `itemAt(position)`, so the list it is
 * given fixes the row count and order.
 */
class InteractivePictureBookReadStrategyAdapter(
    val context: Context,
    private val strategyList: InteractivePictureBookReadStrategyList
) :
    RecyclerView.Adapter<InteractivePictureBookReadStrategyAdapter.ReadStrategyViewHolder>() {

    /**
     * Keeps the views found once in `onCreateViewHolder`, so binding a recycled row does not need
     * to look them up again.
     */
    class ReadStrategyViewHolder(
        private val rootView: View,
        val imgAvatar: CornerImageView,
        private val txtTitle: TextView,
        private val txtTime: TextView,
        private val videoPlay: ImageView
    ) : RecyclerView.ViewHolder(rootView) {
        fun titleText(): TextView {
            return txtTitle
        }

        fun timeText(): TextView {
            return txtTime
        }

        fun videoPlayIcon(): ImageView {
            return videoPlay
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadStrategyViewHolder {
        val rootView = LayoutInflater.from(context)
            .inflate(
                R.layout.intensive_reading_view_item_interactive_picture_book_read_strategy,
                null,
                false
            )
        val txtTitle = rootView.findViewById<TextView>(R.id.text_title)
        val txtTime = rootView.findViewById<TextView>(R.id.text_time)
        val videoPlay = rootView.findViewById<ImageView>(R.id.img_video_play)
        val imgAvatar = rootView.findViewById<CornerImageView>(R.id.img_avatar)
        // Only the two top corners of the cover are rounded (18dp converted to pixels). The bottom
        // corners get 0, so they stay square.
        val radius = AutoSizeUtils.dp2px(context, 18f)
        imgAvatar.setCornerRadius(
            radius,
            radius,
            0,
            0
        )

        return ReadStrategyViewHolder(rootView, imgAvatar, txtTitle, txtTime, videoPlay)
    }

    override fun getItemCount(): Int {
        return strategyList.itemCount()
    }

    /**
     * Every branch sets the click listener, time visibility and icon visibility again, because a
     * recycled holder still carries whatever the previous row set.
     */
    override fun onBindViewHolder(viewHolder: ReadStrategyViewHolder, position: Int) {
        val model = strategyList.itemAt(position)
        ImageLoaderImpl.get().displayImage(model.coverurl, viewHolder.imgAvatar)
        // Non-ready rows get no listener and no duration. Ready rows always get a listener, even
        // when they have no video URL.
        if (model.ready) {
            viewHolder.imgAvatar.setOnClickListener {
                // The analytics event is sent before the URL check, so taps on locked ready items
                // are counted too.
                UMAnalyticsHelper.reportEventWithTag(
                    context,
                    "Interactive_Class",
                    "阅读策略12讲播放点击_${position}"
                )
                // A ready item with an empty `videourl` shows the lock toast instead of opening
                // the player.
                if (TextUtils.isEmpty(model.videourl)) {
                    RendavelToastUtils.showShortToastRes(R.string.interactive_picture_book_read_strategy_lock_tips)
                } else {
                    // Asks the player for landscape mode and passes the analytics key plus three
                    // tags that embed the row position. For example, row 3 gets tags ending in
                    // "_3_" and "_3".
                    ARouter.getInstance()
                        .build("/media/video/play")
                        .withString("video_path", model.videourl)
                        .withBoolean("landscape", true)
                        .withString("time_process_key","Interactive_Class")
                        .withString("time_process_tag","阅读策略12讲播放时长_${position}_")
                        .withString("time_complete_tag","阅读策略12讲播放完毕_${position}")
                        .navigation();
                }
            }

            viewHolder.timeText().text = FormatUtils.formatDuration(model.duration)
            viewHolder.timeText().visibility = View.VISIBLE
        } else {
            // Clearing the listener stops a recycled holder from keeping a previous ready row's
            // tap action.
            viewHolder.imgAvatar.setOnClickListener(null);
            viewHolder.timeText().visibility = View.GONE
        }

        // The icon choice depends only on the URL, while the visibility check below depends only
        // on `ready`. So ready=true with an empty URL shows a lock, ready=true with a URL shows
        // play, and ready=false shows no icon at all.
        if (TextUtils.isEmpty(model.videourl)) {
            ImageLoaderImpl.get()
                .displayLocalImage(R.drawable.interactive_picture_book_lock, viewHolder.videoPlayIcon())
        } else {
            ImageLoaderImpl.get()
                .displayLocalImage(R.drawable.interactive_picture_book_play, viewHolder.videoPlayIcon())
        }

        viewHolder.titleText().text = model.title
        if (!model.ready) {
            viewHolder.videoPlayIcon().visibility = View.GONE
        } else {
            viewHolder.videoPlayIcon().visibility = View.VISIBLE
        }
    }
}
