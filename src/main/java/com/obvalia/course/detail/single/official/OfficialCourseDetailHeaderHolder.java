/*
 * Builds the header of an official course's detail screen and fills it from a Course. The
 * constructor inflates the layout, finds every view in initViews, attaches listeners, and then
 * calls setCourse. setCourse can be called again with new data, and it recomputes each section's
 * visibility: carousel, students, picture thumbnails, score and ratings, level, teacher, price or
 * package list, and description photos. Shared state links these parts: selectedPrice is set by
 * loadDefaultPrice or by the package list. teacherProfile decides whether the teacher area shows
 * one chosen teacher or the asynchronously fetched list of up to four. Callers set click listeners
 * and read the chosen price, level and teacher back through the getters.
 */
package com.obvalia.course.detail.single.official;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.picture.ShowBigPictureActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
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
import com.obvalia.course.base.Level;
import com.obvalia.course.buy.model.CoursePurchaseBuyOneList;
import com.obvalia.course.create.ExtendPriceVerticalShowAdapter;
import com.obvalia.course.detail.other.OfficialClassDescPhotoAdapter;
import com.obvalia.course.detail.other.OnShowPictures;
import com.obvalia.course.model.OfficialTeacherList;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.Picture;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.RatingListService;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

public class OfficialCourseDetailHeaderHolder implements View.OnClickListener {


    /**
     * The inflated header, tagged with this holder so code holding only the view can reach it.
     */
    private final View rootView;

    private final Context context;

    private InfiniteLoopViewPager picturePager;
    private TextView pagePositionText;
    private TextView courseNameText;
    private TextView studentCountText;
    private TextView pictureCountText;
    private View pictureLayout;
    private GridView talkedStudentsGrid;
    private LinearLayout picturesContainer;
    private TextView reviewsScoreText;


    /**
     * The course from the latest non-null setCourse call. Listeners read it when an event fires,
     * not when they are attached.
     */
    private Course course;
    private TextView teacherCountText;
    private TextView levelText;
    private TextView levelTitleText;
    private TextView levelChangeText;
    private Level level;
    /**
     * When non-null, the teacher area shows only this teacher and refreshTeachers does nothing.
     */
    private ServicerProfile teacherProfile;
    /**
     * Fetches the course's teachers, capped at four. Its updates rebuild the teacher row through
     * refreshTeachers.
     */
    private final OfficialTeacherList teacherList;
    private ViewGroup levelLayout;
    private ViewGroup teachersLayout;
    private ViewGroup teacherContainer;
    private TextView pictureTitle;
    private TextView teacherTitle;
    private OfficialClassDescPhotoAdapter descPhotoAdapter;
    private LinearLayout ratingContainer;
    /**
     * Replaced by each loadRatings call. onRatingsLoaded reads whichever adapter is current.
     */
    private BaseListAdapter ratingAdapter = null;
    private ListView packageList;
    /**
     * Stays null until a course with at least one extend price is set. updatePeriodText and
     * getPriceRatio dereference it.
     */
    private ExtendPrice selectedPrice;
    private TextView periodText;
    private Button buyAgainButton;
    private TextView sellCountText;
    private View priceLayout;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView durationText;
    private ListView descPhotoList;
    private LinearLayout allCommentLayout;
    private TextView allCommentText;
    private TextView detailText;
    private View studentsLayout;
    private View scoreLayout;
    /**
     * Created on the first setCourse call from that course's id and reused by later calls.
     */
    private CoursePurchaseBuyOneList studentList;
    private View divider2;
    private View divider3;
    private View descriptionLayout;

    /**
     * Set by setOnShowPicturesListener. It may stay null, which onClick checks.
     */
    private OnShowPictures showPicturesListener;

