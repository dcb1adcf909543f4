/*
 * Builds the header of another customer's profile page and fills its sections: an intro that
 * collapses to a brief form, a voice intro, labels, purchased courses, owned groups, photos and
 * badges. The constructor inflates the layout, starts the course, group and photo queries through
 * loadData and wires the intro, course and badge listeners. setUserInfo then fills the sections
 * read straight from UserInfo. The group and photo sections are filled by query callbacks when
 * results arrive. introCollapsible and introExpanded carry the intro state between the pre-draw
 * check and the intro click handlers.
 */
package com.rendavel.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.picture.PictureMessageContent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.group.CreatedGroupActivity;
import com.rendavel.chat.group.GroupApplyActivity;
import com.rendavel.chat.group.model.OwnedGroupsQueryList;
import com.rendavel.profile.adapter.ProfilePagePhotoAdapter;
import com.rendavel.profile.databinding.ViewHeaderCustomerProfileBinding;
import com.rendavel.profile.operation.BadgeOperation;
import com.rendavel.profile.operation.UserOperation;
import com.rendavel.profile.photo.ServicerPhotoActivity;
import com.rendavel.profile.photo.ServicerPhotoBigPictureActivity;
import com.rendavel.profile.photo.modle.PhotoList;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.voice.VoiceNotifyViewController;
import com.obvalia.course.buy.OtherPurchasedCourseActivity;
import com.obvalia.course.buy.OtherPurchasedLessonAdapter;
import com.obvalia.course.buy.model.CoursePurchaseList;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.BadgeService;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.talk.profile.profile.UserInfo;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

import kotlin.Unit;

public class CustomerProfileDetailHeaderHolder {

    private final ViewHeaderCustomerProfileBinding binding;
    private final Context context;
    /**
     * Set by checkIntroOverflow: true when the full intro measured taller than the brief one. It
     * gates whether a click on the brief text expands it.
     */
    private boolean introExpanded;
    /**
     * True from showIntroText until an expand click clears it. While true, every pre-draw pass
     * forces the intro back to its brief form.
     */
    private boolean introCollapsible;
    private UserInfo userInfo;
    /**
     * Raw photo count from the last updatePhotoCount call, not capped at 99. It is handed to the
     * big-picture viewer.
     */
    private int photoCount = 0;
    /**
     * The courses query and its adapter stay referenced here so the list the adapter shows
     * outlives loadData.
     */
    private CoursePurchaseList purchasedCourses;
    private OtherPurchasedLessonAdapter courseAdapter;
    private PhotoList photoList;
    private final Activity activity;
    private OwnedGroupsQueryList groupsList;
    /**
     * Posts the 50 ms delayed intro clicks in setUserInfo.
     */
    private final Handler handler = new Handler();

