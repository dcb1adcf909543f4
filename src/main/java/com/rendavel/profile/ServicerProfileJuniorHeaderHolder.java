/*
 * Builds and fills the header view of a servicer profile screen from a ServicerProfile. The
 * constructor inflates the data-bound layout, binds the profile, wires click handlers and starts
 * two info-line requests. bindProfile sets the simple fields directly and starts asynchronous
 * loads (banners, certificates, badges, labels, students, ratings, classroom), and each callback
 * shows or hides its own section. refreshInfoText merges the profile title with the two loaded
 * info lines whenever either changes. setProfile re-runs bindProfile for a new profile without
 * registering listeners again, and host code reaches the view through getRootView.
 */
package com.rendavel.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.achievement.TeacherAchieveMentAdapter;
import com.rendavel.profile.databinding.ViewHeaderServicerProfileJuniorBinding;
import com.rendavel.profile.model.ServicerProfileTopBanners;
import com.rendavel.profile.model.TalkedStudentsList;
import com.rendavel.profile.model.TeacherCertificationStatus;
import com.rendavel.profile.operation.AccountOperation;
import com.rendavel.profile.operation.ClassRoomInfoOperation;
import com.rendavel.profile.operation.OrderOperation;
import com.rendavel.profile.operation.TeacherCertification;
import com.rendavel.profile.operation.UserLabelOperation;
import com.rendavel.profile.operation.UserOperation;
import com.rendavel.profile.photo.ServicerPhotoActivity;
import com.rendavel.profile.students.TalkedStudentAdapter;
import com.rendavel.profile.students.TalkedStudentsActivity;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.arse.IpRegionInfo;
import com.obvalia.baselogic.banner.Banner;
import com.obvalia.baselogic.banner.ShadowedBannerView;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.BadgeService;
import com.obvalia.talk.baseservice.service.ClassRoomService;
import com.obvalia.talk.baseservice.service.RatingListService;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.UserInfo;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.helper.AppHelper;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns one inflated header binding together with the state its asynchronous callbacks update; the
 * instance can be recovered from the root view's tag.
 */
public class ServicerProfileJuniorHeaderHolder {

    /**
     * Banner list for this profile's user; its update listener (updateBanners) is registered once
     * in bindClickListeners.
     */
    private final ServicerProfileTopBanners topBanners;
    private final ViewHeaderServicerProfileJuniorBinding binding;
    /**
     * Backing list for the certificates adapter; the adapter gets this same instance, so clearing
     * and refilling it changes what the adapter shows.
     */
    private final ObservableArrayList<Object> pictures = new ObservableArrayList<>();
    /**
     * Backing list for the badges adapter, used the same way as pictures.
     */
    private final ObservableArrayList<Object> badges = new ObservableArrayList<>();
    private ServicerProfile profile;
    private final FollowManager followManager;
    /**
     * True from showIntro until a click handler clears it; while true, every pre-draw pass
     * re-measures the two intro text views.
     */
    private boolean introExpanded;
    /**
     * Set by onIntroPreDraw when the full intro is taller than the collapsed one;
     * onIntroToggleClick only acts when it is true.
     */
    private boolean introOverflowing;
    /**
     * Cached result of the first info-line request; it stays null until a non-empty reply arrives
     * and survives setProfile.
     */
    private String firstLineInfo;
    private String secondLineInfo;
    /**
     * Created on the first bind with students and reused by later binds, which only refresh it.
     */
    private TalkedStudentsList talkedStudents;
    /**
     * Assigned from createListAdapter and read back inside onRatingListLoaded.
     */
    private BaseListAdapter ratingAdapter = null;
    private final Activity activity;

    /**
     * The layout is inflated without a parent, so root layout params come from the host that adds
     * getRootView.
     */
    @SuppressLint("InflateParams")
    public ServicerProfileJuniorHeaderHolder(Activity activity, ServicerProfile servicerProfile) {
        this.activity = activity;
        // Inflates the data-binding layout; every view this class touches is reached through this
        // binding.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.view_header_servicer_profile_junior, null, false);
        // Tags the root with this holder so code that only holds the view can get back to the
        // holder.
        binding.getRoot().setTag(this);
        // Must be non-null: getUserId is called on it below before bindProfile's own null check
        // runs.
        profile = servicerProfile;

        followManager = FollowManager.getInstance();
        // topBanners must exist before bindProfile, because bindProfile calls loadBanners, which
        // reads and refreshes it.
        topBanners = new ServicerProfileTopBanners(profile.getUserId());
        // Layout managers are set before bindProfile so the recyclers have them when the
        // certificate and badge callbacks attach adapters.
        setupLayoutManagers();
        bindProfile();
        bindClickListeners();
        // The two info-line requests are started only here; setProfile does not repeat them, so
        // their cached text carries over to a new profile.
        loadFirstLineInfo();
        loadSecondLineInfo();
    }

