/*
 * A BaseAdapter listing certificates, using the view-holder pattern through the row's tag. Each
 * row loads the certificate's origin image without checking it first. Clicking the image navigates
 * to the certificate's route with an empty Param. The row's text shows the creation time as a
 * date. The context must be an Activity when a click happens.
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
import com.obvalia.junior.badge.model.Certificate
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.utils.TimeUtil

class AwardCertificateListAdapter(private val context: Context, private val list: List<Certificate>) : BaseAdapter() {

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
        // Inflation and the view lookups happen only for new rows. Reused rows take the holder
        // from their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.junior_badge_view_item_award_certificate, parent, false)
            holder = ViewHolder()
            holder.certificateImage = view.findViewById(R.id.imgCertificate)
            holder.certificateText = view.findViewById(R.id.tvCertificate)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val certificate = getItem(position) as Certificate
        ImageLoaderImpl.getInstance().displayImage(certificate.originImage, holder.certificateImage)
        // The listener is replaced per bind and captures this row's certificate.
        holder.certificateImage?.setOnClickListener {
            RouterConstants.navigate(context as Activity, certificate.route, Param())
        }
        // createTime is in seconds and is scaled to milliseconds before formatting as
        // year.month.day. For example, 1,700,000,000 becomes 1,700,000,000,000.
        holder.certificateText?.text = TimeUtil.formatTime((certificate.createTime * 1000), "yyyy.MM.dd")

        return view!!
    }

    /**
     * The fields are nullable and are accessed through safe calls.
     */
    class ViewHolder {
        var certificateImage: ImageView? = null
        var certificateText: TextView? = null
    }
}
