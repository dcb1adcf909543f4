/*
 * Screen where a teacher writes an after-class comment on a student's order, can rate stars, and
 * can follow the student. onCreate starts two fetches. The first loads words and sentences to
 * choose from, and its handler then fetches how late the student was. The second loads a comment
 * template made of a prefix, a suffix and four formats. Choices in the AdviceWordsAndSentences
 * widget rebuild the comment from the template through updateCommentText, and a text watcher tells
 * the widget whether the teacher has edited it since. Confirm sends the remark and the star change
 * through OrderOperation, then follows the student if the box is checked.
 */
package com.rendavel.rating.teacher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.GeneralTimeUtil;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rating.R;
import com.rendavel.rating.model.Order;
import com.rendavel.rating.teacher.operation.AdviceOperation;
import com.rendavel.rating.teacher.operation.OrderOperation;
import com.rendavel.rating.teacher.widgets.AdviceWordsAndSentences;
import com.rendavel.rating.teacher.widgets.RatingStarView;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.constants.OrderEventType;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

@Route(path = "/rating/official/student", name = "少儿官方课课后点评")
public class AdviceSingleClassActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements View.OnClickListener, FollowManager.OnFollowChangedListener {

    private LinearLayout userInfoLayout;
    private ImageView avatarView;
    private TextView timeText;
    private TextView nameText;
    private View dividerView;
    private FrameLayout starContainer;
    private RatingStarView ratingStarView;
    private EditText commentEdit;
    private CheckBox followCheckBox;
    private Button confirmButton;
    private AdviceWordsAndSentences wordsAndSentences;

    /**
     * Template pieces stored by onAdviceTemplateLoaded. updateCommentText wraps the choices in
     * prefix and suffix and formats each non-empty choice with one of the four formats.
     */
    private String prefix;
    private String suffix;
    private String firstFormat;
    private String secondFormat;
    private String thirdFormat;
    private String fourthFormat;

    /**
     * Set when the student's late time is over five minutes. It makes generated comments end with
     * the late tips string.
     */
    private boolean isLate;

    /**
     * Filled from the "order" intent extra by the ARouter injection in initData.
     */
    @Autowired(name = "order")
    Order mOrder;

