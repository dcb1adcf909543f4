/*
 * Shows a dialog that lists the lessons of one class, taken from a class lesson query list. The
 * constructor creates the query list and an adapter over it. It then registers view holders for
 * the outer frame, the list view and the close icon, and each holder is bound when the dialog
 * hands it its view. Calling show starts a refresh of the list. Each list update resizes the frame
 * by lesson count and rewires its click. Tapping the frame or the close icon dismisses the dialog
 * and reports false to the optional listener.
 */
package com.obvalia.course.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.dialog.adapter.CourseClassLessonAdapter;
import com.obvalia.course.list.CourseClassLessonList;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.utils.AndroidPlatformUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CourseClassDetailDialog extends RendaVelDialog {

    private final CourseClassLessonAdapter lessonAdapter;
    private final CourseClassLessonList lessonList;

    public interface AlertDialogClickListener {
        void onClick(boolean isOk);
    }

    /**
     * Builds and shows the dialog in one call, so the lesson query starts at once. The dialog is
     * returned so the caller can keep or dismiss it.
     */
    public static CourseClassDetailDialog showDialog(Activity activity, long classId, AlertDialogClickListener listener) {
        CourseClassDetailDialog dlg = new CourseClassDetailDialog(activity, classId, listener);
        dlg.show();
        return dlg;
    }

    @Override
    public void show() {
        // The lesson query runs on each show, not on construction, so showing the same dialog
        // again queries again.
        super.show();
        lessonList.refresh();
    }

    public CourseClassDetailDialog(
            @NotNull Activity activity,
            long classId,
            @Nullable AlertDialogClickListener listener) {
        super(activity, R.layout.view_course_class_dialog);
        // The list and the adapter are shared by the view holders below. The adapter reads the
        // same list whose updates resize the frame.
        lessonList = new CourseClassLessonList(classId);
        lessonAdapter = new CourseClassLessonAdapter(activity, lessonList);
        addViewHolder(new Companion.ViewHolder<View>(R.id.alertDlgFrame) {
            // Keeps the frame's existing layout params when present, otherwise creates 260 dp
            // wide, wrap-content params, then picks the height from the current item count.
            private void applyLayoutParams(View view, Activity activity, RendaVelDialog dialog, AlertDialogClickListener listener) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (lp == null) {
                    lp = new FrameLayout.LayoutParams(AndroidPlatformUtil.dpToPx(260, activity),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Up to five lessons wrap their height. From the sixth on, the height is fixed at
                // 290 dp: for example, 3 lessons wrap content and 8 lessons get 290 dp.
                if (lessonList.itemCount() <= 5) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    lp.height = AndroidPlatformUtil.dpToPx(290, activity);
                }
                view.setLayoutParams(lp);
                // Runs on every list update. Setting the click listener again replaces the earlier
                // one, so clicks never stack.
                view.setOnClickListener((v) -> onCloseClick(dialog, listener, v));
            }

            @SensorsDataInstrumented
            private void onCloseClick(RendaVelDialog dialog, AlertDialogClickListener listener, View v) {
                dialog.dismiss(true);
                if (listener != null) {
                    listener.onClick(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                // The frame is not sized when bound, only when the list reports an update. Its
                // size therefore follows the lesson count of the latest refresh.
                lessonList.registerOnListUpdateListener(() -> {
                    applyLayoutParams(view, activity, dialog, listener);
                });
            }
        }).addViewHolder(new Companion.ViewHolder<ListView>(R.id.lvLesson) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ListView view) {
                view.setAdapter(lessonAdapter);
            }
        }).addViewHolder(new Companion.ViewHolder<View>(R.id.imvClose) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                view.setOnClickListener((v) -> onCloseClick(dialog, listener, v));
            }

            @SensorsDataInstrumented
            private void onCloseClick(RendaVelDialog dialog, AlertDialogClickListener listener, View v) {
                dialog.dismiss(true);
                if (listener != null) {
                    listener.onClick(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setCancelAble(true);
    }
}
