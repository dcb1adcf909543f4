/*
 * Shows the lessons of one category and sub-category under a header that holds banners, a sort
 * selector and a check option. readArguments configures an OffPriceLessonList from the fragment
 * arguments, and initViews binds it to the list view with a lesson adapter and the header.
 * onViewCreated runs these in that order and registers the query-finish listener before the first
 * refresh. The header check toggles the list filter between 0 and 1 and refreshes from the top,
 * while the sort text opens an action sheet whose choice sets the rank mode. Each finished query
 * with both flags true requests banners for the header.
 */
package com.obvalia.course.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.IQueryList;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.banner.Banner;
import com.obvalia.baselogic.banner.BannerOperation;
import com.obvalia.course.R;
import com.obvalia.course.category.adapter.CategoryLessonAdapter;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.category.model.SubCategory;
import com.obvalia.course.list.OffPriceLessonList;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class CategoryDetailFragment extends Fragment implements
        IQueryList.OnQueryFinishListener, View.OnClickListener,
        CategoryDetailHeaderHolder.OnForeignerChecked {
    /**
     * Sort labels from course_order_methods; a label's index in this list is the rank mode sent to
     * the lesson list.
     */
    final ArrayList<String> orderMethods = new ArrayList<>();
    private CategoryDetailHeaderHolder headerHolder;
    private int categoryId;
    private SubCategory subCategory;
    private TextView orderText;
    private QueryListView2 listView;
    private OffPriceLessonList lessonList;
    //0 综合排序
    //1 价格排序
    //2 销量排序
    private int rankMode = 0;

    public static CategoryDetailFragment newInstance(int categoryId, SubCategory category) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        fragment.setArguments(new Bundle());
        // The int id is boxed and stored as Serializable; readArguments reads it back with getInt.
        fragment.getArguments().putSerializable("category", categoryId);
        fragment.getArguments().putSerializable("sub_category", category);
        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: readArguments creates lessonList, which initViews binds and
        // registerListeners subscribes to, and listView must already be set by onCreateView.
        readArguments();
        initViews();
        registerListeners();
        // Refreshing after registration lets the first query reach onQueryFinish.
        lessonList.refresh();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    private void readArguments() {
        categoryId = getArguments().getInt("category");
        subCategory = (SubCategory) getArguments().getSerializable("sub_category");

        String[] methods = getResources().getStringArray(R.array.course_order_methods);
        // Cleared first so a recreated view does not append the labels twice.
        orderMethods.clear();
        Collections.addAll(orderMethods, methods);

        lessonList = new OffPriceLessonList("/ugc/curriculum/banner", true);
        // Starts with filter 0, matching the unchecked state in onChecked.
        lessonList.setFilter(0);
        lessonList.setCategory(categoryId);
        lessonList.setSubcategory(subCategory.getSubCategoryId());
    }

    private void applyOrderMethod(String orderMethod) {
        // An empty choice changes nothing but still resets the arrow below to point down,
        // replacing the up arrow set in onClick.
        if (!TextUtils.isEmpty(orderMethod)) {
            int index = orderMethods.indexOf(orderMethod);
            // Picking the current mode returns early, leaving the up arrow and sending no
            // analytics event.
            if (rankMode == index) {
                return;
            }
            // Example: choosing the second label gives index 1, so rankMode 1 is sent to the list,
            // the arrow turns green and the price-sort event is reported.
            rankMode = index;
            orderText.setText(orderMethod);
            lessonList.setRankMode(rankMode);
        }
        //0 综合排序
        //1 价格排序
        //2 销量排序
        if (rankMode == 0) {
            orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_down_black, 0);
            orderText.setTextColor(getResources().getColor(R.color.text_color_50));
        } else {
            orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_down_green, 0);
            orderText.setTextColor(getResources().getColor(R.color.main_green));
        }

        if (rankMode == 0) {
            UMAnalyticsHelper.reportEventWithTag(this.getActivity(),"LessonListPage", "综合排序点击");
        } else if (rankMode == 1) {
            UMAnalyticsHelper.reportEventWithTag(this.getActivity(),"LessonListPage", "价格排序点击");
        } else if (rankMode == 2) {
            UMAnalyticsHelper.reportEventWithTag(this.getActivity(),"LessonListPage", "销量排序点击");
        }
    }

    private void registerListeners() {
        orderText.setOnClickListener(this);
        lessonList.registerOnQueryFinishListener(this);
    }

    private void initViews() {
        headerHolder = new CategoryDetailHeaderHolder(getActivity());
        headerHolder.setOnForeignerCheckedListener(this);
        // The sort text comes from the header holder, so registerListeners must run after this to
        // attach the click listener.
        orderText = headerHolder.getRangeView();
        orderText.setText(orderMethods.get(rankMode));
        listView.getRefreshableView().addHeaderView(headerHolder.getHeaderView());
        listView.setLoadMoreOnLastItemVisible(true);
        listView.bind(lessonList, new CategoryLessonAdapter(getActivity(),
                lessonList, Channel.kCourseCategory));
        lessonList.setSubcategory(subCategory.getSubCategoryId());
    }

    @Override
    public void onChecked(boolean checked) {
        if (lessonList != null) {
            if (checked) {
                // Filter 1 when checked and 0 otherwise, then the list reloads from the top with
                // the new filter.
                lessonList.setFilter(1);
            } else {
                lessonList.setFilter(0);
            }

            listView.refreshFromTop();
        }
    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.beforeClick(v);
        // Only the sort text opens the sheet; every click is still passed to tracking at the end.
        if (R.id.tvRange == v.getId()) {
            int[] location = new int[2];
            orderText.getLocationOnScreen(location);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    AndroidPlatformUtil.dpToPx(178.0F, getActivity()),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.END | Gravity.TOP;
            // Places the 178dp-wide sheet at the top-end, 25dp below the sort text's top on screen
            // and 15dp from the right edge.
            params.topMargin = location[1] + AndroidPlatformUtil.dpToPx(25.0F, getActivity());
            params.rightMargin = AndroidPlatformUtil.dpToPx(15.0F, getActivity());

            //0 综合排序 1 价格排序 2 销量排序
            if (rankMode == 0) {
                // The arrow flips up while the sheet is open: black for the default mode, green
                // otherwise.
                orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_up_black, 0);
            } else {
                orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_up_green, 0);
            }
            // The sheet highlights the current mode's label in green and passes the chosen label
            // to applyOrderMethod.
            XCActionSheet.create(getActivity(), orderMethods, true, this::applyOrderMethod,
                    params).setItemTextColor(rankMode, getResources().getColor(R.color.main_green));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_category_detail_fragment,
                container, false);
        listView = view.findViewById(R.id.qvCourse);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lessonList != null) {
            // Undoes the registration from registerListeners; the null check covers a fragment
            // destroyed before readArguments created the list.
            lessonList.unregisterOnQueryFinishedListener(this);
        }
    }

    private void loadBanners() {
        CourseCategory category = CourseCategoryManager.instance().getItem(categoryId);
        // The ids fall back to 0 when the category is unknown or no sub-category was read.
        BannerOperation.requestBanners(getActivity(), category == null ? 0L : category.id(), subCategory != null ? subCategory.getSubCategoryId() : 0L, new BannerOperation.OnGetBanner() {
            @Override
            public void onGetBannerFailed(String msg) {
                // On failure the message is toasted and the header's banners are cleared with
                // null.
                RendavelToastUtils.instance.showLongToast(msg);
                if (headerHolder != null) {
                    headerHolder.setBanners(null);
                }
            }

            @Override
            public void onGetBannerSuccess(ArrayList<Banner> banners) {
                if (headerHolder != null) {
                    headerHolder.setBanners(banners);
                }
            }
        });
    }


    @Override
    public void onQueryFinish(boolean bHasData, boolean bLoadMore, String errorMsg) {
        // Banners are requested only when both flags are true, so this can run again on any later
        // query that meets the condition.
        if (bHasData && bLoadMore) {
            loadBanners();
        }
    }
}
