/*
 * The page's pictures are parsed from the "kUrl" extra and shown one per row. Tapping a row
 * returns that picture and its index with RESULT_OK and closes the screen. The close button
 * finishes with no result set, so the caller gets the default RESULT_CANCELED.
 */
package com.rendavel.classroom.newroom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.image.InnerPhoto;
import com.rendavel.classroom.R;
import com.rendavel.classroom.base.helper.NewClassRoomHelper;

import java.util.ArrayList;

/**
 * Lets the student pick one of the course ware pictures the page offers ("kUrl", a JSON list).
 * The chosen picture and its position go back as "selected_course_ware_photo" and
 * "selected_course_ware_position".
 */
public class ClassRoomSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("kLandscape", false)) {
            // The screen turns landscape only when "kLandscape" is true. Otherwise the orientation
            // is left as it is.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_classroom_select_image);
        findViewById(R.id.imvClose).setOnClickListener(v -> finish());
        final ArrayList<InnerPhoto> photos = NewClassRoomHelper.parsePhotoList(getIntent().getStringExtra("kUrl"));
        ListView listView = findViewById(R.id.lvImages);
        // The resource id is 0 because getView builds every row itself and never inflates a
        // layout.
        listView.setAdapter(new ArrayAdapter<InnerPhoto>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only when it is an ImageView; in any other case a new
                // one is made.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                image.setAdjustViewBounds(true);
                ImageLoaderImpl.instance().displayImage(photos.get(position).getUrl(), image);
                return image;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("selected_course_ware_photo", photos.get(position));
            // The position is the index in the parsed list, so tapping the third picture returns
            // 2.
            data.putExtra("selected_course_ware_position", position);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
