/*
 * Builds the header shown above the photo grid. It inflates the layout, shows the level row only
 * when levels exist, and passes level choices and sort taps to the activity through
 * OnHeaderAction. The constructor binds views, then sets them up, then attaches click listeners,
 * in that order. The listener is set later by the activity, and taps that happen before that are
 * not forwarded.
 */
package com.obvalia.course.detail.single.official;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCEditSheet;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.base.Level;
import com.obvalia.talk.baseui.widgets.TextInputView;

import java.util.ArrayList;

public class OfficialCourseUploadPhotoHeader {
    private final View rootView;
    private final Activity activity;
    // 等级
    private final ArrayList<Level> levels;
    private View levelView;
    private TextView levelChangeView;
    private TextInputView pictureInput;
    private TextView photoSortView;

    private OnHeaderAction listener;

    @SuppressLint("InflateParams")
    public OfficialCourseUploadPhotoHeader(Activity activity, ArrayList<Level> levels) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_header_official_course_upload_photo, null);
        // Tagging the root with this header lets code that holds only the view get back to the
        // header.
        rootView.setTag(this);

        this.levels = levels;

        bindViews();
        setupViews();
        setListeners();
    }

    private void bindViews() {
        levelView = rootView.findViewById(R.id.vgLevel);
        photoSortView = rootView.findViewById(R.id.tvPhotoSort);
        levelChangeView = rootView.findViewById(R.id.tvLevelChange);
        pictureInput = rootView.findViewById(R.id.tiPicture);
    }

    private void setupViews() {
        // The same null-or-empty test the activity uses, so the level row is shown exactly when a
        // level must be chosen before submitting.
        if (levels == null || levels.isEmpty()) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setVisibility(View.VISIBLE);
        }
        pictureInput.setTextColors(activity.getResources().getColor(R.color.text_color_50),
                activity.getResources().getColor(R.color.text_color_50));
    }

    private void selectLevel(int index) {
        // The index is the sheet item id, which equals the list position; for example, with three
        // levels an id of 3 is ignored.
        if (index < levels.size()) {
            Level level = levels.get(index);
            levelChangeView.setText(level.getName());
            if (listener != null) {
                listener.onLevelSelected(level);
            }
        }
    }

    @SensorsDataInstrumented
    private void onLevelClick(View view) {
        ArrayList<XCEditSheet.Item> list = new ArrayList<>();
        // Each sheet item id is set to the level's position, so selectLevel can index levels
        // directly.
        for (int i = 0; i < levels.size(); i++) {
            list.add(new XCEditSheet.Item(i, levels.get(i).getName()));
        }
        XCEditSheet.show(activity, null, list,
                selectedId -> selectLevel(selectedId));
        // Click tracking runs after the sheet is shown.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPhotoSortClick(View view) {
        if (listener != null) {
            listener.onPhotoSortRequested();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setListeners() {
        // The level row only receives taps while visible, and it is visible only when levels is
        // non-empty, so onLevelClick always sees a list.
        levelView.setOnClickListener(view -> onLevelClick(view));
        photoSortView.setOnClickListener(view -> onPhotoSortClick(view));
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnHeaderAction(OnHeaderAction listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the upload activity: onLevelSelected triggers a courseware reload, and
     * onPhotoSortRequested opens the sorting screen.
     */
    interface OnHeaderAction {
        void onLevelSelected(Level level);

        void onPhotoSortRequested();
    }
}
