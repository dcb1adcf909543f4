/*
 * Builds and fills the header of a single-course detail screen: an auto-playing image pager, the
 * course title and validity period, buyers, a rating summary, teacher avatars and description
 * photos. The constructor inflates the layout, looks up the views, attaches listeners and then
 * binds the course, so each later step can rely on the views already found. bindCourse can be
 * called again with a newer course. It refreshes the visible sections while keeping the chosen
 * price, the buyer list and the selected teacher. Teacher avatars come from a paged teacher list
 * whose update listener redraws them, unless a teacher is selected, in which case only that
 * teacher is shown.
 */
package com.obvalia.course.detail.single.singleclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.InfiniteLoopViewPager;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.widgets.StatusView;
import com.obvalia.course.CourseStudentActivity;
import com.obvalia.course.ImagePageAdapter;
import com.obvalia.course.R;
import com.obvalia.course.TalkedStudentAdapter;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.course.buy.model.CoursePurchaseBuyOneList;
import com.obvalia.course.detail.other.OfficialClassDescPhotoAdapter;
import com.obvalia.course.model.OfficialTeacherList;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.RatingListService;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.Locale;

public class SingleClassDetailHeaderHolder implements View.OnClickListener {

    private final Context context;
    private final View rootView;
    private InfiniteLoopViewPager viewPager;
    private TextView pagePositionText;
    private TextView courseNameText;
    private TextView studentCountText;
    private GridView talkedStudentsGrid;
    private View studentsView;
    private View scoreView;
    private LinearLayout allCommentLayout;
    private LinearLayout ratingLayout;
    private TextView reviewsScoreText;
    private TextView allCommentText;
    private TextView detailText;
    private TextView teacherCountText;
    private ViewGroup teachersView;
    private ViewGroup divider1;
    private ViewGroup teacherContainer;
    private View divider2;
    private View divider3;
    private View descriptionView;
    private ListView descPhotoList;
    private OfficialClassDescPhotoAdapter descPhotoAdapter;
    private TextView periodText;

    /**
     * Teacher picked by the caller; while it is non-null it replaces the teacher list in the
     * header and stops refreshTeachers from redrawing it.
     */
    private ServicerProfile selectedTeacher;

    /**
     * Replaced by every loadRatings call; its rows are copied into ratingLayout rather than
     * attached as a list adapter.
     */
    private BaseListAdapter ratingAdapter = null;

    /**
     * Teachers of this course, capped at four per load by the constructor; its update listener
     * drives refreshTeachers.
     */
    private final OfficialTeacherList teacherList;
    /**
     * Price option whose period is shown; it is taken from the course's first extended price and
     * kept across binds unless forced.
     */
    private ExtendPrice extendPrice;
    private Course course;

    /**
     * Created on the first bind only, so it stays tied to that course's ID even if bindCourse
     * later receives another course.
     */
    private CoursePurchaseBuyOneList studentList;

    @SuppressLint("InflateParams")
    public SingleClassDetailHeaderHolder(Context context, Course course) {
        this.context = context;
        // The layout is inflated without a parent, and the root view's tag is set to this holder,
        // so anything holding the view can reach the holder through getTag.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.view_header_single_class_detail, null);
        this.rootView.setTag(this);
        this.teacherList = new OfficialTeacherList(course.getCourseId());
        this.teacherList.setLimit(4);

        // initViews must run before bindListeners and bindCourse, which use the views it looks up;
        // the first bind hides teachers and forces the first extended price, if any, to be chosen.
        initViews();
        bindListeners();

        bindCourse(course, false, true);
    }

