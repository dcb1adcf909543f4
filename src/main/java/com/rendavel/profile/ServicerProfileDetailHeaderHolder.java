/*
 * Builds and fills the header of a profile page: sign text, voice intro, labels, rating summary,
 * photos, owned groups, talked students and badges. The constructor inflates the layout, caches
 * its views, starts the asynchronous loads for ratings, groups and photos, and wires the click
 * listeners. bindProfile then fills the parts that come straight from the profile object, and
 * setBadges fills the badge row. Each load callback shows or hides its own section and then calls
 * updateBottomVisibility, so the bottom container stays visible while the groups, students or
 * ratings section is visible. Clicks report analytics events and open other screens, either
 * directly or through router paths.
 */
package com.rendavel.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.FlowLayout;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.picture.PictureMessageContent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.group.CreatedGroupActivity;
import com.rendavel.chat.group.GroupApplyActivity;
import com.rendavel.chat.group.model.OwnedGroupsQueryList;
import com.rendavel.profile.adapter.ProfilePagePhotoAdapter;
import com.rendavel.profile.model.TalkedStudentsList;
import com.rendavel.profile.operation.BadgeOperation;
import com.rendavel.profile.operation.OrderOperation;
import com.rendavel.profile.operation.UserOperation;
import com.rendavel.profile.photo.ServicerPhotoActivity;
import com.rendavel.profile.photo.ServicerPhotoBigPictureActivity;
import com.rendavel.profile.photo.modle.PhotoList;
import com.rendavel.profile.recommend.RecommendFilterServicerActivity;
import com.rendavel.profile.students.TalkedStudentAdapter;
import com.rendavel.profile.students.TalkedStudentsActivity;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Photo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.BadgeService;
import com.obvalia.talk.baseservice.service.RatingListService;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.talk.baseui.utils.voice.view.VoicePlayView;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.UserInfo;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

/**
 * Holds the header view and its state; the root view carries this holder as its tag, so code that
 * has only the view can get the holder back.
 */
public class ServicerProfileDetailHeaderHolder {
    private final Context context;
    private final Activity activity;
    private final View rootView;
    private ServicerProfile profile;
    private TextView moreButton;
    private GridView gridView;
    private GridView talkedStudentsGrid;
    private View bottomLayout;
    private View studentsLayout;
    private TextView talkedStudentTitle;
    private TextView signLong;
    /**
     * True from setSign until the user expands the sign; while true, onPreDraw keeps re-checking
     * the two sign heights and collapses the sign to the short view.
     */
    private boolean signExpanded;
    private TextView signShort;
    private FrameLayout signLayout;
    private View labelLayout;
    private View ratingLayout;
    private View allCommentLayout;
    private LinearLayout ratingList;
    private FlowLayout labelContainer;
    /**
     * Recreated on every loadData call with a page size of four; onPhotosLoaded and onPhotoClick
     * read it after it loads.
     */
    private PhotoList photoList;

    private TextView reviewScore;
    private TextView reviewTitle;
    private TextView reviewDetail;
    private VoicePlayView voicePlayView;
    private TextView allCommentButton;
    private View groupLayout;
    private LinearLayout badgeContainer;
    private TextView badgeTitle;
    private LinearLayout badgeLayout;
    private TextView badgeMoreButton;
    /**
     * Created only once, on the first loadData with a non-null profile; bindProfile refreshes it
     * only when the profile reports talked students.
     */
    private TalkedStudentsList talkedStudents;
    /**
     * Set by onPreDraw when the full sign is taller than the short one; onSignShortClick expands
     * the sign only while this is true.
     */
    private boolean hasMoreSign;
    /**
     * The profile's total photo count, which may exceed the four photos loaded here; it is passed
     * to the big-picture viewer.
     */
    private int photoCount = 0;
    /**
     * Filled by loadRatings; onRatingLoaded reads its rows, so it must be set before that callback
     * runs. It stays null when no rating service is registered.
     */
    private BaseListAdapter ratingAdapter = null;
    private ArrayList<Badge> badges;
    /**
     * Recreated on each loadData call with a page size of two, matching the two group rows that
     * refreshGroups can fill.
     */
    private OwnedGroupsQueryList ownedGroups;

