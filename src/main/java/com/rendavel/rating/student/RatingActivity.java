/*
 * Lets a student rate a finished order. The order arrives as a serializable intent extra, and one
 * score row is built for each entry of the online "sepscores" config. The confirm button checks
 * that every row has a nonzero rating, then posts all scores and the optional text to
 * /comment/post. A follow checkbox tracks FollowManager changes. Success posts a commit event and
 * closes the screen.
 */
package com.rendavel.rating.student;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.rendavel.rating.R;
import com.rendavel.rating.model.Order;
import com.rendavel.rating.student.widgets.ScoreView;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.constants.OrderEventType;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.rating.ScoreTeacher;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements View.OnClickListener, FollowManager.OnFollowChangedListener {
    private TextView tvMessage;
    private TextView tvDuration;
    private TextView tvPayment;

    private EditText etComment;
    private CheckBox checkBox;
    private Order order;
    private LinearLayout scoresLayout;
    /**
     * Filled once in initData; initViews builds no score rows when it is null.
     */
    private ArrayList<ScoreTeacher> scoreTeachers;

    /**
     * NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP drops screens stacked
     * above an existing instance; the launch is reported under the rating event with the caller's
     * uTag.
     */
    public static void launch(Context context, Order order, String uTag) {
        Intent i = new Intent(context, RatingActivity.class);
        i.putExtra("order", order);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        UMAnalyticsHelper.reportEventWithTag(context, "rating", uTag);
    }

    /**
     * toggleFollow is only called when the box is checked, and refreshFollowCheckBox only shows
     * the box, checked, for a receiver not yet followed, so a checked box toggles from the
     * not-followed state.
     */
    private void followIfChecked() {
        if (checkBox.isChecked()) {
            FollowManager.getInstance().toggleFollow(this, order.userInfo().getUserId(), null);
        }
    }

    /**
     * Builds one score row with a 5dp bottom margin. When the order holds no score for this entry,
     * the config entry is bound with flag true. Otherwise the order's stored score is bound, with
     * the flag true only when that score is 0.0; a stored 4.0, for example, gives false.
     */
    private ScoreView createScoreView(ScoreTeacher teacher) {
        ScoreView view = new ScoreView(this);
        ScoreTeacher ordersScore = order.getScores(teacher);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = AndroidPlatformUtil.dpToPx(5f, RatingActivity.this);
        params.setMargins(0, 0, 0, bottomMargin);
        view.setLayoutParams(params);
        if (null == ordersScore) {
            view.bind(teacher, true);
        } else {
            view.bind(ordersScore, ordersScore.getScore() == 0.0f);
        }
        return view;
    }

    /**
     * Sends the scores in the child order of scoresLayout, each keyed by its row's description, so
     * a row described "x" and rated 5 adds "x":5 beside user_receiver, order_id and kid. A
     * JSONException is only printed, and the request still goes out with the fields put so far.
     * The progress HUD shown first is dismissed in both result branches.
     */
    private void submitComments() {
        XCProgressHUD.show(this);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_receiver", order.userInfo().getUserId());

            for (int i = 0; i < scoresLayout.getChildCount(); i++) {
                ScoreView view = (ScoreView) scoresLayout.getChildAt(i);
                view.getRating();
                jsonBody.put(view.getDescription(), view.getRating());
            }

            jsonBody.put("order_id", order.id());
            jsonBody.put("kid", order.getCourseId());

            // Blank or whitespace-only text is left out of the body rather than sent empty.
            String comment = etComment.getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                jsonBody.put("text", comment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scoresLayout.getChildCount();
        new HttpTaskBuilder("/comment/post")
                .putParams(jsonBody)
                .setLifecycleOwner(this)
                .setListener(httpTask -> {
                    if (httpTask.result.success) {
                        XCProgressHUD.dismiss(this);
                        UMAnalyticsHelper.reportEventWithTag(this, "rating", "评分成功");
                        EventBus.getDefault().post(new Event(OrderEventType.kCommit));
                        finish();

                    } else {
                        XCProgressHUD.dismiss(this);
                        RendavelToastUtils.instance.showShortToast(httpTask.result.errorMessage());
                    }
                })
                .build();
    }

    /**
     * Stops at the first row still rated 0 and names its title in a toast, so nothing is sent
     * until every row has a rating; with no rows it submits at once.
     */
    private void validateScoresAndSubmit() {
        for (int i = 0; i < scoresLayout.getChildCount(); i++) {
            ScoreView view = (ScoreView) scoresLayout.getChildAt(i);
            float score = (float) view.getRating();
            if (score == 0.0) {
                RendavelToastUtils.instance.showShortToast(
                        getString(R.string.rating_activity_tips_rating, view.getTitle()));
                return;
            }
        }

        submitComments();
    }

    /**
     * Hides and unchecks the box when the order has no user info or the receiver is already
     * followed; otherwise it shows the box pre-checked. It runs at setup and on every follow
     * change.
     */
    private void refreshFollowCheckBox() {
        if (null == order.userInfo()
                || FollowManager.getInstance().isFollowed(order.userInfo().getUserId())) {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFollowChanged(final long uid, final boolean follow) {
        refreshFollowCheckBox();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rating;
    }

    @Override
    protected void getViews() {
        tvMessage = findViewById(R.id.tvMessage);
        tvDuration = findViewById(R.id.tvDuration);
        tvPayment = findViewById(R.id.tvPayment);
        etComment = findViewById(R.id.etComment);
        checkBox = findViewById(R.id.checkBox);
        scoresLayout = findViewById(R.id.vgScores);
    }

    @Override
    protected boolean initData() {
        // Returns false without setting order when the extra is missing or is not an Order.
        Object serializableOrder = getIntent().getSerializableExtra("order");
        if (false == (serializableOrder instanceof Order)) {
            return false;
        }
        order = (Order) serializableOrder;
        scoreTeachers = ScoreTeacher.parseList(OnlineConfig.getInstance().getConfig().optJSONArray("sepscores"));
        return true;
    }

    @Override
    protected void initViews() {
        if (null != getMNavBar()) {
            getMNavBar().setLeftText(getString(R.string.rating) + "(" + order.getName() + ")");
        }

        String time = getString(R.string.talk_time) + "  " + FormatUtils.formatSecondsCn(order.durationSecs());
        tvDuration.setText(time);

        // Purchased courses hide the payment line; ordinary and official classes also hide the
        // duration and replace the message with the classroom tip.
        if (order.hasCoursePurchase()) {
            tvPayment.setVisibility(View.GONE);
            if (order.getCourseType() == CourseType.kOrdinaryClass || order.getCourseType() == CourseType.kOfficialClass) {
                tvDuration.setVisibility(View.GONE);
                tvMessage.setText(getString(R.string.class_room_comment_tip));
            }
        } else {
            tvPayment.setVisibility(View.VISIBLE);
            String paid = String.format(Locale.getDefault(), "￥%.2f", FormatUtils.toYuan(order.getBaluse()));
            String coupon = String.format(Locale.getDefault(), "￥%.2f", FormatUtils.toYuan(order.getCoupuse()));
            String content = getString(R.string.free_talk_payment, paid, coupon);
            // lastIndexOf searches from the end, so when both amounts print the same, e.g. ￥0.00
            // and ￥0.00, the later occurrence is the one coloured yellow.
            tvPayment.setText(SpanUtils.setColor(content.lastIndexOf(coupon), coupon.length(), content, getResources().getColor(R.color.main_yellow)));
        }

        if (null != scoreTeachers) {
            // Old children are removed first because validation and submit read every child back
            // as a ScoreView.
            scoresLayout.removeAllViews();
            for (ScoreTeacher teacher : scoreTeachers) {
                scoresLayout.addView(createScoreView(teacher));
            }
        }

        refreshFollowCheckBox();
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        int id = v.getId();
        // followIfChecked runs right after validateScoresAndSubmit returns, before any network
        // reply arrives.
        if (R.id.bnConfirm == id) {
            validateScoresAndSubmit();
            followIfChecked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in registerListeners so FollowManager stops calling back into
        // a destroyed screen.
        FollowManager.getInstance().removeFollowChangedListener(this);
        super.onDestroy();
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.bnConfirm).setOnClickListener(this);
        FollowManager.getInstance().addFollowChangedListener(this);
    }
}
