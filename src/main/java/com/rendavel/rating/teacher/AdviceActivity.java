/*
 * Screen where a teacher writes a remark on a student for one order, which arrives as a
 * serializable intent extra. initData loads the order and the chat with its user. initViews fills
 * in payment, discount, student details, an optional star rating and a follow checkbox. The
 * confirm button calls submitRemark, which posts a commit event and closes on success; on failure
 * it sends the text as a chat message and opens the chat. The activity listens to FollowManager
 * between onCreate and onDestroy to keep the follow checkbox in sync.
 */
package com.rendavel.rating.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.util.GeneralTimeUtil;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rating.R;
import com.rendavel.rating.model.Order;
import com.rendavel.rating.teacher.operation.OrderOperation;
import com.rendavel.rating.teacher.widgets.RatingStarView;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.constants.OrderEventType;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * 给出学生建议
 */
public class AdviceActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements View.OnClickListener, FollowManager.OnFollowChangedListener {
    /**
     * Set from the intent in initData; initViews, the click handlers and submitRemark read it
     * without a null check.
     */
    private Order order;
    private CheckBox checkBox;
    private TextView tvDiscount;
    private TextView tvPayment;
    private TextView tvRatingIntro;

    private EditText etComment;
    private RatingStarView ratingStarView;
    private TextView tvStarDesc;
    private Button bnConfirm;

    /**
     * Chat with the order's user, used by submitRemark as the fallback when the server call fails.
     */
    private Chat chat;

    private View userInfoView;
    private View divider;
    private ImageView avatarView;
    private TextView tvTime;
    private TextView tvName;

    /**
     * Both answers are logged; only a confirmed exit closes the screen, while a cancel keeps the
     * draft.
     */
    private void handleExitChoice(boolean confirmed) {
        if (confirmed) {
            UMAnalyticsHelper.onEvent(this, "rating_teacher", "退出二次确认");
            finish();
        } else {
            UMAnalyticsHelper.onEvent(this, "rating_teacher", "退出二次取消");
        }
    }