    @SuppressLint("InflateParams")
    public CustomerProfileDetailHeaderHolder(Activity activity, UserInfo userInfo) {
        this.context = activity;
        this.activity = activity;
        // Inflated with no parent, so the host must attach getRootView itself. The tag lets code
        // holding only the view reach this holder.
        this.binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.view_header_customer_profile, null, false);
        binding.getRoot().setTag(this);
        this.userInfo = userInfo;
        // loadData does nothing for a null user; in that case setUserInfo runs it on the first
        // non-null user instead.
        loadData(userInfo);
        bindListeners();
    }

    /**
     * The success flag and error message are ignored. Visibility depends only on the item count,
     * so a failed query that left zero items hides the section.
     */
    private void updateGroups(boolean succ, boolean needUpdate, String errorMsg) {
        if (groupsList.itemCount() == 0) {
            binding.vgGroups.setVisibility(View.GONE);
        } else {
            binding.vgGroups.setVisibility(View.VISIBLE);
            updateGroupSection();
        }
    }

    private void updatePhotos(UserInfo userInfo, boolean succ, boolean needUpdate
            , String errorMsg) {
        // Uses the count from the user, not the query, so the title can exceed the four photos
        // shown.
        updatePhotoCount(userInfo.getPhotoCount());
        // The "more" link appears only when the query reports more pages beyond the limit of 4;
        // its click opens the full album.
        if (photoList.hasMore()) {
            getRootView().findViewById(R.id.tvPhotoMore).setVisibility(View.VISIBLE);
            getRootView().findViewById(R.id.tvPhotoMore).setOnClickListener(v -> onPhotoMoreClick(userInfo,v));
        } else {
            getRootView().findViewById(R.id.tvPhotoMore).setVisibility(View.GONE);
        }
        getRootView().findViewById(R.id.vgPhotos).setVisibility(
                photoList.itemCount() == 0 ? View.GONE : View.VISIBLE);
        // A new adapter is built on every query callback. The 4 matches the grid's column count
        // and the query limit set in loadData, giving one row.
        ProfilePagePhotoAdapter pagePhotoAdapter =
                new ProfilePagePhotoAdapter(photoList, "customer_profile", 4);
        pagePhotoAdapter.setOnPhotoClickListener(this::onPhotoClick);
        binding.gvPhotos.setAdapter(pagePhotoAdapter);
    }

    private void onLabelsClick(View view) {
        showLabels();
    }

    /**
     * Shows a progress HUD while the badge share image loads; both callbacks dismiss it, and only
     * a failure shows a toast. It returns null in place of Unit to satisfy the Kotlin callback
     * signature.
     */
    private Unit shareBadgeImage(Badge badge) {
        XCProgressHUD.show(activity);
        BadgeOperation.loadBadgeShareImage(activity, badge.getId(), new BadgeOperation.OnGetBadgeShareImage() {
            @Override
            public void onShareImageLoaded(String imgUrl, String id, PictureMessageContent content) {
                XCProgressHUD.dismiss(activity);
            }

            @Override
            public void onShareImageFailed(String msg) {
                XCProgressHUD.dismiss(activity);
                RendavelToastUtils.instance.showLongToast(msg);
            }
        });
        return null;
    }

    private void updatePlayTimes(HttpTask task) {
        // Play times are bumped on screen only when the server call succeeded, using the count the
        // user object increments itself.
        if (task.result.success) {
            binding.voicePlayerView.setPlayTimes(userInfo.increasePlayTimes());
        }
    }

    private void onPhotoMoreClick(UserInfo userInfo,View view) {
        UMAnalyticsHelper.reportEvent(context,"customer_profile","点击相册-更多");
        ServicerPhotoActivity.launch(activity, new MemberInfo(userInfo), userInfo.getPhotoCount());
    }

    private void onPhotoClick(int position) {
        // Passes the uncapped photoCount so the viewer can page past the four thumbnails shown
        // here.
        ServicerPhotoBigPictureActivity.launch(context, userInfo, position, photoCount,false);
    }

    /**
     * Only kStart reports a play to the server. Start, pause and continue all show the same
     * notification tagged with the player's URI, and kStop removes it.
     */
    private void onVoicePlayerAction(UserInfo userInfo, VoicePlayerTagInterface it, VoicePlayerAction action) {
        if (action == VoicePlayerAction.kStart) {
            // The report uses the holder's current user id, while the notification uses the user
            // captured when the listener was set.
            UserOperation.reportAudioPlayed(context, this.userInfo.getId(), newTask -> updatePlayTimes(newTask));
            VoiceNotifyViewController.getInstance().showNotification(
                    context.getString(R.string.voice_notify_recording_introduction),
                    userInfo.getAvatar(), binding.voicePlayerView.getUriTag());
        } else if (action == VoicePlayerAction.kPause) {
            VoiceNotifyViewController.getInstance().showNotification(
                    context.getString(R.string.voice_notify_recording_introduction),
                    userInfo.getAvatar(), binding.voicePlayerView.getUriTag());
        } else if (action == VoicePlayerAction.kContinue) {
            VoiceNotifyViewController.getInstance().showNotification(
                    context.getString(R.string.voice_notify_recording_introduction),
                    userInfo.getAvatar(), binding.voicePlayerView.getUriTag());
        } else if (action == VoicePlayerAction.kStop) {
            VoiceNotifyViewController.getInstance().dismissNotification();
        }
    }

    // Shows the brief intro and offers "view all" when the full text is taller than the brief one.
    private boolean checkIntroOverflow() {
        // showIntroText left both texts visible, so both have measured heights here. Returning
        // true always lets the frame draw.
        if (introCollapsible) {
            int collapsedHeight = binding.tvIntroFull.getMeasuredHeight();
            int height = binding.tvIntroBrief.getMeasuredHeight();
            binding.tvIntroFull.setVisibility(View.GONE);
            binding.tvIntroBrief.setVisibility(View.VISIBLE);
            // For example, a full height of 120 px against a brief height of 60 px shows "view
            // all" and flags the intro as expandable; equal heights hide the link.
            if (collapsedHeight > height) {
                binding.tvViewAll.setVisibility(View.VISIBLE);
                binding.tvViewAll.setText(context.getString(R.string.view_all));
                introExpanded = true;
            } else {
                binding.tvViewAll.setVisibility(View.GONE);
                introExpanded = false;
            }
        }
        return true;
    }

    private void onIntroShortClick(View view) {
        // Clearing the flag stops the pre-draw listener from collapsing the intro again on the
        // next frame.
        introCollapsible = false;
        binding.tvIntroFull.setVisibility(View.VISIBLE);
        binding.tvIntroBrief.setVisibility(View.GONE);
        binding.tvViewAll.setVisibility(View.GONE);
    }

    private void onIntroCollapseClick(View view) {
        // When the text did not overflow, a tap on the brief text does nothing.
        if (introExpanded) {
            introCollapsible = false;
            binding.tvIntroBrief.setVisibility(View.GONE);
            binding.tvIntroFull.setVisibility(View.VISIBLE);
            binding.tvViewAll.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the full text returns to the brief form and shows "view all". introCollapsible is
     * left false, so the pre-draw check stays off afterwards.
     */
    private void onIntroExpandClick(View view) {
        binding.tvIntroBrief.setVisibility(View.VISIBLE);
        binding.tvIntroFull.setVisibility(View.GONE);
        binding.tvViewAll.setVisibility(View.VISIBLE);
        binding.tvViewAll.setText(context.getString(R.string.view_all));
    }

    private void onOtherCoursesClick(View view) {
        UserInfo userInfo = this.userInfo;
        // Reads the field once into a local so the null check and the calls see the same object.
        if (userInfo != null) {
            OtherPurchasedCourseActivity.open(context, userInfo, userInfo.getPurchasedCourseCount());
        }
    }

    private void onBadgeClick(Badge badge, View view) {
        UMAnalyticsHelper.reportEvent(context,"customer_profile","点击徽章");
        // The badge service is looked up by route path. When no service is registered for that
        // path, the tap only records the analytics event.
        BadgeService service = (BadgeService) ARouter.getInstance().build("/common_badge/service").navigation();
        if (service == null) {
            return;
        }
        // The context is the Activity passed to the constructor, so the cast holds. The share
        // callback reuses shareBadgeImage for the same badge.
        service.showBadgeDetail((Activity) context, userInfo, badge, () -> shareBadgeImage(badge));
    }

    private void onAllBadgesClick(View view) {
        // The badge list and the whole user go as serializable extras to the full badge list
        // screen.
        ARouter.getInstance().build("/common_badge/other/badgelist")
                .withSerializable("badges", userInfo.getBadges())
                .withSerializable("user", userInfo)
                .navigation();
        UMAnalyticsHelper.reportEvent(context,"customer_profile","点击“全部徽章”");
    }

    private void showLabels() {
        // Both null and an empty list hide the label row.
        if (userInfo.getLabels() == null || userInfo.getLabels().isEmpty()) {
            binding.labelLayout.setVisibility(View.GONE);
        } else {
            binding.labelLayout.setVisibility(View.VISIBLE);
            // The layout is reset before labels are re-added, because this method runs again from
            // setUserInfo and from label clicks.
            binding.labelLayout.reset();
            for (UserLabel label : userInfo.getLabels()) {
                binding.labelLayout.addView(createLabelView(label.getName()));
            }
            // When the labels do not fit, a dotted label is set as the layout's load-more view.
            if (binding.labelLayout.isOverflow()) {
                binding.labelLayout.setLoadMoreView(createLabelView("  ∙ ∙ ∙  "));
            }
            binding.labelLayout.setOnClickListener(v -> onLabelsClick(v));
        }
    }

    private void openGroup(Group group) {
        // Members go straight to the group chat route with dialog_id filled in; anyone else is
        // sent to the join request screen for the same dialog.
        if (group.isMember()) {
            Param param = new Param();
            param.put("dialog_id", group.getDialogId());
            RouterConstants.INSTANCE.navigate(activity, "/im/chat/group/:dialog_id", param);
        } else {
            GroupApplyActivity.launch(context, group.getDialogId());
        }
    }

    private void updateGroupSection() {
        // Both rows include the same child ids, so each row's avatar, name and count views are
        // looked up inside that row.
        final View firstGroupView = getRootView().findViewById(R.id.vgGroup1);
        final View secondGroupView = getRootView().findViewById(R.id.vgGroup2);
        final ImageView pvAvatar1 = firstGroupView.findViewById(R.id.pvAvatar);
        final TextView tvName1 = firstGroupView.findViewById(R.id.tvName);
        final TextView tvCount1 = firstGroupView.findViewById(R.id.tvCount);

        firstGroupView.setVisibility(View.VISIBLE);
        // The "more" link depends only on hasMore; the groups query limit is 2, so it appears when
        // the user owns further groups.
        getRootView().findViewById(R.id.tvGroupMore).setVisibility(groupsList
                .hasMore() ? View.VISIBLE : View.GONE);
        getRootView().findViewById(R.id.tvGroupMore).setOnClickListener(v -> onGroupMoreClick(v));
        // updateGroups calls this only for a non-zero count, so the else branch handles the
        // two-group case.
        if (groupsList.itemCount() == 1) {
            secondGroupView.setVisibility(View.GONE);
            final Group group = groupsList.itemAt(0);
            if (group != null) {
                ImageLoaderImpl.getInstance().displayCircleImage(group.getAvatar(), pvAvatar1,
                        R.drawable.default_avatar);
                tvName1.setText(group.getName());
                // Chinese shows "人". Otherwise the word is plural above one: 1 gives " (1 member)"
                // and 3 gives " (3 members)".
                tvCount1.setText(" (" + group.getMemberCount()
                        + (AndroidPlatformUtil.isChineseLanguage() ? "人" : (group.getMemberCount() > 1 ? " members" : " member"))
                        + ")");
                firstGroupView.setOnClickListener(v -> onSingleGroupClick(group, v));
            }
        } else {
            // Both rows are filled from items 0 and 1. A null item leaves that row's views as they
            // were.
            secondGroupView.setVisibility(View.VISIBLE);
            final ImageView pvAvatar2 = secondGroupView.findViewById(R.id.pvAvatar);
            final TextView tvName2 = secondGroupView.findViewById(R.id.tvName);
            final TextView tvCount2 = secondGroupView.findViewById(R.id.tvCount);

            final Group group = groupsList.itemAt(0);
            if (group != null) {
                ImageLoaderImpl.getInstance().displayCircleImage(group.getAvatar(), pvAvatar1,
                        R.drawable.default_avatar);
                tvName1.setText(group.getName());
                tvCount1.setText(" (" + group.getMemberCount()
                        + (AndroidPlatformUtil.isChineseLanguage() ? "人" : (group.getMemberCount() > 1 ? " members" : " member"))
                        + ")");
                firstGroupView.setOnClickListener(v -> onFirstGroupClick(group, v));
            }
            final Group secondGroup = groupsList.itemAt(1);
            if (secondGroup != null) {
                ImageLoaderImpl.getInstance().displayCircleImage(secondGroup.getAvatar(), pvAvatar2,
                        R.drawable.default_avatar);
                tvName2.setText(secondGroup.getName());
                tvCount2.setText(" (" + secondGroup.getMemberCount()
                        + (AndroidPlatformUtil.isChineseLanguage() ? "人" : (secondGroup.getMemberCount() > 1 ? " members" : " member"))
                        + ")");
                secondGroupView.setOnClickListener(v -> onSecondGroupClick(secondGroup, v));
            }
        }
    }

    private void onSingleGroupClick(Group group, View view) {
        openGroup(group);
    }

    private void onGroupMoreClick(View view) {
        CreatedGroupActivity.launch(context, userInfo.getId());
    }

    private void onFirstGroupClick(Group group, View view) {
        openGroup(group);
    }

    private void onSecondGroupClick(Group group, View view) {
        openGroup(group);
    }

    private void bindListeners() {
        // The pre-draw listener is added once and stays for the view's life. It only acts while
        // introCollapsible is true.
        binding.vgIntro.getViewTreeObserver().addOnPreDrawListener(() -> checkIntroOverflow());
        binding.tvViewAll.setOnClickListener(v -> onIntroShortClick(v));
        binding.tvIntroBrief.setOnClickListener(v -> onIntroCollapseClick(v));
        binding.tvIntroFull.setOnClickListener(v -> onIntroExpandClick(v));
        binding.tvCourseMore.setOnClickListener(v -> onOtherCoursesClick(v));
        binding.tvBadgeMore.setOnClickListener(v -> onAllBadgesClick(v));
    }

    private void updatePhotoCount(int count) {
        this.photoCount = count;

        // Display is capped: 150 shows "99+", 12 shows "12". The stored count is not capped.
        String tmp = count > 99 ? "99+" : count + "";

        ((TextView)getRootView().findViewById(R.id.tvPhoto)).setText(context.getString(R.string.activity_servicer_picture_num, tmp));
    }

    private void showIntroText(String briefIntro) {
        // Both texts get the same string and are made visible so the next pre-draw pass can
        // compare their heights.
        introCollapsible = true;
        binding.tvIntroBrief.setVisibility(View.VISIBLE);
        binding.tvIntroFull.setVisibility(View.VISIBLE);
        binding.tvIntroFull.setText(briefIntro);
        binding.tvIntroBrief.setText(briefIntro);
    }

    private View createBadgeView(Badge badge) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_badge, null);
        FrameLayout innerRootView = view.findViewById(R.id.innerRootView);
        TextView tvCount = view.findViewById(R.id.tvCount);
        ImageView pvBadge = view.findViewById(R.id.pvBadge);

        // Each badge cell is one fifth of the screen width, which matches the five-badge cap in
        // setUserInfo.
        int width = (AndroidPlatformUtil.getScreenWidth(context) / 5);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        innerRootView.setLayoutParams(param);

        // The multiplier label is hidden for a count of 0 or 1; a count of 3 shows "x3".
        if (badge.getCount() < 2) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setText("x" + badge.getCount());
        }
        ImageLoaderImpl.getInstance().displayImage(badge.getImageUrl(), pvBadge);

        innerRootView.setOnClickListener(v -> onBadgeClick(badge, v));

        return view;
    }

    private void loadData(UserInfo userInfo) {
        if (userInfo != null) {
            // Courses and groups are each limited to 2 items and photos to 4. Each list's listener
            // or adapter is attached before refresh, so the first results are not lost.
            purchasedCourses = new CoursePurchaseList(userInfo.getId());
            purchasedCourses.setLimit(2);
            courseAdapter = new OtherPurchasedLessonAdapter(context, purchasedCourses, Channel.kCourseList).setup();
            courseAdapter.setUmengEvent("my_course_buy","点击课程");
            binding.lvCourses.setAdapter(courseAdapter);
            purchasedCourses.refresh();

            groupsList = new OwnedGroupsQueryList(userInfo.getId());
            groupsList.setLimit(2);
            // Group results fill the section through updateGroups. Photo results go to
            // updatePhotos with the user captured here.
            groupsList.registerOnQueryFinishListener((b, needUpdate, errorMsg) -> {
                updateGroups(b, needUpdate, errorMsg);
            });
            groupsList.refresh();

            // Four columns match the photo query limit, so at most one row is shown.
            binding.gvPhotos.setNumColumns(4);
            photoList = new PhotoList(new MemberInfo(userInfo),false);
            photoList.setLimit(4);
            photoList.registerOnQueryFinishListener((b, needUpdate, errorMsg) -> {
                updatePhotos(userInfo, b, needUpdate, errorMsg);
            });
            photoList.refresh();
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        // A null user is ignored. loadData runs only when no user was set before, so the queries
        // start once per holder.
        if (userInfo == null) {
            return;
        }
        if (this.userInfo == null) {
            loadData(userInfo);
        }
        this.userInfo = userInfo;
        showIntroText(userInfo.getIntroduction(context));
        updatePhotoCount(userInfo.getPhotoCount());

        // TextUtils.isEmpty covers both a null and an empty audio URL, and either hides the
        // player.
        if (TextUtils.isEmpty(userInfo.getAudioUrl())) {
            binding.voicePlayerView.setVisibility(View.GONE);
        } else {
            binding.voicePlayerView.setVisibility(View.VISIBLE);
            binding.voicePlayerView.setPlayTimes(userInfo.getPlayTimes());
            binding.voicePlayerView.setAudio(userInfo.getAudioUrl(), userInfo.getAudioDuration());
            binding.voicePlayerView.setOnVoicePlayerActionListener(
                    (it, action) -> onVoicePlayerAction(userInfo, it, action));
        }
        showLabels();

        // Servicers and users with no purchased courses get no course section and extra bottom
        // padding. The delayed click on the brief text expands the intro only if
        // checkIntroOverflow has flagged it.
        if (BaseApp.isServicer() || userInfo.getPurchasedCourseCount() == 0) {
            binding.vgCourses.setVisibility(View.GONE);
            binding.vgProfileInfo.setPadding(0, 0, 0, AndroidPlatformUtil.dpToPx(15, context));
            // The 50 ms delay gives a draw pass time to run checkIntroOverflow first, so the click
            // sees the measured overflow state.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.tvIntroBrief.performClick();
                }
            }, 50);
        } else {
            // showIntroText has just made the full text visible, so this delayed click on it
            // returns the intro to its brief form with "view all" shown.
            if (binding.tvIntroFull.getVisibility() == View.VISIBLE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.tvIntroFull.performClick();
                    }
                }, 50);
            }
            binding.vgCourses.setVisibility(View.VISIBLE);
            binding.vgProfileInfo.setPadding(0, 0, 0, 0);
            // The course list shows at most two courses. The titled header with a count appears
            // only above two, for example "(3)" for three courses.
            if (this.userInfo.getPurchasedCourseCount() <= 2) {
                binding.vgCourseTitle.setVisibility(View.GONE);
            } else {
                binding.vgCourseTitle.setVisibility(View.VISIBLE);
                binding.tvCourseTitle.setText(context.getString(R.string.buy_course_other_title)
                        + "(" + this.userInfo.getPurchasedCourseCount() + ")");
            }
        }

        // getBadges must not return null here, since its size is read directly.
        ArrayList<Badge> badgeList = userInfo.getBadges();
        if (badgeList.size() > 0) {
            binding.vgBadges.setVisibility(View.VISIBLE);
            binding.badgeContainer.removeAllViews();
            // Only the first five badges get a cell; "more" appears when there are six or more.
            for (int i = 0; i < badgeList.size() && i < 5; i++) {
                binding.badgeContainer.addView(createBadgeView(badgeList.get(i)));
            }
            if (badgeList.size() > 5) {
                binding.tvBadgeMore.setVisibility(View.VISIBLE);
            } else {
                binding.tvBadgeMore.setVisibility(View.GONE);
            }
            // The title total sums each badge's count: counts 1 and 3 give "(4)", not the number
            // of distinct badges.
            int count = 0;
            for (Badge badge : badgeList) {
                count += badge.getCount();
            }
            binding.tvBadgeTitle.setText(context.getString(R.string.badges) + "(" + count + ")");
        } else {
            binding.vgBadges.setVisibility(View.GONE);
        }
    }

    public void setMomentVisible(boolean visible) {
        getRootView().findViewById(R.id.vgMoment).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each label is 30 dp tall with 8 dp top and right margins and 11 dp side padding. The text
     * size is set on the paint from a dimension resource.
     */
    public TextView createLabelView(String text) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        AndroidPlatformUtil.dpToPx(30, context));

        param.setMargins(0, AndroidPlatformUtil.dpToPx(8, context),
                AndroidPlatformUtil.dpToPx(8, context),
                0);
        tv.setLayoutParams(param);
        tv.getPaint().setTextSize(ResourcesUtils.getDimension(context, R.dimen.text_size_14));
        tv.setTextColor(context.getResources().getColor(R.color.text_color_50));
        tv.setBackgroundResource(R.drawable.bg_label);
        tv.setPadding(AndroidPlatformUtil.dpToPx(11, context), 0,
                AndroidPlatformUtil.dpToPx(11, context), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    /**
     * Returns the inflated layout root whose tag is this holder; the host is responsible for
     * attaching it.
     */
    public View getRootView() {
        return binding.getRoot();
    }
}
