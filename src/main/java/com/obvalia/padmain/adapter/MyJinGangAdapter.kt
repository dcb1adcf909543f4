/*
 * Binds each MyMineModel into a small icon entry showing its text and a circular image loaded from
 * staticimage. A tap passes the item's route, an empty Param and an analytics tag built from
 * showtext to the optional AdapterHalfClickListener. With no listener, the tap does nothing.
 */
package com.obvalia.padmain.adapter

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.log.Param
import com.obvalia.padmain.R
import com.obvalia.padmain.databinding.ItemMyJingangBinding
import com.obvalia.padmain.listeners.AdapterHalfClickListener
import com.obvalia.padmain.model.MyMineModel
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class MyJinGangAdapter(context: Context?, list: ObservableArrayList<MyMineModel>,
    private val clickListener: AdapterHalfClickListener?
) : MultiTypeAdapter<MyMineModel>(context, list) {
    init {
        registerLayout(0, R.layout.item_my_jingang)
    }
    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: MyMineModel?) {
        val binding = holder.binding
        if (binding is ItemMyJingangBinding) {
            binding.labelTv.text = item?.showtext
            ImageLoaderImpl.getInstance().displayCircleImage(item?.staticimage,binding.iconIv, 0)
            binding.root.setOnClickListener {
                // A null item sends an empty route rather than skipping the callback.
                clickListener?.onHalfClick(item?.route ?: "", Param(), "pad-我的-小icon点击" + item?.showtext)
            }
        }
    }
}
