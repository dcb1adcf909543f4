/*
 * Shows a list of order deadline entries in a data-binding adapter, with one row layout for every
 * entry. Rows are filled in onBindViewHolder after the base class binds, not in bindItem. Each row
 * shows an order time, a lesson count and an expiry line whose string is chosen by the entry's
 * status. Server times arrive in seconds and are scaled to milliseconds before TimeUtil formats
 * them.
 */
package com.obvalia.course.buy

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import com.obvalia.course.R
import com.obvalia.course.buy.model.OrderDealine
import com.obvalia.course.databinding.ItemOrderDeadlineBinding
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.utils.TimeUtil

class OrderDeadlineAdapter(
    context: Context,
    list: ObservableArrayList<OrderDealine>
) : MultiTypeAdapter<OrderDealine>(context, list) {

    init {
        // Only view type 0 is registered, so every row inflates item_order_deadline.
        registerLayout(0, R.layout.item_order_deadline)
    }

    /**
     * Left empty because the row text is set in onBindViewHolder instead.
     */
    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: OrderDealine?) {

    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        val binding = holder.binding
        // Holders with any other binding type get only the base class binding.
        if (binding is ItemOrderDeadlineBinding) {
            val dealine = list[position]
            if (dealine != null) {
                // pt is in seconds, so 1700000000 becomes 1700000000000 ms before it is formatted.
                binding.ptTimeView.text = TimeUtil.formatTime(
                    dealine.pt * 1000,
                    "yyyy-MM-dd HH:mm"
                )
                // The count is followed by the literal unit, so 12 lessons shows as "12节".
                binding.courseNumView.text = "${dealine.lessons}节"
                // Status 0 fills the start date, end date and day count into a template. Status 1
                // uses a fixed string, and status 2 fills in only the day count. If context is
                // null, the safe call sets the text to null.
                when (dealine.status) {
                    0 -> {
                        binding.expiredTimeView.text = context?.getString(
                            R.string.buy_course_expired_title,
                            TimeUtil.formatTime(
                                dealine.starttime * 1000,
                                "yyyy.MM.dd"
                            ),
                            TimeUtil.formatTime(
                                dealine.endtime * 1000,
                                "yyyy.MM.dd"
                            ),
                            dealine.days.toString()
                        )
                    }
                    1 -> {
                        binding.expiredTimeView.text = context?.getString(
                            R.string.buy_course_expired_title2
                        )
                    }
                    2 -> {
                        binding.expiredTimeView.text = context?.getString(
                            R.string.buy_course_expired_title1,
                            dealine.days.toString()
                        )
                    }
                }
            }
        }
    }


}
