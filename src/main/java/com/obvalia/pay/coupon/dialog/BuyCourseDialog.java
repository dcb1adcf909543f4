/*
 * Shows a confirmation dialog for buying a course. It works out the price after a coupon and tells
 * the user whether the account balance covers it. The choice is reported through a
 * CouponDialogCallback. The constructor starts loading a coupon list for the price in cents and
 * registers with EventBus. When the list updates, its first coupon is taken; when a
 * coupon-selection event arrives, that coupon replaces it. Both paths call refreshPrices, which
 * recomputes the total, the shortfall, the message and the confirm label. The dismiss listener
 * undoes both registrations made in the constructor.
 */
package com.obvalia.pay.coupon.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.Coupon;
import com.obvalia.pay.coupon.model.TradeCouponList;
import com.obvalia.talk.baseservice.coupon.CouponDialogCallback;
import com.obvalia.talk.baseservice.coupon.CouponEventType;
import com.obvalia.talk.baseservice.coupon.TradeCouponType;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.dialog.IDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

public class BuyCourseDialog extends RendaVelDialog implements BaseList.OnListUpdateListener {

    public static class CheckConfig {

    }
    private final Activity activity;
    /**
     * Price in whole currency units, used as given in refreshPrices and the coupon route; only the
     * coupon list receives it in cents.
     */
    private final float price;
    private final TradeCouponList courseList;
    private final boolean expireEnabled;
    /**
     * Fixed trade type, shared by the coupon list query and the coupon-selection route so both use
     * the same trade.
     */
    private final TradeCouponType tradeType = TradeCouponType.BUY_COURSE;
    private final boolean groupBuy;
    /**
     * Null until its view holder runs; refreshPrices reads it without a check, so it is only
     * called from the holders once both views are set.
     */
    private TextView couponView;
    private TextView messageView;
    /**
     * Current coupon, or null for none. It is set from the first list item in onListUpdate or from
     * a kEventSelectCoupon event, and read by refreshPrices and buildCouponIds.
     */
    private Coupon coupon;
    // amount still missing from the account balance; 0 when the balance is enough
    private double shouldGet = 0;