    @SuppressLint("InflateParams")
    public OfficialCourseDetailHeaderHolder(Context context, Course course) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_header_official_course_detail, null);
        rootView.setTag(this);

        // The limit is set before any refresh, so the first fetch is already capped.
        teacherList = new OfficialTeacherList(course.getCourseId());
        teacherList.setLimit(4);

        // initViews must run first, because bindListeners and setCourse dereference the views it
        // finds.
        initViews();
        bindListeners();
        // hasSubscribe is false and invokeLoad is true, so the first extend price becomes the
        // selection.
        setCourse(course, false,true);
    }

    private void bindListeners() {
        allCommentText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        picturePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: page 0 of 5 avatars shows "1 / 5". The count comes from the current
                // course, so it follows later setCourse calls.
                pagePositionText.setText((position + 1) + " / " + course.getAvatars().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each teacher list update rebuilds the teacher row unless a single teacher has been
        // chosen.
        teacherList.registerOnListUpdateListener(this::refreshTeachers);
    }


    /**
     * Requires a non-null selectedPrice. A period of 0 shows the never-expires text; any other
     * value is formatted into the days text.
     */
    private void updatePeriodText() {
        if (selectedPrice.getPeriod() == 0) {
            periodText.setText(context.getString(R.string.buy_course_never_expires));
        } else {
            periodText.setText(context.getString(R.string.buy_course_expired_days, selectedPrice.getPeriod()));
        }
    }

    /**
     * Wraps a 60dp thumbnail in a layout with 1px padding over a colored background, which shows
     * as a thin border. The first thumbnail gets no left margin and each later one gets 8dp.
     */
    private void addPicture(InnerPhoto picture, int index, boolean hasSubscribe) {
        LinearLayout frameLayout = new LinearLayout(context);
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        frameLayout.setBackgroundResource(R.color.text_color_e5);
        frameLayout.setPadding(1, 1, 1, 1);
        if (index == 0) {
            frameLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            frameLayoutParams.setMargins(AndroidPlatformUtil.dpToPx(8, context), 0, 0, 0);
        }
        frameLayout.setLayoutParams(frameLayoutParams);

        PictureView pictureView = new PictureView(context);
        pictureView.setLayoutParams(new LinearLayout.LayoutParams(
                AndroidPlatformUtil.dpToPx(60, context),
                AndroidPlatformUtil.dpToPx(60, context)
        ));
        pictureView.setData(picture.getTinyPicture(context));
        // The index is captured so the viewer opens at the tapped thumbnail.
        pictureView.setOnClickListener(view -> onPictureClick(hasSubscribe, index, view));
        frameLayout.addView(pictureView);

        picturesContainer.addView(frameLayout);
    }

    /**
     * hasSubscribe is true for a chosen teacher and false for list entries, and onTeacherClick
     * uses it to pick what a tap does.
     */
    private View createTeacherView(ServicerProfile profile, boolean hasSubscribe) {
        View teacherView = LayoutInflater.from(context).inflate(R.layout.view_official_course_teacher, null);
        FrameLayout rootView = teacherView.findViewById(R.id.rootView);
        ImageView avatarImage = teacherView.findViewById(R.id.imvAvatar);
        ImageView countryFlagImage = teacherView.findViewById(R.id.imvFlag);
        StatusView onlineStatusView = teacherView.findViewById(R.id.svStatus);

        ImageLoaderImpl.instance().displayCircleImage(profile.getAvatar(), avatarImage, R.mipmap.default_avatar);
        onlineStatusView.setData(profile.getServicerStatus());

        // The flag stays hidden unless a country with this code and a non-null flag is found.
        countryFlagImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(profile.getCountry())) {
            // Only the first country with a matching code is used
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(profile.getCountry())) {
                    if (country.countryFlag() != null) {
                        countryFlagImage.setVisibility(View.VISIBLE);
                        countryFlagImage.setImageBitmap(country.countryFlag().loadBitmap());
                    }
                    break;
                }
            }
        }
        // Each teacher cell gets a fixed 50dp width, so the row's width grows with the number of
        // teachers.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(AndroidPlatformUtil.dpToPx(50, context), LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.setOnClickListener(view -> onTeacherClick(hasSubscribe, profile, view));
        return teacherView;
    }

    @SensorsDataInstrumented
    private void onPictureClick(boolean hasSubscribe, int index, View view) {
        ArrayList<Picture> picturesForShow = new ArrayList<>();
        int displayPictures = course.getPictures().size();
        // Subscribers and users listed in the course see every picture; others see at most the
        // first three. Example: with 10 pictures and neither condition met, 3 are shown, and a
        // thumbnail index of at most 2 stays in range.
        if (!hasSubscribe && !course.containsUid(AccountImpl.instance().getUserId())) {
            displayPictures = Math.min(3, course.getPictures().size());
        }
        for (int i = 0; i < displayPictures; ++i) {
            picturesForShow.add(course.getPictures().get(i).getOriginPicture(context));
        }
        ShowBigPictureActivity.startWithLegacyPictures(context, picturesForShow, index);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTeacherClick(boolean hasSubscribe, ServicerProfile profile, View view) {
        // With hasSubscribe true, the teacher's card opens only if the route resolves to a
        // ProfileService. Otherwise the tap is forwarded to the teachers area, which fires
        // whatever listener setTeacherClickListener installed.
        if (hasSubscribe) {
            // 打开老师名片
            ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            if (profileService != null) {
                profileService.openMemberCard(context, profile, true);
            }
        } else {
            teachersLayout.performClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadDefaultPrice(boolean invoke) {
        // With invoke false, an earlier selection, such as one made in the package list, is kept.
        // An empty price list leaves selectedPrice as it was, possibly null.
        if (!course.getExtendPrices().isEmpty() && (selectedPrice == null || invoke)) {
            selectedPrice = course.getExtendPrices().get(0);
            updatePeriodText();
        }
    }

    private void loadRatings() {
        RatingListService ratingListService = (RatingListService) ARouter.getInstance().build("/rating/service/list/get").navigation();
        // If the rating service route does not resolve or no course is set, ratingAdapter keeps
        // its previous value.
        if (null != course && ratingListService != null) {
            ratingAdapter = ratingListService.createListAdapter(context, 0, course.getCourseId(), 3, true, this::onRatingsLoaded);
        }
    }

    private Unit onRatingsLoaded(Boolean hasRatings, Boolean hasComments){
        // The "all comments" row is shown only when the service reports comments.
        if (hasComments) {
            allCommentLayout.setVisibility(View.VISIBLE);
        } else {
            allCommentLayout.setVisibility(View.GONE);
        }

        // The container is emptied and refilled with a fresh view for each adapter row, so
        // repeated loads do not stack rows.
        ratingContainer.removeAllViews();
        for (int i = 0; i < ratingAdapter.getCount(); i++) {
            ratingContainer.addView(ratingAdapter.getView(i, null, null));
        }
        return null;
    }

    private void initViews() {
        picturePager = rootView.findViewById(R.id.viewPager);
        picturePager.setAutoPlay(true);
        picturePager.setIntervalMillSeconds(8000);
        // The pager is sized to 3/5 of the screen width, so a 1080px screen gives a 648px-high
        // carousel that advances every 8 seconds.
        picturePager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.getScreenWidth(context) * 3 / 5));
        pagePositionText = rootView.findViewById(R.id.tvPagePosition);
        courseNameText = rootView.findViewById(R.id.tvCourseName);
        studentCountText = rootView.findViewById(R.id.tvStudentCount);
        pictureCountText = rootView.findViewById(R.id.tvPictureCount);
        studentsLayout = rootView.findViewById(R.id.vgStudents);
        pictureLayout = rootView.findViewById(R.id.vgPicture);
        scoreLayout = rootView.findViewById(R.id.vgScore);
        divider2 = rootView.findViewById(R.id.vgDivider2);
        ratingContainer = rootView.findViewById(R.id.lisRating);
        talkedStudentsGrid = rootView.findViewById(R.id.gvTalkedStudents);
        picturesContainer = rootView.findViewById(R.id.vgPictures);
        reviewsScoreText = rootView.findViewById(R.id.tvReviewsScore);
        allCommentText = rootView.findViewById(R.id.tvAllComment);
        allCommentLayout = rootView.findViewById(R.id.vgAllComment);
        detailText = rootView.findViewById(R.id.tvDetail);
        levelLayout = rootView.findViewById(R.id.vgLevel);
        teachersLayout = rootView.findViewById(R.id.vgTeachers);
        teacherContainer = rootView.findViewById(R.id.teacherContainer);
        teacherCountText = rootView.findViewById(R.id.tvTeacherCount);
        levelText = rootView.findViewById(R.id.tvLevel);
        levelTitleText = rootView.findViewById(R.id.tvLevelTitle);
        levelChangeText = rootView.findViewById(R.id.tvLevelChange);
        pictureTitle = rootView.findViewById(R.id.tvPictureTitle);
        teacherTitle = rootView.findViewById(R.id.tvTeacherTitle);
        packageList = rootView.findViewById(R.id.lvCoursePackage);
        periodText = rootView.findViewById(R.id.tvPeriod);
        buyAgainButton = rootView.findViewById(R.id.btnBuyAgain);
        sellCountText = rootView.findViewById(R.id.tvSellCount);
        priceLayout = rootView.findViewById(R.id.vgPrice);
        priceText = rootView.findViewById(R.id.tvPrice);
        originalPriceText = rootView.findViewById(R.id.tvOriginalPrice);
        // setFlags replaces the paint's flags, so anti-aliasing is switched back on afterwards.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.getPaint().setAntiAlias(true);
        durationText = rootView.findViewById(R.id.tvDuration);
        divider3 = rootView.findViewById(R.id.vgDivider3);
        descriptionLayout = rootView.findViewById(R.id.vgDescription);
        descPhotoList = rootView.findViewById(R.id.lvCourseDescPhotos);
        // Tapping the period text opens the course-validity web page.
        periodText.setOnClickListener(OfficialCourseDetailHeaderHolder::onValidateClick);
    }

    @SensorsDataInstrumented
    private static void onValidateClick(View view) {
        ARouter.getInstance().build("/webview/web/webview")
                .withString("url", RendaVelAppUrlSuffix.kCourseValidate.getUrl())
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called by the package list adapter. It stores the tapped price and refreshes the period text
     * for it.
     */
    private void onPriceSelected(ExtendPrice priceSelected) {
        selectedPrice = priceSelected;
        updatePeriodText();
    }

    private void refreshTeachers() {
        // A chosen teacher takes priority over the fetched list, so list updates do not overwrite
        // it.
        if (null != teacherProfile) {
            return;
        }

        teacherContainer.removeAllViews();
        for (int i = 0; i < teacherList.itemCount(); ++i) {
            View teacherView = createTeacherView(teacherList.itemAt(i), false);
            teacherContainer.addView(teacherView);
        }
    }

    /**
     * A null level clears the level text, shows the unselected title and hides the change hint.
     */
    public void setLevel(Level level) {
        this.level = level;

        if (null != level) {
            levelText.setText(level.getName());
            levelTitleText.setText(context.getString(R.string.official_course_level_title));
            levelChangeText.setVisibility(View.VISIBLE);
        } else {
            levelText.setText("");
            levelTitleText.setText(context.getString(R.string.official_course_level_unselected));
            levelChangeText.setVisibility(View.GONE);
        }
    }

    /**
     * A chosen teacher replaces the row with a single tappable cell. null restores the list view:
     * the count text is taken from course.getFlag() and a refetch is started, and its result
     * arrives through refreshTeachers. Requires course to be set.
     */
    public void setTeacher(ServicerProfile teacherProfile) {
        this.teacherProfile = teacherProfile;

        if (null != teacherProfile) {
            teacherCountText.setText(context.getString(R.string.change));
            teacherContainer.removeAllViews();
            View teacherView = createTeacherView(teacherProfile, true);
            teacherContainer.addView(teacherView);
            teacherTitle.setText(context.getString(R.string.official_course_select_teacher));
        } else {
            teacherTitle.setText(context.getString(R.string.official_course_teacher));
            teacherCountText.setText(Integer.toString(course.getFlag()));
            teacherList.refresh();
        }
    }

    public void setCourse(Course course, boolean hasSubscribe, boolean invokeLoad) {
        // A null course is ignored and the header keeps showing the previous one.
        if (course == null) return;

        this.course = course;

        // The default price is picked first so the price section below has a selection to show.
        loadDefaultPrice(invokeLoad);

        courseNameText.setText(this.course.getDisplayTitle());
        picturePager.setAdapter(new ImagePageAdapter(context, this.course.getAvatars()));

        rootView.findViewById(R.id.tvStudentMore).setOnClickListener(this);

        pictureLayout.setOnClickListener(this);

        updateCommentSection(this.course.getScoreCn());

        // The student list and its 7-column grid are set up only once.
        if (null == studentList) {
            studentList = new CoursePurchaseBuyOneList(this.course.getCourseId());
            studentList.setLimit(7);
            talkedStudentsGrid.setNumColumns(7);
            talkedStudentsGrid.setAdapter(new TalkedStudentAdapter(context, studentList));
        }

        // A sell count of 0 hides the student row. Otherwise the title shows the count, for
        // example "Title(12)", and the first seven students are fetched.
        if (this.course.getSell() == 0){
            studentsLayout.setVisibility(View.GONE);
        }else {
            studentsLayout.setVisibility(View.VISIBLE);
            studentCountText.setText(String.format(Locale.getDefault(), "%s(%d)", context.getString(R.string.my_favourite_title_student),
                    this.course.getSell()));
            studentList.refresh();
        }
        updatePictures(this.course, hasSubscribe);

        if (this.course.getScore() > 0) {
            // The closing parenthesis is appended after the formatted score. Scores of 0 or below
            // hide the text.
            reviewsScoreText.setText(context.getString(R.string.servicer_profile_format_rating_point2, Float.toString(this.course.getScore())) + ")");
            reviewsScoreText.setVisibility(View.VISIBLE);
        } else {
            reviewsScoreText.setVisibility(View.GONE);
        }

        // The level is set only when the course has a purchase; otherwise the previous level is
        // kept.
        if (null != this.course.getCoursePurchase()) {
            setLevel(this.course.findLevel(this.course.getCoursePurchase().getLevelId()));
        }

        if (this.course.getLevels().isEmpty()) {
            levelLayout.setVisibility(View.GONE);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
        }

        // Reapplying the current teacher refreshes the teacher area for the new course.
        setTeacher(this.teacherProfile);

        // More than one price shows the package list, whose selection flows through
        // onPriceSelected. No price hides both views. Exactly one price shows the single price
        // layout.
        if (this.course.getExtendPrices().size() > 1) {
            priceLayout.setVisibility(View.GONE);
            packageList.setVisibility(View.VISIBLE);
            ExtendPriceVerticalShowAdapter adapter = new ExtendPriceVerticalShowAdapter(context, this.course.getExtendPrices());
            adapter.setListener(this::onPriceSelected);
            packageList.setAdapter(adapter);
        } else if (this.course.getExtendPrices().isEmpty()) {
            priceLayout.setVisibility(View.GONE);
            packageList.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            packageList.setVisibility(View.GONE);
            loadDefaultPrice(invokeLoad);

            if (selectedPrice != null) {
                if (selectedPrice.isDiscounted()) {
                    originalPriceText.setText(context.getString(R.string.rmb_unit) + selectedPrice.getNormalPriceString());
                } else {
                    originalPriceText.setText("");
                }
                // The duration is divided by 60 before the minutes unit is appended, so 1800 shows
                // 30. Integer division drops any remainder.
                durationText.setText(selectedPrice.getDuration() / 60 + context.getString(R.string.mins_unit));
                priceText.setText(context.getString(R.string.rmb_unit) + FormatUtils.formatCents(selectedPrice.getPrice()));
            } else {
                priceLayout.setVisibility(View.GONE);
            }
        }

        // This must follow the student and score decisions above, because it reads their
        // visibility.
        if (scoreLayout.getVisibility() == View.VISIBLE || studentsLayout.getVisibility() == View.VISIBLE) {
            divider2.setVisibility(View.VISIBLE);
        } else {
            divider2.setVisibility(View.GONE);
        }

        if (this.course.getPicDesc().isEmpty()) {
            divider3.setVisibility(View.GONE);
            descriptionLayout.setVisibility(View.GONE);
        } else {
            divider3.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.VISIBLE);
            // The photo adapter is built once, from the list of the first course that has
            // description photos, and is reattached on each call.
            if (descPhotoAdapter == null) {
                descPhotoAdapter = new OfficialClassDescPhotoAdapter(context, this.course.getPicDesc());
            }
            descPhotoList.setAdapter(descPhotoAdapter);
        }

    }

    public void setLevelClickListener(View.OnClickListener levelClickListener) {
        levelLayout.setOnClickListener(levelClickListener);
    }

    public void setTeacherClickListener(View.OnClickListener teacherClickListener) {
        teachersLayout.setOnClickListener(teacherClickListener);
    }

    public void setOnShowPicturesListener(OnShowPictures onShowPicturesListener) {
        showPicturesListener = onShowPicturesListener;
    }

    /**
     * setCourse passes the course's comment count. A count of 0 hides the score section; any other
     * value shows it and loads up to three ratings.
     */
    public void updateCommentSection(int score) {
        if (score == 0) {
            scoreLayout.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.VISIBLE);
            allCommentText.setText(context.getString(R.string.servicer_profile_all_comment2));
            loadRatings();
        }
    }

    /**
     * The title depends on subscription or global build. The count shows every picture, but at
     * most three thumbnails are added, each rebuilt after the container is cleared.
     */
    public void updatePictures(Course course, boolean hasSubscribe) {
        if (course.getPictures().size() > 0) {
            if (hasSubscribe || BaseApp.isGlobalBuild()) {
                pictureTitle.setText(context.getString(R.string.course_pic_title));
            } else {
                pictureTitle.setText(context.getString(R.string.course_pic_free_trial_title));
            }
            pictureLayout.setVisibility(View.VISIBLE);
            pictureCountText.setText("" + course.getPictures().size());
            picturesContainer.removeAllViews();
            for (int i = 0; i < Math.min(course.getPictures().size(), 3); i++) {
                addPicture(course.getPictures().get(i), i, hasSubscribe);
            }
        } else {
            pictureLayout.setVisibility(View.GONE);
        }
    }

    public ExtendPrice getSelectedPrice() {
        return selectedPrice;
    }

    public Button getBuyAgainButton() {
        return buyAgainButton;
    }


    public Level getLevel() {
        return level;
    }

    public ServicerProfile getTeacher() {
        return teacherProfile;
    }

    /**
     * Converts the selected price from cents, so 1999 becomes 19.99. Requires a non-null
     * selectedPrice.
     */
    public float getPriceRatio() {
        return ((float) selectedPrice.getPrice()) / 100.0f;
    }


    public View getRootView() {
        return rootView;
    }

    /**
     * Dispatches by view id. "More students" opens the student list, the picture area defers to
     * showPicturesListener, and comments or detail open the rating page with the course's scores
     * and counts. Tracking runs for every click, including unmatched ids.
     */
    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        if (R.id.tvStudentMore == id) {
            UMAnalyticsHelper.reportEventWithTag(context, "lesson_detail", "点击学过的人的头像");
            CourseStudentActivity.launch(context, course);
        } else if (R.id.vgPicture == id) {
            if (showPicturesListener != null) {
                showPicturesListener.showPictures();
            }
        } else if (R.id.tvAllComment == id || R.id.tvDetail == id) {
            UMAnalyticsHelper.reportEventWithTag(context, "lesson_detail", "点击进入课程分项评分");

            Param param = new Param();
            param.put("isofficial", course.getCourseType() == CourseType.kOfficial);
            param.put("ownerid", course.getMemberInfo().getUserId());
            param.put("courseid", course.getCourseId());
            param.put("commitcount", course.getScoreCn());
            param.put("coursescore", course.getScore());
            param.put("teacherscore", course.getScoreTeachers());
            param.put("title",context.getString(R.string.rating_lesson_detail_title) );
            RouterConstants.INSTANCE.openRoute(null, "/rating/activity/detail/lesson", param);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TextView getSellCountText() {
        return sellCountText;
    }
}