    @SensorsDataInstrumented
    private void openProfile(View view) {
        // The profile service is looked up through the router; if none is registered, the click
        // does nothing besides tracking.
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (null != service) {
            service.openProfile(this, order.userInfo());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitRemark(String submitText, int score) {
        // A text of zero words returns silently. For a single class, fewer than 20 words shows a
        // tip with the shortfall, e.g. 15 words asks for 5 more; other course types have no
        // minimum.
        int count = FormatUtils.getWordCount(submitText);
        if (0 == count) return;
        final int leastWordCount = 20;
        if (count < leastWordCount && order.getCourseType() == CourseType.kSingleClass) {
            String tip = getString(R.string.cancel_appointment_reason_hint_count_tip, leastWordCount - count);
            RendavelToastUtils.instance.showLongToast(tip);
            return;
        }
        // Sends the remark with the order id, star score, room and student id; the callback
        // decides whether the screen closes.
        OrderOperation.submitRemark(this, order.id(), submitText, score, order.getRoomId(), order.userInfo().getUserId(), new OrderOperation.OnRemark() {
            @Override
            public void onSuccess() {
                UMAnalyticsHelper.onEvent(AdviceActivity.this, "rating_teacher", "成功点评学生");
                EventBus.getDefault().post(new Event(OrderEventType.kCommit));
                finish();
            }

            @Override
            public void onFailure(String tips) {
                // The server tips are not shown. Instead the remark is sent as a chat message, and
                // only if sendText reports success does the chat open with history and the screen
                // finish; otherwise the screen stays open.
                if (chat.sendText(submitText, 1)) {
                    Param param = new Param();
                    param.put("chat_info", ChatManager.getInstance().getChatInfo(order.userInfo()));
                    param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                    param.put("show_history", true);
                    RouterConstants.INSTANCE
                            .navigate(null, "/message/activity/chat", param);
                    finish();
                }
            }
        });
    }

    private void followIfChecked() {
        // Checks isFollowed first, so a toggle is sent only for a student who is not yet followed.
        if (checkBox.isChecked()
                && !FollowManager.getInstance().isFollowed(order.userInfo().getUserId())) {
            FollowManager.getInstance().toggleFollow(this, order.userInfo().getUserId(), null);
        }
    }

    /**
     * Only these two course types show the star view and submit a non-zero star score.
     */
    private boolean isSingleOrOfficialCourse() {
        return order.getCourseType() == CourseType.kSingleClass || order.getCourseType() == CourseType.kOfficialClass;
    }
    @Override
    public void onFollowChanged(long targetId, boolean followed) {
        // Events that arrive before the order is loaded, without user info, or for another user
        // are ignored.
        if (order == null) {
            return;
        }
        if (order.userInfo() == null) {
            return;
        }
        if (targetId != order.userInfo().getUserId()) {
            return;
        }
        // Mirrors initViews: once followed, the box is hidden and unchecked so followIfChecked
        // skips it; otherwise it is shown and checked by default.
        if (FollowManager.getInstance().isFollowed(order.userInfo().getUserId())) {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void getViews() {
        this.checkBox = findViewById(R.id.checkBox);
        this.tvDiscount = findViewById(R.id.tvDiscount);
        this.tvPayment = findViewById(R.id.tvPayment);
        this.tvRatingIntro = findViewById(R.id.tvRatingIntro);
        this.etComment = findViewById(R.id.etComment);
        this.ratingStarView = findViewById(R.id.vRatingView);
        this.tvStarDesc = findViewById(R.id.tvStarDesc);
        this.bnConfirm = findViewById(R.id.bnConfirm);
        // LinkMovementMethod lets the clickable score-rule span added in initViews receive taps.
        tvRatingIntro.setMovementMethod(LinkMovementMethod.getInstance());

        this.userInfoView = findViewById(R.id.vgUserInfo);
        this.divider = findViewById(R.id.divider);
        this.avatarView = findViewById(R.id.pvAvatar);
        this.tvTime = findViewById(R.id.tvTime);
        this.tvName = findViewById(R.id.tvName);
    }

    @Override
    protected boolean initData() {
        // Returns false when the intent carries no order; otherwise the chat is resolved here so
        // submitRemark can fall back to it.
        this.order = (Order) getIntent().getSerializableExtra("order");
        if (this.order == null) {
            return false;
        }
        ChatInfo info = ChatManager.getInstance().getChatInfo(order.userInfo());
        this.chat = ChatManager.getInstance().getChat(info);

        return true;
    }

    @Override
    protected void initViews() {
        // Payment is shown with two decimals, e.g. 12.5 becomes ￥12.50.
        tvPayment.setText(String.format(Locale.getDefault(), "￥%.2f", order.payment()));

        if (!TextUtils.isEmpty(order.discount())) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(order.discount());
        } else {
            tvDiscount.setVisibility(View.GONE);
        }

        // A remark already on the order is shown and the field is disabled.
        if (!TextUtils.isEmpty(order.getRemark())) {
            etComment.setText(order.getRemark());
            etComment.setEnabled(false);
        }

        if (isSingleOrOfficialCourse()) {
            tvStarDesc.setVisibility(View.VISIBLE);
            ratingStarView.setVisibility(View.VISIBLE);
            // The view's least count is raised to the order's start count when that is larger,
            // e.g. least 1 and start 3 gives 3. The start count then becomes the initial value.
            if (order.getStartCount() > ratingStarView.getLeastCount()) {
                ratingStarView.setLeastCount(order.getStartCount());
            }
            ratingStarView.setInitStar(order.getStartCount());
        }

        if (FollowManager.getInstance().isFollowed(order.userInfo().getUserId())) {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.VISIBLE);
        }

        String promptText = getString(R.string.activity_advice_prompt2);
        String standardText = getString(R.string.activity_advice_standard);
        tvRatingIntro.setText(promptText);
        tvRatingIntro.append(" | ");
        // Only the standard text is clickable; the span covers its full length and opens the score
        // rule page.
        tvRatingIntro.append(
                SpanUtils.getClickableSpan(
                        0,
                        standardText.length(),
                        standardText,
                        getResources().getColor(R.color.text_color_clickable),
                        false,
                        v -> openScoreRule(v)));

        // Without user info, the header and divider are hidden and the avatar, name and start time
        // are left unset.
        if (order.userInfo() == null) {
            userInfoView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            userInfoView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            ImageLoaderImpl.getInstance().displayCircleImage(
                    order.userInfo().getAvatar(),
                    avatarView,
                    R.drawable.default_avatar);
            tvName.setText(order.userInfo().getDisplayEnName());
            tvTime.setText(GeneralTimeUtil.formatDayTime(order.startTime()));
        }
    }

    @Override
    public void onBackPressed() {
        // A visible dialog is closed first and the back press is consumed.
        if (SDAlertDlg.dismissIn(this)) {
            return;
        }

        // Any text, including a remark prefilled from the order, asks for confirmation before
        // leaving.
        if (!TextUtils.isEmpty(etComment.getText())) {
            SDAlertDlg.showMessage(
                    getString(R.string.activity_advice_score_prompt), this,
                    confirmed -> handleExitChoice(confirmed));
        } else {
            super.onBackPressed();
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.onViewClick(v);
        int id = v.getId();
        if (R.id.bnConfirm == id) {
            UMAnalyticsHelper.onEvent(this, "rating_teacher", "点击提交");
            int starCount = 0;
            if (isSingleOrOfficialCourse()) {
                // The submitted score is the change from the order's start count: start 3 with 5
                // selected stars gives 2. Other course types submit 0.
                starCount = (int) (ratingStarView.getCurrentCount() - order.getStartCount());
            }
            submitRemark(etComment.getText().toString(), starCount);

            // Runs right after submitRemark returns, so the follow is sent even when the text was
            // rejected as empty or too short.
            followIfChecked();
        } else if (R.id.imvKnowFee == id) {
            ARouter.getInstance().build("/webview/web/webview")
                    .withString("url", RendaVelAppUrlSuffix.kKnowAboutRoyalty.value())
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openScoreRule(View view) {
        UMAnalyticsHelper.onEvent(this, "rating_teacher", "点击评分标准");
        ARouter.getInstance().build("/webview/web/webview")
                .withString("url", RendaVelAppUrlSuffix.kStudentScoreRule.value())
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removal in onDestroy, so the shared FollowManager stops
        // calling this activity after it is destroyed.
        FollowManager.getInstance().addFollowChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FollowManager.getInstance().removeFollowChangedListener(this);
    }

    @Override
    protected void registerListeners() {
        bnConfirm.setOnClickListener(this);
        userInfoView.setOnClickListener(v -> openProfile(v));
        // The fee help icon shares onClick with the confirm button, which tells them apart by view
        // id.
        findViewById(R.id.imvKnowFee).setOnClickListener(this);
    }
}
