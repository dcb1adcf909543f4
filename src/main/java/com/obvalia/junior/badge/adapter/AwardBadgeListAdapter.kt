/*
 * A BaseAdapter listing badges, using the view-holder pattern through the row's tag. getView
 * inflates a row only when no convertView is given, and otherwise reuses the holder stored on it.
 * Each bind sets the icon, the way the badge was obtained and the count text. It also attaches a
 * click on the image that routes to the badge's router target. The context must be an Activity by
 * the time a click happens.
 */
package com.obvalia.junior.badge.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.model.AwardJuniorBadge
import com.obvalia.talk.baseservice.route.RouterConstants

class AwardBadgeListAdapter(private val context: Context, private val list: List<AwardJuniorBadge>) : BaseAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: ViewHolder
        // A fresh row gets a holder stored in its tag. A reused row reads it back, so a
        // convertView must come from this adapter.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.junior_badge_view_item_award_badge, parent, false)
            holder = ViewHolder()
            holder.badgeImage = view.findViewById(R.id.badge_image)
            holder.countView = view.findViewById(R.id.item_count)
            holder.gotwayView  = view.findViewById(R.id.item_gotway)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val badge = getItem(position) as AwardJuniorBadge
        // An empty icon skips loading and clears the image left by a reused row.
        if (badge.icon != null && badge.icon!!.isNotEmpty()) {
            ImageLoaderImpl.getInstance().displayImage(badge.icon, holder.badgeImage)
        } else {
            holder.badgeImage?.setImageDrawable(null)
        }
        // The listener is replaced on every bind and captures this position's badge, so recycled
        // rows route to the right target.
        holder.badgeImage?.setOnClickListener {
            // A null router is passed on as an empty string.
            RouterConstants.navigate(context as Activity, badge.router ?: "")
        }

        holder.gotwayView?.text = badge.gotway
        holder.countView?.text = badge.countdesc

        // The view is non-null here, because both branches either inflated it or received it.
        return view!!
    }

    /**
     * The fields are nullable because a lookup may find nothing, and every use goes through a safe
     * call.
     */
    class ViewHolder {
        var badgeImage: ImageView? = null
        var gotwayView: TextView? = null
        var countView: TextView? = null
    }
}
