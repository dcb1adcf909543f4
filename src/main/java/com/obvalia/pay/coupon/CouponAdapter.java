/*
 * Renders Coupon rows in one of three modes. Mode 0 colours each coupon by whether it is
 * available, mode 1 labels rows with the used text, and any other mode labels them with the
 * overdue text. onCreateItemView inflates a row and caches its views in a ViewHolder, along with
 * the layout's own text sizes and remains colours. onBindItemView restores those defaults first,
 * so values set for one coupon do not leak into the next coupon bound to the same row. Combined
 * coupons show their total and a link that opens CombinedCouponDetailActivity with their
 * sub-coupons. Tapping an available coupon reports it to the OnCouponItemSelect listener.
 */
package com.obvalia.pay.coupon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.Coupon;
import com.obvalia.pay.coupon.model.TradeCouponList;
import com.obvalia.talk.baseservice.coupon.TradeCouponType;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.TimeUtil;

public class CouponAdapter extends BaseListAdapter2<CouponAdapter.ViewHolder, Coupon> {

    /**
     * 0 is the availability view, 1 the used label, and any other value the overdue label. It is
     * fixed for the adapter's lifetime.
     */
    private final int mode;
    /**
     * Read only in onCreateItemView, so changing it affects only rows created afterwards.
     */
    private boolean selectable;
    /**
     * Compared by coupon id on every bind. null leaves every selector unselected.
     */
    private final Coupon selectedCoupon;
    /**
     * May stay null; onCouponClick then only tracks the click.
     */
    private OnCouponItemSelect selectListener;

    /**
     * Delegates with no selected coupon.
     */
    CouponAdapter(Context context, BaseList<? extends Coupon> list, int mode) {
        this(context, list, mode, null);
    }

    CouponAdapter(Context context, BaseList<? extends Coupon> list, int mode, Coupon selectedCoupon) {
        super(context, list);
        this.mode = mode;
        selectable = false;
        this.selectedCoupon = selectedCoupon;
    }

