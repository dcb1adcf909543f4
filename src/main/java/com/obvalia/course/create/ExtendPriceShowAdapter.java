/*
 * Feeds a list view with extension price options, one row per ExtendPrice showing its price and
 * its duration in minutes, and keeps one row highlighted. A row click goes through selectItem. It
 * stores the index, passes the chosen price to the optional listener, then calls
 * notifyDataSetChanged so getView repaints every row's background against the new selectedIndex.
 */
package com.obvalia.course.create;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;

public class ExtendPriceShowAdapter extends BaseAdapter {

    private final ArrayList<ExtendPrice> prices;
    private final Context context;
    private OnExtendPriceSelected listener;

    /**
     * Starts at 0, so the first price is drawn highlighted before any click, although the listener
     * hears nothing until a row is actually clicked.
     */
    private int selectedIndex = 0;

    public ExtendPriceShowAdapter(Context context, ArrayList<ExtendPrice> prices) {
        this.context = context;
        this.prices = prices;
    }

    public void setListener(OnExtendPriceSelected listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested; getItem itself does not guard
        // against null.
        return prices == null ? 0 : prices.size();
    }

    @Override
    public Object getItem(int i) {
        return prices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A reused row keeps its ViewHolder in the view tag, so findViewById runs only when a row
        // is first inflated.
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.view_item_show_extend_price,
                    null);

            holder.rootView = view.findViewById(R.id.rootView);
            holder.price = view.findViewById(R.id.tvPrice);
            holder.limit = view.findViewById(R.id.tvLimit);
            holder.timeLength = view.findViewById(R.id.tvTimeLength);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ExtendPrice price = (ExtendPrice) getItem(i);
        holder.price.setText(context.getString(R.string.rmb_unit)
                + FormatUtils.formatPrice(price.getPrice()));
        // Integer division, so a duration of 150 is shown as 2 followed by the minutes unit, and
        // the remainder is dropped.
        holder.timeLength.setText(price.getDuration() / 60 + context.getString(R.string.mins_unit));

        // Both branches set a background because a recycled view may still carry another row's
        // highlight.
        if (i == selectedIndex) {
            holder.rootView.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.bg_multiline_edit_selector);
        }

        // Reattached on every bind so a recycled row reports its current position and price, not
        // those of an earlier one.
        holder.rootView.setOnClickListener(view1 -> selectItem(i, price, view1));

        // Only the visibility is changed here; the label's text is not set by this adapter.
        if (price.getBuyLimit() == 0) {
            holder.limit.setVisibility(View.GONE);
        } else {
            holder.limit.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @SensorsDataInstrumented
    private void selectItem(final int i, final ExtendPrice price, View view1) {
        // The index is updated before notifying so the redraw triggered below highlights the
        // clicked row.
        selectedIndex = i;

        if (null != listener) {
            listener.onPriceSelected(price);
        }

        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
    }

    static class ViewHolder {
        private View rootView;
        private TextView price;
        private TextView limit;
        private TextView timeLength;
    }


    /**
     * Called with the price of a clicked row; ExtendPriceVerticalShowAdapter uses the same
     * callback type.
     */
    public interface OnExtendPriceSelected {
        void onPriceSelected(ExtendPrice extendPrice);
    }
}
