/*
 * Binds each MyMineModel into a top-row entry of the home screen with its text, a circular image
 * loaded from staticimage, and a left margin that depends on the screen's width-to-height ratio.
 * The two screen sizes are read once, when the adapter is constructed, and reused for every bind.
 * A tap forwards the item's route and an analytics tag to the optional AdapterHalfClickListener.
 */
package com.obvalia.padmain.adapter

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.log.Param
import com.obvalia.padmain.R
import com.obvalia.padmain.databinding.ItemHomeTopBinding
import com.obvalia.padmain.listeners.AdapterHalfClickListener
import com.obvalia.padmain.model.MyMineModel
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.utils.AndroidPlatformUtil

class HomeTopAdapter(context: Context?, list: ObservableArrayList<MyMineModel>,
    private val clickListener: AdapterHalfClickListener?
) : MultiTypeAdapter<MyMineModel>(context, list) {
    init {
        registerLayout(0, R.layout.item_home_top)
    }
    private val screenWidth = AndroidPlatformUtil.getScreenWidth(context);
    private val screenHeight = AndroidPlatformUtil.getScreenHeight(context);
    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: MyMineModel?) {
        val binding = holder.binding
        if (binding is ItemHomeTopBinding) {
            binding.labelTv.text = item?.showtext
            ImageLoaderImpl.getInstance().displayCircleImage(item?.staticimage,binding.iconIv, 0)
            val lp = binding.root.layoutParams as RecyclerView.LayoutParams
            // Smaller left margin when the screen ratio is below 1.5
            if (screenWidth * 1f / screenHeight < 1.5f) {
                lp.leftMargin = context?.resources?.getDimension(R.dimen.space_25)?.toInt()!!
            } else {
                lp.leftMargin = context?.resources?.getDimension(R.dimen.space_50)?.toInt()!!
            }
            // Setting the params back makes the view pick up the changed margin.
            binding.root.layoutParams = lp
            binding.root.setOnClickListener {
                clickListener?.onHalfClick(item?.route ?: "", Param(), "pad-首页金刚位-点击" + item?.showtext)
            }
        }
    }
}
