/*
 * Builds the header of a course detail screen and fills it from a Course. The constructor inflates
 * one layout, caches its child views in initViews, wires click and page listeners in
 * bindListeners, and then calls bindCourse. These steps must run in that order, because each one
 * uses fields set by the step before it. bindCourse fills the image pager, the student grid, the
 * rating preview, the price list and the description photos. It also shows or hides each section.
 * The chosen price is kept in selectedPrice, which applyInitialPrice, setSelectedPrice and
 * replacePrice each change; each of them also refreshes the period label and notifies
 * changedListener.
 */
package com.obvalia.course.detail.multi.official;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.ui.widget.InfiniteLoopViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.course.CourseStudentActivity;
import com.obvalia.course.ImagePageAdapter;
import com.obvalia.course.R;
import com.obvalia.course.TalkedStudentAdapter;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.base.ExtendPrice;
import com.obvalia.course.buy.model.CoursePurchaseBuyOneList;
import com.obvalia.course.create.ExtendPriceVerticalShowAdapter;
import com.obvalia.course.detail.other.OfficialClassDescPhotoAdapter;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.RatingListService;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.Locale;

import kotlin.Unit;

public class OfficialClassDetailHeaderHolder implements View.OnClickListener {

    private final View rootView;
    private final Context context;
    private InfiniteLoopViewPager viewPager;
    private TextView pagePositionText;
    private TextView courseNameText;
    private TextView studentCountText;
    private View studentsView;
    private LinearLayout ratingLayout;
    private GridView talkedStudentsGrid;
    private TextView reviewsScoreText;
    private TextView allCommentText;
    private LinearLayout allCommentLayout;
    private TextView detailText;
    private ListView coursePackageList;
    private ListView descPhotoList;
    private Course course;
    private ExtendPriceVerticalShowAdapter extendPriceAdapter;
    private TextView periodText;
    /**
     * Stays null until a price is chosen, and getPriceRatio and updatePeriodText dereference it,
     * so callers must not use them before a price has been selected.
     */
    private ExtendPrice selectedPrice;
    private OnExtendPriceChanged changedListener;
    private View scoreView;
    private View divider2View;
    private View divider1View;
    private View descriptionView;
    private BaseListAdapter ratingAdapter = null;
    private OfficialClassDescPhotoAdapter descPhotoAdapter;
    private Button buyAgainButton;
    private TextView sellCountText;
    /**
     * Created on the first bindCourse with a course, then reused, so it keeps the course id of
     * that first course.
     */
    private CoursePurchaseBuyOneList buyOneList;

    @SuppressLint("InflateParams")
    public OfficialClassDetailHeaderHolder(Context context, Course course) {
        this.context = context;
        // Inflated with no parent, hence the lint suppression; the tag stores this holder on its
        // view so code holding only the view can get it back.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_header_official_class_detail, null);
        rootView.setTag(this);
        initViews();
        bindListeners();
        // Passing false means the constructor neither picks a default price nor notifies anyone;
        // changedListener is still null at this point anyway.
        bindCourse(course, false);
    }

    /**
     * Acts only when setDefaultPrice is true and the course has at least one price; it then
     * selects the first one, updates the label and notifies. Otherwise selectedPrice is left
     * unchanged. It reads the course field, so bindCourse must assign that field first.
     */
    private void applyInitialPrice(boolean setDefaultPrice) {
        if (!course.getExtendPrices().isEmpty() && setDefaultPrice) {
            selectedPrice = course.getExtendPrices().get(0);
            updatePeriodText();
            if (changedListener != null) {
                changedListener.onExtendPriceChanged(selectedPrice);
            }
        }
    }

    /**
     * Looks up the rating service through its ARouter path; if that yields nothing or no course is
     * bound, ratingAdapter keeps its previous value. The adapter reports back through
     * updateRatingView.
     */
    private void loadRatingList() {
        RatingListService ratingListService =
                (RatingListService) ARouter.getInstance().build("/rating/service/list/get").navigation();
        if (course != null && ratingListService != null) {
            ratingAdapter = ratingListService.createListAdapter(context, 0, course.getCourseId(), 3, true, this::updateRatingView);
        }
    }