    void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @NonNull
    @Override
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_coupon, parent, false);
        holder.rootView = view.findViewById(R.id.rootView);
        holder.timeView = view.findViewById(R.id.tvTime);
        holder.briefView = view.findViewById(R.id.tvBrief);
        holder.quotaView = view.findViewById(R.id.tvQuota);
        holder.remainTextView = view.findViewById(R.id.tvRemainText);
        holder.currencyView = view.findViewById(R.id.tvCurrency);
        holder.remainsView = view.findViewById(R.id.tvRemains);
        holder.jointView = view.findViewById(R.id.imvJoint);
        holder.selectorView = view.findViewById(R.id.imvSelector);
        holder.repeatView = view.findViewById(R.id.vgTopRepeat);
        holder.cornerRightTopView = view.findViewById(R.id.imvCornerRightTop);
        holder.cornerLeftTopView = view.findViewById(R.id.imvCornerLeftTop);
        // getTextSize returns pixels, which is why the reset in onBindItemView uses
        // COMPLEX_UNIT_PX. These values are captured before any bind changes them, so they always
        // hold the layout's defaults.
        holder.quotaTextSize = holder.quotaView.getTextSize();
        holder.remainsTextSize = holder.remainsView.getTextSize();
        holder.remainsTextColors = holder.remainsView.getTextColors();

        holder.repeatView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // This per-mode base look is set only when a row is created. onBindItemView sets it again
        // for single mode-0 coupons, whose availability differs from row to row.
        if (mode == 0) {
            holder.quotaView.setTextColor(context.getResources().getColor(R.color.main_yellow));
            holder.repeatView.setBackgroundResource(R.drawable.coupon_repeat_color);
            holder.cornerLeftTopView.setBackgroundResource(R.drawable.coupon_corner_list_lt_orange);
            holder.cornerRightTopView.setBackgroundResource(R.drawable.coupon_corner_list_rt_orange);
        } else {
            holder.quotaView.setTextColor(context.getResources().getColor(R.color.text_color_92));
            holder.repeatView.setBackgroundResource(R.drawable.coupon_repeat_grey);
            holder.cornerLeftTopView.setBackgroundResource(R.drawable.coupon_corner_list_lt_gray);
            holder.cornerRightTopView.setBackgroundResource(R.drawable.coupon_corner_list_rt_gray);
        }

        // Applied only here, so rows built while selectable was false keep their selector hidden.
        if (selectable) {
            holder.selectorView.setVisibility(View.VISIBLE);
        } else {
            holder.selectorView.setVisibility(View.GONE);
        }

        view.setTag(holder);
        return view;
    }

    @Override
    protected void onBindItemView(int position, @Nullable ViewHolder holder) {
        // A null holder leaves the row untouched.
        if (holder == null) {
            return;
        }
        final Coupon coupon;

        // A combined coupon holding a single sub-coupon is shown as that sub-coupon
        Coupon data = getItem(position);
        if (data.isCombinedCoupon() && data.getSubCoupons().size() == 1) {
            coupon = data.getSubCoupons().get(0);
        } else {
            coupon = data;
        }

        // The selected state is set on every bind even when the selector is hidden. This clears
        // any state left from an earlier coupon.
        holder.selectorView.setSelected(selectedCoupon != null && coupon.getCouponId() == selectedCoupon.getCouponId());
        // The joint icon appears only in mode 0, for a single coupon that reports combineAble. For
        // example, a combineAble coupon in mode 1 hides it.
        if (mode == 0 && coupon.combineAble() && !coupon.isCombinedCoupon()) {
            holder.jointView.setVisibility(View.VISIBLE);
        } else {
            holder.jointView.setVisibility(View.GONE);
        }

        // The lambda captures the unwrapped coupon, so a one-item combined coupon reports its
        // sub-coupon when clicked.
        holder.rootView.setOnClickListener(v -> onCouponClick(coupon, v));

        // These views and sizes are returned to their defaults. The available-with-remains branch
        // below enlarges remains and shrinks quota, and without this reset those changes would
        // carry over to the next coupon.
        holder.remainTextView.setVisibility(View.GONE);
        holder.currencyView.setVisibility(View.GONE);
        holder.quotaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.quotaTextSize);
        holder.remainsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.remainsTextSize);
        holder.remainsView.setTextColor(holder.remainsTextColors);

        if (coupon.isCombinedCoupon()) {
            holder.remainsView.setVisibility(View.GONE);
            // The ￥ prepended here is the first character, and the span draws just that character
            // at 14dp.
            holder.quotaView.setText(SpanUtils
                    .absoluteSizeSpan(0, 1, "￥" + FormatUtils.formatPrice(coupon.getLeft()),
                            AndroidPlatformUtil.dpToPx(14, context)));
            holder.briefView.setTextColor(context.getResources().getColor(R.color.text_color_50));
            holder.briefView.setVisibility(View.VISIBLE);
            holder.briefView.setText(context.getString(R.string.coupon_adapter_combined));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.text_color_clickable));
            holder.timeView.setText(context.getString(R.string.coupon_select_available));
            // The time line becomes a link only for combined coupons. The other branch clears it
            // with a null listener.
            holder.timeView.setOnClickListener(v -> onSubCouponsClick(coupon, v));
        } else {
            // The quota gets the span only when it begins with the rmb_unit string, which shrinks
            // its first character. Other quotas are set as plain text.
            if (coupon.getQuota().indexOf(context.getString(R.string.rmb_unit)) == 0) {
                holder.quotaView.setText(SpanUtils
                        .absoluteSizeSpan(0, 1, coupon.getQuota(), AndroidPlatformUtil.dpToPx(14, context)));
            } else {
                holder.quotaView.setText(coupon.getQuota());
            }

            holder.briefView.setTextColor(context.getResources().getColor(R.color.text_color_92));

            if (TextUtils.isEmpty(coupon.getBrief())) {
                holder.briefView.setVisibility(View.GONE);
            } else {
                holder.briefView.setVisibility(View.VISIBLE);
                holder.briefView.setText(coupon.getBrief());
            }

            if (mode == 0) {
                // Each bind re-applies the orange or grey look, since a created row keeps
                // whichever look its last coupon needed.
                if (coupon.available()) {
                    holder.quotaView.setTextColor(context.getResources().getColor(R.color.main_yellow));
                    holder.repeatView.setBackgroundResource(R.drawable.coupon_repeat_color);
                    holder.cornerLeftTopView.setBackgroundResource(R.drawable.coupon_corner_list_lt_orange);
                    holder.cornerRightTopView.setBackgroundResource(R.drawable.coupon_corner_list_rt_orange);
                    // With remains present, the row shows remains as the large yellow figure, at
                    // 24 in setTextSize's default sp unit, with ￥ signs removed. The quota drops
                    // to 14sp in grey.
                    if (TextUtils.isEmpty(coupon.getRemains())) {
                        holder.remainsView.setVisibility(View.GONE);
                    } else {
                        holder.remainsView.setVisibility(View.VISIBLE);
                        holder.remainTextView.setVisibility(View.VISIBLE);
                        holder.currencyView.setVisibility(View.VISIBLE);
                        holder.remainsView.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow));
                        holder.remainsView.setTextSize(24);
                        String remain = coupon.getRemains().replace("￥", "");
                        holder.remainsView.setText(remain);
                        holder.quotaView.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92));
                        holder.quotaView.setTextSize(14);
                    }
                } else {
                    // Unavailable coupons get the grey look, and their remains text is replaced by
                    // the not-available string.
                    holder.remainsView.setVisibility(View.VISIBLE);
                    holder.quotaView.setTextColor(context.getResources().getColor(R.color.text_color_92));
                    holder.repeatView.setBackgroundResource(R.drawable.coupon_repeat_grey);
                    holder.cornerLeftTopView.setBackgroundResource(R.drawable.coupon_corner_list_lt_gray);
                    holder.cornerRightTopView.setBackgroundResource(R.drawable.coupon_corner_list_rt_gray);
                    holder.remainsView.setText(context.getString(R.string.coupon_not_available));
                }
            } else if (mode == 1) {
                holder.remainsView.setVisibility(View.VISIBLE);
                holder.remainsView.setText(context.getString(R.string.my_coupon_used2));
            } else {
                holder.remainsView.setVisibility(View.VISIBLE);
                holder.remainsView.setText(context.getString(R.string.my_coupon_overdue2));
            }

            holder.timeView.setTextColor(context.getResources().getColor(R.color.text_color_92));

            // Multiplying by the long 1000L makes the result a long. A seconds value such as
            // 1700000000 becomes 1700000000000 milliseconds without int overflow.
            if (coupon.neverExpired()) {
                holder.timeView.setText(context.getString(R.string.my_coupon_never_expires));
            } else {
                String beginTime = TimeUtil.formatTime(
                        coupon.getCreateTime() * 1000L, "yyyy-MM-dd");
                String endTime = TimeUtil.formatTime(
                        coupon.getExpireTime() * 1000L, "yyyy-MM-dd");
                holder.timeView.setText(context.getString(R.string.my_coupon_date_gap, beginTime, endTime));
            }
            // Removes the link a combined coupon may have set on this row earlier.
            holder.timeView.setOnClickListener(null);
        }
    }

    @SensorsDataInstrumented
    private void onSubCouponsClick(Coupon coupon, View view) {
        // Stays UNKNOWN unless the bound list is a TradeCouponList that carries a trade type.
        TradeCouponType type = TradeCouponType.UNKNOWN;
        if (list instanceof TradeCouponList) {
            type = ((TradeCouponList) list).getTradeType();
        }
        // The click is tracked after the detail screen is started.
        CombinedCouponDetailActivity.startWithCoupons(context, type, coupon.getSubCoupons());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCouponClick(Coupon coupon, View view) {
        // Unavailable coupons, or a missing listener, produce only the tracking call.
        if (coupon.available() && selectListener != null) {
            selectListener.onCouponSelected(coupon);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    void setOnCouponItemSelectListener(OnCouponItemSelect itemSelectListener) {
        selectListener = itemSelectListener;
    }

    /**
     * The cached sizes and colour state list are the layout defaults that onBindItemView restores
     * on every bind.
     */
    static class ViewHolder {
        View rootView;
        TextView timeView;
        TextView briefView;
        TextView quotaView;
        TextView remainTextView;
        TextView currencyView;
        TextView remainsView;
        ImageView jointView;
        ImageView repeatView;
        ImageView selectorView;

        ImageView cornerLeftTopView;
        ImageView cornerRightTopView;
        float quotaTextSize;
        float remainsTextSize;
        ColorStateList remainsTextColors;

    }

    /**
     * Invoked only from onCouponClick, and only for a coupon whose available() is true.
     */
    public interface OnCouponItemSelect {
        void onCouponSelected(Coupon coupon);
    }

}
