/*
 * Lays out picture-book levels as a zigzag path in a RecyclerView: even rows pin their content to
 * the bottom and show the upward path, odd rows pin it to the top and show the downward path, and
 * the last row shows neither. Each avatar prefers a remote Lottie animation, falls back to a
 * static picture, and hides when neither is available. A tap posts the level index on the default
 * EventBus. The list starts as the caller's own list and is replaced by a copy in setLevels.
 */
package com.obvalia.intensive_reading.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.webimage.ImageLoaderImpl

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.intensive_reading.InteractivePictureBookHomepageActivity
import com.obvalia.intensive_reading.R
import com.obvalia.intensive_reading.model.InteractivePictureBookLevelModel
import com.obvalia.utils.Event

import de.greenrobot.event.EventBus

import java.util.ArrayList

class InteractivePictureBookLevelAdapter(
    private val mContext: InteractivePictureBookHomepageActivity,
    records: ArrayList<InteractivePictureBookLevelModel>
) : RecyclerView.Adapter<LevelViewHolder>() {

    enum class EventType {
        kLevel
    }

    /**
     * Shares the constructor list until setLevels swaps in a copy; the count and the binding both
     * read it.
     */
    private var mLevels = records

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        //根据顺序设置章节的图标方位
        val rule = ConstraintSet()
        // Cloning the row's current constraints and then clearing only the content view's lets
        // each bind re-anchor it without carrying over the side chosen for an earlier position.
        rule.clone(holder.levelView as ConstraintLayout)
        rule.clear(holder.csLevelContent.id)
        rule.constrainWidth(holder.csLevelContent.id, ConstraintSet.WRAP_CONTENT)
        rule.constrainHeight(holder.csLevelContent.id, ConstraintSet.WRAP_CONTENT)
        // Positions are non-negative, so only 0 and 1 occur; position 3, for example, gives 1 and
        // anchors the content to the top.
        when (position % 2) {
            0 -> {
                holder.imgWayUp.visibility = View.VISIBLE
                holder.imgWayDown.visibility = View.GONE
                rule.connect(holder.csLevelContent.id, ConstraintSet.BOTTOM, holder.levelView.id, ConstraintSet.BOTTOM)
                rule.connect(holder.csLevelContent.id, ConstraintSet.START, holder.levelView.id, ConstraintSet.START)
                rule.connect(holder.csLevelContent.id, ConstraintSet.END, holder.levelView.id, ConstraintSet.END)
                rule.applyTo(holder.levelView as ConstraintLayout)
            }
            1 -> {
                holder.imgWayUp.visibility = View.GONE
                holder.imgWayDown.visibility = View.VISIBLE
                rule.connect(holder.csLevelContent.id, ConstraintSet.TOP, holder.levelView.id, ConstraintSet.TOP)
                rule.connect(holder.csLevelContent.id, ConstraintSet.START, holder.levelView.id, ConstraintSet.START)
                rule.connect(holder.csLevelContent.id, ConstraintSet.END, holder.levelView.id, ConstraintSet.END)
                rule.applyTo(holder.levelView as ConstraintLayout)
            }
        }

        // Runs after the parity branch so the last row loses its path image whichever side it was
        // on; with a single level, position 0 shows neither.
        if (position == mLevels.size - 1) {
            holder.imgWayUp.visibility = View.GONE
            holder.imgWayDown.visibility = View.GONE
        }

        val level = mLevels[position]

        holder.textLevel.text = level.levelname
        // Tagging the avatar with this exact level object lets the asynchronous callbacks detect a
        // recycled holder: they compare by identity and drop results for a level that is no longer
        // bound.
        holder.imgAvatar.setTag(R.id.img_avatar, level)

        if (!TextUtils.isEmpty(level.levelmotion)) {
            // While the animation loads, the avatar keeps whatever visibility it had before; only
            // the callbacks change it.
            LottieCompositionFactory.fromUrl(mContext, level.levelmotion)
                .addListener { result ->
                    if (holder.imgAvatar.getTag(R.id.img_avatar) !== level) return@addListener
                    holder.imgAvatar.visibility = View.VISIBLE
                    holder.imgAvatar.setComposition(result)
                    holder.imgAvatar.playAnimation()
                }
                .addFailureListener { throwable ->
                    if (holder.imgAvatar.getTag(R.id.img_avatar) !== level) return@addFailureListener
                    // When the animation fails, the static picture is tried, and a failed image
                    // load hides the avatar too.
                    if (!TextUtils.isEmpty(level.levelpic)) {
                        ImageLoaderImpl.getInstance().displayImage(level.levelpic, holder.imgAvatar) {
                            success, _, _ ->
                            if (success) {
                                holder.imgAvatar.visibility = View.VISIBLE
                            } else {
                                holder.imgAvatar.visibility = View.GONE
                            }
                        }
                    } else {
                        holder.imgAvatar.visibility = View.GONE
                    }
                }
        }

        // Handles the no-animation case synchronously: a picture alone is shown, and with neither
        // field set the avatar is hidden.
        if (TextUtils.isEmpty(level.levelmotion) &&
            !TextUtils.isEmpty(level.levelpic)) {
            holder.imgAvatar.visibility = View.VISIBLE
            ImageLoaderImpl.getInstance().displayImage(level.levelpic, holder.imgAvatar)
        } else if (TextUtils.isEmpty(level.levelmotion)) {
            holder.imgAvatar.visibility = View.GONE
        }


        // The activity is not called; a subscriber to kLevel events on the EventBus receives
        // levelidx as the event data.
        holder.levelView.setOnClickListener {
            val event = Event(EventType.kLevel)
            event.setData(level.levelidx)
            EventBus.getDefault().post(event)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    override fun getItemCount(): Int {
        return mLevels.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        // Inflating with the parent without attaching to it lets the RecyclerView apply layout
        // params and add the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.intensive_reading_view_item_interactive_picture_book_level, parent, false)
        val csLevel = view.findViewById<View>(R.id.cs_level_content) as ConstraintLayout
        val imgLevelWayUp = view.findViewById<View>(R.id.img_level_way_up) as ImageView
        val imgLevelWayDown = view.findViewById<View>(R.id.img_level_way_down) as ImageView
        val imgAvatar = view.findViewById<View>(R.id.img_avatar) as LottieAnimationView
        val textLevel = view.findViewById<View>(R.id.text_level) as TextView
        return LevelViewHolder(view, csLevel, imgAvatar, textLevel, imgLevelWayUp, imgLevelWayDown)
    }

    fun setLevels(levels: java.util.ArrayList<InteractivePictureBookLevelModel>) {
        // Copies the list so later edits by the caller don't reach the adapter, then signals a
        // full refresh.
        this.mLevels = java.util.ArrayList(levels)
        notifyDataSetChanged()
    }
}
