/*
 * A plain BaseAdapter that draws compact coupon rows from its own copy of the list it is given.
 * getView inflates view_item_coupon_small the first time, caches the row's views in a ViewHolder
 * stored as its tag, and reuses convertView afterwards. Modes follow the same scheme: 0 colours by
 * availability, 1 shows the used text, and anything else the overdue text. There is no click
 * handling, no selection marking and no unwrapping of combined coupons.
 */
package com.obvalia.pay.coupon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.Coupon;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;

public class CouponSmallAdapter extends BaseAdapter {

    private final int mode;
    /**
     * Fixed at false by the constructor, so the selector is always hidden.
     */
    private final boolean selectable;
    private final Context context;
    /**
     * Because this is a copy, later changes to the caller's list are not seen by the adapter.
     */
    private final ArrayList<Coupon> coupons = new ArrayList<>();

    public CouponSmallAdapter(Context context, ArrayList<Coupon> coupons, int mode) {
        this.mode = mode;
        this.selectable = false;
        // A null list leaves the adapter empty, so getCount returns 0.
        if (coupons != null) {
            this.coupons.addAll(coupons);
        }

        this.context = context;
    }

    @Override
    public int getCount() {
        if (coupons == null) {
            return 0;
        }
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 throw IndexOutOfBoundsException from ArrayList.
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponSmallAdapter.ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new CouponSmallAdapter.ViewHolder();
            // With a null parent, the root's layout_* attributes are not resolved against the
            // list.
            view = LayoutInflater.from(context).inflate(R.layout.view_item_coupon_small, null);
            holder.rootView = view.findViewById(R.id.rootView);
            holder.timeView = view.findViewById(R.id.tvTime);
            holder.briefView = view.findViewById(R.id.tvBrief);
            holder.quotaView = view.findViewById(R.id.tvQuota);
            holder.remainsView = view.findViewById(R.id.tvRemains);
            holder.selectorView = view.findViewById(R.id.imvSelector);
            holder.repeatView = view.findViewById(R.id.vgTopRepeat);
            holder.cornerRightTopView = view.findViewById(R.id.imvCornerRightTop);
            holder.cornerLeftTopView = view.findViewById(R.id.imvCornerLeftTop);

            holder.repeatView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // The base look uses the *_red_bg corner drawables. Only mode 0 rebinds it below, so
            // modes 1 and above keep this grey look.
            if (mode == 0) {
                holder.quotaView.setTextColor(context.getResources().getColor(R.color.main_yellow));
                holder.repeatView.setBackgroundResource(R.drawable.coupon_repeat_color);
                holder.cornerLeftTopView.setBackgroundResource(R.drawable.coupon_corner_list_lt_orange_red_bg);
                holder.cornerRightTopView.setBackgroundResource(R.drawable.coupon_corner_list_rt_orange_red_bg);
            } else {
                holder.quotaView.setTextColor(context.getResources().getColor(R.color.text_color_92));
                holder.repeatView.setBackgroundResource(R.drawable.coupon_repeat_grey);
                holder.cornerLeftTopView.setBackgroundResource(R.drawable.coupon_corner_list_lt_gray_red_bg);
                holder.cornerRightTopView.setBackgroundResource(R.drawable.coupon_corner_list_rt_gray_red_bg);
            }

            if (selectable) {
                holder.selectorView.setVisibility(View.VISIBLE);
            } else {
                holder.selectorView.setVisibility(View.GONE);
            }

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // The rest runs on every call, for new and recycled rows alike.
        Coupon coupon = (Coupon) getItem(position);
        if (TextUtils.isEmpty(coupon.getBrief())) {
            holder.briefView.setVisibility(View.GONE);
        } else {
            holder.briefView.setVisibility(View.VISIBLE);
            holder.briefView.setText(coupon.getBrief());
        }
        // Quotas that begin with the rmb_unit string have their first character drawn at 14dp.
        // Other quotas are set as plain text.
        if (coupon.getQuota().indexOf(context.getString(R.string.rmb_unit)) == 0) {
            holder.quotaView.setText(SpanUtils
                    .absoluteSizeSpan(0, 1, coupon.getQuota(), AndroidPlatformUtil.dpToPx(14, context)));
        } else {
            holder.quotaView.setText(coupon.getQuota());
        }

        if (mode == 0) {
            // Colours are set again because a recycled row may still carry an unavailable coupon's
            // grey.
            if (coupon.available()) {
                holder.quotaView.setTextColor(context.getResources().getColor(R.color.main_yellow));
                holder.repeatView.setBackgroundResource(R.drawable.coupon_repeat_color);
                holder.cornerLeftTopView.setBackgroundResource(R.drawable.coupon_corner_list_lt_orange_red_bg);
                holder.cornerRightTopView.setBackgroundResource(R.drawable.coupon_corner_list_rt_orange_red_bg);

                if (TextUtils.isEmpty(coupon.getRemains())) {
                    holder.remainsView.setVisibility(View.GONE);
                } else {
                    holder.remainsView.setVisibility(View.VISIBLE);
                    // Remains are inserted into the my_coupon_remains template rather than shown
                    // alone.
                    holder.remainsView.setText(context.getString(R.string.my_coupon_remains, coupon.getRemains()));
                }
            } else {
                // Unavailable coupons switch to the grey look and show the not-available text.
                holder.remainsView.setVisibility(View.VISIBLE);
                holder.quotaView.setTextColor(context.getResources().getColor(R.color.text_color_92));
                holder.repeatView.setBackgroundResource(R.drawable.coupon_repeat_grey);
                holder.cornerLeftTopView.setBackgroundResource(R.drawable.coupon_corner_list_lt_gray_red_bg);
                holder.cornerRightTopView.setBackgroundResource(R.drawable.coupon_corner_list_rt_gray_red_bg);
                holder.remainsView.setText(context.getString(R.string.coupon_not_available));
            }

        } else if (mode == 1) {
            holder.remainsView.setVisibility(View.VISIBLE);
            holder.remainsView.setText(context.getString(R.string.my_coupon_used2));
        } else {
            holder.remainsView.setVisibility(View.VISIBLE);
            holder.remainsView.setText(context.getString(R.string.my_coupon_overdue2));
        }

        // The second counts are multiplied into milliseconds as a long before formatting.
        if (coupon.neverExpired()) {
            holder.timeView.setText(context.getString(R.string.my_coupon_never_expires));
        } else {
            String beginTime = TimeUtil.formatTime(
                    coupon.getCreateTime() * 1000L, "yyyy-MM-dd");
            String endTime = TimeUtil.formatTime(
                    coupon.getExpireTime() * 1000L, "yyyy-MM-dd");
            holder.timeView.setText(context.getString(R.string.my_coupon_date_gap, beginTime, endTime));
        }

        return view;
    }

    private static class ViewHolder {
        View rootView;
        TextView timeView;
        TextView briefView;
        TextView quotaView;
        TextView remainsView;
        ImageView repeatView;
        ImageView selectorView;
        ImageView cornerLeftTopView;
        ImageView cornerRightTopView;
    }


}
