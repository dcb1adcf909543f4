/*
 * A RecyclerView adapter showing the same badge rows as the list adapter, using its own recycler
 * layout. onBindViewHolder indexes badges directly by position and delegates to the holder. The
 * holder looks up its views on every bind instead of caching them. It resets the image, loads a
 * non-empty icon and sets the click route and texts.
 */
package com.obvalia.junior.badge.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.model.AwardJuniorBadge
import com.obvalia.talk.baseservice.route.RouterConstants

class AwardBadgeListRecyclerAdapter(list: List<AwardJuniorBadge>) : RecyclerView.Adapter<AwardBadgeListRecyclerAdapter.ViewHolder>() {

    /**
     * This is public and replaceable. Later counts and binds read whichever list is assigned, so
     * the caller must notify the adapter itself after a change.
     */
    var badges: List<AwardJuniorBadge> = list

    /**
     * The position must be below badges.size, which getItemCount reports.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(badges[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.junior_badge_view_item_award_badge_recycler, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = badges.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(awardJuniorBadge: AwardJuniorBadge) {
            val badgeImage = itemView.findViewById<ImageView>(R.id.badge_image).apply {
                // The listener is reset on each bind and captures the current badge, so a recycled
                // holder never routes to an old one.
                setOnClickListener {
                    val context = itemView.context
                    // The item view's context must be an Activity, or the cast throws on click. A
                    // null router becomes an empty string.
                    RouterConstants.navigate(context as Activity, awardJuniorBadge.router ?: "")
                }
            }
            val gotWayView = itemView.findViewById<TextView>(R.id.item_gotway)
            val countdescView = itemView.findViewById<TextView>(R.id.item_count)

            // Clear the previous image first; an empty or null icon skips loading.
            badgeImage.setImageDrawable(null)
            awardJuniorBadge.icon?.takeIf { it.isNotEmpty() }?.let {
                ImageLoaderImpl.getInstance().displayImage(awardJuniorBadge.icon, badgeImage)
            }

            gotWayView.text = awardJuniorBadge.gotway
            countdescView.text = awardJuniorBadge.countdesc
        }
    }
}