    /**
     * Last comment built by updateCommentText, empty until the first selection. The text watcher
     * compares the edit box against it.
     */
    private String autoFilledText = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_advice_single_class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMAnalyticsHelper.reportEvent(this, "rating_teacher", "页面进入");
        FollowManager.instance().registerListener(this);
        // Without an order no fetch starts, but the follow listener stays registered until
        // onDestroy removes it.
        if (mOrder == null) {
            return;
        }
        // Its handler chains the late-time fetch, so the late state can only arrive after the word
        // list has loaded.
        AdviceOperation.INSTANCE.fetchWordsAndSentences(this, mOrder.getCourseWareId(), (words, sentences) -> {
            onAdviceWordsLoaded(words, sentences);
        });
        // The progress indicator stays up until the template arrives, because only
        // onAdviceTemplateLoaded dismisses it.
        XCProgressHUD.show(this);
        // The callback passes the formats in the order first, third, second, fourth, and
        // onAdviceTemplateLoaded takes them in that same order.
        AdviceOperation.INSTANCE.fetchCommentTemplate(this, mOrder.getLessonId(), (prefix, suffix, firstFormat, thirdFormat, secondFormat, fourthFormat) -> {
            onAdviceTemplateLoaded(prefix, suffix, firstFormat, thirdFormat, secondFormat, fourthFormat);
        });
    }

    @Override
    protected void getViews() {
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        timeText = (TextView) findViewById(R.id.text_time);
        nameText = (TextView) findViewById(R.id.text_name);
        dividerView = (View) findViewById(R.id.view_divider);
        starContainer = (FrameLayout) findViewById(R.id.fl_star_container);
        ratingStarView = (RatingStarView) findViewById(R.id.view_rating_star);
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        followCheckBox = (CheckBox) findViewById(R.id.check_follow);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        wordsAndSentences = (AdviceWordsAndSentences) findViewById(R.id.advice_words_and_sentences);
    }

    @Override
    protected boolean initData() {
        // Injection fills mOrder from the launching intent, and the result reports whether an
        // order is present.
        ARouter.getInstance().inject(this);

        return mOrder != null;
    }

    @Override
    protected void initViews() {
        // An existing remark is shown with editing disabled.
        if (!TextUtils.isEmpty(mOrder.getRemark())) {
            commentEdit.setText(mOrder.getRemark());
            commentEdit.setEnabled(false);
        }

        if (isClassCourse()) {
            starContainer.setVisibility(View.VISIBLE);

            // The star view's least count is raised to the order's star count when that is larger,
            // and the stars start from that same count.
            if (mOrder.getStartCount() > ratingStarView.getLeastCount()) {
                ratingStarView.setLeastCount(mOrder.getStartCount());
            }
            ratingStarView.setInitStar(mOrder.getStartCount());
        }

        // With no student info there is nothing to follow or show, so the checkbox and the user
        // block are hidden.
        if (mOrder.userInfo() == null) {
            followCheckBox.setVisibility(View.GONE);
            hideUserInfo();
        } else {
            // An already followed student needs no checkbox. Otherwise the box is shown and
            // pre-checked, so confirming follows the student by default.
            if (FollowManager.instance().isFollowed(mOrder.userInfo().getId())) {
                followCheckBox.setChecked(false);
                followCheckBox.setVisibility(View.GONE);
            } else {
                followCheckBox.setChecked(true);
                followCheckBox.setVisibility(View.VISIBLE);
            }

            showUserInfo();
            ImageLoaderImpl.instance().displayCircleImage(
                    mOrder.userInfo().getAvatarUrl(),
                    avatarView,
                    R.drawable.default_avatar
            );
            nameText.setText(mOrder.userInfo().getName());

            timeText.setText(GeneralTimeUtil.formatDayTime(mOrder.startTime()));
        }
    }

    @Override
    public void onBackPressed() {
        // If dismissIn reports that a dialog was closed, this back press does nothing more.
        if (SDAlertDlg.dismissIn(this)) {
            return;
        }

        // Leaving with any comment text asks for confirmation, and onExitConfirmed closes the
        // screen only on yes.
        if (!TextUtils.isEmpty(commentEdit.getText())) {
            SDAlertDlg.showMessage(getString(R.string.activity_advice_score_prompt), this, noClick -> onExitConfirmed(noClick));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @AutoClick
    public void onClick(View v) {
        if (R.id.btn_confirm == v.getId()) {
            UMAnalyticsHelper.reportEvent(this, "rating_teacher", "点击提交");

            // Only class courses send a star rating, as the change from the order's current stars
            int rating = isClassCourse() ? (int) (ratingStarView.getCurrentCount() - mOrder.getStartCount()) : 0;
            // With an order at 3 stars and 5 selected, rating is 2. submitRemark may return
            // without sending, yet followUserIfChecked still runs next, so the follow can happen
            // even when the remark is rejected.
            submitRemark(commentEdit.getText().toString(), rating);
            followUserIfChecked();
        }
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(this);
        avatarView.setOnClickListener(v -> openProfile(v));
        // Each selection change rebuilds the comment text from the template.
        wordsAndSentences.setOnSelectionChange((goodWords, goodSentences, badWords, badSentences) -> {
            updateCommentText(goodWords, goodSentences, badWords, badSentences);
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text counts as edited by the teacher once it differs from the generated comment
                if (TextUtils.isEmpty(autoFilledText) && TextUtils.isEmpty(s)) {
                    // Both empty means nothing was generated and nothing was typed, so the text
                    // counts as unchanged.
                    wordsAndSentences.setHasChangedByTeacherInput(false);
                } else if (!TextUtils.isEmpty(autoFilledText) && !TextUtils.isEmpty(s)) {
                    // Both present means the text counts as changed only if it differs from the
                    // generated comment.
                    wordsAndSentences.setHasChangedByTeacherInput(!autoFilledText.equals(s.toString()));
                } else {
                    // Exactly one is empty, for example generated text that the teacher cleared,
                    // or typed text with nothing generated; both count as changed.
                    wordsAndSentences.setHasChangedByTeacherInput(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FollowManager.instance().unregisterListener(this);
    }

    @Override
    public void onFollowChanged(long memberId, boolean isFollowed) {
        // Only changes for this order's student matter. In both branches the box ends unchecked,
        // and it is shown only while the student is not followed, unlike initViews, which
        // pre-checks it.
        if (mOrder != null && mOrder.userInfo() != null) {
            if (memberId == mOrder.userInfo().getId()) {
                if (FollowManager.instance().isFollowed(mOrder.userInfo().getId())) {
                    followCheckBox.setChecked(false);
                    followCheckBox.setVisibility(View.GONE);
                } else {
                    followCheckBox.setChecked(false);
                    followCheckBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void followUserIfChecked() {
        // Follow state is read again here, so a follow made elsewhere since the screen opened
        // sends no second request.
        if (followCheckBox.isChecked() && !FollowManager.instance().isFollowed(mOrder.userInfo().getId())) {
            FollowManager.instance().follow(this, mOrder.userInfo().getId(), null);
        }
    }

    private void hideUserInfo() {
        userInfoLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
    }

    private boolean isClassCourse() {
        // Single and official class courses are the only types that show stars and send a nonzero
        // rating.
        return mOrder.getCourseType() == CourseType.kSingleClass || mOrder.getCourseType() == CourseType.kOfficialClass;
    }

    private void onAdviceWordsLoaded(ArrayList<String> words, ArrayList<String> sentences) {
        // With both lists empty the selection widget is hidden, which later lets the late tips be
        // written straight into the comment.
        if (words.isEmpty() && sentences.isEmpty()) {
            wordsAndSentences.setVisibility(View.GONE);
        } else {
            wordsAndSentences.setVisibility(View.VISIBLE);
            wordsAndSentences.setContent(words, sentences);
        }

        // The late-time lookup uses the room id and the student's id and passes the minutes to
        // showLateTipsIfNeeded.
        AdviceOperation.INSTANCE.fetchStudentLateTime(this, mOrder.getRoomId(), mOrder.userInfo().getId(), integer -> showLateTipsIfNeeded(integer));
    }

    private void showLateTipsIfNeeded(Integer minutes) {
        // Strictly more than five counts as late: 6 minutes marks late, 5 does not.
        isLate = minutes > 5;

        // While the widget is visible, the tips are instead appended by updateCommentText on the
        // next selection. They are set directly only when no selection can happen.
        if (isLate && wordsAndSentences.getVisibility() != View.VISIBLE) {
            String tips = getString(R.string.teacher_advice_sentence_late_tips);
            commentEdit.setText(tips);
        }
    }

    private void onAdviceTemplateLoaded(String prefix, String suffix, String firstFormat, String thirdFormat, String secondFormat, String fourthFormat) {
        XCProgressHUD.dismiss(this);

        this.prefix = prefix;
        this.suffix = suffix;
        this.firstFormat = firstFormat;
        this.thirdFormat = thirdFormat;
        this.secondFormat = secondFormat;
        this.fourthFormat = fourthFormat;

        // The generated comment needs both prefix and suffix, so a template lacking either closes
        // the screen, although the fields are still stored.
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            finish();
        }
    }

    private void onExitConfirmed(boolean clickYes) {
        if (clickYes) {
            UMAnalyticsHelper.reportEvent(this, "rating_teacher", "退出二次确认");
            finish();
        } else {
            UMAnalyticsHelper.reportEvent(this, "rating_teacher", "退出二次取消");
        }
    }

    private void openProfile(View v) {
        // The profile service is looked up by route and may be absent, in which case the avatar
        // tap does nothing.
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (service != null) {
            service.openProfile(this, mOrder.userInfo());
        }
    }

    private void showUserInfo() {
        userInfoLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
    }

    private void submitRemark(String remark, int rating) {
        final int wordCount = FormatUtils.getWordCount(remark);
        // A remark with no words is dropped without any message.
        if (wordCount == 0) {
            return;
        }

        // Single class comments need at least 20 words, and the toast shows how many are missing:
        // 12 words gives 8. Official classes need only one word.
        if (wordCount < 20 && mOrder.getCourseType() == CourseType.kSingleClass) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.cancel_appointment_reason_hint_count_tip, 20 - wordCount));
            return;
        }

        OrderOperation.submitRemark(this, mOrder.id(), remark, rating, mOrder.getRoomId(), mOrder.userInfo().getId(), new OrderOperation.OnRemark() {
            @Override
            public void onFailure(String message) {
                RendavelToastUtils.instance.showLongToast(message);
            }

            @Override
            public void onSuccess() {
                // On success a commit event is posted on the default bus before the screen closes.
                UMAnalyticsHelper.reportEvent(AdviceSingleClassActivity.this, "rating_teacher", "成功点评学生");

                EventBus.getDefault().post(new Event(OrderEventType.kCommit));
                finish();
            }
        });
    }

    private void updateCommentText(String goodWords, String goodSentences, String badWords, String badSentences) {
        commentEdit.clearFocus();
        // Order is prefix, then each non-empty choice through its own format, then suffix.
        // Choosing only goodWords gives prefix + firstFormat(goodWords) + suffix.
        StringBuilder builder = new StringBuilder(prefix);
        if (!TextUtils.isEmpty(goodWords)) {
            builder.append(String.format(Locale.getDefault(), this.firstFormat, goodWords));
        }

        if (!TextUtils.isEmpty(goodSentences)) {
            builder.append(String.format(Locale.getDefault(), this.secondFormat, goodSentences));
        }

        if (!TextUtils.isEmpty(badWords)) {
            builder.append(String.format(Locale.getDefault(), this.thirdFormat, badWords));
        }

        if (!TextUtils.isEmpty(badSentences)) {
            builder.append(String.format(Locale.getDefault(), this.fourthFormat, badSentences));
        }

        builder.append(suffix);
        autoFilledText = builder.toString();

        String lateText = getString(R.string.teacher_advice_sentence_late_tips);
        // The late tips are added at most once, checked by containment, so a template that already
        // holds them does not get them twice.
        if (isLate && !autoFilledText.contains(lateText)) {
            autoFilledText += lateText;
        }

        // Setting the text fires the watcher, which finds it equal to autoFilledText and marks the
        // comment as not changed by the teacher.
        commentEdit.setText(autoFilledText);
    }
}