    /**
     * The layout is inflated with no parent because the caller attaches the root view elsewhere.
     */
    @SuppressLint("InflateParams")
    public ServicerProfileDetailHeaderHolder(Activity activity, ServicerProfile user) {
        this.context = activity;
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.view_header_servicer_profile_detail, null);
        this.rootView.setTag(this);
        profile = user;
        // Views must be bound before loadData, because loadData sets columns and adapters on the
        // grids found here.
        bindViews();
        loadData(profile);
        bindListeners();
    }

    /**
     * Called after every change to the groups, students or ratings sections. For example, groups
     * gone, students gone and ratings visible keeps the bottom container visible; with all three
     * gone it is hidden.
     */
    private void updateBottomVisibility() {
        if (this.groupLayout.getVisibility() == View.VISIBLE ||
                this.studentsLayout.getVisibility() == View.VISIBLE ||
                this.ratingLayout.getVisibility() == View.VISIBLE) {
            this.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            this.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one badge cell. Its width is a fifth of the screen width, so the five cells that
     * refreshBadges allows fill one row.
     */
    private View createBadgeView(final Badge badge) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_badge, null);
        FrameLayout frameLayout = view.findViewById(R.id.innerRootView);
        TextView tvCount = view.findViewById(R.id.tvCount);
        ImageView pvBadge = view.findViewById(R.id.pvBadge);

        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(AndroidPlatformUtil.getScreenWidth(context) / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A count below two hides the multiplier. A count of 3 shows "x3".
        if (badge.getCn() < 2) {
            tvCount.setVisibility(View.GONE);
        } else {
            String countString = String.format(Locale.getDefault(), "x%d", badge.getCn());
            tvCount.setText(countString);
        }
        ImageLoaderImpl.getInstance().displayImage(badge.getAvatar(), pvBadge);

        frameLayout.setOnClickListener(v -> onBadgeClick(badge, v));
        return view;
    }

    /**
     * Looks up every cached child view once; the other methods use these fields and never search
     * for them again.
     */
    private void bindViews() {
        signShort = rootView.findViewById(R.id.tvSign);
        signLong = rootView.findViewById(R.id.tvSignLong);
        reviewScore = rootView.findViewById(R.id.text_review_score);
        reviewTitle = rootView.findViewById(R.id.text_review_title);
        ratingList = rootView.findViewById(R.id.lisRating);
        voicePlayView = rootView.findViewById(R.id.viewVoicePlay);
        allCommentButton = rootView.findViewById(R.id.tvAllComment);
        reviewDetail = rootView.findViewById(R.id.text_review_detail);
        moreButton = rootView.findViewById(R.id.tvMore);
        signLayout = rootView.findViewById(R.id.vgSign);
        labelContainer = rootView.findViewById(R.id.vgLabelContainer);
        labelLayout = rootView.findViewById(R.id.vgLabel);
        ratingLayout = rootView.findViewById(R.id.vgRating);
        allCommentLayout = rootView.findViewById(R.id.vgAllComment);
        groupLayout = rootView.findViewById(R.id.vgGroup);
        bottomLayout = rootView.findViewById(R.id.vgBottom);
        studentsLayout = rootView.findViewById(R.id.vgStudents);
        talkedStudentTitle = rootView.findViewById(R.id.tvTalkedStudent);
        talkedStudentsGrid = rootView.findViewById(R.id.gvTalkedStudents);
        gridView = rootView.findViewById(R.id.gvPhoto);
        badgeMoreButton = rootView.findViewById(R.id.tvBadgeMore);
        badgeTitle = rootView.findViewById(R.id.tvBadge);
        badgeLayout = rootView.findViewById(R.id.vgBadge);
        badgeContainer = rootView.findViewById(R.id.badgeContainer);
    }

    /**
     * Redraws the badge row from the badges field and hides the whole section when the list is
     * null or empty.
     */
    private void refreshBadges() {
        if (badges != null && badges.size() > 0) {
            badgeLayout.setVisibility(View.VISIBLE);
            badgeContainer.removeAllViews();
            // At most five cells are added. With seven badges, five are shown and the more button
            // appears; with exactly five, the more button is hidden.
            int itemCount = 5;
            for (int i = 0; i < badges.size() && i < itemCount; i++) {
                Badge badge = badges.get(i);
                View view = createBadgeView(badge);
                badgeContainer.addView(view);
            }
            if (badges.size() > itemCount) {
                badgeMoreButton.setVisibility(View.VISIBLE);
            } else {
                badgeMoreButton.setVisibility(View.GONE);
            }

            // The title total sums the counts of all badges, including those not shown. Badges
            // with counts 1, 3 and 2 give a title ending in "(6)".
            int totalCount = 0;
            for (Badge badge : badges) {
                totalCount += badge.getCn();
            }
            String text = String.format(Locale.getDefault(), "%s(%d)", context.getString(R.string.badges), totalCount);
            badgeTitle.setText(text);
        } else {
            badgeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the rating list service through the router. If no service is registered, the ratings
     * section is hidden and ratingAdapter stays null.
     */
    private void loadRatings() {
        RatingListService service = (RatingListService) ARouter.getInstance().build("/rating/service/list/get").navigation();
        if (service != null) {
            // The adapter loads in the background and reports through the callback. Returning null
            // satisfies the Unit-returning function type of the callback.
            ratingAdapter = service.createListAdapter(this.activity, profile.getSvrUserId(), 0L, 3, false, (hasRatings, showComments) -> {
                onRatingLoaded(hasRatings, showComments);
                return null;
            });
            ratingAdapter.setUMAnalyticsKeys("teacher_profile", "点击评论回复展开");
        } else {
            ratingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the background loads for one profile: talked students (adapter only), ratings, owned
     * groups and photos. A null profile starts nothing.
     */
    private void loadData(ServicerProfile profile) {
        if (profile != null) {
            if (this.talkedStudents == null) {
                this.talkedStudents = new TalkedStudentsList("/order/tea/stu");
                this.talkedStudents.setUid(profile.getSvrUserId());
                // The page size and the column count are both seven, so one page of talked
                // students fills exactly one grid row.
                this.talkedStudents.setLimit(7);
                this.talkedStudentsGrid.setNumColumns(7);
                BaseListAdapter<UserInfo> adapter = new TalkedStudentAdapter(this.context, this.talkedStudents);
                adapter.setUMAnalyticsKeys("teacher_profile", "点击老师的学生进入");
                this.talkedStudentsGrid.setAdapter(adapter);
            }

            loadRatings();

            this.ownedGroups = new OwnedGroupsQueryList(profile.getSvrUserId());
            this.ownedGroups.setLimit(2);
            this.ownedGroups.registerOnQueryFinishListener((success, loadingMore, errorMsg) -> onGroupsLoaded(success, loadingMore, errorMsg));
            // The refresh result arrives later in onGroupsLoaded, which sets the visibility of the
            // group section.
            this.ownedGroups.refresh();

            // Four columns with a page size of four put the first page of photos in a single row.
            this.gridView.setNumColumns(4);
            photoList = new PhotoList(new MemberInfo(profile), false);
            photoList.setLimit(4);
            // The callback captures this call's profile, not the field, so a later bindProfile
            // does not change which profile's photo count this load uses.
            photoList.registerOnQueryFinishListener((success, loadingMore, errorMsg) -> onPhotosLoaded(profile, success, loadingMore, errorMsg));
            photoList.refresh();
        }
    }

    @SensorsDataInstrumented
    private void onBadgeClick(final Badge badge, View v) {
        UMAnalyticsHelper.reportEventWithTag(context, "customer_profile", "老师成就点击");

        BadgeService badgeService = (BadgeService) ARouter.getInstance().build("/common_badge/service").navigation();
        if (badgeService == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The cast holds because the constructor stores the same Activity as both context and
        // activity.
        badgeService.showBadge(
                (Activity) this.context,
                profile,
                badge, () -> {
                    shareBadge(badge);
                    return null;
                });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTagClick(String name, View v) {
        UMAnalyticsHelper.reportEventWithTag(context, "teacher_profile", "点击标签");
        RecommendFilterServicerActivity.start(this.context, profile.findUserLabel(name));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs when the rating adapter has loaded. It shows up to the adapter's rows in the ratings
     * section, or hides the section when there are no ratings.
     */
    private Unit onRatingLoaded(Boolean hasRatings, Boolean showComments) {
        // Official profiles get their rating section from the enjoy-set request in bindProfile, so
        // this result is ignored for them. A destroyed activity also stops all view changes.
        if (profile.isOfficial() || activity.isDestroyed()) {
            return null;
        }
        if (hasRatings) {
            ratingLayout.setVisibility(View.VISIBLE);
            if (showComments) {
                allCommentLayout.setVisibility(View.VISIBLE);
                reviewDetail.setVisibility(View.VISIBLE);
            } else {
                allCommentLayout.setVisibility(View.GONE);
                reviewDetail.setVisibility(View.GONE);
            }
            // The rows go into a plain LinearLayout, so each adapter row is inflated eagerly with
            // no view recycling, and old rows are removed first to avoid duplicates.
            ratingList.removeAllViews();
            for (int i = 0; i < ratingAdapter.getCount(); i++) {
                View child = ratingAdapter.getView(i, null, null);
                ratingList.addView(child);
            }
        } else {
            ratingLayout.setVisibility(View.GONE);
        }
        updateBottomVisibility();
        return null;
    }

    /**
     * Visibility depends only on the loaded item count; the success flag and the error message are
     * not read.
     */
    private void onGroupsLoaded(boolean success, boolean loadingMore, String errorMsg) {
        if (ownedGroups.itemCount() == 0) {
            groupLayout.setVisibility(View.GONE);
        } else {
            groupLayout.setVisibility(View.VISIBLE);
            refreshGroups();
        }
        updateBottomVisibility();
    }

    /**
     * Runs after each photo page load. It sets the title count from the profile, shows the more
     * link only while the list has more pages, hides the section when no photos loaded, and
     * replaces the grid adapter.
     */
    private void onPhotosLoaded(ServicerProfile profile, boolean success, boolean loadingMore, String errorMsg) {
        setPhotoCount(profile.getPhotoCount());
        if (photoList.hasMore()) {
            getRootView().findViewById(R.id.tvPhotoMore).setVisibility(View.VISIBLE);
            // The more listener is attached on each load with the captured profile, so it opens
            // the album for that profile.
            getRootView().findViewById(R.id.tvPhotoMore).setOnClickListener(v -> onPhotoMoreClick(profile, v));
        } else {
            getRootView().findViewById(R.id.tvPhotoMore).setVisibility(View.GONE);
        }
        getRootView().findViewById(R.id.vgPhotos).setVisibility(photoList.itemCount() == 0 ? View.GONE : View.VISIBLE);
        ProfilePagePhotoAdapter adapter = new ProfilePagePhotoAdapter(photoList, "teacher_profile", 4);
        adapter.setOnPhotoClickListener(pos -> onPhotoClick(pos));
        gridView.setAdapter(adapter);
    }

    @SensorsDataInstrumented
    private void onPhotoMoreClick(ServicerProfile profile, View v) {
        UMAnalyticsHelper.reportEventWithTag(context, "teacher_profile", "点击相册-更多");
        ServicerPhotoActivity.launch(this.activity, new MemberInfo(profile), profile.getPhotoCount());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The shown play count goes up only after the server accepts the report; a failed report
     * leaves the number unchanged.
     */
    private void onVoicePlayCountReported(HttpTask result) {
        if (result.result.success) {
            int playCount = profile.incrementPlayCount();
            this.voicePlayView.setPlayTimes(playCount);
        }
    }

    /**
     * Opens the viewer at the tapped grid position, passing the profile's total photo count set by
     * setPhotoCount.
     */
    private void onPhotoClick(int pos) {
        Photo photo = photoList.itemAt(pos);
        ServicerPhotoBigPictureActivity.launch(context, profile, pos, photoCount, false);
    }

    /**
     * Shows a progress indicator while the share image for the badge key loads, and dismisses it
     * on both success and failure; a failure also shows its message as a long toast.
     */
    private Unit shareBadge(final Badge badge) {
        XCProgressHUD.show(this.activity);
        BadgeOperation.loadBadgeShareImage(this.activity, badge.getKey(), new BadgeOperation.OnGetBadgeShareImage() {
            @Override
            public void onShareImageLoaded(String entryPath, String shareServicerPhoto, PictureMessageContent shareMsg) {
                XCProgressHUD.dismiss(activity);
            }

            @Override
            public void onShareImageFailed(String errorMessage) {
                XCProgressHUD.dismiss(activity);
                RendavelToastUtils.instance.showLongToast(errorMessage);
            }
        });
        return null;
    }

    /**
     * Only a start action sends a play-count report, so replaying after a stop counts again, while
     * pause and continue do not.
     */
    private void onVoicePlayerAction(VoicePlayerTagInterface tag, VoicePlayerAction action) {
        if (action == VoicePlayerAction.kStart) {
            UserOperation.increaseVoicePlayCount(context, profile.getSvrUserId(), result -> onVoicePlayCountReported(result));
        } else if (action == VoicePlayerAction.kPause || action == VoicePlayerAction.kContinue) {

        } else if (action == VoicePlayerAction.kStop) {

        }
    }

    @SensorsDataInstrumented
    private void onGroupMoreClick(View v) {
        CreatedGroupActivity.launch(context, profile.getSvrUserId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFirstGroupClick(Group group, View v) {
        openGroup(group);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSecondaryGroupClick(Group group, View v) {
        openGroup(group);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onThirdGroupClick(Group group, View v) {
        openGroup(group);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReviewDetailClick(View v) {
        this.allCommentButton.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTalkedStudentMoreClick(View v) {
        UMAnalyticsHelper.reportEventWithTag(context, "teacher_profile", "点击老师的学生更多");
        // Passes the profile's student count along with its id, so the list screen can show the
        // total before it loads.
        TalkedStudentsActivity.launch(context, profile.getSvrUserId(), profile.getTalkedStudentCount());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBadgeMoreClick(View v) {
        // The full badge list and the profile travel as serializable extras, including the badges
        // that did not fit in the row.
        ARouter.getInstance().build("/common_badge/other/badgelist").withSerializable("badges", badges).withSerializable("user", profile).navigation();
        UMAnalyticsHelper.reportEventWithTag(context, "customer_profile", "老师成就更多点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // After a new sign is set, collapse it and show "view all" only if the full text is taller.
    private boolean onPreDraw() {
        if (signExpanded) {
            int longHeight = signLong.getMeasuredHeight();
            int shortHeight = signShort.getMeasuredHeight();
            signLong.setVisibility(View.GONE);
            signShort.setVisibility(View.VISIBLE);
            if (longHeight > shortHeight) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setText(context.getString(R.string.view_all));
                hasMoreSign = true;
            } else {
                moreButton.setVisibility(View.GONE);
                hasMoreSign = false;
            }
        }
        // Returning true lets every frame draw; this listener only changes visibility and never
        // cancels a draw.
        return true;
    }

    @SensorsDataInstrumented
    private void onSignMoreClick(View v) {
        // Clearing signExpanded stops onPreDraw from collapsing the sign again on the next frame.
        signExpanded = false;
        signLong.setVisibility(View.VISIBLE);
        signShort.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSignShortClick(View v) {
        // A tap on the short sign expands it only when onPreDraw found hidden text; otherwise it
        // just records the click.
        if (hasMoreSign) {
            signExpanded = false;
            signShort.setVisibility(View.GONE);
            signLong.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSignLongClick(View v) {
        // Collapses back to the short view. signExpanded stays false, so onPreDraw does not
        // re-measure, and the more button is shown without a height check.
        signShort.setVisibility(View.VISIBLE);
        signLong.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setText(context.getString(R.string.view_all));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAllCommentClick(View v) {
        UMAnalyticsHelper.reportEventWithTag(this.context, "teacher_profile", "点击查看全部评价");

        // The rating detail route receives the profile's per-teacher scores and the profile itself
        // as its parameters.
        Param param = new Param();
        param.put("scores", profile.getScoreTeachers());
        param.put("owner", profile);
        RouterConstants.INSTANCE.navigate(this.activity, "/rating/activity/detail/teacher", param);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rebuilds the label chips from the profile. The section is hidden when the profile has no
     * labels.
     */
    private void refreshLabels() {
        if (profile.getUserLabels() == null || profile.getUserLabels().isEmpty()) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        labelLayout.setVisibility(View.VISIBLE);
        labelContainer.resetLoadMore();
        for (UserLabel userLabel : profile.getUserLabels()) {
            labelContainer.addView(createLabelView(userLabel.getName()));
        }
        // When the container reports more labels than it can show, a dotted chip is used as its
        // load-more view.
        if (labelContainer.getShowLoadMore()) {
            labelContainer.setLoadMoreView(createLabelView("  ∙ ∙ ∙  "));
        }
        // A tap on the container calls refreshLabels again through onLabelsClick.
        labelContainer.setOnClickListener(v -> onLabelsClick(v));
    }

    @SensorsDataInstrumented
    private void onLabelsClick(View v) {
        refreshLabels();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * An owner goes straight to the group chat by dialog id through the router; anyone else goes
     * to the join-request screen.
     */
    private void openGroup(@NonNull Group group) {
        if (group.isOwner()) {
            Param param = new Param();
            param.put("dialog_id", group.getDialogId());
            RouterConstants.INSTANCE.navigate(activity, "/im/chat/group/:dialog_id", param);
        } else {
            GroupApplyActivity.launch(context, group.getDialogId());
        }
    }

    /**
     * Called only when at least one group loaded. With one group the second row is hidden;
     * otherwise both rows are filled from the first two items, and each item is checked for null
     * before use.
     */
    private void refreshGroups() {
        View group1Layout = getRootView().findViewById(R.id.vgGroup1);
        View group2Layout = getRootView().findViewById(R.id.vgGroup2);
        ImageView picture1View = group1Layout.findViewById(R.id.pvAvatar);
        TextView nameView1 = group1Layout.findViewById(R.id.tvName);
        TextView countView1 = group1Layout.findViewById(R.id.tvCount);

        int itemCount = ownedGroups.itemCount();
        group1Layout.setVisibility(View.VISIBLE);
        // The more link follows whether the group query has another page; its listener is set
        // again on each refresh.
        getRootView().findViewById(R.id.tvGroupMore).setVisibility(ownedGroups.hasMore() ? View.VISIBLE : View.GONE);
        getRootView().findViewById(R.id.tvGroupMore).setOnClickListener(v -> onGroupMoreClick(v));
        if (itemCount == 1) {
            group2Layout.setVisibility(View.GONE);
            Group group1 = ownedGroups.itemAt(0);
            if (group1 != null) {
                ImageView pvAvatar = group1Layout.findViewById(R.id.pvAvatar);
                ImageLoaderImpl.getInstance().displayCircleImage(group1.getAvatar(), pvAvatar, R.drawable.default_avatar);
                nameView1.setText(group1.getName());
                // Member suffix: in Chinese a single unit character; otherwise 5 members gives "
                // (5 members)", and 1 or 0 gives " (1 member)" or " (0 member)".
                countView1.setText(String.format(Locale.getDefault(), " (%d%s)", group1.getMemberCount(),
                                AndroidPlatformUtil.isChinese()
                                        ? "人"
                                        : group1.getMemberCount() > 1 ? " members" : " member"));
                group1Layout.setOnClickListener(v -> onFirstGroupClick(group1, v));
            }
        } else {
            group2Layout.setVisibility(View.VISIBLE);
            ImageView pvAvatar2 = group2Layout.findViewById(R.id.pvAvatar);
            TextView tvName2 = group2Layout.findViewById(R.id.tvName);
            TextView tvCount2 = group2Layout.findViewById(R.id.tvCount);

            Group group1 = ownedGroups.itemAt(0);
            if (group1 != null) {
                ImageLoaderImpl.getInstance().displayCircleImage(group1.getAvatar(), picture1View, R.drawable.default_avatar);
                nameView1.setText(group1.getName());
                countView1.setText(String.format(Locale.getDefault(), " (%d%s)", group1.getMemberCount(),
                        AndroidPlatformUtil.isChinese() ? "人" : group1.getMemberCount() > 1 ? " members" : " member"));
                group1Layout.setOnClickListener(v -> onSecondaryGroupClick(group1, v));
            }

            Group group2 = ownedGroups.itemAt(1);
            if (group2 != null) {
                ImageLoaderImpl.getInstance().displayCircleImage(group2.getAvatar(), pvAvatar2, R.drawable.default_avatar);
                tvName2.setText(group2.getName());
                tvCount2.setText(String.format(Locale.getDefault(), " (%d%s)", group2.getMemberCount(), AndroidPlatformUtil.isChinese() ? "人" : group2.getMemberCount() > 1 ? " members" : " member"));
                group2Layout.setOnClickListener(v -> onThirdGroupClick(group2, v));
            }
        }
    }

    private void bindListeners() {
        // The pre-draw hook is what measures the two sign views after setSign; without it the more
        // button never appears.
        signLayout.getViewTreeObserver().addOnPreDrawListener(() -> onPreDraw());
        moreButton.setOnClickListener(v -> onSignMoreClick(v));
        signShort.setOnClickListener(v -> onSignShortClick(v));
        signLong.setOnClickListener(v -> onSignLongClick(v));
        allCommentButton.setOnClickListener(v -> onAllCommentClick(v));
        reviewDetail.setOnClickListener(v -> onReviewDetailClick(v));
        rootView.findViewById(R.id.tvTalkedStudentMore).setOnClickListener(v -> onTalkedStudentMoreClick(v));
        badgeMoreButton.setOnClickListener(v -> onBadgeMoreClick(v));
    }

    private void setPhotoCount(int miniNum) {
        this.photoCount = miniNum;
        // Caps the title number: 150 shows "99+", 42 shows "42". The raw value is stored uncapped
        // for the photo viewer.
        String miniNumText = miniNum > 99 ? "99+" : "" + miniNum;
        String mTitle = context.getString(R.string.activity_servicer_picture_num, miniNumText);
        ((TextView) getRootView().findViewById(R.id.tvPhoto)).setText(mTitle);
    }

    /**
     * Shows both sign views with the same text so both get measured; setting signExpanded makes
     * the next onPreDraw compare their heights and collapse to the short view.
     */
    private void setSign(String sign) {
        signExpanded = true;
        signShort.setVisibility(View.VISIBLE);
        signLong.setVisibility(View.VISIBLE);
        signLong.setText(sign);
        signShort.setText(sign);
    }

    /**
     * Builds one label chip, 30dp high with 8dp top and right margins and 11dp side padding;
     * tapping it passes its own text to onTagClick.
     */
    public TextView createLabelView(String labelString) {
        TextView labelView = new TextView(this.context);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                AndroidPlatformUtil.dpToPx(30.0F, this.context));
        labelParams.setMargins(0, AndroidPlatformUtil.dpToPx(8.0F, this.context), AndroidPlatformUtil.dpToPx(8.0F, this.context), 0);
        labelView.setLayoutParams(labelParams);
        labelView.getPaint().setTextSize(ResourcesUtils.getDimension(BaseApp.getApplication(), R.dimen.text_size_14));
        labelView.setTextColor(this.context.getResources().getColor(R.color.text_color_50));
        labelView.setBackgroundResource(R.drawable.bg_label);
        labelView.setPadding(AndroidPlatformUtil.dpToPx(11.0F, this.context), 0, AndroidPlatformUtil.dpToPx(11.0F, this.context), 0);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(labelString);

        labelView.setOnClickListener(v -> onTagClick(labelString, v));

        return labelView;
    }

    /**
     * Callers attach this view to their own layout, for example as a list header.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Replaces the badge list and redraws the row at once; bindProfile also redraws it, so the
     * order of the two calls does not matter.
     */
    public void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
        refreshBadges();
    }

    /**
     * Fills the profile-driven parts of the header. A null user is ignored.
     */
    public void bindProfile(ServicerProfile user) {
        if (user == null) {
            return;
        }
        // When the constructor already had a profile, its loads are running, so only a holder
        // built without one starts them here; this also makes sure talkedStudents exists before it
        // is refreshed below.
        if (this.profile == null) {
            loadData(user);
        }
        this.profile = user;
        String sign = profile.getSign(context);
        // The sign is trimmed so surrounding whitespace does not make the full text look taller
        // than the short view.
        setSign(sign.trim());
        setPhotoCount(profile.getPhotoCount());
        if (TextUtils.isEmpty(profile.getVoiceUrl())) {
            voicePlayView.setVisibility(View.GONE);
        } else {
            voicePlayView.setVisibility(View.VISIBLE);
            voicePlayView.setPlayTimes(this.profile.getPlayCount());
            voicePlayView.setData(profile.getVoiceUrl(), profile.getVoiceDuration());
            voicePlayView.setOnVoicePlayerActionListener((tag, action) -> onVoicePlayerAction(tag, action));
        }
        refreshLabels();
        // Official profiles fetch their score and rating count separately, and a count of zero
        // hides the ratings section. Other profiles use the score on the profile, where a score of
        // 0 or less shows "--)".
        if (this.profile.isOfficial()) {
            reviewTitle.setText(R.string.servicer_profile_format_rating_info_official2);
            OrderOperation.loadTeacherEnjoySet(this.context, this.profile.getSvrUserId(), new OrderOperation.OnGetTeacherEnjoySet() {
                @Override
                public void onEnjoySetLoaded(double enjoySet, double scoreCount, int ratingCount) {
                    if (ratingCount == 0) {
                        ratingLayout.setVisibility(View.GONE);
                    } else {
                        ratingLayout.setVisibility(View.VISIBLE);
                    }
                    updateBottomVisibility();
                    // The score is formatted with Double.toString, so 4.5 appears as "4.5" inside
                    // the rating format string.
                    reviewScore.setText(String.format(Locale.getDefault(), "%s)", context.getString(R.string.servicer_profile_format_rating_point2, Double.toString(enjoySet))));
                    reviewDetail.setText(context.getString(R.string.servicer_profile_format_rating_info_go, ratingCount));
                }

                @Override
                public void onEnjoySetFailed(String message) {
                    reviewScore.setText("--)");
                    ratingLayout.setVisibility(View.GONE);
                    updateBottomVisibility();
                }
            });
        } else {
            if (this.profile.getScore() > 0) {
                reviewScore.setText(String.format(Locale.getDefault(), "%s)", context.getString(R.string.servicer_profile_format_rating_point2, Float.toString(this.profile.getScore()))));
            } else {
                reviewScore.setText("--)");
            }
            reviewDetail.setText(context.getString(R.string.servicer_profile_format_rating_info_go, this.profile.getCount()));
        }
        allCommentButton.setText(context.getString(R.string.servicer_profile_all_comment2));

        // The grid is refreshed only when the profile reports talked students; with a count of
        // zero the section stays hidden and no request is sent.
        if (this.profile.getTalkedStudentCount() > 0) {
            this.studentsLayout.setVisibility(View.VISIBLE);
            talkedStudentTitle.setText(String.format(Locale.getDefault(), "%s(%d)", context.getString(R.string.my_favourite_title_student), this.profile.getTalkedStudentCount()));
            talkedStudents.refresh();
        } else {
            this.studentsLayout.setVisibility(View.GONE);
        }
        updateBottomVisibility();
        refreshBadges();
    }

    /** Whether the list below holds any moment; the moments title shows only then. */
    public void setHasData(boolean hasData) {
        // Delegates to setMomentVisible, so the moments title follows whether the list has data.
        setMomentVisible(hasData);
    }

    public void setMomentVisible(boolean visible) {
        getRootView().findViewById(R.id.vgMoment).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
