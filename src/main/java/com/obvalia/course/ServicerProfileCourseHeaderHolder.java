/*
 * Builds the header shown above a servicer's course list: a grid of the servicer's live casts
 * under a title row, with a "more" link. The constructor inflates the layout and tags the root
 * with this holder. It then asks a LiveCastService from ARouter to create a list query bound to
 * the grid for the uid, with the value 2. That query reports visibility changes through
 * onLiveCastVisibilityChanged, which shows or hides the title row. update stores a new uid and
 * count, then refreshes the query when the count is positive or hides the title row otherwise.
 */
package com.obvalia.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.baseservice.service.LiveCastService;

import kotlin.Unit;

public class ServicerProfileCourseHeaderHolder {
    private View rootView;
    private QueryList liveCastList;
    private TextView liveMoreView;
    private long uid;
    private View liveCastTitleLayout;
    private Context context;
    private TextView liveCastTitle;
    private int liveCastCount = 0;

    ServicerProfileCourseHeaderHolder(Context context, long uid, int liveCastCount) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.view_header_servicer_profile_course, null);
        this.rootView.setTag(this);
        this.uid = uid;
        initViews();
        bindListeners();
    }

    private void initViews() {
        liveCastTitleLayout = rootView.findViewById(R.id.vgLiveCastTitle);
        GridView liveCastListView = rootView.findViewById(R.id.gvLiveCast);
        liveCastTitle = rootView.findViewById(R.id.tvLiveCastTitle);
        liveMoreView = rootView.findViewById(R.id.tvLiveMore);
        LiveCastService service = (LiveCastService) ARouter.getInstance().build("/livecast/service/live").navigation();
        // If ARouter returns no service, liveCastList stays null; updateLiveCastCount checks for
        // this before refreshing.
        if (service != null) {
            liveCastList = service.createListQuery(context, liveCastListView, uid,
                    2, this::onLiveCastVisibilityChanged);
        }
    }

    /**
     * This returns Unit to fit a Kotlin function type, and null is returned. When the grid becomes
     * visible, the title is rewritten with the current liveCastCount.
     */
    private Unit onLiveCastVisibilityChanged(Boolean visible) {
        if (visible) {
            liveCastTitleLayout.setVisibility(View.VISIBLE);
            updateTitle();
        } else {
            liveCastTitleLayout.setVisibility(View.GONE);
        }
        return null;
    }

    @SensorsDataInstrumented
    private void onLiveMoreClick(View v) {
        // Opens the teacher broadcasting page for this uid, with start_from_profile set to true.
        ARouter.getInstance()
                .build("/livecast/directbroadcasting/teacher")
                .withLong("uid", uid)
                .withBoolean("start_from_profile", true)
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindListeners() {
        liveMoreView.setOnClickListener(this::onLiveMoreClick);
    }

    private void updateLiveCastCount(int liveCastCount) {
        this.liveCastCount = liveCastCount;
        // A count of 0 or less hides the title row without querying.
        if (this.liveCastCount > 0) {
            if (liveCastList != null) {
                liveCastList.refresh();
            }
        } else {
            liveCastTitleLayout.setVisibility(View.GONE);
        }
    }

    private void updateTitle() {
        liveCastTitle.setText(context.getString(R.string.direct_broadcasting_recommend_list, liveCastCount));
    }

    public View getRootView() {
        return rootView;
    }

    public void update(long uid, int liveCastCount) {
        this.uid = uid;
        updateLiveCastCount(liveCastCount);
    }
}