    public BuyCourseDialog(final Activity activity, final String title,
                           float price, long courseOwnerID,
                           final boolean expireEnabled, final boolean groupBuy,
                           final boolean showCheck,
                           final CouponDialogCallback callback) {
        super(activity, R.layout.pay_view_buy_course_dlg);
        this.expireEnabled = expireEnabled;
        this.price = price;
        this.groupBuy = groupBuy;
        this.activity = activity;
        // Needed for onEventMainThread to receive coupon-selection events; the matching unregister
        // is in the dismiss listener.
        EventBus.getDefault().register(this);
        // The list takes the price in cents, for example 49.99 becomes Math.round(4998.9999) =
        // 4999.
        courseList = new TradeCouponList(tradeType,
                Math.round(price * 100), courseOwnerID);
        courseList.setGType(1);
        courseList.registerOnListUpdateListener(this);
        // Results arrive through onListUpdate, since this dialog registered itself as the list's
        // listener on the line above.
        courseList.refresh();

        // refreshPrices needs both messageView and couponView, so whichever of this holder and the
        // tvCoupon holder runs second triggers the first refresh.
        addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.textMessage) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
                messageView = view;
                if (couponView != null) {
                    refreshPrices();
                }
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.title) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
                if (!TextUtils.isEmpty(title)) {
                    view.setText(title);
                } else {
                    view.setText(activity.getResources().getString(R.string.alert_dlg_default_title));
                }
            }
        })
                .addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvCoupon) {
                    @Override
                    public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
                        couponView = view;

                        if (messageView != null) {
                            refreshPrices();
                        }

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the coupon picker for this trade with the current coupon
                                // as JSON, or an empty string when there is none;
                                // onEventMainThread applies a coupon delivered by a
                                // kEventSelectCoupon event.
                                ARouter.getInstance().build("/pay/coupon/select")
                                        .withInt("trade_type", tradeType.getCode())
                                        .withInt("available", 0)
                                        .withFloat("price", price)
                                        .withString("coupon", coupon != null ? coupon.toJson().toString() : "")
                                        .withLong("course_owner", BuyCourseDialog.this.courseList.getCourseOwnerID())
                                        .navigation();

                            }
                        });
                    }
                })
                .addViewHolder(new RendaVelDialog.Companion.ViewHolder<CheckBox>(R.id.checkBox) {
                    @Override
                    public void onGetView(@Nullable RendaVelDialog dialog, @NotNull CheckBox view) {
                        // This local String shadows the price field inside this method and holds
                        // the clickable link text, not an amount.
                        String price = activity.getString(R.string.cancel_lesson_tip_1);
                        // The link text is formatted into the full sentence, and its position is
                        // found again with indexOf to place the clickable span.
                        String contract = activity.getString(R.string.buy_lesson_tip_1, price);

                        view.setVisibility((showCheck) ? View.VISIBLE : View.GONE);
                        view.setMovementMethod(LinkMovementMethod.getInstance());
                        view.setChecked(true);
                        // Re-checks the box on every change, so the box can never be left
                        // unchecked.
                        view.setOnCheckedChangeListener((buttonView, isChecked) ->
                                view.setChecked(true));
                        view.setText(SpanUtils.getClickableSpan(contract.indexOf(price), price.length(),
                                contract, ResourcesUtils.getColor(activity, R.color.text_color_clickable),
                                true, v -> {
                            // Clicking the linked words opens the refund rules page in the web
                            // view route.
                            ARouter.getInstance().build("/webview/web/webview")
                                    .withString("url", RendaVelAppUrlSuffix.kRefundRoleUrl.value())
                                    .navigation();
                        }));

                    }
                })
                .addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.bnConfirm) {
                    @Override
                    public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull TextView view) {
                        view.setTextColor(ResourcesUtils.getColor(BuyCourseDialog.this.activity, R.color.main_green));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the callback runs, so the dismiss
                                // listener's unregistering happens first.
                                if (dialog != null) {
                                    dialog.dismiss(true);
                                }
                                if (callback != null) {
                                    // shouldGet is only set by refreshPrices. Until the first
                                    // refresh it stays 0, and confirming goes straight to onCouponsLoaded.
                                    if (shouldGet > 0) {
                                        callback.onAmountSelected(shouldGet);
                                    } else {
                                        callback.onCouponsLoaded(true, buildCouponIds(coupon));
                                    }
                                }
                            }
                        });
                    }
                })
                .addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.bnCancel) {
                    @Override
                    public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull TextView view) {
                        view.setTextColor(ResourcesUtils.getColor(BuyCourseDialog.this.activity, R.color.text_color_80));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss(true);
                                }
                                if (callback != null) {
                                    // With a shortfall, cancelling only reports the dismissal;
                                    // otherwise the caller still gets the coupon IDs, with the
                                    // flag false.
                                    if (shouldGet > 0) {
                                        callback.onDialogDismiss();
                                    } else {
                                        callback.onCouponsLoaded(false, buildCouponIds(coupon));
                                    }
                                }
                            }
                        });
                    }
                })
                .addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.alertDlgRoot) {
                    // Tapping the dialog root acts exactly like the cancel button.
                    @Override
                    public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull View view) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss(true);
                                }
                                if (callback != null) {
                                    if (shouldGet > 0) {
                                        callback.onDialogDismiss();
                                    } else {
                                        callback.onCouponsLoaded(false, buildCouponIds(coupon));
                                    }
                                }
                            }
                        });
                    }
                });

        // Undoes the EventBus and list registrations from the constructor, so a dismissed dialog
        // stops refreshing its views.
        setOnByDialogDismissListener(new IDialog.OnDismissListener() {
            @Override
            public void onDismiss(IDialog idialog) {
                EventBus.getDefault().unregister(BuyCourseDialog.this);
                courseList.unregisterOnListUpdateListener(BuyCourseDialog.this);
            }
        });
        setCancelAble(true);
    }

    /**
     * A combined coupon contributes the ID of each sub-coupon instead of its own; a null coupon
     * gives an empty array.
     */
    private JSONArray buildCouponIds(Coupon coupon) {
        JSONArray array = new JSONArray();
        if (coupon != null) {
            if (coupon.isCombinedCoupon()) {
                for (Coupon subCoupon: coupon.getSubCoupons()) {
                    array.put(subCoupon.getCouponId());
                }
            } else {
                array.put(coupon.getCouponId());
            }
        }

        return array;
    }

    private void setConfirmText(String text) {
        // findViewById can return null when the layout is not in place yet, so the label change is
        // skipped in that case.
        TextView confirm = findViewById(R.id.bnConfirm);
        if (confirm != null) {
            confirm.setText(text);
        }
    }

    private void refreshPrices() {
        double realTotal = 0;
        String priceDisplay;

        // Without a coupon the full price is charged, and the coupon view shows the
        // available-coupons text.
        if (coupon == null) {
            realTotal = price;
            couponView.setText(activity.getString(R.string.coupon_has_available));
        } else {
            // getLeft is in cents and price is in whole units. For example, a price of 50 with
            // 1000 left gives 40.00, and with 6000 left gives -10, which is shown later as 0.00.
            realTotal = price - (coupon.getLeft() / 100.0f);
            // Rounds the total to whole cents and passes them to FormatUtils.toYuan, which gives
            // the value later compared with the balance.
            realTotal = FormatUtils.toYuan(Math.round((float) realTotal * 100.0f));

            DecimalFormat df = new DecimalFormat("##0.00");
            // The shown discount is capped at the price. With a price of 50, 6000 left gives
            // 50.00, and 1000 left gives 10.00.
            priceDisplay = df.format(realTotal <= 0 ? price
                    : coupon.getLeft() / 100.0f);
            String couponDiscount = activity.getString(R.string.buy_course_discount,
                    priceDisplay);
            int bgColor = ResourcesUtils.getColor(activity, R.color.main_yellow);
            // Colours only the amount inside the discount sentence, found by its position in the
            // formatted string.
            couponView.setText(SpanUtils.getColorSpan(couponDiscount.indexOf(priceDisplay),
                    priceDisplay.length(), couponDiscount, bgColor));
        }

        String expireDateTip;
        // Group buys always get the group expiry prompt; other purchases get an expiry prompt only
        // when expireEnabled, otherwise an empty string.
        if (groupBuy) {
            expireDateTip =
                    activity.getString(R.string.group_buy_course_expire_time_prompt);
        } else {
            if (this.expireEnabled) {
                expireDateTip =
                        activity.getString(R.string.buy_course_expire_time_prompt);
            } else {
                expireDateTip = "";
            }
        }
        String tip;

        // Top-up is needed only when it is not skipped and the total exceeds the balance by more
        // than 0.0001. A total equal to the balance up to floating error counts as covered.
        if (!BaseApp.skipTopUp() && realTotal > CustomerAccountProfile.getInstance().getBalance() + 0.0001) {
            // The shortfall drives both buttons: while it is above 0, confirm calls onAmountSelected and
            // cancel calls onDialogDismiss instead of onCouponsLoaded. For example, a total of 40.00 with a
            // balance of 25.50 gives 14.50.
            shouldGet = realTotal - CustomerAccountProfile.getInstance().getBalance();

            // A balance of 0.001 or less counts as empty, and the prompt names only the shortfall;
            // otherwise it names both the balance and the shortfall.
            if (CustomerAccountProfile.getInstance().getBalance() <= 0.001) {
                if (groupBuy) {
                    tip = activity.getString(R.string.group_buy_course_fee_confirm_prompt3, shouldGet, expireDateTip);
                } else {
                    tip = activity.getString(R.string.buy_course_fee_confirm_prompt3, shouldGet, expireDateTip);
                }
            } else {
                if (this.groupBuy) {
                   tip = activity.getString(R.string.group_buy_course_fee_confirm_prompt2, CustomerAccountProfile.getInstance().getBalance(), shouldGet, expireDateTip);
                } else {
                    tip = activity.getString(R.string.buy_course_fee_confirm_prompt2, CustomerAccountProfile.getInstance().getBalance(), shouldGet, expireDateTip);
                }
            }
            // With a shortfall, the confirm button offers a top-up, and the confirm handler passes
            // shouldGet to onAmountSelected.
            setConfirmText(activity.getString(R.string.pay_top_up));
        } else {
            // The shortfall is reset here so that an earlier top-up state, such as before a coupon
            // lowered the total, no longer sends the buttons to the top-up callbacks.
            shouldGet = 0;
            if (groupBuy) {
                tip = activity.getString(R.string.group_buy_course_fee_confirm_prompt,
                        (realTotal <= 0 ? 0.0 : realTotal), expireDateTip);
            } else {
                tip = activity.getString(R.string.buy_course_fee_confirm_prompt,
                        (realTotal <= 0 ? 0.0 : realTotal), expireDateTip);
            }
            // The confirm label depends only on groupBuy when the balance covers the total.
            setConfirmText(groupBuy ? activity.getString(R.string.pay_broadcasting_buy_confirm_btn):
                            activity.getString(R.string.buy_course_confirm));
        }
        messageView.setText(tip);
    }

    /**
     * Builds the dialog, which at once starts the coupon list load and event registration, then
     * shows it and returns it.
     */
    public static BuyCourseDialog show(final Activity activity, final String title,
                                       float price,
                                       long courseOwnerId,
                                       final boolean expireEnabled,
                                       final boolean groupBuy,
                                       final boolean showCheck,
                                       final CouponDialogCallback callback) {
        BuyCourseDialog dlg = new BuyCourseDialog(activity, title, price, courseOwnerId,
                expireEnabled, groupBuy, showCheck, callback);
        dlg.show();
        return dlg;
    }

    /**
     * EventBus calls this by its method name on the main thread. Only kEventSelectCoupon is
     * handled: its data replaces the coupon and the prices are recomputed.
     */
    public void onEventMainThread(Event event) {
        if (CouponEventType.kEventSelectCoupon == event.getEventType()) {
            coupon = (Coupon) event.getData();
            refreshPrices();
        }
    }

    @Override
    public void onListUpdate() {
        // The first item becomes the coupon. An empty list only hides the coupon view and leaves
        // any earlier coupon and prices as they were.
        if (courseList.itemCount() > 0) {
            coupon = courseList.itemAt(0);
            couponView.setVisibility(View.VISIBLE);
            refreshPrices();
        } else {
            couponView.setVisibility(View.GONE);
        }

    }
}