    /**
     * 创建老师头像视图
     *
     * @param servicerProfile 老师对象
     * @param isSelectedServicerView 是否为已选中的老师：是则点击打开老师资料，否则触发选择老师
     */
    private View createTeacherView(final ServicerProfile servicerProfile, final boolean isSelectedServicerView) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_official_course_teacher, null);
        FrameLayout flPeopleRootView = rootView.findViewById(R.id.rootView);
        ImageView avatar = rootView.findViewById(R.id.imvAvatar);
        ImageView flag = rootView.findViewById(R.id.imvFlag);
        StatusView svStatus = rootView.findViewById(R.id.svStatus);

        ImageLoaderImpl.getInstance().displayCircleImage(servicerProfile.getAvatar(), avatar, R.mipmap.default_avatar);
        svStatus.setData(servicerProfile.getServicerStatus());
        flag.setVisibility(View.GONE);

        // The flag stays hidden when the teacher has no country, when no listed country's string
        // code equals it, or when the matching country has no flag; the scan stops at the first
        // matching code.
        if (!TextUtils.isEmpty(servicerProfile.getCountry())) {
            for (Country country: CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(servicerProfile.getCountry())) {
                    if (null != country.countryFlag()) {
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageBitmap(country.countryFlag().loadBitmap());
                    }
                    break;
                }
            }
        }

        flPeopleRootView.setLayoutParams(new LinearLayout.LayoutParams(AndroidPlatformUtil.dpToPx(50F, context), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The selected teacher's avatar opens its member card through the profile service resolved
        // by route path, and does nothing if no service is found; any other avatar forwards the
        // tap to teachersView, running whatever listener setTeacherClickListener attached.
        flPeopleRootView.setOnClickListener(v -> {
            if (isSelectedServicerView) {

                ProfileService profileService = (ProfileService)ARouter.getInstance().build("/app_common/service/profile").navigation();
                if (null != profileService) {
                    profileService.openMemberCard(context, servicerProfile, true);
                }
            } else {
                teachersView.performClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return rootView;
    }

    /**
     * Picks the first extended price when forced or when none is chosen yet, then redraws the
     * period text. With an empty price list nothing changes and periodText keeps its old text.
     * Example: the constructor's bind forces index 0, and a later bindCourse(c, true, false) keeps
     * that choice.
     */
    private void updatePrice(boolean force) {
        if (!course.getExtendPrices().isEmpty()) {
            if (null ==  extendPrice) {
                force = true;
            }

            if (force) {
                extendPrice = course.getExtendPrices().get(0);
                updatePriceText();
            }
        }
    }

    /**
     * Resolves the rating list service by route path and asks it for an adapter of this course's
     * ratings; skips silently when no course is bound or the service is missing.
     */
    private void loadRatings() {
        RatingListService ratingService = (RatingListService)ARouter.getInstance().build("/rating/service/list/get").navigation();
        if (null != course && null != ratingService) {
            ratingAdapter = ratingService.createListAdapter(context, 0, course.getCourseId(), 3, true, (hasRatings, showAll) -> {
                if (showAll) {
                    allCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    allCommentLayout.setVisibility(View.GONE);
                }

                // Old rows are cleared first so repeated loads don't stack; every adapter item is
                // then inflated straight into the linear layout.
                ratingLayout.removeAllViews();
                for (int i = 0; i < ratingAdapter.getCount(); i++) {
                    ratingLayout.addView(ratingAdapter.getView(i, null, null));
                }
                return null;
            });
        }
    }

    private void initViews() {
        viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setAutoPlay(true);
        // Pages advance on their own every 8000 ms. The pager height is three fifths of the screen
        // width, e.g. 648 px on a screen 1080 px wide.
        viewPager.setIntervalMillSeconds(8000);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                AndroidPlatformUtil.getDeviceScreenWidth(context) * 3 / 5));
        pagePositionText = rootView.findViewById(R.id.tvPagePosition);
        courseNameText = rootView.findViewById(R.id.tvCourseName);
        studentCountText = rootView.findViewById(R.id.tvStudentCount);
        studentsView = rootView.findViewById(R.id.vgStudents);
        scoreView = rootView.findViewById(R.id.vgScore);
        divider2 = rootView.findViewById(R.id.vgDivider2);
        ratingLayout = rootView.findViewById(R.id.lisRating);
        talkedStudentsGrid = rootView.findViewById(R.id.gvTalkedStudents);
        reviewsScoreText = rootView.findViewById(R.id.tvReviewsScore);
        allCommentText = rootView.findViewById(R.id.tvAllComment);
        allCommentLayout = rootView.findViewById(R.id.vgAllComment);
        detailText = rootView.findViewById(R.id.tvDetail);
        periodText = rootView.findViewById(R.id.tvPeriod);
        teachersView = rootView.findViewById(R.id.vgTeachers);
        divider1 = rootView.findViewById(R.id.vgDivider1);
        teacherContainer = rootView.findViewById(R.id.teacherContainer);
        teacherCountText = rootView.findViewById(R.id.tvTeacherCount);

        divider3 = rootView.findViewById(R.id.vgDivider3);
        descriptionView = rootView.findViewById(R.id.vgDescription);
        descPhotoList = rootView.findViewById(R.id.lvCourseDescPhotos);
        // Tapping the validity period opens the in-app web view on the URL from
        // RendaVelAppUrlSuffix.kCourseValidate.
        periodText.setOnClickListener(v -> {
            ARouter.getInstance().build("/webview/web/webview")
                    .withString("url", RendaVelAppUrlSuffix.kCourseValidate.value())
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Redraws the avatars from the current teacher list as unselected views; returns early while a
     * teacher is selected, so a list update cannot replace the selected teacher's avatar.
     */
    private void refreshTeachers() {
        if (null != selectedTeacher) {
            return;
        }

        teacherContainer.removeAllViews();
        for (int i = 0; i < teacherList.itemCount(); i++) {
            teacherContainer.addView(createTeacherView(teacherList.itemAt(i), false));
        }
    }

    private void bindListeners() {
        // Each update of the teacher list, such as the refresh started by
        // setSelectedTeacher(null), redraws the avatars through refreshTeachers.
        teacherList.registerOnListUpdateListener(this::refreshTeachers);
        allCommentText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a 1-based position over the image count, e.g. position 0 of 5 images reads
                // "1 / 5"; it reads the course field at selection time, so it follows the latest
                // bound course.
                pagePositionText.setText((position + 1) + " / " + course.getAvatars().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Needs extendPrice to be set. A period of 0 shows the never-expires text; any other value
     * fills the expiry-days string, e.g. 30 gives the 30-day text.
     */
    private void updatePriceText() {
        periodText.setText(
                extendPrice.getPeriod() == 0
                        ? context.getString(R.string.buy_course_never_expires)
                        :context.getString(R.string.buy_course_expired_days, extendPrice.getPeriod()));
    }

    public ServicerProfile getSelectedTeacher() {
        return selectedTeacher;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Shared handler for the more-students link and the all-comments and detail texts; any other
     * id only gets click tracking.
     */
    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.handleClick(v);
        int id = v.getId();
        if (R.id.tvStudentMore == id) {
            UMAnalyticsHelper.reportEvent(context, "lesson_detail", "点击学过的人的头像");
            CourseStudentActivity.launch(context, course);
        } else if (R.id.tvAllComment == id || R.id.tvDetail == id) {
            UMAnalyticsHelper.reportEvent(context, "lesson_detail", "点击进入课程分项评分");

            Param param = new Param();
            param.put("isofficial", course.getCourseType() == CourseType.kOfficial);
            param.put("ownerid", course.getMemberInfo().getUserId());
            param.put("courseid", course.getCourseId());
            param.put("commitcount", course.getScoreCn());
            param.put("coursescore", course.getScore());
            param.put("teacherscore", course.getScoreTeachers());
            param.put("title", context.getString(R.string.rating_lesson_detail_title));
            RouterConstants.INSTANCE.navigate(null, "/rating/activity/detail/lesson", param);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The field is assigned before the refresh, so with null the resulting list update reaches
     * refreshTeachers instead of being skipped. A non-null teacher replaces the avatars with that
     * one selected view and relabels the action as change.
     */
    public void setSelectedTeacher(ServicerProfile selectedTeacher) {
        this.selectedTeacher = selectedTeacher;
        if (null != selectedTeacher) {
            teacherCountText.setText(context.getString(R.string.change));
            teacherContainer.removeAllViews();
            teacherContainer.addView(createTeacherView(selectedTeacher, true));
        } else {
            teacherCountText.setText(R.string.select);
            teacherList.refresh();
        }
    }

    /**
     * showTeachers toggles the teacher section and two of its dividers; setDefaultTeacher is only
     * passed to updatePrice, where true re-picks the first extended price.
     */
    public void bindCourse(Course course, boolean showTeachers,
                           boolean setDefaultTeacher) {
        if (null == course) {
            return;
        }

        this.course = course;

        this.courseNameText.setText(course.getDisplayTitle());
        updatePrice(setDefaultTeacher);

        this.viewPager.setAdapter(new ImagePageAdapter(context, this.course.getAvatars()));
        rootView.findViewById(R.id.tvStudentMore).setOnClickListener(this);

        setCommentCount(this.course.getScoreCn());

        // The grid has as many columns as the list's limit, so the up to 7 buyers fit in one row.
        if (null ==  studentList) {
            studentList = new CoursePurchaseBuyOneList(this.course.getCourseId());
            studentList.setLimit(7);
            talkedStudentsGrid.setNumColumns(7);
            talkedStudentsGrid.setAdapter(new TalkedStudentAdapter(context, studentList));
        }

        // Zero sales hides the buyer section and skips loading buyers; otherwise the count follows
        // the student label in parentheses, e.g. label(12) for 12 sales.
        if (this.course.getSell() == 0) {
            studentsView.setVisibility(View.GONE);
        } else {
            studentsView.setVisibility(View.VISIBLE);
            studentCountText.setText(String.format(Locale.getDefault(), "%s(%d)",
                    context.getString(R.string.my_favourite_title_student),
                    this.course.getSell()));
            studentList.refresh();
        }

        // A positive score is inserted into the rating format as text with a closing parenthesis
        // appended; 0 or below hides it.
        if (this.course.getScore() > 0) {
            reviewsScoreText.setText(context.getString(R.string.servicer_profile_format_rating_point2,
                    Float.toString(this.course.getScore()))
                    + ")");
            reviewsScoreText.setVisibility(View.VISIBLE);
        } else {
            reviewsScoreText.setVisibility(View.GONE);
        }

        if (showTeachers) {
            teachersView.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
        } else {
            teachersView.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        }

        // Reapplies the current selection: a selected teacher is redrawn, while no selection
        // triggers a teacher list refresh.
        setSelectedTeacher(selectedTeacher);

        // Must run after setCommentCount and the sales check because it reads the visibility they
        // set; divider2 hides only when both sections are hidden.
        if (scoreView.getVisibility() != View.VISIBLE && studentsView.getVisibility() != View.VISIBLE) {
            divider2.setVisibility(View.GONE);
        } else {
            divider2.setVisibility(View.VISIBLE);
        }

        if (this.course.getPicDesc().isEmpty()) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);

            // The adapter is built once from the first non-empty photo list; later binds reattach
            // that same adapter.
            if (null == descPhotoAdapter) {
                descPhotoAdapter = new OfficialClassDescPhotoAdapter(context, this.course.getPicDesc());
            }
            descPhotoList.setAdapter(descPhotoAdapter);
        }
    }

    /**
     * Also runs when a non-selected teacher avatar is tapped, since those avatars call
     * performClick on teachersView.
     */
    public void setTeacherClickListener(View.OnClickListener listener) {
        this.teachersView.setOnClickListener(listener);
    }

    /**
     * A count of 0 hides the rating summary and skips loading; any other value shows it and starts
     * a new ratings load, so every bindCourse requests ratings again.
     */
    public void setCommentCount(int commentCount) {
        if (0 == commentCount) {
            this.scoreView.setVisibility(View.GONE);
        } else {
            this.scoreView.setVisibility(View.VISIBLE);
            allCommentText.setText(context.getString(R.string.servicer_profile_all_comment2));
            loadRatings();
        }
    }
}