    private void initViews() {
        viewPager = rootView.findViewById(R.id.viewPager);
        // The pager auto-advances every 8000 ms.
        viewPager.setAutoPlay(true);
        viewPager.setIntervalMillSeconds(8000);
        // The height is 3/5 of the screen width, in integer math with the multiply done first: a
        // 1080 px wide screen gives 648 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidPlatformUtil.getScreenWidth(context) * 3 / 5);
        viewPager.setLayoutParams(layoutParams);
        pagePositionText = rootView.findViewById(R.id.tvPagePosition);
        courseNameText = rootView.findViewById(R.id.tvCourseName);
        studentCountText = rootView.findViewById(R.id.tvStudentCount);
        studentsView = rootView.findViewById(R.id.vgStudents);
        scoreView = rootView.findViewById(R.id.vgScore);
        divider2View = rootView.findViewById(R.id.vgDivider2);
        divider1View = rootView.findViewById(R.id.vgDivider1);
        descriptionView = rootView.findViewById(R.id.vgDescription);
        ratingLayout = rootView.findViewById(R.id.lisRating);
        talkedStudentsGrid = rootView.findViewById(R.id.gvTalkedStudents);
        
        reviewsScoreText = rootView.findViewById(R.id.tvReviewsScore);
        allCommentText = rootView.findViewById(R.id.tvAllComment);
        allCommentLayout = rootView.findViewById(R.id.vgAllComment);
        detailText = rootView.findViewById(R.id.tvDetail);
        coursePackageList = rootView.findViewById(R.id.lvCoursePackage);
        descPhotoList = rootView.findViewById(R.id.lvCourseDescPhotos);
        periodText = rootView.findViewById(R.id.tvPeriod);
        buyAgainButton = rootView.findViewById(R.id.btnBuyAgain);
        sellCountText = rootView.findViewById(R.id.tvSellCount);
        // A static handler is enough here because opening the validity page needs no instance
        // state.
        periodText.setOnClickListener(OfficialClassDetailHeaderHolder::onPeriodClick);
    }

    /**
     * Called back by the rating adapter. The "all comments" row shows only when hasMore is true.
     * ratingLayout is a plain LinearLayout, so each adapter item is inflated into it by hand.
     * Clearing the layout first keeps repeated callbacks from stacking duplicate rows.
     */
    private Unit updateRatingView(Boolean hasRatings, Boolean hasMore) {
        if (hasMore) {
            allCommentLayout.setVisibility(View.VISIBLE);
        } else {
            allCommentLayout.setVisibility(View.GONE);
        }
        ratingLayout.removeAllViews();
        for (int i = 0; i < ratingAdapter.getCount(); i++) {
            ratingLayout.addView(ratingAdapter.getView(i, null, null));
        }
        return null;
    }

