/*
 * Shows a set of course photos in a three-column grid and opens a full-screen viewer when one is
 * tapped. launch and launchWithTitle put only the title in the Intent. The photo list goes through
 * a static SoftReference instead. Through the base activity's hooks, initData picks up that list
 * and returns whether it is non-empty. initViews then sets the title with a photo count and builds
 * the grid. Because the reference is soft, the list can be reclaimed before the activity starts,
 * and initData then returns false.
 */
package com.obvalia.course;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.databinding.ViewDataBinding;

import cn.obvalia.picture.ShowBigPictureActivity;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.Picture;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.AndroidPlatformUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class CoursePhotoActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    /**
     * Static and shared, so a later launch replaces the list from an earlier one before it is
     * read.
     */
    private static SoftReference<ArrayList<InnerPhoto>> pendingPhotos;
    private GridView gridView;
    private ArrayList<InnerPhoto> photos;
    private CoursePhotoAdapter adapter;

    private void setupGridView() {

        int separateWidth = AndroidPlatformUtil.dpToPx(3, this);

        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(separateWidth);
        gridView.setVerticalSpacing(separateWidth);

        adapter = new CoursePhotoAdapter(this, photos);

        // Must come before setAdapter, because cells take their size from columnWidth only when
        // they are created.
        adapter.updateColumnWidth(3, separateWidth);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this::onPictureItemClick);
    }

    @SensorsDataInstrumented
    private void onPictureItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts every item, not just the tapped one, so the viewer gets the whole set and opens
        // at position.
        ArrayList<Picture> pictures = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            InnerPhoto innerPhoto = (InnerPhoto) adapter.getItem(i);
            pictures.add(innerPhoto.getOriginPicture(this));
        }
        ShowBigPictureActivity.startWithLegacyPictures(this, pictures, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public static void launch(Context context, ArrayList<InnerPhoto> photos) {
        launchWithTitle(context, photos, null);
    }

    public static void launchWithTitle(Context context, ArrayList<InnerPhoto> photos, String title) {
        Intent intent = new Intent(context, CoursePhotoActivity.class);
        intent.putExtra("title", title);
        // The list is held only softly, so the caller's own reference is what keeps it alive until
        // the activity reads it.
        pendingPhotos = new SoftReference<>(photos);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_picture;
    }

    @Override
    protected void getViews() {
        gridView = findViewById(R.id.gvPhotos);
    }

    @Override
    protected boolean initData() {
        // get() returns null once the list has been reclaimed.
        ArrayList<InnerPhoto> photoList = pendingPhotos != null ? pendingPhotos.get() : null;
        photos = photoList;
        return photoList != null && photoList.size() != 0;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        if (getMNavBar() != null) {
            // For example, 12 photos give "(12)".
            String postfix ="(" + (photos != null ? photos.size() : 0) + ")";
            // A null or empty title falls back to the default string resource.
            if (TextUtils.isEmpty(title)) {
                getMNavBar().setLeftText(getString(R.string.my_course_pic_input_title) + postfix);
            } else {
                getMNavBar().setLeftText(title + postfix);
            }
        }
        setupGridView();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }
}