    /**
     * Makes one label chip: wrap-content size, a space_8 margin on the top and right, centered
     * grey text.
     */
    private TextView createInfoTextView(CharSequence charSequence) {
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, (int) ResourcesUtils.getDimension(activity, R.dimen.space_8), (int) ResourcesUtils.getDimension(activity, R.dimen.space_8), 0);
        textView.setLayoutParams(layoutParams);
        // The paint size set here is overridden by the setTextSize call below, which fixes the
        // size at 15dp converted to pixels.
        textView.getPaint().setTextSize(ResourcesUtils.getDimension(BaseApp.getApplication(), R.dimen.text_size_15));
        textView.setTextColor(activity.getResources().getColor(R.color.text_color_50));
        textView.setGravity(Gravity.CENTER);
        textView.setText(charSequence);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(activity, 15));
        return textView;
    }

    /**
     * Asks for the first info line; onFirstLineLoaded caches the reply and redraws the info text.
     */
    private void loadFirstLineInfo() {
        AccountOperation.getFirstLineInfo(activity, profile.getUserId(), this::onFirstLineLoaded);
    }

    private void loadSecondLineInfo() {
        AccountOperation.getSecondLineInfo(activity, profile.getUserId(), this::onSecondLineLoaded);
    }

    /**
     * Both recyclers scroll horizontally and each gets its own LinearLayoutManager, since a layout
     * manager can be attached to only one RecyclerView.
     */
    private void setupLayoutManagers() {
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(activity);
        photoLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.certificatesRecycler.setLayoutManager(photoLayoutManager);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.badgesRecycler.setLayoutManager(linearLayoutManager);
    }



    /**
     * Rebuilds the label flow layout from the list and, when not every chip fits, adds a
     * down-arrow chip as the load-more view.
     */
    private void showLabels(@NotNull final ArrayList<UserLabel> labels) {
        // Clears focus from whatever view holds it in the activity before the label views are
        // replaced.
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        // Any exception while resetting or adding chips is printed and swallowed, leaving a
        // partial label set instead of a crash.
        try {
            binding.labelsLayout.reset();
            for (UserLabel label : labels) {
                binding.labelsLayout.addView(createInfoTextView(label.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (binding.labelsLayout.hasMore()) {
            // The placeholder token marks where the arrow image goes: for "{ICON} " the span
            // covers indices 0 to 6, and the trailing space stays as plain text.
            String icon = "{ICON}";
            String showText = String.format(Locale.getDefault(), "%s ", icon);
            int iconStart = showText.indexOf(icon);
            int iconEnd = iconStart + icon.length();
            CharSequence expandActionIcon = SpanUtils.setCenterImage(
                    activity,
                    showText,
                    iconStart,
                    iconEnd,
                    R.drawable.base_nav_arrow_down
            );
            binding.labelsLayout.setLoadMoreView(createInfoTextView(expandActionIcon));
        }

        // Clicking the label area calls showLabels again with the same list through onLabelsClick.
        binding.labelsLayout.setOnClickListener(v -> onLabelsClick(labels, v));
    }

    @SensorsDataInstrumented
    private void onLabelsClick(ArrayList labels, View v) {
        showLabels(labels);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Looks up the rating list service through ARouter; a missing service, or shouldHideRating
     * returning true, hides both rating sections.
     */
    private void loadRatingList() {
        RatingListService ratingListService = (RatingListService) ARouter.getInstance().build("/rating/service/list/get").navigation();
        if (null != ratingListService && !shouldHideRating()) {
            // The final argument is onRatingListLoaded, which reads ratingAdapter, so that
            // callback has to arrive after this assignment has returned.
            ratingAdapter = ratingListService.createListAdapter(
                    activity,
                    profile.getUserId(),
                    0,
                    3,
                    false,
                    this::onRatingListLoaded
            );
            ratingAdapter.setUMAnalyticsKeys("teacher_profile", "点击评论回复展开");
        } else {
            binding.ratingLayout.setVisibility(View.GONE);
            binding.ratingHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes every profile field into the views and starts the section loads; it runs from the
     * constructor and again from setProfile, so each step overwrites the state left by an earlier
     * bind.
     */
    private void bindProfile() {
        if (null == profile) {
            return;
        }
        showIpRegion();

        // An empty puid clears the ID text so a previous profile's ID does not stay visible after
        // setProfile.
        if (!TextUtils.isEmpty(profile.getPuid())) {
            binding.idText.setText(String.format(Locale.getDefault(), "ID: %s", profile.getPuid()));
        } else {
            binding.idText.setText("");
        }

        ImageLoaderImpl.getInstance().displayCircleImage(profile.getAvatar(), binding.avatarImage, R.mipmap.default_avatar);
        binding.nameText.setText(profile.getRemarkOrName());

        // Gender 1 puts the male icon and gender 2 the female icon to the right of the name; any
        // other value removes the icon.
        if (profile.getGender() == 1) {
            binding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male_icon, 0);
        } else if (profile.getGender() == 2) {
            binding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female_icon, 0);
        } else {
            binding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        binding.secondaryCountText.setVisibility(View.GONE);
        binding.secondaryCountDivider.setVisibility(View.GONE);
        binding.followersText.setText(activity.getString(R.string.servicer_profile_followers1, profile.getFollowers()));

        loadBanners();

        // Item width handed to the certificate and badge adapters: 69 percent of the screen width,
        // e.g. 1080 px gives 1080 / 10 × 6.9 = 745.2 px.
        float pixelWidth = AndroidPlatformUtil.getScreenWidth(activity) * 1.0f / 10 * 6.9f;

        // Requests only certifications with SUCCESS status; a failure hides the certificate title
        // and list.
        AccountOperation.getCertifications(activity, profile.getUserId(), TeacherCertificationStatus.SUCCESS, new AccountOperation.OnGetCertification<TeacherCertification>() {
            @Override
            public void onFailure(String msg) {
                binding.certificatesRecycler.setVisibility(View.GONE);
                binding.certificatesTitle.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(@NonNull ArrayList<TeacherCertification> teacherCertifications) {
                if (activity == null) {
                    return;
                }
                // Cleared before the empty check so a rebind with no certificates leaves no stale
                // items behind.
                pictures.clear();
                if (!teacherCertifications.isEmpty()){
                    TeacherAchieveMentAdapter adapter = new TeacherAchieveMentAdapter(activity, pictures, pixelWidth);
                    // A tap opens the big-picture viewer with every certificate URL, starting at
                    // the tapped item's index in pictures.
                    adapter.setItemClickPresenter((view, item) -> {
                        ArrayList<Picture> picturesList = new ArrayList<>();
                        for (int i = 0; i < pictures.size(); i++) {
                            picturesList.add(
                                    new Picture(((TeacherCertification) pictures.get(i)).getPictureUrl(), false)
                            );
                        }
                        UMAnalyticsHelper.reportEventWithTag(activity, "teacher_profile", "证书点击查看大图");
                        UMAnalyticsHelper.reportBuriedEvent(activity, false, 2,
                                Util.getValue("refer_url", "unknown"), "1.2_A514327_page.2_Default_area.2_A514364_ele");
                        ARouter.getInstance().build("/image_select/picture/show/big")
                                .withSerializable("options",
                                        new ShowBigPictureOption().setPosition(pictures.indexOf(item)))
                                .withSerializable("pictures", picturesList)
                                .navigation(activity, 0);
                    });

                    // The adapter is attached first and the items added after it, into the list
                    // instance the adapter already holds.
                    binding.certificatesRecycler.setAdapter(adapter);
                    pictures.addAll(teacherCertifications);
                    binding.certificatesRecycler.setVisibility(View.VISIBLE);
                    binding.certificatesTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.certificatesRecycler.setVisibility(View.GONE);
                    binding.certificatesTitle.setVisibility(View.GONE);
                }
            }
        });

        // Badges follow the same pattern as certificates, using the badges list and the badge
        // section views.
        AccountOperation.getBadges(activity, profile.getUserId(), new AccountOperation.OnGetCertification<TeacherCertification>() {
            @Override
            public void onFailure(String msg) {
                binding.badgesRecycler.setVisibility(View.GONE);
                binding.badgesTitle.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(@NonNull ArrayList<TeacherCertification> teacherCertifications) {
                if (activity == null) {
                    return;
                }
                badges.clear();
                if (!teacherCertifications.isEmpty()){
                    TeacherAchieveMentAdapter adapter = new TeacherAchieveMentAdapter(activity, badges, pixelWidth);
                    // A tap reports the event and shows the badge dialog, but only when the badge
                    // service resolves through ARouter.
                    adapter.setItemClickPresenter((view, item )-> {
                        BadgeService badgeService = (BadgeService) ARouter.getInstance().build("/common_badge/service").navigation();
                        if (badgeService != null) {
                            UMAnalyticsHelper.reportBuriedEvent(
                                    activity,
                                    false,
                                    1,
                                    Util.getValue("refer_url", "unknown"),
                                    "1.2_A514365_page.2_Default_area.2_A514366_ele");
                            badgeService.showBadge(activity, profile, (Badge) item, null);
                        }
                    });

                    binding.badgesRecycler.setAdapter(adapter);
                    badges.addAll(teacherCertifications);
                    binding.badgesRecycler.setVisibility(View.VISIBLE);
                    binding.badgesTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.badgesRecycler.setVisibility(View.GONE);
                    binding.badgesTitle.setVisibility(View.GONE);
                }
            }
        });

        // Called here so the profile title shows at once; the two info-line callbacks call it
        // again when their text arrives.
        refreshInfoText();

        // The voice player is shown only when the profile has an audio brief; its listener reports
        // plays via onVoicePlayerAction.
        if (TextUtils.isEmpty(profile.getAudioBrief())) {
            binding.voicePlayer.setVisibility(View.GONE);
        } else {
            binding.voicePlayer.setVisibility(View.VISIBLE);
            binding.voicePlayer.setPlayTimes(profile.getPlayCount());
            binding.voicePlayer.setVoice(profile.getAudioBrief(), profile.getAudioLength());
            binding.voicePlayer.setOnVoicePlayerActionListener(this::onVoicePlayerAction);
        }

        // A name made only of spaces counts as empty: "  " becomes "" after the replace, so both
        // full-name views are hidden.
        if (profile.getFullName() == null || TextUtils.isEmpty(profile.getFullName().replace(" ", ""))){
            binding.fullNameText.setVisibility(View.GONE);
            binding.fullNameTitle.setVisibility(View.GONE);
        } else {
            binding.fullNameTitle.setVisibility(View.VISIBLE);
            binding.fullNameText.setVisibility(View.VISIBLE);
            binding.fullNameText.setText(profile.getFullName());
        }

        loadUserLabels();
        // showIntro fills both intro text views; the pre-draw listener then measures them to
        // decide about the view-all link.
        showIntro(profile.getSignOrDefault(activity));

        // The students section is shown only for a positive talked-student count, with the count
        // in the title, e.g. "<students>(12)".
        if (profile.getTalkedStudentCount() > 0) {
            binding.studentsLayout.setVisibility(View.VISIBLE);
            binding.studentsHeader.setVisibility(View.VISIBLE);
            binding.studentsTitle.setText(String.format(
                    Locale.getDefault(),
                    "%s(%d)",
                    activity.getString(R.string.my_favourite_title_student),
                    profile.getTalkedStudentCount()
            ));
            // The list and adapter are built once; a limit of 7 with 7 grid columns keeps the
            // preview to a single row.
            if (talkedStudents == null) {
                talkedStudents = new TalkedStudentsList("/order/tea/stu");
                talkedStudents.setUid(profile.getUserId());
                talkedStudents.setLimit(7);
                binding.studentsGrid.setNumColumns(7);
                BaseListAdapter<UserInfo> adapter = new TalkedStudentAdapter(activity, talkedStudents);
                adapter.setUMAnalyticsKeys("teacher_profile", "点击老师的学生进入");
                binding.studentsGrid.setAdapter(adapter);
            }
            talkedStudents.refresh();
        } else {
            binding.studentsLayout.setVisibility(View.GONE);
            binding.studentsHeader.setVisibility(View.GONE);
        }

        // For non-official profiles the rating section's visibility is decided by
        // onRatingListLoaded; official profiles use the enjoy-set request below instead.
        loadRatingList();

        // Official profiles load an aggregate score, rate and count; a count of 0 hides the rating
        // sections.
        if (profile.isOfficial() && !shouldHideRating()) {
            OrderOperation.loadTeacherEnjoySet(activity, profile.getUserId(), new OrderOperation.OnGetTeacherEnjoySet() {
                @Override
                public void onEnjoySetLoaded(double score, double rate, int count) {
                    if (activity == null) {
                        return;
                    }
                    if (count == 0) {
                        binding.ratingLayout.setVisibility(View.GONE);
                        binding.ratingHeader.setVisibility(View.GONE);
                    } else {
                        binding.ratingLayout.setVisibility(View.VISIBLE);
                        binding.ratingHeader.setVisibility(View.VISIBLE);
                    }
                    // The score label is rounded to two places (4.876 shows as "4.88"), while the
                    // junior rating line below prints Double.toString(score) in full ("4.876").
                    binding.scoreText.setText(String.format(Locale.getDefault(), "%.2f", score));
                    binding.ratingCountText.setText(activity.getString(R.string.servicer_profile_format_rating_info, count));

                    // Scores at or below 0.01 are treated as no score, and the junior rating line
                    // is hidden.
                    if (score > 0.01) {
                        binding.juniorRatingLayout.setVisibility(View.VISIBLE);
                        binding.juniorRatingText.setText(String.format("%s: %s", activity.getString(R.string.servicer_profile_junior_rating), Double.toString(score)));
                    } else {
                        binding.juniorRatingText.setText("");
                        binding.juniorRatingLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnjoySetFailed(String msg) {
                    if (activity == null) {
                        return;
                    }
                    binding.ratingLayout.setVisibility(View.GONE);
                    binding.ratingHeader.setVisibility(View.GONE);
                    binding.juniorRatingLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Without the enjoy-set request the score text is cleared and the count comes from
            // profile.getCount().
            binding.juniorRatingLayout.setVisibility(View.GONE);
            binding.scoreText.setText("");
            binding.ratingCountText.setText(activity.getString(R.string.servicer_profile_format_rating_info, profile.getCount()));
        }

        // The teaching-age line is hidden whenever InterStudentHelper reports an inter student.
        binding.teachingAgeText.setVisibility(InterStudentHelper.INSTANCE.isInterStudent() ? View.GONE : View.VISIBLE);
        binding.teachingAgeText.setText(profile.getTeachingAge());

        loadClassRoomInfo();
    }

    /**
     * Rating sections are suppressed only when both AppHelper.isSingaporeMath and
     * BaseApp.isGooglePlay return true.
     */
    private boolean shouldHideRating() {
        return AppHelper.isSingaporeMath() && BaseApp.isGooglePlay();
    }

    /**
     * If both parts are empty the cached line is left as it was; otherwise both parts are joined
     * with a space, e.g. "Math" and "Grade 3" give "Math Grade 3".
     */
    private void onFirstLineLoaded(String major, String grade) {
        if (TextUtils.isEmpty(major) && TextUtils.isEmpty(grade)) {
            return;
        }
        firstLineInfo = String.format(Locale.getDefault(), "%s %s", major, grade);
        refreshInfoText();
    }

    /**
     * Same rule as onFirstLineLoaded, applied to the degree and job parts of the second info line.
     */
    private void onSecondLineLoaded(String degree, String job) {
        if (TextUtils.isEmpty(degree) && TextUtils.isEmpty(job)) {
            return;
        }
        secondLineInfo = String.format(Locale.getDefault(), "%s %s", degree, job);
        refreshInfoText();
    }

    /**
     * Kotlin callback, so it returns Unit (null here). Official profiles are skipped because their
     * rating sections are driven by the enjoy-set request.
     */
    private Unit onRatingListLoaded(Boolean show, Boolean hasData) {
        if (profile.isOfficial() || activity == null) {
            return null;
        }
        if (show) {
            binding.ratingLayout.setVisibility(View.VISIBLE);
            binding.ratingHeader.setVisibility(View.VISIBLE);
            // The count link is shown only when the rating list has data.
            if (hasData) {
                binding.ratingCountText.setVisibility(View.VISIBLE);
            } else {
                binding.ratingCountText.setVisibility(View.GONE);
            }
            // Old rows are removed first, then one view per adapter item is added directly into a
            // plain layout rather than a list view.
            binding.ratingListLayout.removeAllViews();
            for (int i = 0; i < ratingAdapter.getCount(); ++i) {
                binding.ratingListLayout.addView(ratingAdapter.getView(i, null, null));
            }
        } else {
            binding.ratingLayout.setVisibility(View.GONE);
            binding.ratingHeader.setVisibility(View.GONE);
        }
        return null;
    }

    /**
     * Only the start action counts as a play: it reports the event and asks the server to record
     * it.
     */
    private void onVoicePlayerAction(VoicePlayerTagInterface tag, VoicePlayerAction action) {
        if (action == VoicePlayerAction.kStart) {
            UMAnalyticsHelper.reportBuriedEvent(
                    activity,
                    false,
                    2,
                    Util.getValue("refer_url", "unknown"),
                    "1.2_A514327_page.2_Default_area.2_A514360_ele");
            UserOperation.reportVoicePlay(activity, profile.getUserId(), this::onVoicePlayTimesLoaded);
        }
    }

    /**
     * Shows the classroom preview when the response's "data" object has a non-empty "roomid";
     * otherwise it shows an empty message.
     */
    private Unit onClassRoomInfoLoaded(JSONObject jsonObject) {
        JSONObject item = null;
        if (jsonObject != null) {
            item = jsonObject.optJSONObject("data");
        }
        if (item == null || TextUtils.isEmpty(item.optString("roomid"))) {
            // The server's "msg" text is preferred for the empty state, with the local empty
            // string used only when msg is blank or the response is null.
            String msg = "";
            if (jsonObject != null) {
                msg = jsonObject.optString("msg");
            }
            binding.classRoomEmptyText.setVisibility(View.VISIBLE);
            binding.classRoomEmptyText.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.customer_profile_classroom_empty) : msg);
            binding.classRoomLayout.setVisibility(View.GONE);
        } else {
            binding.classRoomLayout.setVisibility(View.VISIBLE);
            binding.classRoomEmptyText.setVisibility(View.GONE);
            String url = item.optString("url");
            // The cover is drawn with corners rounded by 4dp.
            ImageLoaderImpl.getInstance().displayRoundedBitmap(
                    url,
                    binding.classRoomCover,
                    AndroidPlatformUtil.dpToPx(4, activity)
            );
            // Effectively-final copy so the click lambda can capture the parsed item.
            JSONObject finalItem = item;
            binding.classRoomLayout.setOnClickListener(v -> {
                String classRoomId = finalItem.optString("cid");
                String roomId = finalItem.optString("roomid");
                String uuid = finalItem.optString("uid");
                String leveltext = finalItem.optString("leveltext");
                ClassRoomService classRoomService = (ClassRoomService) ARouter.getInstance().build("/classroom/service/classroom")
                        .navigation();
                // Opens the classroom page with a query built from the item, e.g. cid 5, leveltext
                // L1, roomid 9 and uid 7 give
                // "?cid=5&leveltext=L1&roomid=9&uid=7#/prepare-replay".
                classRoomService.openClassRoomPage(
                        activity,
                        "?cid=" + classRoomId + "&leveltext=" + leveltext + "&roomid=" + roomId + "&uid=" + uuid + "#/prepare-replay"
                );
                UMAnalyticsHelper.reportBuriedEvent(
                        activity,
                        false,
                        2,
                        Util.getValue("refer_url", "unknown"),
                        "1.2_A514327_page.2_Default_area.2_A514361_ele");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        return null;
    }

    /**
     * After the server accepts a play, the profile's play count is incremented and shown; a failed
     * report leaves the count unchanged.
     */
    private void onVoicePlayTimesLoaded(HttpTask task) {
        if (task.result.success) {
            binding.voicePlayer.setPlayTimes(profile.incrementPlayCount());
        }
    }

    @SensorsDataInstrumented
    private void onAvatarClick(View view) {
        UMAnalyticsHelper.reportBuriedEvent(
                activity,
                false,
                2,
                Util.getValue("refer_url", "unknown"),
                "1.2_A514327_page.2_Default_area.2_A514357_ele"
        );
        UMAnalyticsHelper.reportEventWithTag(activity, "teacher_profile", "点击老师头像");
        LogEx.info("teacher_profile：点击老师头像");

        // Opens the photo screen for this profile, passing its photo count.
        ServicerPhotoActivity.launchWithTracking(
                activity,
                new MemberInfo(profile),
                profile.getPhotoCount(),
                "teacher_photos",
                "页面进入",
                0
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFollowClick(View view) {
        UMAnalyticsHelper.reportBuriedEvent(
                activity,
                false,
                2,
                Util.getValue("refer_url", "unknown"),
                "1.2_A514327_page.2_Default_area.2_A514356_ele");

        // The progress overlay shown here is dismissed in both callbacks below.
        XCProgressHUD.showTransparent(activity, true);
        followManager.toggleFollow(activity, profile.getUserId(), new FollowManager.OnFollowResultListener() {
            @Override
            public void onFollowFailed(long uid, boolean isFollow, String msg) {
                if (activity == null) {
                    return;
                }
                XCProgressHUD.dismiss(activity);
                RendavelToastUtils.instance.showShortToast(msg);
            }

            @Override
            public void onFollowSucceeded(long uid, boolean isFollow) {
                if (activity == null) {
                    return;
                }
                XCProgressHUD.dismiss(activity);
                // The button state is re-read from followManager rather than derived from
                // isFollow.
                refreshFollowButton();
                if (!isFollow) {
                    RendavelToastUtils.instance.showShortToast(activity.getString(R.string.servicer_unfollow_success));
                    UMAnalyticsHelper.reportEventWithTag(activity, "teacher_profile", "点击取消粉丝");
                    if (profile.isFans()) {
                        UMAnalyticsHelper.reportEventWithTag(activity, "teacher_profile", "互相关注按钮点击");
                    }
                    profile.removeFollower();
                    binding.followersText.setText(activity.getString(R.string.servicer_profile_followers1, profile.getFollowers()));
                } else {
                    RendavelToastUtils.instance.showLongToast(activity.getString(R.string.servicer_follow_success));
                    UMAnalyticsHelper.reportEventWithTag(activity, "teacher_profile", "点击“粉丝”");
                    profile.addFollower();
                    binding.followersText.setText(activity.getString(R.string.servicer_profile_followers1, profile.getFollowers()));
                }
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Pre-draw hook on the intro layout. While introExpanded is set, it compares the measured
     * heights of the full and collapsed texts, keeps only the collapsed one visible, and shows the
     * view-all link when the full text is taller.
     */
    private boolean onIntroPreDraw() {
        if (introExpanded) {
            int introFull = binding.introFullText.getMeasuredHeight();
            int introCollapsed = binding.introCollapsedText.getMeasuredHeight();
            binding.introFullText.setVisibility(View.GONE);
            binding.introCollapsedText.setVisibility(View.VISIBLE);
            if (introFull > introCollapsed) {
                binding.introViewAllText.setVisibility(View.VISIBLE);
                binding.introViewAllText.setText(activity.getString(R.string.view_all));
                introOverflowing = true;
            } else {
                binding.introViewAllText.setVisibility(View.GONE);
                introOverflowing = false;
            }
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }

    /**
     * Runs when the view-all link is tapped: it clears introExpanded so later pre-draws stop
     * re-measuring, and shows the full text on its own.
     */
    @SensorsDataInstrumented
    private void onIntroCollapseClick(View view) {
        UMAnalyticsHelper.reportBuriedEvent(
                activity,
                false,
                2,
                Util.getValue("refer_url", "unknown"),
                "1.2_A514327_page.2_Default_area.2_A514359_ele");
        introExpanded = false;
        binding.introFullText.setVisibility(View.VISIBLE);
        binding.introCollapsedText.setVisibility(View.GONE);
        binding.introViewAllText.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Tapping the collapsed text expands it the same way, but only when onIntroPreDraw found the
     * intro overflowing.
     */
    @SensorsDataInstrumented
    private void onIntroToggleClick(View view) {
        if (introOverflowing) {
            introExpanded = false;
            binding.introCollapsedText.setVisibility(View.GONE);
            binding.introFullText.setVisibility(View.VISIBLE);
            binding.introViewAllText.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Tapping the full text returns to the collapsed view with the view-all link; introExpanded
     * stays false, so no re-measure happens.
     */
    @SensorsDataInstrumented
    private void onIntroExpandClick(View view) {
        binding.introCollapsedText.setVisibility(View.VISIBLE);
        binding.introFullText.setVisibility(View.GONE);
        binding.introViewAllText.setVisibility(View.VISIBLE);
        binding.introViewAllText.setText(activity.getString(R.string.view_all));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onStudentsMoreClick(View view) {
        UMAnalyticsHelper.reportEventWithTag(activity, "teacher_profile", "点击老师的学生更多");
        UMAnalyticsHelper.reportBuriedEvent(
                activity,
                false,
                2,
                Util.getValue("refer_url", "unknown"),
                "1.2_A514327_page.2_Default_area.2_A514362_ele");
        TalkedStudentsActivity.launch(activity, profile.getUserId(), profile.getTalkedStudentCount());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRatingDetailClick(View view) {
        UMAnalyticsHelper.reportEventWithTag(activity, "teacher_profile", "点击查看全部评价");
        UMAnalyticsHelper.reportBuriedEvent(
                activity,
                false,
                2,
                Util.getValue("refer_url", "unknown"),
                "1.2_A514327_page.2_Default_area.2_A514363_ele");

        // The rating detail screen gets the teacher scores and the whole profile through the
        // router params.
        Param params = new Param();
        params.put("scores", profile.getScoreTeachers());
        params.put("owner", profile);
        RouterConstants.INSTANCE.navigate(activity, "/rating/activity/detail/teacher", params);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Listener for topBanners updates. An empty list falls back to the default banner; otherwise
     * all items are copied in order and big-picture viewing is enabled.
     */
    private void updateBanners() {
        if (0 == topBanners.itemCount()) {
            showDefaultBanner();
        } else {
            binding.bannerView.setCanShowBigPicture(true);
            ArrayList<Banner> banners = new ArrayList<>();
            for (int i = 0; i < topBanners.itemCount(); ++i) {
                banners.add(topBanners.itemAt(i));
            }
            binding.bannerView.setOption(new ShadowedBannerView.BannerOption(375, 211));
            binding.bannerView.setBanners(banners);
        }
    }

    /**
     * Only clickable banners are reported; this handler does nothing else with the tap.
     */
    private void onBannerClick(Banner banner) {
        if (banner.isClickable()) {
            UMAnalyticsHelper.reportBuriedEvent(
                    activity,
                    false,
                    2,
                    Util.getValue("refer_url", "unknown"),
                    "1.2_A514327_page.2_Default_area.2_A514354_ele");
        }
    }

    @SensorsDataInstrumented
    private void onFollowersClick(View view) {
        // Opens the followers screen with the current follower count and profile, using the
        // NEW_TASK and CLEAR_TOP flags.
        ARouter.getInstance().build("/profile/activity/followers")
                .withInt("fav_count", profile.getFollowers())
                .withSerializable("servicer_profile", profile)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPrivateChatClick(View view) {
        // No activity is passed as the navigation context, and the NEW_TASK flag goes with the
        // params; Android requires that flag when an activity is started from a non-activity
        // context.
        Param params = new Param();
        params.put("chat_info", ChatManager.getInstance().getChatInfo(profile));
        params.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
        params.put("show_history", true);
        RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", params);
        UMAnalyticsHelper.reportEventWithTag(activity, "teacher_profile", "点击私信");
        UMAnalyticsHelper.reportBuriedEvent(
                activity,
                false,
                2,
                Util.getValue("refer_url", "unknown"),
                "1.2_A514327_page.2_Default_area.2_A514355_ele"
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the default banner at once while the list is empty; updateBanners replaces it when the
     * refresh reports new items.
     */
    private void loadBanners() {
        if (0 == topBanners.itemCount()) {
            showDefaultBanner();
        }
        topBanners.refresh();
    }

    private void loadClassRoomInfo() {
        ClassRoomInfoOperation.INSTANCE.getClassRoomInfo(activity, profile.getUserId(), this::onClassRoomInfoLoaded);
    }

    /**
     * Single placeholder banner built from a JSON object whose "img" is a drawable resource URI;
     * big-picture viewing is turned off for it.
     */
    private void showDefaultBanner() {
        binding.bannerView.setCanShowBigPicture(false);
        ArrayList<Banner> banners = new ArrayList<>();
        Banner banner = new Banner();
        JSONObject json = new JSONObject();
        try {
            json.put("img", ResourcesUtils.getResourceUri(R.drawable.servicer_profile_top_bg_junior));
            banner.parse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        banners.add(banner);
        binding.bannerView.setOption(new ShadowedBannerView.BannerOption(375, 129));
        binding.bannerView.setBanners(banners);
    }

    /**
     * Fallback when the label request fails or returns nothing: it uses the profile's own labels
     * and hides the section only if those are null or empty too.
     */
    private void hideLabels() {
        if (profile.getUserLabels() == null || profile.getUserLabels().isEmpty()) {
            binding.labelsLayout.setVisibility(View.GONE);
            binding.labelsTitle.setVisibility(View.GONE);
        } else {
            binding.labelsLayout.setVisibility(View.VISIBLE);
            binding.labelsTitle.setVisibility(View.VISIBLE);
            showLabels(profile.getUserLabels());
        }
    }

    private void loadUserLabels() {
        UserLabelOperation.INSTANCE.getTeacherLabels(activity, profile.getUserId(), new UserLabelOperation.OnGetTeacherLabels() {
            @Override
            public void onSuccess(@NotNull ArrayList<UserLabel> list) {
                // Replies that arrive while the activity is finishing are dropped, so views are
                // not touched during teardown.
                if (activity.isFinishing()) {
                    return;
                }
                if (list.isEmpty()) {
                    hideLabels();
                } else {
                    binding.labelsLayout.setVisibility(View.VISIBLE);
                    binding.labelsTitle.setVisibility(View.VISIBLE);
                    showLabels(list);
                }
            }

            @Override
            public void onFailure(@Nullable String s) {
                if (activity.isFinishing()) {
                    return;
                }
                hideLabels();
            }
        });
    }

    /**
     * Sets introExpanded and makes both texts visible so the next pre-draw pass can measure both
     * heights.
     */
    private void showIntro(String intro) {
        introExpanded = true;
        binding.introCollapsedText.setVisibility(View.VISIBLE);
        binding.introFullText.setVisibility(View.VISIBLE);
        binding.introFullText.setText(intro);
        binding.introCollapsedText.setText(intro);
    }

    @SuppressLint("SetTextI18n")
    private void showIpRegion() {
        IpRegionInfo info = IpRegionInfo.Companion.create(profile.getRegionInfo());
        if (TextUtils.isEmpty(info.getRegionText())) {
            // INVISIBLE rather than GONE keeps the region text's space in the layout when there is
            // no region.
            binding.ipRegionText.setVisibility(View.INVISIBLE);
        } else {
            binding.ipRegionText.setVisibility(View.VISIBLE);
            binding.ipRegionText.setText(info.getRegionText());
        }

    }

    /**
     * Runs once from the constructor; setProfile does not call it again, so these listeners stay
     * attached for every later profile.
     */
    private void bindClickListeners() {
        binding.followersText.setOnClickListener(this::onFollowersClick);
        binding.chatButton.setOnClickListener(this::onPrivateChatClick);
        binding.avatarImage.setOnClickListener(this::onAvatarClick);
        binding.followButton.setOnClickListener(this::onFollowClick);
        // The pre-draw listener fires before each draw of the intro layout's tree, not only once.
        binding.introLayout.getViewTreeObserver().addOnPreDrawListener(this::onIntroPreDraw);
        binding.introViewAllText.setOnClickListener(this::onIntroCollapseClick);
        binding.introCollapsedText.setOnClickListener(this::onIntroToggleClick);
        binding.introFullText.setOnClickListener(this::onIntroExpandClick);
        binding.studentsTitle.setOnClickListener(this::onStudentsMoreClick);
        binding.ratingCountText.setOnClickListener(this::onRatingDetailClick);
        topBanners.registerOnListUpdateListener(this::updateBanners);
        binding.bannerView.setBannerViewItemClick(this::onBannerClick);
    }

    /**
     * Hides the info block when the title and both info lines are empty, or when the user is an
     * inter student. Otherwise it joins the non-empty parts with newlines, e.g. title "Lecturer"
     * plus first line "Math Grade 3" gives "Lecturer\nMath Grade 3".
     */
    private void refreshInfoText() {
        if ((TextUtils.isEmpty(profile.getTitle()) && TextUtils.isEmpty(secondLineInfo)
                && TextUtils.isEmpty(firstLineInfo))
                || InterStudentHelper.INSTANCE.isInterStudent()) {
            binding.infoText.setVisibility(View.GONE);
            binding.infoTitle.setVisibility(View.GONE);
        } else {
            binding.infoTitle.setVisibility(View.VISIBLE);
            binding.infoText.setVisibility(View.VISIBLE);
            String info = profile.getTitle();
            if (!TextUtils.isEmpty(firstLineInfo)) {
                if (TextUtils.isEmpty(info)) {
                    info = firstLineInfo;
                } else {
                    info = String.format(Locale.getDefault(), "%s\n%s", info, firstLineInfo);
                }
            }
            if (!TextUtils.isEmpty(secondLineInfo)) {
                if (TextUtils.isEmpty(info)) {
                    info = secondLineInfo;
                } else {
                    info = String.format(Locale.getDefault(), "%s\n%s", info, secondLineInfo);
                }
            }
            binding.infoText.setText(info);
        }
    }

    public View getRootView() {
        return binding.getRoot();
    }

    /**
     * 设置老师信息
     *
     * @param servicerProfile 老师信息
     */
    public void setProfile(ServicerProfile servicerProfile) {
        // A null profile is ignored, leaving the current binding in place.
        if (servicerProfile == null) {
            return;
        }
        profile = servicerProfile;
        // Rebinding reuses the listeners, the cached info lines and the talked-students list
        // created for the earlier profile.
        bindProfile();
    }

    /**
     * vip入口的可见性
     */
    public void setVipVisible(boolean index) {
        // The parameter decides VISIBLE or GONE for the VIP layout.
        binding.vipLayout.setVisibility(index ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新当前按钮状态
     */
    public void refreshFollowButton() {
        // Reads the follow state from the shared FollowManager, so the result reflects any follow
        // toggled elsewhere through the same manager.
        if (followManager.isFollowed(profile.getUserId())) {
            binding.followButton.setBackgroundResource(R.drawable.bg_corner_32d2ff_10_15);
            binding.followButton.setTextColor(ResourcesUtils.getColor(activity, R.color.c_32d2ff));
            binding.followButton.setText(R.string.already_followed);
        } else {
            binding.followButton.setBackgroundResource(R.drawable.bg_corner_32d2ff_15);
            binding.followButton.setTextColor(ResourcesUtils.getColor(activity, R.color.white));
            binding.followButton.setText(R.string.favourite);
        }
    }

}
