/*
 * Binds goods into list rows, each showing a thumbnail, a name and either a bought label or a coin
 * price. Tapping a row toggles whether that item is in use: it changes isUsing on items in the
 * shared list, posts a selected or unselected event on the default EventBus, then redraws all
 * rows. Goods marked mutex are exclusive within their classify group. Unselecting a mutex item
 * falls back to its group's default when the list is a GoodsList.
 */
package com.obvalia.cabin

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.BaseList
import cn.cydevex.ui.BaseListAdapter
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.cabin.model.Goods
import com.obvalia.cabin.model.GoodsList
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

class CabinGoodsAdapter : BaseListAdapter<Goods> {

    constructor(context: Context?, list: BaseList<out Goods>?) : super(context, list)

    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var mView = convertView
        var holder: ViewHolder
        // Rows are recycled: a new view stores its ViewHolder in the tag, and a reused view reads
        // it back.
        if (mView == null) {

            holder = ViewHolder()

            mView = LayoutInflater.from(context)
                .inflate(R.layout.view_item_cabin_goods, null)

            holder.imvTiny = mView.findViewById(R.id.imvTiny)
            holder.tvName = mView.findViewById(R.id.tvName)
            holder.tvStatus = mView.findViewById(R.id.tvStatus)
            holder.container = mView.findViewById(R.id.container)
            mView.tag = holder

        } else {
            holder = mView.tag as ViewHolder
        }

        val goods: Goods = getItem(position) as Goods
        ImageLoaderImpl.getInstance().displayImage(goods.tiny, holder.imvTiny)
        holder.tvName.text = goods.getGoodsName()
        // The drawable is cleared here because a recycled row may still carry the coin icon from a
        // different item.
        if (goods.isBuy) {
            holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.tvStatus.text = context.getString(R.string.dress_up_bought)
        } else {
            holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_coin_small, 0, 0, 0)
            holder.tvStatus.text = goods.price.toString()
        }

        /*
         根据商品的状态设置怎么显示的
         */
        if (goods.isUsing) {
            holder.tvName.setBackgroundResource(R.drawable.bg_corner_goods60)
            holder.tvName.setTextColor(ResourcesUtils.getColor(context, R.color.white))
        } else {
            holder.tvName.setBackgroundResource(R.color.transparent)
            holder.tvName.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92))
        }


        // The listener captures this row's goods and is replaced on every bind, so a recycled row
        // acts on the item it currently shows.
        holder.container.setOnClickListener {
            if (!TextUtils.isEmpty(umAnalyticsKey)) {
                UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag)
            }

            if (goods.isUsing) {
                goods.isUsing = false
                // Only a mutex item inside a GoodsList looks up a default; in every other case the
                // item is just unselected.
                var defaultGoods = if (goods.mutex && list is GoodsList) {
                    (list as GoodsList).getDefault(goods.classify)
                } else {
                    null
                }

                if (defaultGoods == null) {
                    val event = Event(GoodsEventType.GoodsUnSelected)
                    event.setData(goods)
                    EventBus.getDefault().post(event)
                } else {
                    // Matches by goodsid rather than by reference and stops at the first match,
                    // marking that list entry as in use.
                    for (i in 0 until list.itemCount()) {
                        val mGoods = list.itemAt(i)

                        if (defaultGoods.goodsid == mGoods.goodsid) {
                            mGoods.isUsing = true
                            break
                        }
                    }

                    val event = Event(GoodsEventType.GoodsSelected)
                    event.setData(defaultGoods)
                    EventBus.getDefault().post(event)
                }
            } else {
                goods.isUsing = true
                val event = Event(GoodsEventType.GoodsSelected)
                event.setData(goods)
                EventBus.getDefault().post(event)
                if (goods.mutex) {
                    // Example: selecting hat A in a mutex group clears isUsing on every other item
                    // with A's classify, leaving only A marked in that group.
                    for (i in 0 until list.itemCount()) {
                        val mGoods = list.itemAt(i)

                        if (goods.goodsid != mGoods.goodsid && mGoods.classify == goods.classify) {
                            mGoods.isUsing = false
                        }
                    }
                }
            }

            // Redraws every row, so flags changed on other items show as well.
            notifyDataSetChanged()
        }

        return mView!!
    }

    private class ViewHolder {
        lateinit var imvTiny: ImageView
        lateinit var tvName: TextView
        lateinit var tvStatus: TextView
        lateinit var container: View
    }
}
