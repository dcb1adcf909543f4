/*
 * Lists a class's lessons and lets the user choose a start time for each. Every choice is saved to
 * the server first and only then written into the lesson list through the adapter. The static
 * start either uses lessons it is given, or loads up to 50 from the server behind a progress HUD
 * and opens only if at least one comes back. The activity and the adapter hold the same list, so
 * adapter updates are what get returned as "result_lesson" with "result_class_id". That happens on
 * back, or on the nav-bar right button once every lesson has a nonzero begin time. Tapping the
 * title renames the class, also through the server.
 */
package com.obvalia.course.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.cydevex.ui.widget.SDInputAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.R;
import com.obvalia.course.base.Lesson;
import com.obvalia.course.databinding.ActivityCreateCourseClassLessonTimeBinding;
import com.obvalia.course.list.CourseClassLessonList;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.picker.configure.PickerOptions;
import com.obvalia.picker.dialog.DateTimeDialog;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 创建课程班级章节时间
 */
public class CreateCourseClassLessonTimeActivity
        extends BaseBindingActivity<RendaVelViewModel, ActivityCreateCourseClassLessonTimeBinding>
        implements CreateCourseClassLessonTimeAdapter.OnLessonItemClick {

    /**
     * When lessons is null the launch is deferred until the query completes. On failure or an
     * empty result the HUD is dismissed and nothing opens or is shown.
     */
    public static void start(Activity activity, long courseId, long classId, String className,
                             int lessonDuration, ArrayList<Lesson> lessons, int requestCode) {
        Intent intent = new Intent(activity, CreateCourseClassLessonTimeActivity.class);
        intent.putExtra("class_name", className);
        intent.putExtra("course_id", courseId);
        intent.putExtra("class_id", classId);
        intent.putExtra("lesson_duration", lessonDuration);
        if (null == lessons) {
            final CourseClassLessonList lessonList = new CourseClassLessonList(classId);
            // Only this one query's items are used, capped at 50.
            lessonList.setLimit(50);
            XCProgressHUD.show(activity);
            lessonList.registerOnQueryFinishListener((loadSuccess, hasMore, errorMsg) -> {
                startWithLessons(activity, lessonList, intent, requestCode, loadSuccess, hasMore, errorMsg);
            });
            lessonList.refresh();
            return;
        }
        intent.putExtra("lessons", lessons);
        activity.startActivityForResult(intent, requestCode);
    }

    private CreateCourseClassLessonTimeAdapter adapter;
    // 班级id
    private long classId;

    // 课时列表
    private ArrayList<Lesson> lessons;
    // 课时长度
    private int lessonDuration;

    private long courseId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_course_class_lesson_time;
    }

    @Override
    protected boolean initData() {
        lessons = (ArrayList<Lesson>) getIntent().getSerializableExtra("lessons");
        // An absent or empty lesson list is rejected here, and the remaining extras are read only
        // when lessons exist.
        if (lessons == null || lessons.isEmpty()) {
            return false;
        }
        // A duration in seconds added to each chosen begin time to get the end. For example, begin
        // 1000 with 1800 gives end 2800, and the default 0 makes end equal begin.
        lessonDuration = getIntent().getIntExtra("lesson_duration", 0);
        courseId = getIntent().getLongExtra("course_id", 0);
        classId = getIntent().getLongExtra("class_id", 0);
        return true;
    }

    @Override
    protected void initViews() {
        // The lambda captures this starting name, so after a rename the dialog still pre-fills the
        // name the screen opened with.
        final String className = getIntent().getStringExtra("class_name");
        mBindingView.titleTextView.setText(className);
        mBindingView.titleTextView.setOnClickListener(v -> showClassNameDialog(className, v));

        adapter = new CreateCourseClassLessonTimeAdapter(this, lessons, this);
        mBindingView.listView.setAdapter(adapter);
    }

    @SensorsDataInstrumented
    private void showClassNameDialog(String defaultName, View v) {
        SDInputAlertDlg.showDefault(getString(R.string.course_create_class_add_class_hint), defaultName, this, (confirmed, content) -> {
            renameClass(confirmed, content);
        }).setSingleLine(true);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);}

    private void renameClass(boolean confirmed, String className) {
        // A cancelled dialog or blank name makes no server call.
        if (!confirmed || TextUtils.isEmpty(className)) {
            return;
        }

        CourseOperation.setClassName(this, classId, className, new CourseOperation.OnSetClassName() {
            @Override
            public void onSetClassNameSucceeded() {
                // The title changes only after the server accepts the new name.
                mBindingView.titleTextView.setText(className);
            }

            @Override
            public void onSetClassNameFailed(String errorMsg) {
                RendavelToastUtils.instance.showLongToast(errorMsg);
            }
        });
    }

    @Override
    public void onLessonTimeClick(final int lessonIndex, long beginTs) {
        // The picker opens at the lesson's current begin time, converted from seconds to
        // milliseconds, and allows dates from now to now plus 365 days (86400000 ms per day).
        new DateTimeDialog.Builder(this).setListener((date, type) -> {
            setLessonTime(lessonIndex, date, type);
        }).setOptions(
                new PickerOptions.Builder()
                        .setSelectedDate(new Date(beginTs * 1000))
                        .setMinDate(new Date())
                        .setMaxDate(new Date(System.currentTimeMillis() + 86400000L * 365))
                        .setCyclic(false)
                        .setShowLabel(true)
                        .build()
        ).setType(2).show();
    }

    private void setLessonTime(final int lessonIndex, Date date, String type) {
        // Each server callback dismisses the HUD, so it does not stay on screen after either
        // outcome.
        XCProgressHUD.show(this);
        Lesson lesson = lessons.get(lessonIndex);
        // Whole seconds, truncating milliseconds: 1700000000999 ms becomes 1700000000.
        final long beginTs = date.getTime() / 1000;
        CourseOperation.setLessonTime(this, courseId, lesson.getLessonId(), beginTs, new CourseOperation.OnSetLessonTime() {
            @Override
            public void onSetLessonTimeFailed(String reason) {
                XCProgressHUD.dismiss(CreateCourseClassLessonTimeActivity.this);
                RendavelToastUtils.instance.showLongToast(reason);
            }

            @Override
            public void onSetLessonTimeSucceeded() {
                // The adapter changes the same Lesson objects held in lessons, so the returned
                // result carries the new times.
                adapter.updateLessonTime(lessonIndex, beginTs, lessonDuration);
                XCProgressHUD.dismiss(CreateCourseClassLessonTimeActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unlike the nav-bar button, back returns the lessons even if some still have no time.
        if (null != lessons) {
            Intent intent = new Intent();
            intent.putExtra("result_lesson", lessons);
            intent.putExtra("result_class_id", classId);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A begin time of 0 marks a lesson as unscheduled.
     */
    private boolean allLessonsScheduled() {
        for (Lesson lesson : lessons) {
            if (lesson.getBeginTs() == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onNavBarRightViewClick() {
        if (allLessonsScheduled()) {
            Intent intent = new Intent();
            intent.putExtra("result_lesson", lessons);
            intent.putExtra("result_class_id", classId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            RendavelToastUtils.instance.showLongToastRes(R.string.course_create_class_add_schedule_prompt);
        }
    }

    private static void startWithLessons(Activity activity, CourseClassLessonList lessonList, Intent intent,
                                         int requestCode, boolean success, boolean hasMore, String errMsg) {
        XCProgressHUD.dismiss(activity);
        // Copies the query items in order into an ArrayList so they can travel as a serializable
        // extra.
        if (success && lessonList.itemCount() > 0) {
            ArrayList<Lesson> lessons = new ArrayList<>();
            for (int i = 0; i < lessonList.itemCount(); i++) {
                lessons.add(lessonList.itemAt(i));
            }

            intent.putExtra("lessons", lessons);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