    @SensorsDataInstrumented
    private static void onPeriodClick(View view) {
        // Opens the course-validity page in the web view route, then records the click for
        // tracking.
        ARouter.getInstance().build("/webview/web/webview")
                .withString("url", RendaVelAppUrlSuffix.kCourseValidate.value()).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setSelectedPrice(ExtendPrice price) {
        // The check is by reference, so reselecting the same object does nothing and sends no
        // second notification; an equal but distinct object still counts as a change.
        if (selectedPrice != null && selectedPrice == price) {
            return;
        }
        selectedPrice = price;
        updatePeriodText();
        if (changedListener != null) {
            changedListener.onExtendPriceChanged(selectedPrice);
        }
    }

    private void bindListeners() {
        allCommentText.setOnClickListener(this);
        detailText.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based and reads the course at event time: position 0 with 4
                // avatars shows "1 / 4".
                pagePositionText.setText((position + 1) + " / " + course.getAvatars().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updatePeriodText() {
        // A period of 0 means the course never expires; any other value, such as 30, is put into
        // the expiry-days string.
        periodText.setText(
                selectedPrice.getPeriod() == 0 ?
                        context.getString(R.string.buy_course_never_expires) :
                        context.getString(R.string.buy_course_expired_days, selectedPrice.getPeriod()));
    }

    public ExtendPrice getSelectedPrice() {
        return selectedPrice;
    }

    public Button getBuyAgainButton() {
        return buyAgainButton;
    }

    /**
     * Converts a price in hundredths to whole units, for example 12900 becomes 129.0. The
     * non-discount case uses the direct price when it is positive and otherwise falls back to the
     * regular price: a direct price of 0 with a price of 9900 gives 99.0.
     */
    public float getPriceRatio(boolean isDiscountPrice) {
        long price = isDiscountPrice ? selectedPrice.getPrice() : (selectedPrice.getDirectPrice() > 0 ? selectedPrice.getDirectPrice() : selectedPrice.getPrice());
        return (price / 100.0f);
    }

    public View getView() {
        return rootView;
    }

    public TextView getSellCountText() {
        return sellCountText;
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        int id = v.getId();
        // The listener for tvStudentMore is attached in bindCourse, not in bindListeners.
        if (R.id.tvStudentMore == id) {
            CourseStudentActivity.launch(context, course);
            UMAnalyticsHelper.onEvent(context, "Flow_Mini_Class", "更多购买人点击");
        } else if (R.id.tvAllComment == id || R.id.tvDetail == id) {

            Param param = new Param();
            param.put("isofficial", course.getCourseType() == CourseType.kOfficial);
            param.put("ownerid", course.getMemberInfo().getId());
            param.put("courseid", course.getCourseId());
            param.put("commitcount", course.getScoreCn());
            param.put("coursescore", course.getScore());
            param.put("teacherscore", course.getScoreTeachers());
            param.put("title", context.getString(R.string.rating_lesson_detail_title));

            RouterConstants.INSTANCE.navigate(null, "/rating/activity/detail/lesson", param);
        }
        // Tracking runs for every click, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A null course is ignored and the previous content stays. On a rebind, the pager adapter is
     * replaced every time, while the buyer grid adapter is built only once. The price adapter is
     * also built once, and later calls only notify it of changes.
     */
    public void bindCourse(Course course, boolean setDefaultPrice) {
        if (course == null) {
            return;
        }
        this.course = course;
        applyInitialPrice(setDefaultPrice);
        courseNameText.setText(this.course.getDisplayTitle());
        viewPager.setAdapter(new ImagePageAdapter(context, this.course.getAvatars()));
        rootView.findViewById(R.id.tvStudentMore).setOnClickListener(this);

        // The score section must be resolved before the final divider check, which reads
        // scoreView's visibility.
        updateCommentSection(course.getScoreCn());
        if (buyOneList == null) {
            buyOneList = new CoursePurchaseBuyOneList(this.course.getCourseId());
            buyOneList.setLimit(7);
            // The column count matches the list limit of 7.
            talkedStudentsGrid.setNumColumns(7);
            BaseListAdapter<CoursePurchase> adapter = new TalkedStudentAdapter(context, buyOneList);
            adapter.setFilter(
                    "Flow_Mini_Class", "购买的人点击");
            talkedStudentsGrid.setAdapter(adapter);
        }

        // With no sales the students section is hidden and no buyers are loaded. Otherwise the
        // header reads like "title(12)" and the buyer list is refreshed.
        if (course.getSell() == 0) {
            studentsView.setVisibility(View.GONE);
        } else {
            studentsView.setVisibility(View.VISIBLE);
            studentCountText.setText(String.format(Locale.getDefault(), "%s(%d)",
                    context.getString(R.string.my_favourite_title_student),
                    course.getSell()));
            buyOneList.refresh();
        }

        if (course.getScore() > 0) {
            // Float.toString renders the score, so 4.5 becomes "4.5", and a closing ")" is
            // appended after the formatted string.
            reviewsScoreText.setText(
                    context.getString(R.string.servicer_profile_format_rating_point2, Float.toString(course.getScore())) + ")");
            reviewsScoreText.setVisibility(View.VISIBLE);
        } else {
            reviewsScoreText.setVisibility(View.GONE);
        }

        if (course.getExtendPrices().isEmpty()) {
            coursePackageList.setVisibility(View.GONE);
        } else {
            coursePackageList.setVisibility(View.VISIBLE);
            if (extendPriceAdapter == null) {
                extendPriceAdapter = new ExtendPriceVerticalShowAdapter(context, this.course.getExtendPrices());
                extendPriceAdapter.setShowLessonCount(true);
                extendPriceAdapter.setShowOriginalPrice(false);
                extendPriceAdapter.setListener(this::setSelectedPrice);
                coursePackageList.setAdapter(extendPriceAdapter);
            } else {
                extendPriceAdapter.notifyDataSetChanged();
            }
        }

        if (course.getPicDesc().isEmpty()) {
            divider1View.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
        } else {
            divider1View.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            // The photo adapter is created once, but it is set on the list on every bind.
            if (descPhotoAdapter == null) {
                descPhotoAdapter = new OfficialClassDescPhotoAdapter(context, this.course.getPicDesc());
            }
            descPhotoList.setAdapter(descPhotoAdapter);
        }

        // The second divider is shown when either the score section or the students section is
        // visible; both visibilities are set earlier in this method.
        if (scoreView.getVisibility() != View.VISIBLE && studentsView.getVisibility() != View.VISIBLE) {
            divider2View.setVisibility(View.GONE);
        } else {
            divider2View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no effect until a course with at least one price has been bound, because only then does
     * the price adapter exist.
     */
    public void setPriceSelectable(boolean selectable) {
        if (extendPriceAdapter != null) {
            extendPriceAdapter.setSelectable(selectable);
        }
    }

    public void setOnExtendPriceChanged(OnExtendPriceChanged listener) {
        changedListener = listener;
    }

    /**
     * A count of zero hides the score section and skips loading. Any other count reloads the
     * rating list on every call, replacing ratingAdapter.
     */
    public void updateCommentSection(int scoreCountCn) {
        if (scoreCountCn == 0) {
            scoreView.setVisibility(View.GONE);
        } else {
            scoreView.setVisibility(View.VISIBLE);
            allCommentText.setText(context.getString(R.string.servicer_profile_all_comment2));
            loadRatingList();
        }
    }

    /**
     * Does nothing before the price adapter exists. Otherwise it empties the course's own price
     * list in place and leaves only this price in it, then selects row 0. It assigns selectedPrice
     * directly, bypassing setSelectedPrice's same-object check, so the listener is always
     * notified.
     */
    public void replacePrice(ExtendPrice extendPrice) {
        if (extendPriceAdapter != null) {
            course.getExtendPrices().clear();
            course.getExtendPrices().add(extendPrice);
            extendPriceAdapter.setSelectedIndex(0);

            selectedPrice = extendPrice;
            updatePeriodText();

            if (changedListener != null) {
                changedListener.onExtendPriceChanged(selectedPrice);
            }
        }
    }

    public interface OnExtendPriceChanged {
        void onExtendPriceChanged(ExtendPrice extendPrice);
    }
}
