/*
 * Shows the open timetable for one course. A header with two selector groups switches the list
 * between filter 1 and filter 2. initData reads the Course from the "kid" extra and creates the
 * schedule list with the stored default filter, so it must run before registerListeners and
 * initViews, which both use that list. initViews adds the headers and the adapter, shows the
 * progress HUD and starts the first refresh. onQueryFinish dismisses the HUD, hands the sorted day
 * stamps to the adapter and fills the header tips. When a booking-success event arrives, the
 * current selector is saved as the next default.
 */
package com.obvalia.course.schedule;

import android.app.Activity;
import android.content.Context;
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
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.AppointmentEventType;
import com.obvalia.baselogic.popup.dialog.ParentCheckDlg;
import com.obvalia.baselogic.utils.HeaderTextViewUtil;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.Event;
import com.obvalia.utils.TimeUtil;

import org.jetbrains.annotations.Nullable;

public class OfficialClassScheduleTableActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements IQueryList.OnQueryFinishListener {

    private boolean foreignTeacher;

    private OfficialClassScheduleTableAdapter adapter;

    private TextView chineseTeacherTip;
    private TextView foreignTeacherTip;

    private Course course;
    private OfficialClassOpenedScheduleList scheduleList;
    private ListView listView;

    /**
     * Selector state comes from foreignTeacher, so the header must be built after initData sets
     * it. The header also captures the two tip views that onQueryFinish fills later.
     */
    private View createHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.view_official_class_schedule_header, null);
        ViewGroup chineseTeacher = header.findViewById(R.id.vgChineseTeacher);
        ViewGroup foreignTeacherGroup = header.findViewById(R.id.vgForeignTeacher);
        chineseTeacherTip = header.findViewById(R.id.tvChineseTeacherTip);
        foreignTeacherTip = header.findViewById(R.id.tvForeignTeacherTip);

        ImageView cSelector = header.findViewById(R.id.chineseTeacherSelector);
        ImageView fSelector = header.findViewById(R.id.foreignTeacherSelector);

        if (foreignTeacher) {
            // This event reports the initial selection, the same event a tap on that group
            // reports.
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Mini_Class", "预约陪练（选中就算）");
            cSelector.setSelected(false);
            fSelector.setSelected(true);
        } else {
            UMAnalyticsHelper.reportEventWithTag(this, "Book_Mini_Class", "预约中教（选中就算）");
            cSelector.setSelected(true);
            fSelector.setSelected(false);
        }
        chineseTeacher.setOnClickListener(view -> selectChineseTeacher(cSelector, fSelector, view));
        foreignTeacherGroup.setOnClickListener(view -> selectForeignTeacher(cSelector, fSelector, view));

        return header;
    }

    @SensorsDataInstrumented
    private void selectChineseTeacher(ImageView cSelector, ImageView fSelector, View view) {
        foreignTeacher = false;
        cSelector.setSelected(true);
        fSelector.setSelected(false);
        // The HUD is shown before setFilter clears the list and refreshes it; onQueryFinish
        // dismisses it when the new query ends.
        XCProgressHUD.show(this);
        scheduleList.setFilter(1);
        UMAnalyticsHelper.reportEventWithTag(this, "Book_Mini_Class", "预约中教（选中就算）");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void selectForeignTeacher(ImageView cSelector, ImageView fSelector, View view) {
        foreignTeacher = true;
        cSelector.setSelected(false);
        fSelector.setSelected(true);
        XCProgressHUD.show(this);
        scheduleList.setFilter(2);
        UMAnalyticsHelper.reportEventWithTag(this, "Book_Mini_Class", "预约陪练（选中就算）");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onParentCheckResult(int result) {
        // A result of 1 from the parent check closes the page; any other value keeps it open.
        if (1 == result) {
            finish();
        }
    }

    public static void start(Context context, Course course, int requestCode) {
        UMAnalyticsHelper.reportEventWithTag(context, "Book_Mini_Class", "页面进入");
        Intent intent = new Intent(context, OfficialClassScheduleTableActivity.class);
        intent.putExtra("kid", course);
        // From an Activity the page opens for a result with requestCode; any other context needs
        // FLAG_ACTIVITY_NEW_TASK and gets no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_official_schedule_table;
    }

    @Override
    protected void getViews() {
        listView = findViewById(R.id.lvSchedule);
    }

    @Override
    protected boolean initData() {
        course = (Course) getIntent().getSerializableExtra("kid");
        // A missing course returns false before scheduleList is created, which is why onDestroy
        // checks it for null.
        if (null == course) {
            return false;
        }
        // Defaults to the foreign-teacher filter (2) until a successful booking stores a choice.
        foreignTeacher = SPUtil.getBoolean("default_foreign_teacher", true);
        scheduleList = new OfficialClassOpenedScheduleList(course.getCourseId(), foreignTeacher ? 2 : 1);
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.official_class_reserve_title));
        listView.addHeaderView(createHeaderView());
        // The second header tells the user that times are shown in the device's time zone, named
        // by TimeUtil.
        listView.addHeaderView(HeaderTextViewUtil.createHeaderView(this, getString(R.string.my_reserve_time_prompt, getString(R.string.time_zone_prompt, TimeUtil.getTimeZoneName()))));
        // The adapter starts without day stamps; onQueryFinish supplies them through setStamps.
        adapter = new OfficialClassScheduleTableAdapter(this, null, course, scheduleList);
        listView.setAdapter(adapter);
        XCProgressHUD.show(this);
        scheduleList.refresh();
    }

    @Override
    public void onBackPressed() {
        UMAnalyticsHelper.reportEventWithTag(this, "Book_Mini_Class", "返回上一页");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean openParentCheck = SPUtil.getBoolean("open_parent_check", true);
        // The parent check runs only on mainland builds while the stored flag is on, and the flag
        // is on by default.
        if (BaseApp.isMainlandBuild() && openParentCheck) {
            new ParentCheckDlg().show(this, true, integer -> onParentCheckResult(integer));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != scheduleList) {
            scheduleList.unregisterOnQueryFinishedListener(this);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        // Saves the selector at the moment the event arrives; all other events are left to the
        // base class.
        if (event.getType() == AppointmentEventType.kScheduleApplySuccess) {
            // remember the teacher type used for the last successful booking
            SPUtil.putBoolean("default_foreign_teacher", foreignTeacher);
        } else {
            super.onEventMainThread(event);
        }
    }

    @Override
    public void onQueryFinish(boolean success, boolean notifyDataSetChanged, String errorMessage) {
        XCProgressHUD.dismiss(this);
        if (success) {
            // An empty result passes null so the adapter shows no days; days() returns the stamps
            // sorted ascending.
            if (scheduleList.itemCount() > 0) {
                adapter.setStamps(scheduleList.days());
            } else {
                adapter.setStamps(null);
            }

            // The description tips are updated only when the query reports that the data changed.
            if (notifyDataSetChanged) {
                chineseTeacherTip.setText(scheduleList.getDescCn());
                foreignTeacherTip.setText(scheduleList.getDescEn());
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
}
