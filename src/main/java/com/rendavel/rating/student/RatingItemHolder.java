/*
 * Builds and fills one rating row: the poster, the call info, the time with the IP region, the
 * comment, an optional reply and an optional recording player. The constructor inflates the
 * layout, keeps the holder as the view's tag and wires the listeners once. Each bind then
 * overwrites every view, so click handlers act on whichever rating was bound last. The reply
 * switches between a summary view and a full view, which are measured on pre-draw while
 * hasSignReply is set.
 */
package com.rendavel.rating.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.util.GeneralTimeUtil;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rating.R;
import com.rendavel.rating.student.model.Rating;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.IpRegionInfo;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.voice.VoiceNotifyViewController;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.talk.baseui.utils.voice.controller.VoicePlayViewSmallController;
import com.obvalia.talk.baseui.utils.voice.view.VoicePlayView;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

public class RatingItemHolder {
    private final View rootView;
    private final Context context;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView callInfoView;
    private TextView createTimeView;
    private TextView teacherView;
    private View teacherLayout;
    private TextView commentView;

    private RelativeLayout signLayout;
    private TextView signView;
    private TextView signLongView;
    private TextView moreView;

    private VoicePlayView voicePlayView;
    private VoicePlayViewSmallController voicePlaySmallController;

    /**
     * True while the reply views still need measuring. setSignText sets it on each bind, and
     * expanding the reply clears it, which keeps the current layout.
     */
    private boolean hasSignReply;
    /**
     * Set by onSignPreDraw when the full reply is at least one text size taller than the summary;
     * only then does tapping the summary expand it.
     */
    private boolean signOverflow;

    private Rating rating;

    private String analyticsPage = "";
    private String analyticsEvent = "";

    @SuppressLint("InflateParams")
    public RatingItemHolder(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_item_rating, null);
        rootView.setTag(this);

