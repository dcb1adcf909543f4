/*
 * A dialog that shows a student's name, age and course level, and reports taps on confirm and on
 * the level row to a listener the caller supplies. The constructor adds one view holder per view
 * id to the base dialog, and each holder fills its view or sets a click handler when the dialog
 * binds it. The dialog never changes the level itself: both callbacks get the dialog and the level
 * passed in. The dialog closes with back or a tap outside.
 */
package com.rendavel.classroom.old.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rendavel.classroom.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetCourseLevelDialog extends RendaVelDialog {

  private ClassCourseLevel courseLevel;
  private TextView levelView;

  public interface OnButtonClick {
    void onConfirm(RendaVelDialog dialog, ClassCourseLevel level);
    void onLevelClick(RendaVelDialog dialog, ClassCourseLevel level);
  }

  /**
   * Builds and shows the dialog in one call, and returns it so the caller can dismiss or keep it.
   */
  public static SetCourseLevelDialog showCourseLevelDialog(Activity activity, String studentName, int age,
                                                           ClassCourseLevel level, OnButtonClick click) {
    SetCourseLevelDialog dialog = new SetCourseLevelDialog(activity, studentName, age, level, click);
    dialog.show();
    return dialog;
  }

  public SetCourseLevelDialog(@NotNull Activity activity, String studentName,
                              int age, ClassCourseLevel level, OnButtonClick listener) {
    super(activity, R.layout.dlg_course_level_set);
    courseLevel = level;

    addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvStudent) {
      @Override
      public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
        view.setText("Student: " + studentName);
      }
    }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvAge) {
      @Override
      public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
        // Ages of 1 or less all print the singular text, so 0 and negative ages also show "1 year
        // old"; an age of 3 gives "Age: 3 years old".
        if (age > 1) {
          view.setText("Age: " + age + " years old");
        } else {
          view.setText("Age: 1 year old");
        }
      }
    }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvLevel) {
      @Override
      public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
        levelView = view;
        // A null level shows an empty label instead of calling getName on null.
        if (null != courseLevel) {
          levelView.setText(courseLevel.getName());
        } else {
          levelView.setText("");
        }
      }
    }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.btnConfirm) {

      @Override
      public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
        view.setOnClickListener(v -> {
          if (null != listener) {
            // Both click handlers pass the level captured at construction, and neither dismisses
            // the dialog, so the listener decides whether to close it.
            listener.onConfirm(dialog, courseLevel);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
      }
    }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.vgLevel) {
      @Override
      public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
        view.setOnClickListener(v -> {
          if (null != listener) {
            listener.onLevelClick(dialog, courseLevel);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
      }
    }).setCancelableOutSide(true).setCancelAble(true);
  }
}
