/*
 * Feeds a list view with extension price options in a vertical layout. Each row shows a title
 * followed by either a lesson count or a duration, a price with its first character resized, an
 * optional struck-through original price, a limit label and a selection marker. The selected row
 * is held in selectedIndex, which callers can set or a click can change; while selectable is
 * false, clicks leave the selection and the listener alone. setShowLessonCount and
 * setShowOriginalPrice do not call notifyDataSetChanged, so their effect appears at the next
 * redraw.
 */
package com.obvalia.course.create;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;

public class ExtendPriceVerticalShowAdapter extends BaseAdapter {

    private final ArrayList<ExtendPrice> prices;
    private final Context context;
    private ExtendPriceShowAdapter.OnExtendPriceSelected listener;

    /**
     * Not checked against the list size; an index past the end leaves no row marked.
     */
    private int selectedIndex = 0;
    private boolean showLessonCount;
    private boolean showOriginalPrice;
    private boolean selectable;

    public ExtendPriceVerticalShowAdapter(Context context, ArrayList<ExtendPrice> prices) {
        this.context = context;
        this.prices = prices;
        showLessonCount = false;
        showOriginalPrice = true;
        selectable = true;
    }

    public void setListener(ExtendPriceShowAdapter.OnExtendPriceSelected listener) {
        this.listener = listener;
    }

    /**
     * Redraws at once so the selector icons appear or disappear on every visible row.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * Lets a caller choose the marked row without a click; the listener is not told of this
     * change.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return prices == null ? 0 : prices.size();
    }

    @Override
    public Object getItem(int i) {
        return prices.get(i);
    }

    public void setShowLessonCount(boolean showLessonCount) {
        this.showLessonCount = showLessonCount;
    }

    public void setShowOriginalPrice(boolean showOriginalPrice) {
        this.showOriginalPrice = showOriginalPrice;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.view_item_show_extend_price_vertical,
                    null);

            holder.rootView = view.findViewById(R.id.rootView);
            holder.divider = view.findViewById(R.id.divider);
            holder.price = view.findViewById(R.id.tvPrice);
            holder.limit = view.findViewById(R.id.tvLimit);
            holder.priceDesc = view.findViewById(R.id.tvPriceDesc);
            holder.originalPrice = view.findViewById(R.id.tvOriginalPrice);
            holder.selectorView = view.findViewById(R.id.imvSelector);
            // The strike-through flag is set once at inflation, because the paint stays with the
            // view when the row is reused.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.getPaint().setAntiAlias(true);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ExtendPrice price = (ExtendPrice) getItem(i);
        String priceText = context.getString(R.string.rmb_unit)
                + FormatUtils.formatPrice(price.getPrice());

        if (showLessonCount) {
            // A count above one picks class_course_lesson_count2 and otherwise
            // class_course_lesson_count, both formatted with the count; four spaces separate it
            // from the title.
            holder.priceDesc.setText(price.getTitle() + buildSpaces(4)
                    + context.getString(price.getLessonCount() > 1 ? R.string.class_course_lesson_count2 :
                    R.string.class_course_lesson_count, price.getLessonCount()));
        } else {
            // Integer division again: a duration of 90 shows as 1 followed by the minutes unit.
            holder.priceDesc.setText(price.getTitle() + buildSpaces(4)
                    + price.getDuration() / 60 + context.getString(R.string.mins_unit));
        }
        // Applies a 13sp size, converted to pixels, to the span from 0 to 1 of the price text,
        // which begins with the currency unit.
        holder.price.setText(SpanUtils.setAbsoluteSize(0, 1, priceText,
                AndroidPlatformUtil.spToPx(13, context)));

        // The original price appears only for time-limited prices while showOriginalPrice is on;
        // the other branch clears the text so a recycled row does not keep an old value.
        if (price.isTimeLimited() && showOriginalPrice) {
            holder.originalPrice.setText(context.getString(R.string.rmb_unit) + FormatUtils.formatPrice(price.getOriginalPrice()));
        } else {
            holder.originalPrice.setText("");
        }

        // The label is hidden only when the price is neither time-limited nor has a positive group
        // buy limit. A positive group limit wins over the time limit, so a time-limited price with
        // limit 0 gets the time-limit text, and one with limit 2 gets the group text.
        if (!price.isTimeLimited() && price.getGroupBuyLimit() <= 0) {
            holder.limit.setVisibility(View.GONE);
        } else {
            holder.limit.setVisibility(View.VISIBLE);
            if (price.getGroupBuyLimit() > 0) {
                holder.limit.setText(context.getString(R.string.course_group_buy_limit));
            } else {
                holder.limit.setText(context.getString(R.string.course_can_buy_time_limit));
            }
        }

        if (selectable) {
            holder.selectorView.setVisibility(View.VISIBLE);
            // setSelected drives the selector image's state; only the row at selectedIndex is
            // marked.
            holder.selectorView.setSelected(i == selectedIndex);
        } else {
            holder.selectorView.setVisibility(View.GONE);
        }

        // The first row hides its divider unless its price is time-limited; every other row always
        // shows one.
        if (i == 0 && !price.isTimeLimited()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.rootView.setOnClickListener(view1 -> onItemClick(i, price, view1));
        return view;
    }

    @SensorsDataInstrumented
    private void onItemClick(final int i, final ExtendPrice price, View view1) {
        // With selection off, the click still reaches the tracker, but the index, the listener and
        // the redraw are skipped.
        if (!selectable) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
            return;
        }

        // The event label carries the one-based position, so a click on the first row reports 1.
        UMAnalyticsHelper.onEvent(context, "official_lesson_detail", "第(" + (i + 1) + "个套餐切换");

        // Set before notifying so the redraw below marks the clicked row.
        selectedIndex = i;

        if (null != listener) {
            listener.onPriceSelected(price);
        }

        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
    }

    /**
     * Negative counts are treated as zero, so buildSpaces(-2) returns an empty string and
     * buildSpaces(4) returns four spaces.
     */
    public String buildSpaces(int count) {
        if (count < 0) {
            count = 0;
        }
        String spaces = "";
        for (int i = 0; i < count; i ++) {
            spaces += " ";
        }
        return spaces;
    }

    static class ViewHolder {
        private View rootView;
        private View divider;
        private TextView price;
        private TextView limit;
        private TextView priceDesc;
        private TextView originalPrice;
        private ImageView selectorView;
    }

}
