/*
 * Shows a week-by-week progress list built from JSON text passed in the launching Intent. start
 * puts the JSON text and a course ID into the extras. initData parses them and returns false when
 * the array is missing, malformed or empty. getViews reads progressJson, so it relies on initData
 * having set it: it turns each object into an Item, builds week models from the items, binds them
 * to a RecyclerView and scrolls to the current week. The back button closes the screen, and the
 * reserve button opens the schedule list for the stored course ID.
 */
package com.obvalia.intensive_reading;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.intensive_reading.adapter.InteractivePictureBookProgressAdapter;
import com.obvalia.intensive_reading.model.InteractivePictureBookProgressModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InteractivePictureBookProgressActivity extends InteractivePictureBookBaseActivity {

    private long courseId;
    /**
     * Stays null until initData parses the "content" extra.
     */
    private JSONArray progressJson;

    @Override
    protected int getLayoutResId() {
        return R.layout.intensive_reading_activity_interactive_picture_book_progress;
    }

    @Override
    protected boolean hideStatusBar() {
        return true;
    }

    @Override
    protected boolean showBlackStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void getViews() {
        RecyclerView recyclerView = findViewById(R.id.rv_calender);
        List<InteractivePictureBookProgressModel.Item> tmpItems = new ArrayList<>();
        // Objects that yield a null Item are skipped, so the item list can be shorter than the
        // array.
        int size = progressJson.length();
        for (int i = 0; i < size; i++) {
            InteractivePictureBookProgressModel.Item item =
                    InteractivePictureBookProgressModel.Item.parse(progressJson.optJSONObject(i));
            if (item != null) {
                tmpItems.add(item);
            }
        }

        List<InteractivePictureBookProgressModel> models = InteractivePictureBookProgressModel.parse(tmpItems);
        // If no models are built, no adapter or layout manager is attached and the list stays
        // empty.
        if (models != null && models.size() > 0) {
            InteractivePictureBookProgressAdapter adapter = new InteractivePictureBookProgressAdapter(models);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Scroll to the current week
            for (InteractivePictureBookProgressModel itemMode : models) {
                // weekIndex counts from 1 while list positions count from 0. The first model whose
                // weekIndex is 3 scrolls to position 2. A weekIndex of 1 needs no scroll because
                // position 0 is already at the top.
                if (itemMode != null && itemMode.weekIndex >= 2) {
                    layoutManager.scrollToPosition(itemMode.weekIndex - 1);
                    break;
                }
            }
        }
    }

    @Override
    protected boolean initData() {
        try {
            String progress = getIntent().getStringExtra("content");
            // When the Intent carries no course ID, this fixed default is used.
            courseId = getIntent().getLongExtra("courseid", 306537937891354l);
            // Null or malformed text throws here and is caught below, so initData returns false.
            progressJson = new JSONArray(progress);
            // An empty array also returns false, so the screen is treated as having nothing to
            // show.
            return (progressJson.length() > 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.img_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.btn_reserve).setOnClickListener(this::onReserveClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // The click is reported to the tracking helper after finish() is called.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReserveClick(View v) {
        // Opens the schedule list for the same course ID that came in through the Intent.
        InteractivePictureBookScheduleListActivity.Companion.start(v.getContext(), courseId, 0L);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Both extras set here use the keys that initData reads, "content" and "courseid".
     */
    public static void start(Context context, String progress, long courseId) {
        Intent intent = new Intent(context, InteractivePictureBookProgressActivity.class);
        intent.putExtra("content", progress);
        intent.putExtra("courseid", courseId);
        context.startActivity(intent);
    }

}
