/*
 * Fills list rows for AutoAppointment items using a single registered row layout. Each row gets
 * the formatted first-schedule time, a circular avatar loaded from teaavatar with a default image
 * as fallback, and the teaname text.
 */
package com.rendavel.app.common.push.dialog

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.webimage.ImageLoaderImpl
import com.rendavel.app.common.R
import com.rendavel.app.common.databinding.AdapterAutoAppointmentBinding
import com.rendavel.app.common.push.model.AutoAppointment
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.utils.TimeUtil

class AutoAppointmentAdapter(context: Context, list: ObservableArrayList<AutoAppointment>) :
    MultiTypeAdapter<AutoAppointment>(context, list) {

    init {
        // View type 0 is the only layout registered, so every item uses this row layout.
        registerLayout(0, R.layout.adapter_auto_appointment)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        // The base binding runs first. The fields below then overwrite it, and bindings of any
        // other type keep only what the base set.
        super.onBindViewHolder(holder, position)
        val binding = holder.binding
        val data = getItem(position) as AutoAppointment
        if (binding is AdapterAutoAppointmentBinding) {
            // firstschedule is multiplied by 1000 before formatting, so 90 becomes 90000. The
            // pattern shows month-day, the weekday in brackets, then hour:minute.
            binding.tvTime.text = TimeUtil.formatTime(
                data.firstschedule * 1000,
                "MM-dd（E）HH:mm"
            )
            ImageLoaderImpl.getInstance().displayCircleImage(
                data.teaavatar,
                binding.ivAvatar,
                R.mipmap.default_avatar
            )
            binding.tvName.text = data.teaname
        }
    }

    /**
     * Left empty because all row content is set in onBindViewHolder.
     */
    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, t: AutoAppointment?) {}
}
