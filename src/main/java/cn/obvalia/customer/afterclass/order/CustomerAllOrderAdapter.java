/*
 * Turns a list of Order items into row views, reusing the CustomerAllOrderItemHolder stored in a
 * recycled view's tag or creating a new one from the context and the base adapter's analytics key
 * and tag. Each row is bound to its order and given the record-start listener, which only the
 * three-argument constructor sets.
 */
package cn.obvalia.customer.afterclass.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;

import com.rendavel.rating.model.Order;

public class CustomerAllOrderAdapter extends BaseListAdapter<Order> {

    private OrderRecordStartListener listener;

    public CustomerAllOrderAdapter(Context context, BaseList<? extends Order> list) {
        super(context, list);
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        CustomerAllOrderItemHolder customerAllOrderItemHolder;

        if (view != null) {
            customerAllOrderItemHolder = (CustomerAllOrderItemHolder) view.getTag();
        } else {
            customerAllOrderItemHolder = new CustomerAllOrderItemHolder(context, umAnalyticsKey, umAnalyticsTag);
        }

        // The listener is set again on every bind, so a reused holder always carries this
        // adapter's listener, which is null when the two-argument constructor was used.
        customerAllOrderItemHolder.bind(list.itemAt(position));
        customerAllOrderItemHolder.setRecordStartListener(listener);
        return customerAllOrderItemHolder.getView();
    }

    public CustomerAllOrderAdapter(Context context, BaseList<? extends Order> list, OrderRecordStartListener listener) {
        this(context, list);
        this.listener = listener;
    }

    interface OrderRecordStartListener {
        void onRecordStart(String coursetitle);
    }
}
