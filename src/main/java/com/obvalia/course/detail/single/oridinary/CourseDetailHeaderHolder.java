/*
 * Builds and fills the header view of a course detail page: title, brief, price package, teacher
 * card, learners, pictures, ratings and follow button. The constructor inflates the layout, looks
 * up the views, wires the listeners and binds the course. updateCourse rebinds it later.
 * selectedExtendPrice is the shared price state: bindData may reset it to the first package, a
 * grid pick replaces it, updatePriceViews renders it and the getters expose it. The brief switches
 * between a short and a full text view, steered by signCollapsed and signOverflow and measured in
 * a pre-draw listener. Clicks report analytics, then route to other screens or services.
 */
package com.obvalia.course.detail.single.oridinary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.picture.ShowBigPictureActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.widgets.CopyableTextView;
import com.obvalia.baselogic.widgets.StatusView;
import com.obvalia.course.CourseStudentActivity;
import com.obvalia.course.R;
import com.obvalia.course.TalkedStudentAdapter;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.course.buy.model.CoursePurchaseBuyOneList;
import com.obvalia.course.create.ExtendPriceShowAdapter;
import com.obvalia.course.detail.other.OnShowPictures;
import com.obvalia.course.model.LessonEvent;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.Picture;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.RatingListService;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.ServicerStatus;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * 课程详情item头(基本信息 头)
 */
public class CourseDetailHeaderHolder implements View.OnClickListener {
    /**
     * Inflated without a parent, and tagged with this holder so code holding only the view can get
     * back to it.
     */
    private View rootView;
    private Context context;
    /**
     * May be null: bindData then returns before touching any view, but the click handlers and
     * refreshFollowState dereference it.
     */
    private Course course;
    /**
     * Created on the first bind that has a course and kept across later rebinds, so it stays tied
     * to that first course id; it is refreshed only when the course has sales.
     */
    private CoursePurchaseBuyOneList buyOneList;
    private TextView nicknameText, courseNameText, originalPriceText, priceText;
    private TextView durationText, periodText, scoreText, timeLengthText;
    private TextView studentCountText, pictureCountText, allCommentText;
    private TextView detailText, signText, moreText, ownerSignText;
    private TextView sellCountText, limitText, reviewsScoreText;
    private PictureView avatarView, frameView, topBackground;
    private View studentsView, pictureContainer, scoreContainer;
    private View dividerView, scoreAndTimeLengthView;
    private ImageView flagImage;
    private StatusView statusView;
    private GridView talkedStudentsGrid;
    private LinearLayout picturesContainer, ratingContainer, allCommentContainer;
    private CopyableTextView signLongText;
    /**
     * Filled by loadRatingList and read back in onRatingLoaded to copy its rows into
     * ratingContainer.
     */
    private BaseListAdapter ratingAdapter = null;
    private TextView followText;
    private ServicerProfile servicerProfile;
    private FrameLayout signContainer;
    /**
     * signCollapsed is set by showSign and cleared by both expand paths; checkSignOverflow only
     * works while it is true. signOverflow is the measured result, and it gates the tap on the
     * short brief.
     */
    private boolean signCollapsed, signOverflow;
    private OnShowPictures showPicturesListener;
    private Button buyAgainButton;
    /**
     * Null until a package is chosen; getSelectedPrice dereferences it without a check.
     */
    private ExtendPrice selectedExtendPrice;
    private GridView coursePackageGrid;

    private final FollowManager followManager;

    /**
     * 课程详情item头(基本信息 头)
     */
    public CourseDetailHeaderHolder(Context context, Course course, Channel channel) {
        // The fields must be set and the views found before initListeners and bindData run,
        // because both use the view fields.
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_header_course_detail, null);
        rootView.setTag(this);

        this.course = course;
        // Built here as well so the teacher card click has a profile even before a rebind;
        // bindData replaces it whenever member info is present.
        if (course != null && course.getMemberInfo() != null) {
            this.servicerProfile = new ServicerProfile(this.course.getMemberInfo());
        }

