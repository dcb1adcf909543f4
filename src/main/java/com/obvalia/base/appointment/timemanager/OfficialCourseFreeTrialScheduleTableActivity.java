/*
 * Shows a trial-lesson schedule for one kid id, loaded through an OfficialCourseOpenedScheduleList
 * and shown in a ListView by OfficialCourseScheduleTableAdapter. The start helper puts the kid,
 * course name and two tip texts into the intent. initData reads them and builds the list, and
 * initViews adds two header views, attaches the adapter and starts a refresh under a progress HUD.
 * Each finished query comes back through onQueryFinish, which hides the HUD and passes the loaded
 * days to the adapter. The header's two toggles switch the list filter between 1 and 2. A
 * parent-check dialog may be shown on create, and it closes the page when its result is 1.
 */
package com.obvalia.base.appointment.timemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.data.list.IQueryList;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.base.appointment.R;
import com.obvalia.base.appointment.adapter.OfficialCourseScheduleTableAdapter;
import com.obvalia.base.appointment.model.OfficialCourseOpenedScheduleList;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.popup.dialog.ParentCheckDlg;
import com.obvalia.baselogic.utils.HeaderTextViewUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.TimeUtil;

import org.jetbrains.annotations.Nullable;

/**
 * 正式课试听课程表页面
 */
public class OfficialCourseFreeTrialScheduleTableActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements IQueryList.OnQueryFinishListener {

    /**
     * Read from the "kid" extra with a default of 0. A value of 0 makes initData return false.
     */
    private long kid;
    private String courseName;

    /**
     * Shared by the header toggles (filter changes), the adapter (given the same instance) and
     * onQueryFinish (reads item count and days).
     */
    private OfficialCourseOpenedScheduleList scheduleList;

    private OfficialCourseScheduleTableAdapter adapter;

    private ListView lvSchedule;

    /**
     * Builds the teacher switch header with the Chinese-teacher option preselected. Tip texts come
     * from the "chinese" and "foreign" extras set by start. Each click updates both selector
     * states, so exactly one of them stays selected, and then sets the filter.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_course_class_schedule_header, null);
        final ViewGroup vgChineseTeacher = view.findViewById(R.id.vgChineseTeacher);
        ViewGroup vgForeignTeacher = view.findViewById(R.id.vgForeignTeacher);
        TextView tvChineseTeacherTip = view.findViewById(R.id.tvChineseTeacherTip);
        TextView tvForeignTeacherTip = view.findViewById(R.id.tvForeignTeacherTip);
        final ImageView chineseTeacherSelector = view.findViewById(R.id.chineseTeacherSelector);
        final ImageView foreignTeacherSelector = view.findViewById(R.id.foreignTeacherSelector);


        tvChineseTeacherTip.setText(getIntent().getStringExtra("chinese"));
        tvForeignTeacherTip.setText(getIntent().getStringExtra("foreign"));
        chineseTeacherSelector.setSelected(true);
        foreignTeacherSelector.setSelected(false);
        vgChineseTeacher.setOnClickListener(v -> {
            UMAnalyticsHelper.reportContextEvent(this, "Demo_Appoint_Page", "切换中教");
            chineseTeacherSelector.setSelected(true);
            foreignTeacherSelector.setSelected(false);

            // The HUD is shown before changing the filter and is hidden in onQueryFinish, whether
            // or not the query succeeds.
            XCProgressHUD.show(this);
            scheduleList.setFilter(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        vgForeignTeacher.setOnClickListener(v -> {
            UMAnalyticsHelper.reportContextEvent(this, "Demo_Appoint_Page", "切换陪练");
            chineseTeacherSelector.setSelected(false);
            foreignTeacherSelector.setSelected(true);

            XCProgressHUD.show(this);
            scheduleList.setFilter(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }

    /**
     * Only result code 1 closes the page. Any other code leaves it open.
     */
    private void handleParentCheckResult(int resultCode) {
        if (resultCode == 1) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_official_schedule_table;
    }

    @Override
    protected void getViews() {
        lvSchedule = (ListView) findViewById(R.id.lvSchedule);
    }

    @Override
    protected boolean initData() {
        // If the extra is missing, kid stays 0 and the list is still built with that value.
        kid = getIntent().getLongExtra("kid", 0);
        courseName = getIntent().getStringExtra("course_name");

        scheduleList = new OfficialCourseOpenedScheduleList(kid);
        // Reports to the base class whether a real kid id was supplied.
        return kid != 0;
    }

    @Override
    protected void initViews() {
        // The teacher switch is added first, so it sits above the time-zone prompt. The prompt
        // nests the current time-zone name inside a second string resource.
        lvSchedule.addHeaderView(createHeaderView());
        lvSchedule.addHeaderView(HeaderTextViewUtil.createHeaderView(this, getString(R.string.my_reserve_time_prompt, getString(R.string.time_zone_prompt, TimeUtil.getTimeZoneName()))));
        // The adapter starts with no dates. It is filled only when a query finishes successfully.
        adapter = new OfficialCourseScheduleTableAdapter(this, null, kid, courseName, scheduleList);
        lvSchedule.setAdapter(adapter);

        // Paired with the dismiss in onQueryFinish for the initial load.
        XCProgressHUD.show(this);
        scheduleList.refresh();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored flag defaults to true when it was never saved. The dialog appears only when
        // the app requires the check and this flag is on.
        boolean isParentCheckOpen = SPUtil.getBoolean("open_parent_check", true);
        if (BaseApp.isParentCheckRequired() && isParentCheckOpen) {
            new ParentCheckDlg().show(this, true, this::handleParentCheckResult);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMAnalyticsHelper.reportContextEvent(this, "Demo_Appoint_Page", "返回上一页");
        // scheduleList is assigned only in initData, so the null check covers a page destroyed
        // before it was created.
        if (scheduleList != null) {
            scheduleList.unregisterOnQueryFinishedListener(this);
        }
    }

    /**
     * 查询预约课程的老师排班
     *
     * @param success           请求是否成功
     * @param queryListIsCached 数据源是否为缓存的数据
     */
    @Override
    public void onQueryFinish(boolean success, boolean queryListIsCached, String errorMessage) {
        // The HUD is hidden on failure too. A failed query leaves the adapter's previous dates in
        // place.
        XCProgressHUD.dismiss(this);
        if (success) {
            // An empty result clears the adapter by passing null instead of an empty day list.
            if (scheduleList.itemCount() > 0) {
                adapter.updateDates(scheduleList.days());
            } else {
                adapter.updateDates(null);
            }
        }
    }

    @Override
    protected void registerListeners() {
        scheduleList.registerOnQueryFinishListener(this);
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    /**
     * The extra keys here must match those read in initData and createHeaderView. The page is
     * opened for result, so the caller receives requestCode back.
     */
    public static void start(Activity activity, long kid, String courserName, String chinese, String foreign, int requestCode) {
        Intent intent = new Intent(activity, OfficialCourseFreeTrialScheduleTableActivity.class);
        intent.putExtra("kid", kid);
        intent.putExtra("course_name", courserName);
        intent.putExtra("chinese", chinese);
        intent.putExtra("foreign", foreign);
        activity.startActivityForResult(intent, requestCode);
    }
}