        bindViews();
        bindListeners();
    }

    private void bindViews() {
        avatarView = rootView.findViewById(R.id.pvAvatar);
        nicknameView = rootView.findViewById(R.id.tvNickname);
        callInfoView = rootView.findViewById(R.id.tvCallInfo);
        createTimeView = rootView.findViewById(R.id.tvCreateTime);
        teacherView = rootView.findViewById(R.id.tvTeacher);
        teacherLayout = rootView.findViewById(R.id.vgTeacher);

        commentView = rootView.findViewById(R.id.tvComment);
        voicePlayView = rootView.findViewById(R.id.viewVoicePlay);
        voicePlaySmallController = rootView.findViewById(R.id.voiceVoicePlayViewController);

        signView = rootView.findViewById(R.id.tvSign);
        signLongView = rootView.findViewById(R.id.tvSignLong);
        signLayout = rootView.findViewById(R.id.vgSign);

        moreView = rootView.findViewById(R.id.tvMore);
    }

    /**
     * On start it counts and shows the play, shows the small controller for this tag, reports the
     * play for the rating's room, shows a notification and posts kStartPlay with the teacher's
     * avatar and title. Pause and continue only refresh the notification; stop hides the
     * controller and dismisses the notification.
     */
    private void onVoicePlayerAction(final MemberInfo teacherInfo, VoicePlayerTagInterface tag, VoicePlayerAction action) {
        if (action == VoicePlayerAction.kStart) {
            LogEx.debug("评价列表上报友盟事件 + start");
            UMAnalyticsHelper.reportEventWithTag(context,"teacher_profile","点击_陪练录音节选");
            rating.increasePlayCount();
            voicePlayView.setPlayTimes(rating.playCount());

            voicePlaySmallController.setVisibility(View.VISIBLE);
            voicePlaySmallController.setData(tag.getUriTag());
            playAudioRecord(rating.roomId());
            VoiceNotifyViewController.getInstance().showNotification(
                    context.getString(R.string.voice_notify_teacher_record), teacherInfo.getRemarkOrName(), voicePlayView.getUriTag());
            Event event = new Event(VoicePlayer.EventType.kStartPlay);
            event.setData(new VoicePlayer.VoiceMessage(teacherInfo.getAvatar(),
                    context.getString(R.string.voice_close_title_teacher, teacherInfo.getName()), voicePlayView.getUriTag(), 0));
            EventBus.getDefault().post(event);
        } else if (action == VoicePlayerAction.kPause) {
            VoiceNotifyViewController.getInstance().showNotification(
                    context.getString(R.string.voice_notify_teacher_record), teacherInfo.getRemarkOrName(), voicePlayView.getUriTag());
        } else if (action == VoicePlayerAction.kContinue) {
            VoiceNotifyViewController.getInstance().showNotification(
                    context.getString(R.string.voice_notify_teacher_record), teacherInfo.getRemarkOrName(), voicePlayView.getUriTag());
        } else if (action == VoicePlayerAction.kStop) {
            voicePlaySmallController.setVisibility(View.GONE);
            VoiceNotifyViewController.getInstance().dismissNotification();
        }
    }

    @SensorsDataInstrumented
    private void onPosterAvatarClick(View view) {
        openProfile(rating.poster());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTeacherClick(View v) {
        openProfile(rating.getReceiver());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs before each draw of the reply layout. setSignText made both views visible, so both have
     * measured heights; the full view is then hidden and the summary shown. If the full text is
     * taller by at least one text size, e.g. 120px against 60px with 42px text, the more link
     * appears. Returning true lets the draw go ahead.
     */
    private boolean onSignPreDraw() {
        if (hasSignReply) {
            int totalHeight = signLongView.getMeasuredHeight();
            int summaryHeight = signView.getMeasuredHeight();
            signLongView.setVisibility(View.GONE);
            signView.setVisibility(View.VISIBLE);
            if (totalHeight - summaryHeight >= signView.getTextSize()) {
                moreView.setVisibility(View.VISIBLE);
                moreView.setText(context.getString(R.string.view_all));
                signOverflow = true;
            } else {
                moreView.setVisibility(View.GONE);
                signOverflow = false;
            }
        }
        return true;
    }

    /**
     * Clears hasSignReply first so the next pre-draw leaves the full text showing instead of
     * switching back to the summary.
     */
    @SensorsDataInstrumented
    private void showFullSign(View v) {
        hasSignReply = false;
        signLongView.setVisibility(View.VISIBLE);
        signView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        UMAnalyticsHelper.reportEventWithTag(context, analyticsPage, analyticsEvent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tapping the summary expands it in the same way as the more link, but only when the reply
     * overflows; for a short reply the tap is only tracked.
     */
    @SensorsDataInstrumented
    private void collapseSign(View v) {
        if (signOverflow) {
            hasSignReply = false;
            signView.setVisibility(View.GONE);
            signLongView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
            UMAnalyticsHelper.reportEventWithTag(context, analyticsPage, analyticsEvent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns to the summary and always shows the more link, without setting hasSignReply again,
     * so the pre-draw check stays off until the next bind.
     */
    @SensorsDataInstrumented
    private void showSummarySign(View v) {
        signView.setVisibility(View.VISIBLE);
        signLongView.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        moreView.setText(context.getString(R.string.view_all));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPosterNameClick(View view) {
        openProfile(rating.poster());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * No listener is set, so the result of this play report is not read here.
     */
    private void playAudioRecord(long roomId) {
        new HttpTaskBuilder("/rtcrecord/audioplay").putParam("roomid", roomId).putParam("from", 2).build();
    }

    private void bindListeners() {
        avatarView.setOnClickListener((v) -> onPosterAvatarClick(v));
        teacherView.setOnClickListener((v) -> onTeacherClick(v));
        // Registered once per holder, so the overflow check runs on every pre-draw of the reply
        // layout from then on.
        signLayout.getViewTreeObserver().addOnPreDrawListener(()->onSignPreDraw());
        moreView.setOnClickListener((v) -> showFullSign(v));
        signView.setOnClickListener((v)-> collapseSign(v));
        signLongView.setOnClickListener((v)-> showSummarySign(v));
        nicknameView.setOnClickListener((v) -> onPosterNameClick(v));
    }

    private void setSignText(String signContent) {
        // Turns measuring back on and shows both views with the same text, so each has a measured
        // height before the next draw picks one.
        this.hasSignReply = true;
        signView.setVisibility(View.VISIBLE);
        signLongView.setVisibility(View.VISIBLE);
        signLongView.setText(signContent);
        signView.setText(signContent);
    }

    private void openProfile(MemberInfo info) {
        // Looks up the profile service by route path; nothing opens when navigation returns null.
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (null != service) {
            service.openProfile(context, info);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Every view is set in both branches because a recycled holder may still show the previous
     * rating.
     */
    public void bind(Rating rating, boolean showTeacher, final String analyticsPage, final String analyticsEvent) {
        this.rating = rating;
        this.analyticsPage = analyticsPage;
        this.analyticsEvent = analyticsEvent;
        final MemberInfo teacherInfo = rating.getReceiver();

        ImageLoaderImpl.getInstance().displayCircleImage(rating.poster().getAvatar(), avatarView, R.drawable.default_avatar);
        nicknameView.setText(rating.poster().getRemarkOrName());
        if (rating.signGroup()) {
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.vip, 0);
        } else {
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Shows the course name, or the formatted call duration when the name is empty.
        if (!TextUtils.isEmpty(rating.callCourseName())) {
            callInfoView.setText(rating.callCourseName());
        } else {
            callInfoView.setText(FormatUtils.formatSecondsCn(rating.callDuration()));
        }
        createTimeView.setText(GeneralTimeUtil.formatDayTime(rating.createTime()));
        // The IP region is appended after the time only when it is not empty, with two spaces
        // between them.
        String ipRegion = IpRegionInfo.Companion.from(rating.getIpRegionInfo()).getRegionTextSince(rating.createTime());
        if (!TextUtils.isEmpty(ipRegion)) {
            createTimeView.append("  " + ipRegion);
        }
        if (!TextUtils.isEmpty(rating.commentText())) {
            commentView.setVisibility(View.VISIBLE);
            commentView.setText(rating.commentText());
        } else {
            commentView.setVisibility(View.GONE);
            commentView.setText("");
        }
        if (!TextUtils.isEmpty(rating.commentReply())){
            signLayout.setVisibility(View.VISIBLE);
            // A different reply string is used when the rated receiver is the signed-in account.
            if (rating.getReceiver().getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
                setSignText(context.getString(R.string.orders_record_comment_content, rating.commentReply()));
            } else {
                setSignText(context.getString(R.string.orders_record_comment_content2, rating.commentReply()));
            }
        } else {
            signLayout.setVisibility(View.GONE);
            // Even with no reply, setSignText runs with empty text, which sets hasSignReply while
            // the layout is hidden.
            setSignText("");
        }
        // The small controller is hidden first and shown again only if this player view is still
        // playing, so a reused row does not keep showing it.
        voicePlaySmallController.setVisibility(View.GONE);
        if (TextUtils.isEmpty(rating.audioUrl())) {
            voicePlayView.setVisibility(View.GONE);
        } else {
            voicePlayView.setDataWithText(rating.audioUrl(), AndroidPlatformUtil.isChineseLanguage()
                    ? "上课录音" : "Recording");
            voicePlayView.setVisibility(View.VISIBLE);
            voicePlayView.setPlayTimes(this.rating.playCount());
            // The listener is replaced on each bind and captures this bind's teacher info for the
            // notification and the event.
            voicePlayView.setOnVoicePlayerActionListener((vp, va)-> onVoicePlayerAction(teacherInfo, vp, va));
            if (voicePlayView.isPlaying()){
                voicePlaySmallController.setVisibility(View.VISIBLE);
                voicePlaySmallController.setData(rating.audioUrl());
            }
        }

        if (showTeacher) {
            teacherLayout.setVisibility(View.VISIBLE);
            teacherView.setText(this.rating.getReceiver().getRemarkOrName());
        } else {
            teacherLayout.setVisibility(View.GONE);
        }
    }
}
