/*
 * Lets the user build an ordered list of class titles and returns it to the calling activity. The
 * caller passes the titles as a JSON array string, which initViews parses into the adapter. The
 * add button appends a placeholder title, and tapping a row opens an input dialog to rename it.
 * The right nav button returns the titles in the same JSON shape under the same extra key, but
 * only once no row still holds the placeholder. Backing out of a non-empty list asks for
 * confirmation first and never sets a result.
 */
package com.obvalia.course.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.SDInputAlertDlg;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.R;
import com.obvalia.course.databinding.ActivityCourseClassInputBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseClassInputActivity extends BaseBindingActivity<RendaVelViewModel, ActivityCourseClassInputBinding> {

    private CourseClassInputAdapter adapter;

    /**
     * A null array adds no extra, so initViews starts with an empty list; the result comes back to
     * the caller under requestCode.
     */
    public static void start(Activity activity, JSONArray courseTitles, int requestCode) {
        Intent intent = new Intent(activity, CourseClassInputActivity.class);
        if (null != courseTitles) {
            intent.putExtra("course_class_titles", courseTitles.toString());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_class_input;
    }

    @Override
    protected void initViews() {
        adapter = new CourseClassInputAdapter(this, new CourseClassInputAdapter.OnTitleItemClick() {

            // Shows the empty prompt only while the adapter holds no titles; the adapter calls
            // this after each add or delete.
            @Override
            public void onTitlesChanged() {
                if (adapter.getCount() > 0) {
                    mBindingView.tvPrompt.setVisibility(View.GONE);
                } else {
                    mBindingView.tvPrompt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEditClick(final int position, String title) {
                // Opens a single-line input prefilled with the title; cancelling or confirming an
                // empty text leaves the entry unchanged.
                SDInputAlertDlg dlg = SDInputAlertDlg
                        .showDefault(getString(R.string.course_create_class_schedule_input_title),
                                title, CourseClassInputActivity.this, (isConfirm, text) -> {
                            if (isConfirm && !TextUtils.isEmpty(text)) {
                                adapter.setTitle(text, position);
                            }
                        });
                dlg.setSingleLine(true);
            }
        });

        String titles = getIntent().getStringExtra("course_class_titles");

        // Expects an array of objects with a title key, e.g. [{"title":"A"},{"title":"B"}] gives
        // rows A and B. A missing key yields an empty string, and JSON that fails to parse is
        // logged and leaves the list empty.
        if (!TextUtils.isEmpty(titles)) {
            ArrayList<String> titleList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(titles);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    titleList.add(jsonObject.optString("title"));
                }

                adapter.addTitles(titleList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mBindingView.lvCourseClass.setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {
        mBindingView.btnAddClass.setOnClickListener(this::onAddItemClick);
    }

    @SensorsDataInstrumented
    private void onAddItemClick(View view) {
        adapter.addDefaultTitle();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        // With no titles the back key behaves as usual; otherwise a confirm dialog decides whether
        // to finish.
        ArrayList<String> titles = adapter.getTitles();
        if (titles == null || titles.isEmpty()) {
            super.onBackPressed();
            return;
        }

        SDAlertDlg.showMessage(getString(R.string.course_create_class_schedule_input_title_exit_tip), CourseClassInputActivity.this, this::finishIfConfirmed);
    }

    private void finishIfConfirmed(boolean isConfirm) {
        if (isConfirm) {
            finish();
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // An empty list finishes without calling setResult, so the caller receives the canceled
        // result.
        ArrayList<String> titles = adapter.getTitles();
        if (titles == null || titles.isEmpty()) {
            finish();
        } else {
            boolean isValid = isTitlesValid(titles);
            if (isValid) {
                // Rebuilds the same shape that initViews reads, so the caller can pass the result
                // back in through start.
                JSONArray titleArray = new JSONArray();
                for (String title : titles) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("title", title);
                        titleArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("course_class_titles", titleArray.toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Shown when any row still holds the placeholder; the screen stays open for
                // editing.
                RendavelToastUtils.instance.showLongToastRes(R.string.course_create_class_schedule_complete_tip);
            }
        }
    }

    /**
     * Invalid as soon as any title exactly equals the placeholder text that the adapter's
     * addDefaultTitle inserts.
     */
    private boolean isTitlesValid(ArrayList<String> titles) {
        for (String title : titles) {
            if (getString(R.string.course_create_class_schedule_default_title).equals(title)) {
                return false;
            }
        }

        return true;
    }
}
