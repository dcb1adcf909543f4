/*
 * Screen for requesting a refund of one purchase. It reads the purchase id from the launching
 * intent, asks CourseTrade how much would be refunded and writes that into a tip text with a link
 * to the refund rules. On confirm it checks the typed reason, then submits it through
 * CourseTrade.applyRefund. Confirming the success dialog reports an analytics event, posts a
 * refund event on EventBus and closes the screen. Both trade calls use mPurchasedId, which is
 * filled in initData.
 */
package com.obvalia.course.buy;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.course.R;
import com.obvalia.course.databinding.ActivityCourseDrawbackBinding;
import com.obvalia.course.model.LessonEvent;
import com.obvalia.course.trade.CourseTrade;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;

import de.greenrobot.event.EventBus;

@Route(path = "/course/activity/drawback")
public class CourseDrawbackActivity extends BaseBindingActivity<RendaVelViewModel, ActivityCourseDrawbackBinding> {

    /**
     * Filled from the purchase_id extra by the ARouter injection in initData; 0 means no purchase
     * id arrived.
     */
    @Autowired(name = "purchase_id")
    long mPurchasedId;

    @Override
    protected boolean initData() {
        // Injection has to come before the check below, otherwise mPurchasedId is still its
        // default 0; the result is false when no non-zero purchase id was passed.
        ARouter.getInstance().inject(this);
        return mPurchasedId != 0;
    }

    @Override
    protected void initViews() {
        // Without LinkMovementMethod the clickable span set in onSuccess would not react to taps.
        mBindingView.tvRefundTip.setMovementMethod(LinkMovementMethod.getInstance());
        CourseTrade.queryRefundAmount(this, mPurchasedId, new CourseTrade.OnRefundAmount() {
            @Override
            public void onSuccess(final int amount, int bonus, String refundReason) {
                // tipStr2 embeds tipStr1 as a format argument, so tipStr2.indexOf(tipStr1) finds
                // its start and only that substring becomes the clickable link to the refund rules
                // page.
                String tipStr1 = getString(R.string.cancel_lesson_tip_1);
                String tipStr2 = getString(R.string.cancel_lesson_tip_2, tipStr1);
                mBindingView.tvRefundTip.setText(SpanUtils.setClickableColor(tipStr2.indexOf(tipStr1),
                        tipStr1.length(), tipStr2, getResources().getColor(R.color.text_color_clickable),
                        true, CourseDrawbackActivity.this::openRefundRolePage));
                // amount is in cents and formatCents turns it into display text;
                // tip.indexOf(money) then locates that text inside tip so only the amount is
                // colored.
                String money = getString(R.string.money_unit, FormatUtils.formatCents(amount));
                String tip = getString(R.string.cancel_lesson_tip_3, money);
                mBindingView.tvRefundTip.append(SpanUtils.setColor(tip.indexOf(money), money.length(), tip,
                        getResources().getColor(R.color.main_yellow)));
                // The bonus line is appended only for a positive bonus; a bonus of 0 adds nothing.
                if (bonus > 0) {
                    String bonusStr = getString(R.string.money_unit, FormatUtils.formatCents(bonus));
                    tip = getString(R.string.cancel_lesson_tip_4, bonusStr);
                    mBindingView.tvRefundTip.append(SpanUtils.setColor(tip.indexOf(bonusStr), bonusStr.length(), tip,
                                    getResources().getColor(R.color.main_yellow)));
                }
                // A reason already reported by queryRefundAmount prefills the comment box, and the
                // cursor is placed at its end.
                if (!TextUtils.isEmpty(refundReason)) {
                    mBindingView.etComment.setText(refundReason);
                    mBindingView.etComment.setSelection(refundReason.length());
                }
            }

            @Override
            public void onFailed4(String tip) {
                // On failure only a toast is shown and the tip text is not set.
                RendavelToastUtils.instance.showLongToast(tip);
            }
        });
    }

    @SensorsDataInstrumented
    private void openRefundRolePage(View view) {
        ARouter.getInstance().build("/webview/web/webview").withString("url", RendaVelAppUrlSuffix.kRefundRoleUrl.value()).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void registerListeners() {
        mBindingView.bnConfirm.setOnClickListener(this::submitRefund);
    }

    @SensorsDataInstrumented
    private void submitRefund(View view) {

        // Every early return still calls SensorsDataAutoTrackHelper.trackViewOnClick(view), as the normal exit
        // does. Keep that when adding exits.
        if (TextUtils.isEmpty(mBindingView.etComment.getText())) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.cancel_lesson_reason_hint));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // For a reason of 9 words the toast below is given 15 - 9 = 6 as the number of words still
        // needed.
        int wordCount = FormatUtils.getWordCount(mBindingView.etComment.getText());

        // The refund reason needs at least 15 words
        if (wordCount < 15) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.cancel_appointment_reason_hint_count_tip,
                    (15 - wordCount)));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        AndroidPlatformUtil.hideSoftInput(this);
        // The text is sent as typed; the trackViewOnClick call at the end runs as soon as the
        // request is started, not when it completes.
        CourseTrade.applyRefund(this, mPurchasedId, mBindingView.etComment.getText().toString(), new CourseTrade.OnRefund() {
            @Override
            public void onSuccess(int amount, int bonus) {
                // The dialog shows only a confirm button, and confirming runs onRefundSucceeded.
                String amountStr = getString(R.string.money_unit, FormatUtils.formatCents(amount));
                String toast = getString(R.string.cancel_lesson_success_tip, amountStr);
                SDAlertDlg.showMessage(SpanUtils.setColor(toast.indexOf(amountStr), amountStr.length(), toast,
                        getResources().getColor(R.color.main_yellow)), CourseDrawbackActivity.this, this::onRefundSucceeded).setCancelButtonVisible(false)
                .setConfirmText(getString(R.string.cancel_lesson_success_btn)).setConfirmTextColor(R.color.main_green);

            }

            @Override
            public void onFailed3(String tip) {
                // The activity stays open on failure, so the user can change the reason and
                // confirm again.
                RendavelToastUtils.instance.showLongToast(tip);
            }

            // Reports the click, posts kEventRefundLesson on the default EventBus for any
            // subscribers, then finishes this activity.
            private void onRefundSucceeded(boolean succeeded) {
                UMAnalyticsHelper.reportEventWithTag(CourseDrawbackActivity.this, "lesson_detail", "申请退款点击");
                EventBus.getDefault().post(new Event(LessonEvent.kEventRefundLesson));
                finish();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_drawback;
    }
}