        followManager = FollowManager.getInstance();

        findViews();
        initListeners();

        bindData(true);

    }

    private void initListeners() {
        // Stays registered for the view's lifetime and runs before every draw; checkSignOverflow
        // always returns true, so drawing is never cancelled.
        signContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                return checkSignOverflow();
            }
        });
        // The "view all" label always expands. A tap on the short brief expands only when it
        // overflowed. A tap on the full brief collapses it again.
        moreText.setOnClickListener(view -> expandSign(view));
        signText.setOnClickListener(view -> expandSignIfOverflow(view));
        signLongText.setOnClickListener(view -> collapseSign(view));
        allCommentText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        topBackground.setOnClickListener(this);
        // The teacher card is handled by id in onClick, like the other shared-listener views.
        rootView.findViewById(R.id.vgOwnerInfo).setOnClickListener(this);
        periodText.setOnClickListener(view -> openValidateWebPage(view));

        followText.setOnClickListener(view -> onFollowClick(view));

    }

    /**
     * Both views are made visible with the same text so that the next layout measures both
     * heights; the pre-draw check then hides the long one and decides whether "view all" is
     * needed.
     */
    private void showSign(String brief) {
        signCollapsed = true;
        signText.setVisibility(View.VISIBLE);
        signLongText.setVisibility(View.VISIBLE);
        signLongText.setText(brief);
        signText.setText(brief);
    }

    /**
     * Pass false to keep the package the user picked; true resets it to the first package of the
     * new course.
     */
    public void updateCourse(Course course, boolean checkForDefaultPrice) {
        this.course = course;
        bindData(checkForDefaultPrice);
    }

    public void setShowPicturesListener(OnShowPictures l) {
        showPicturesListener = l;
    }

    /**
     * The order matters: the package is chosen before updatePriceViews reads it, and the score and
     * student sections get their visibility before the divider decision reads them.
     */
    private void bindData(boolean checkForDefaultPrice) {
        if (course == null) {
            return;
        }

        refreshFollowState();

        // When not requested, or when the course has no packages, the previous selection is kept,
        // even one from an earlier course.
        if (!course.getExtendPrices().isEmpty() && checkForDefaultPrice) {
            selectedExtendPrice = course.getExtendPrices().get(0);
        }

        courseNameText.setText(course.getDisplayTitle());

        showSign(course.getBrief());

        updatePriceViews();

        if (course.getMemberInfo() != null) {
            avatarView.setData(course.getMemberInfo().getAvatarPicture(context));
            // The frame image is loaded from a config URL picked by the member's government level.
            if (course.getMemberInfo().hasGovLevel()) {
                frameView.setVisibility(View.VISIBLE);
                frameView.setData(course.getMemberInfo()
                        .getPictureByUrl(context, OnlineConfig.getInstance()
                                .getGovLogoUrl(1, course.getMemberInfo()
                                        .getGovLevel())));
            } else {
                frameView.setVisibility(View.GONE);
            }

            // Linear search of the country list for the first code equal to the member's country;
            // if that country has no flag, the flag view is left as it was.
            if (!TextUtils.isEmpty(course.getMemberInfo().getCountry())) {
                List<Country> countryList = CountryDataManager.getInstance().getCountryList();
                for (Country country : countryList) {
                    if (country.countryStringCode().equals(course.getMemberInfo().getCountry())) {
                        if (country.countryFlag() != null) {
                            flagImage.setVisibility(View.VISIBLE);
                            flagImage.setImageBitmap(country.countryFlag().loadBitmap());
                        }
                        break;
                    }
                }
            }

            // The special-gov mark is drawn as a left compound drawable; the else branch clears it
            // so a rebind does not keep a stale icon.
            nicknameText.setText(course.getMemberInfo().getRemarkOrName());
            if (course.getMemberInfo().isSpecialGov()) {
                nicknameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rendavel_teacher, 0, 0, 0);
            } else {
                nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            this.servicerProfile = new ServicerProfile(course.getMemberInfo());
        }

        // Reset on every bind; setting a click listener replaces the previous one, so no handlers
        // pile up.
        rootView.findViewById(R.id.tvStudentMore).setOnClickListener(this);
        rootView.findViewById(R.id.vgPicture).setOnClickListener(this);

        bindCommentState(course.getScoreCn());

        if (buyOneList == null) {
            buyOneList = new CoursePurchaseBuyOneList(course.getCourseId());
            // The limit and the grid column count are both 7, so the learner avatars fill at most
            // one row of the grid.
            buyOneList.setLimit(7);
            TalkedStudentAdapter talkedStudentAdapter = new TalkedStudentAdapter(context, buyOneList);
            talkedStudentsGrid.setNumColumns(7);
            talkedStudentsGrid.setAdapter(talkedStudentAdapter);
        }

        if (course.getSell() == 0) {
            studentsView.setVisibility(View.GONE);
        } else {
            studentsView.setVisibility(View.VISIBLE);
            // With sell = 12 the label reads the student title string followed by "(12)"; the list
            // is refreshed so the avatars match.
            studentCountText.setText(String.format(Locale.getDefault(), "%s(%d)", context.getString(R.string.my_favourite_title_student), course.getSell()));
            buyOneList.refresh();
        }

        // The divider is shown when the score block or the student block is visible, and hidden
        // when both are gone.
        if (scoreContainer.getVisibility() == View.VISIBLE || studentsView.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }

        // The count shows every picture, but at most three thumbnails are built. For example, 5
        // pictures show "5" with thumbnails 0 to 2. The container is cleared first so a rebind
        // does not add duplicates.
        if (course.getPictures().size() > 0) {
            pictureContainer.setVisibility(View.VISIBLE);
            pictureCountText.setText(course.getPictures().size() + "");
            picturesContainer.removeAllViews();
            for (int i = 0; i < Math.min(course.getPictures().size(), 3); ++i) {
                addPhotoThumbnail(course.getPictures().get(i), i);
            }
        } else {
            pictureContainer.setVisibility(View.GONE);
        }

        if (course.getScore() > 0) {
            // A closing parenthesis is appended after the format string is filled with the score.
            reviewsScoreText.setText(context.getString(R.string.servicer_profile_format_rating_point2, Float.toString(course.getScore())) + ")");
            reviewsScoreText.setVisibility(View.VISIBLE);
        } else {
            reviewsScoreText.setVisibility(View.GONE);
        }


        // The package grid appears only for two or more packages. A single package is shown only
        // through the price views. A new adapter is set on each bind, and picking a package calls
        // selectExtendPrice.
        if (course.getExtendPrices().size() > 1) {
            coursePackageGrid.setVisibility(View.VISIBLE);
            ExtendPriceShowAdapter adapter = new ExtendPriceShowAdapter(context, course.getExtendPrices());
            adapter.setListener(this::selectExtendPrice);
            coursePackageGrid.setAdapter(adapter);
        } else {
            coursePackageGrid.setVisibility(View.GONE);
        }

        // Assumes the course always has a cover; the image loader fills the top banner from its
        // URL.
        ImageLoaderImpl.getInstance().displayImage(course.getCover().getUrl(), topBackground);
    }

    /**
     * The views are updated before the event is posted, so subscribers to kEventChangeExtendPrice
     * can read the new choice through getSelectedExtendPrice.
     */
    private void selectExtendPrice(ExtendPrice extendPrice) {
        selectedExtendPrice = extendPrice;
        updatePriceViews();

        EventBus.getDefault().post(new Event(LessonEvent.kEventChangeExtendPrice));
    }

    /**
     * With no package selected, the price views keep whatever they showed before.
     */
    private void updatePriceViews() {
        if (selectedExtendPrice == null) {
            return;
        }

        // Duration is divided by 60 before the minutes unit is appended, e.g. 2700 shows as 45.
        durationText.setText((selectedExtendPrice.getDuration() / 60) + context.getString(R.string.mins_unit));
        // An expireDays of 0 selects the "never expires" text; any other value is formatted into
        // the days string.
        periodText.setText(selectedExtendPrice.getExpireDays() == 0 ? context.getString(R.string.buy_course_never_expires) :
                context.getString(R.string.buy_course_expired_days, selectedExtendPrice.getExpireDays()));
        // Prices are kept in cents and formatted by FormatUtils.formatCents behind the currency
        // unit string.
        priceText.setText(context.getString(R.string.rmb_unit) + FormatUtils.formatCents(selectedExtendPrice.getPrice()));
        if (selectedExtendPrice.hasOriginalPrice()) {
            originalPriceText.setText(context.getString(R.string.rmb_unit) + FormatUtils.formatCents(selectedExtendPrice.getOriginalPrice()));
        } else {
            // Cleared rather than hidden, so a package without an original price does not show the
            // previous package's struck-out price.
            originalPriceText.setText("");
        }
        if (selectedExtendPrice.getLimit() > 0) {
            limitText.setVisibility(View.VISIBLE);
        } else {
            limitText.setVisibility(View.GONE);
        }
    }

    /**
     * Each thumbnail is a 60dp PictureView inside a wrapper whose 1px padding over a colored
     * background draws a border. The first has no left margin and later ones get 8dp. A click
     * opens the viewer at this position.
     */
    private void addPhotoThumbnail(final InnerPhoto photo, final int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(R.color.text_color_e5);
        layout.setPadding(1, 1, 1, 1);
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(AndroidPlatformUtil.dpToPx(8, context), 0, 0, 0);
        }
        layout.setLayoutParams(layoutParams);

        PictureView pictureView = new PictureView(context);
        pictureView.setLayoutParams(new LinearLayout.LayoutParams(AndroidPlatformUtil.dpToPx(60, context), AndroidPlatformUtil.dpToPx(60, context)));
        pictureView.setData(photo.getTinyPicture(context));
        pictureView.setOnClickListener(view -> showBigPicture(position, view));
        layout.addView(pictureView);
        picturesContainer.addView(layout);
    }

    private void findViews() {
        topBackground = (PictureView) rootView.findViewById(R.id.pvTopBackground);
        courseNameText = (TextView) rootView.findViewById(R.id.tvCourseName);
        nicknameText = (TextView) rootView.findViewById(R.id.tvNickname);
        originalPriceText = (TextView) rootView.findViewById(R.id.tvOriginalPrice);
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to be
        // turned back on in the next line.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        originalPriceText.getPaint().setAntiAlias(true);//抗锯齿
        priceText = (TextView) rootView.findViewById(R.id.tvPrice);
        durationText = (TextView) rootView.findViewById(R.id.tvDuration);
        periodText = (TextView) rootView.findViewById(R.id.tvPeriod);
        studentCountText = (TextView) rootView.findViewById(R.id.tvStudentCount);
        pictureCountText = (TextView) rootView.findViewById(R.id.tvPictureCount);
        studentsView = rootView.findViewById(R.id.vgStudents);
        pictureContainer = rootView.findViewById(R.id.vgPicture);
        scoreContainer = rootView.findViewById(R.id.vgScore);
        dividerView = rootView.findViewById(R.id.vgDivider1);
        ratingContainer = (LinearLayout) rootView.findViewById(R.id.lisRating);
        flagImage = rootView.findViewById(R.id.imvFlag);
        avatarView = (PictureView) rootView.findViewById(R.id.pvAvatar);
        frameView = rootView.findViewById(R.id.imvFrame);
        buyAgainButton = (Button) rootView.findViewById(R.id.btnBuyAgain);
        sellCountText = (TextView) rootView.findViewById(R.id.tvSellCount);
        statusView = (StatusView) rootView.findViewById(R.id.vStatus);
        talkedStudentsGrid = (GridView) rootView.findViewById(R.id.gvTalkedStudents);
        picturesContainer = (LinearLayout) rootView.findViewById(R.id.vgPictures);
        ownerSignText = (TextView) rootView.findViewById(R.id.tvOwnerSign);
        signText = (TextView) rootView.findViewById(R.id.tvSign);
        signLongText = (CopyableTextView) rootView.findViewById(R.id.tvSignLong);
        signContainer = rootView.findViewById(R.id.vgSign);
        moreText = (TextView) rootView.findViewById(R.id.tvMore);
        reviewsScoreText = (TextView) rootView.findViewById(R.id.tvReviewsScore);
        allCommentText = (TextView) rootView.findViewById(R.id.tvAllComment);
        allCommentContainer = (LinearLayout) rootView.findViewById(R.id.vgAllComment);
        detailText = (TextView) rootView.findViewById(R.id.tvDetail);
        limitText = (TextView) rootView.findViewById(R.id.tvLimit);
        scoreText = (TextView) rootView.findViewById(R.id.tvScore);
        timeLengthText = (TextView) rootView.findViewById(R.id.tvTimeLength);
        scoreAndTimeLengthView = rootView.findViewById(R.id.vgScoreAndTimeLength);
        coursePackageGrid = (GridView) rootView.findViewById(R.id.gvCoursePackage);

        followText = (TextView) rootView.findViewById(R.id.tvFollow);

        // Runs after topBackground is looked up, since it reads and replaces that view's layout
        // params.
        adjustTopBackgroundHeight();
    }

    /**
     * The rating service is looked up by router path. Loading is skipped when the service, the
     * course or its member info is missing. Otherwise up to 3 ratings for the teacher's user id
     * and this course are requested, with onRatingLoaded as the callback.
     */
    private void loadRatingList() {
        RatingListService ratingListService = (RatingListService) ARouter.getInstance()
                .build("/rating/service/list/get")
                .navigation();

        if (null == course || null == course.getMemberInfo() || null == ratingListService) {
            return;
        }

        ratingAdapter = ratingListService.createListAdapter(
                context,
                course.getMemberInfo().getUserId(),
                course.getCourseId(),
                3, false, this::onRatingLoaded
        );
    }


    /**
     * Sets the banner height to two thirds of the screen width, e.g. 1080px wide gives 720px. The
     * cast requires the banner's params to be LinearLayout params when present.
     */
    private void adjustTopBackgroundHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBackground.getLayoutParams();
        if (null == params) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.getScreenWidth(context) * 2 / 3);
        } else {
            params.height = AndroidPlatformUtil.getScreenWidth(context) * 2 / 3;
        }
        topBackground.setLayoutParams(params);
    }

    @SensorsDataInstrumented
    private void showBigPicture(int position, View view) {
        // Takes the same first three pictures the thumbnails show, in origin size, so a thumbnail
        // position indexes straight into this list.
        ArrayList<Picture> pictures = new ArrayList();
        for (int i = 0; i < Math.min(course.getPictures().size(), 3); ++i) {
            pictures.add(course.getPictures().get(i).getOriginPicture(context));
        }
        ShowBigPictureActivity.startWithLegacyPictures(context, pictures, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Dispatches on the view id. Click tracking is sent before and after the branch for every id,
     * including ids that match no branch.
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
            if (null != showPicturesListener) {
                showPicturesListener.showPictures();
            }

        } else if (R.id.vgOwnerInfo == id) {
            // Opening a profile needs both the servicer profile and the router-provided service;
            // if either is missing, the click does nothing.
            if (null != servicerProfile) {
                UMAnalyticsHelper.reportEventWithTag(context, "lesson_detail", "点击老师头像");
                ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
                if (null != profileService) {
                    profileService.openProfile(context, servicerProfile);
                }
            }

        } else if (R.id.tvAllComment == id || R.id.tvDetail == id) {
            UMAnalyticsHelper.reportEventWithTag(context, "lesson_detail", "点击进入课程分项评分");
            // Passes the course's rating summary to the rating detail screen; this branch
            // dereferences the course and its member info without null checks.
            Param param = new Param();
            param.put("isofficial", course.getCourseType() == CourseType.kOfficial);
            param.put("ownerid", course.getMemberInfo().getUserId());
            param.put("courseid", course.getCourseId());
            param.put("commitcount", course.getScoreCn());
            param.put("coursescore", course.getScore());
            param.put("teacherscore", course.getScoreTeachers());
            param.put("title", context.getString(R.string.rating_lesson_detail_title));

            // The context argument is passed as null here.
            RouterConstants.INSTANCE.navigate(null, "/rating/activity/detail/lesson", param);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //点击全文收起介绍
    @SensorsDataInstrumented
    private void collapseSign(View v) {

        // Shows the short brief and the "view all" label again without re-measuring. signCollapsed
        // stays false and signOverflow keeps its value, so a later tap on the short brief expands
        // again.
        signText.setVisibility(View.VISIBLE);
        signLongText.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
        moreText.setText(context.getString(R.string.view_all));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Called by the rating service once loading ends. hasMore toggles the "all comments" row.
     * Every adapter row is then built with no recycled view and added to a plain LinearLayout,
     * replacing the old rows. Returns null to satisfy the Kotlin Unit callback type.
     */
    private Unit onRatingLoaded(Boolean hasRatings, Boolean hasMore) {
        if (hasMore) {
            allCommentContainer.setVisibility(View.VISIBLE);
        } else {
            allCommentContainer.setVisibility(View.GONE);
        }
        ratingContainer.removeAllViews();
        for (int i = 0; i < ratingAdapter.getCount(); i++) {
            ratingContainer.addView(ratingAdapter.getView(i, null, null));
        }
        return null;
    }

    //检查签名是否超过
    private boolean checkSignOverflow() {

        // Measured heights are compared while both views are visible, and only then is the long
        // view hidden. If the full text is taller than the short one by less than one text size,
        // it counts as fitting. For example, with a 42px text size, heights 120 and 60 differ by
        // 60, so the brief overflows and "view all" appears.
        if (signCollapsed) {
            int signH = signLongText.getMeasuredHeight();
            int singleLineH = signText.getMeasuredHeight();

            signLongText.setVisibility(View.GONE);
            signText.setVisibility(View.VISIBLE);

            if (signH - singleLineH < signText.getTextSize()) {
                moreText.setVisibility(View.GONE);
                signOverflow = false;
            } else {
                moreText.setVisibility(View.VISIBLE);
                moreText.setText(context.getString(R.string.view_all));
                signOverflow = true;
            }
        }
        return true;
    }

    //点击查看全部展开介绍
    @SensorsDataInstrumented
    private void expandSign(View v) {
        // Clearing signCollapsed stops the pre-draw check from hiding the full text again on the
        // next frame.
        signCollapsed = false;
        signLongText.setVisibility(View.VISIBLE);
        signText.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);

        UMAnalyticsHelper.reportEventWithTag(context, "lesson_detail", "展开课程介绍");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    //签名如果溢出
    @SensorsDataInstrumented
    private void expandSignIfOverflow(View v) {
        // Acts only when the last measurement found overflow; otherwise the tap is just tracked.
        if (signOverflow) {
            signCollapsed = false;
            signText.setVisibility(View.GONE);
            signLongText.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
            UMAnalyticsHelper.reportEventWithTag(context, "lesson_detail", "展开课程介绍");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void openValidateWebPage(View view) {
        // Static: opens the router's webview route with the course-validity URL from the URL
        // constants.
        ARouter.getInstance().build("/webview/web/webview").withString("url", RendaVelAppUrlSuffix.kCourseValidate.getUrl()).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFollowClick(View view) {
        UMAnalyticsHelper.reportEventWithTag(context, "lesson_detail", "关注按钮点击");
        // The context is cast to Activity, so this holder must be built with an Activity context
        // for the follow button to work. The progress HUD is dismissed on both outcomes.
        XCProgressHUD.show((Activity) context);
        followManager.toggleFollow(context, course.getTeacherId(),
                new FollowManager.OnFollowResultListener() {
                    @Override
                    public void onFollowFailed(long targetId, boolean followed, String message) {
                        XCProgressHUD.dismiss((Activity) context);
                        // On failure, the message from FollowManager is shown as a toast and the
                        // button is left unchanged.
                        RendavelToastUtils.instance.showShortToast(message);
                    }

                    @Override
                    public void onFollowSucceeded(long targetId, boolean followed) {
                        XCProgressHUD.dismiss((Activity) context);
                        // On success, the state is read back from FollowManager instead of from
                        // the followed argument.
                        refreshFollowState();
                    }
                });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A count of 0 hides the score block. Any other count shows it and starts a new rating load on
     * every call.
     */
    public void bindCommentState(int scoreCount) {
        if (scoreCount == 0) {
            scoreContainer.setVisibility(View.GONE);
        } else {
            scoreContainer.setVisibility(View.VISIBLE);
            allCommentText.setText(context.getString(R.string.servicer_profile_all_comment2));
            loadRatingList();
        }
    }

    /**
     * A null profile is ignored and leaves the views as they were; an empty sign clears the owner
     * sign text.
     */
    public void bindServicerProfile(ServicerProfile servicerProfile) {
        if (null == servicerProfile) {
            return;
        }

        if (!TextUtils.isEmpty(servicerProfile.getSign())) {
            ownerSignText.setText(servicerProfile.getSign());
        } else {
            ownerSignText.setText("");
        }

        // Rates at or below 0.001 count as none and hide the score and time row. Otherwise the
        // rate is multiplied by 1000, rounded and divided by 100, so the shown figure is ten times
        // the rate with at most two decimals.
        if (servicerProfile.getGoodRatingRate() > 0.001) {
            scoreAndTimeLengthView.setVisibility(View.VISIBLE);

            scoreText.setText(context.getString(R.string.good_rating_rate2, Math.round(servicerProfile.getGoodRatingRate() * 1000) / 100f + "%"));
            timeLengthText.setText(context.getString(R.string.servicer_search_item_time2, servicerProfile.getServiceDuration()));
        } else {
            scoreAndTimeLengthView.setVisibility(View.GONE);
        }

        bindServicerStatus(servicerProfile.getStatus());

    }

    public void bindServicerStatus(ServicerStatus servicerStatus) {
        statusView.setData(servicerStatus);
    }

    public ExtendPrice getSelectedExtendPrice() {
        return selectedExtendPrice;
    }

    public Button getBuyAgainButton() {
        return buyAgainButton;
    }

    /**
     * Converts the selected package price from cents, e.g. 9900 gives 99.0; it throws if no
     * package is selected.
     */
    public float getSelectedPrice() {
        return selectedExtendPrice.getPrice() / 100f;
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getSellCountText() {
        return sellCountText;
    }

    /**
     * Needs a non-null course. It runs on every bind and after a successful toggle, and reads the
     * follow state of the course's teacher id from FollowManager.
     */
    public void refreshFollowState() {
        if (followManager.isFollowed(course.getTeacherId())) {
            followText.setText(context.getString(R.string.already_followed));
            followText.setTextColor(context.getResources().getColor(R.color.text_color_92));
            followText.setBackgroundResource(R.drawable.bg_multiline_edit_selector);
        } else {
            followText.setText(context.getString(R.string.favourite));
            followText.setTextColor(context.getResources().getColor(R.color.main_yellow));
            followText.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow);
        }
    }
}
