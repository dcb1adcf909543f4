/*
 * Shows the servicers recommended for one user label in a three-column grid. start passes the
 * UserLabel, and initData wraps its label value in a one-element JSON array that serves as the
 * ServicerRecommendList filter. initViews titles the nav bar with the label's name and binds the
 * list to a ServicerAdapter that loads more when the last item becomes visible. The back view
 * hides the soft keyboard before going back.
 */
package com.rendavel.profile.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryGridView2;
import cn.cydevex.ui.widget.queryview.view.GridRecycleView;

import com.rendavel.profile.R;
import com.rendavel.profile.adapter.ServicerAdapter;
import com.rendavel.profile.model.ServicerRecommendList;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.utils.AndroidPlatformUtil;

import org.json.JSONArray;

public class RecommendFilterServicerActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private ServicerRecommendList recommendList;
    private QueryGridView2 servicerGrid;
    /**
     * Null until initData runs; initViews reads its name, so it relies on initData having
     * succeeded.
     */
    private UserLabel label = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_servicer_list;
    }

    @Override
    protected void getViews() {
        servicerGrid = findViewById(R.id.qvServicerRecommend);
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected boolean initData() {
        label = (UserLabel) getIntent().getSerializableExtra("label");
        if (null == label) {
            // start leaves the extra out when given a null label, and that case ends here with
            // initData reporting failure.
            return false;
        }
        JSONArray labels = new JSONArray();
        // The filter is an array even for one label: a label whose getLabel returns "x" gives
        // ["x"].
        labels.put(label.getLabel());

        recommendList = new ServicerRecommendList();
        recommendList.setLabels(labels);

        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(label.getName());
        // Resource id 0 leaves the right side of the nav bar without an image.
        getMNavBar().setRightImageResource(0);
        getMNavBar().setBackViewVisible(true);
        getMNavBar().getBackView().setOnClickListener(this::onBackClick);
        int spacing2 = AndroidPlatformUtil.dpToPx(2.0F, this);
        GridRecycleView gv = servicerGrid.getRefreshableView();
        gv.setNumColumns(3);
        gv.setHorizontalSpacing(spacing2);
        gv.setVerticalSpacing(spacing2);
        // The adapter and list are only referenced from here on through the grid binding.
        ServicerAdapter adapter = new ServicerAdapter(this, recommendList);
        adapter.setUMAnalyticsKeys("teacher_tab", "点击老师");
        adapter.hideExtraInfo();
        servicerGrid.bind(recommendList, adapter);
        servicerGrid.setLoadMoreOnLastItemVisible(true);
    }

    @Override
    protected void registerListeners() {

    }

    private void onBackClick(View view) {
        // Hides the keyboard first so it does not stay open after the screen closes.
        AndroidPlatformUtil.hideSoftInput(this);
        onBackPressed();
    }

    public static void start(Context c, UserLabel label) {
        Intent intent = new Intent(c, RecommendFilterServicerActivity.class);
        // A null label produces an intent without the extra, which initData then rejects.
        if (null != label) {
            intent.putExtra("label", label);
        }
        c.startActivity(intent);
    }
}
