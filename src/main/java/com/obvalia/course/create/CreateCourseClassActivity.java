/*
 * Takes a class name from the shared text-entry screen and creates the class on the server once.
 * It then opens the lesson-time screen with request code 1000. When that screen returns its
 * lessons, the class gets start and end times from the earliest and latest lesson begin times and
 * is sent back to the caller as "result_course_class". The courseClass and lessons fields are
 * filled by the create callback and reused afterwards, so later submits and back presses work with
 * the class that already exists.
 */
package com.obvalia.course.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obvalia.baselogic.activity.BaseEditTextActivity;
import com.obvalia.course.R;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.base.Lesson;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.ArrayList;

/**
 * 创建课程班级名称
 */
public class CreateCourseClassActivity extends BaseEditTextActivity {
    /**
     * The caller receives the created class, as "result_course_class", in its onActivityResult for
     * requestCode.
     */
    public static void start(Activity activity, long courseId, long priceId,
                             int lessonDuration, int requestCode) {
        Intent intent = new Intent(activity, CreateCourseClassActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("price_id", priceId);
        intent.putExtra("duration", lessonDuration);
        activity.startActivityForResult(intent, requestCode);
    }

    private long courseId;
    private long priceId;

    // 课时时长
    private int lessonDuration;
    // 班级章节
    private ArrayList<Lesson> lessons;
    // 班级
    private CourseClass courseClass;

    @Override
    protected boolean initData() {
        title = getString(R.string.course_create_class_add_class);
        buttonText = getString(R.string.next);
        hint = getString(R.string.course_create_class_add_class_hint2);
        courseId = getIntent().getLongExtra("course_id", 0);
        priceId = getIntent().getLongExtra("price_id", 0);
        // Defaults to 1800 (30 * 60) when the extra is missing, and is handed unchanged to the
        // lesson-time screen, which adds it to begin timestamps in seconds.
        lessonDuration = getIntent().getIntExtra("duration", 30 * 60);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (1000 == requestCode) {
                // Finds the smallest and largest begin time, using 0 as "not yet set". Example:
                // begins 100, 300, 200 give start = end = 100, then end = 300, and 200 changes
                // nothing, so the result is 100..300.
                ArrayList<Lesson> lessons = (ArrayList<Lesson>) data.getSerializableExtra("result_lesson");
                long startTs = 0;
                long endTs = 0;
                if (null != lessons) {
                    for (Lesson lesson : lessons) {
                        if (0 == startTs) {
                            startTs = lesson.getBeginTs();
                            endTs = lesson.getBeginTs();
                        } else if (lesson.getBeginTs() > endTs) {
                            endTs = lesson.getBeginTs();
                        } else if (lesson.getBeginTs() < startTs) {
                            startTs = lesson.getBeginTs();
                        }
                    }
                }

                // With a null lesson list both times stay 0 and null lessons are stored on the
                // class.
                courseClass.setStartTime(startTs);
                courseClass.setEndTime(endTs);
                courseClass.setLessons(lessons);

                Intent intent = new Intent();
                intent.putExtra("result_course_class", courseClass);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before the server has created the class, no result is set, so back leaves the caller
        // without a class.
        if (null != courseClass) {
            Intent intent = new Intent();
            intent.putExtra("result_course_class", courseClass);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through onBackPressed so the class result is set on this
        // path too.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setupInput() {
        descView.setVisibility(View.GONE);
    }

    @Override
    protected void submitInput(String s) {
        if (TextUtils.isEmpty(s)) {
            RendavelToastUtils.instance.showLongToastRes(R.string.course_create_class_add_class_hint);
            return;
        }

        // Once a class exists, a repeated submit reopens the lesson-time screen with the cached
        // lessons instead of creating a second class. The name typed now is not sent on this path.
        if (null != lessons) {
            CreateCourseClassLessonTimeActivity.start(this, courseId, courseClass.getClassId(),
                    courseClass.getName(), lessonDuration,
                    lessons, 1000);
            return;
        }

        CourseOperation.createCourseClass(this, courseId, s, priceId, 6L, new CourseOperation.OnCreateCourseClass() {
            @Override
            public void onCourseClassCreated(CourseClass item, ArrayList<Lesson> lessons) {
                // Kept so that later submits and back presses reuse this class and its lessons.
                courseClass = item;
                CreateCourseClassActivity.this.lessons = lessons;
                if (null != courseClass) {
                    courseClass.setLessons(lessons);
                }
                // If the server returned no lessons, the lesson-time screen fetches them itself
                // before opening.
                CreateCourseClassLessonTimeActivity.start(CreateCourseClassActivity.this, courseId, item.getClassId(),
                        item.getName(), lessonDuration, lessons,
                        1000);
            }

            @Override
            public void onCreateCourseClassFailed(String errorMsg) {
                RendavelToastUtils.instance.showLongToast(errorMsg);
            }
        });
    }
}
