/*
 * Lets the user gather photos for an official course and submit them as its courseware. The
 * launching intent supplies the course id and an optional level list. With no levels, existing
 * courseware is loaded at once. Otherwise, choosing a level in the header loads that level's
 * courseware and replaces the grid. Photos picked elsewhere arrive as a selection event and are
 * added to the grid. The nav-bar right button checks the level choice and the six-photo minimum,
 * uploads the photos, sends the returned JSON array with the course and level ids, and on success
 * deletes the local photos and closes the screen.
 */
package com.obvalia.course.detail.single.official;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.obvalia.picture.PhotosSortActivity;
import cn.obvalia.picture.operation.InnerPhotoOperation;
import cn.obvalia.picture.utils.InnerPhotoThumbnailEditAdapter;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.course.R;
import com.obvalia.course.base.Level;
import com.obvalia.course.operation.CourseWareOperation;
import com.obvalia.image.InnerPhoto;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 官方课程上传图片页面
 */
public class OfficialCourseUploadPhotoActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements OfficialCourseUploadPhotoHeader.OnHeaderAction {
    private HeaderGridView photoGrid;
    /**
     * Holds the photo list that loading, event handling, sorting and upload all read or change.
     */
    private InnerPhotoThumbnailEditAdapter photoAdapter;
    // 头部视图
    private OfficialCourseUploadPhotoHeader header;
    // 等级
    private ArrayList<Level> levels = null;
    // 当前选中的等级
    private Level selectedLevel;
    // 课程id
    private long courseId;

    @Override
    public boolean supportDataBinding() {
        // With binding off, views are fetched with findViewById in getViews.
        return false;
    }

    /**
     * A null or empty levels list gives a screen without a level picker and with no level check on
     * submit.
     */
    public static void start(Context context, long courseId, ArrayList<Level> levels) {
        Intent intent = new Intent(context, OfficialCourseUploadPhotoActivity.class);
        intent.putExtra("levels", levels);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_official_course_upload_photo;
    }

    @Override
    protected void getViews() {
        photoGrid = findViewById(R.id.gvPhotos);
    }

    @Override
    protected boolean initData() {
        // The extra may be absent, leaving levels null, and courseId falls back to 0.
        levels = (ArrayList<Level>) getIntent().getSerializableExtra("levels");
        courseId = getIntent().getLongExtra("course_id", 0);

        photoAdapter = new InnerPhotoThumbnailEditAdapter(this, null, 500);

        return true;
    }

    @Override
    protected void initViews() {
        // The header is built here because the grid must receive its root view, and
        // registerListeners later needs this instance.
        header = new OfficialCourseUploadPhotoHeader(this, levels);

        photoGrid.setClipChildren(false);
        // Two dp between cells, for example 6 px at a density of 3.
        int itemSpacing = AndroidPlatformUtil.dpToPx(2.0f, this);
        int columnNum = 4;

        photoGrid.setNumColumns(columnNum);
        photoGrid.setHorizontalSpacing(itemSpacing);
        photoGrid.setVerticalSpacing(itemSpacing);

        photoGrid.addHeaderView(header.getRootView());

        photoGrid.setAdapter(photoAdapter);
    }

    @Override
    protected void registerListeners() {
        // Relies on initViews having created the header.
        header.setOnHeaderAction(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code passed in onPhotoSortRequested; the result intent is not read,
        // and the grid is only redrawn.
        if (requestCode == 1234) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops before loading when the base class has already ended the activity.
        if (isDestroy()) {
            return;
        }

        // 没有等级时直接加载课程的课件
        if (levels == null || levels.isEmpty()) {
            CourseWareOperation.getCourseWare(this, courseId, 0, 0, new CourseWareOperation.OnGetOfficialCourseWare() {
                @Override
                public void onGetCourseWareFailed(String msg) {
                    RendavelToastUtils.instance.showLongToast(msg);
                }

                @Override
                public void onCourseWareLoaded(ArrayList<InnerContent> contents, boolean finish) {
                    ArrayList<InnerPhoto> photos = new ArrayList<>();
                    for (InnerContent content : contents) {
                        photos.add(content.getInnerPhoto());
                    }
                    // Appends without clearing, so results are added after any photos already
                    // shown; the finish flag is ignored.
                    photoAdapter.addPhotos(photos);
                }
            });
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        if (event.getType() == EventTypePicture.kInnerPhotoSelected) {
            ArrayList<InnerPhoto> thumbs = (ArrayList<InnerPhoto>) event.getData();
            // The adapter keeps what copyToCache returns, and these are the entries deletePhotos
            // removes after a successful upload.
            photoAdapter.addPhotos(InnerPhotoOperation.copyToCache(thumbs));
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // 如果有等级，但是当前没有选中等级，则提示选择等级
        if (levels != null && !levels.isEmpty() &&
                selectedLevel == null) {
            RendavelToastUtils.instance.showLongToastRes(R.string.official_course_select_level);
            return;
        }

        AndroidPlatformUtil.hideSoftInput(this);

        // 必须上传6张以上图片
        if (photoAdapter.getPhotos().size() < 6) {
            RendavelToastUtils.instance.showLongToast(AndroidPlatformUtil.isChineseLocale() ?
                    "请至少添加6张图片" : "Please add at least 6 pictures");
            return;
        }

        XCProgressHUD.show(this);
        // The upload result array goes on to uploadPhotos, which submits it as the courseware.
        InnerPhotoOperation.uploadPhotos(this, photoAdapter.getPhotos(), null, array -> uploadPhotos(array));
    }

    private void uploadPhotos(JSONArray array) {
        // When no level is selected, 0 is sent as the level id, the same value used when loading
        // courseware without a level.
        CourseWareOperation.setCourseWare(this, courseId, selectedLevel != null ? selectedLevel.getLevelId() : 0,
                array, new CourseWareOperation.OnSetOfficialCourseWare() {
                    @Override
                    public void onSetCourseWareFailed(String msg) {
                        RendavelToastUtils.instance.showLongToast(msg);
                    }

                    @Override
                    public void onSetCourseWareSucceeded() {
                        // Local photos are removed only after the server accepts the courseware,
                        // so a failed submit keeps them for another try.
                        if (photoAdapter != null) {
                            InnerPhotoOperation.deletePhotos(photoAdapter.getPhotos());
                        }
                        finish();
                    }
                });
    }

    @Override
    public void onLevelSelected(Level level) {
        selectedLevel = level;
        // Each selection reloads from the server, and the grid is replaced with that level's
        // courseware.
        CourseWareOperation.getCourseWare(this, courseId, level.getLevelId(), 0, new CourseWareOperation.OnGetOfficialCourseWare() {
            @Override
            public void onGetCourseWareFailed(String msg) {
                // Clears the grid on failure so photos from the previous level aren't submitted
                // under the newly selected level.
                photoAdapter.clearPhotos();
                RendavelToastUtils.instance.showLongToast(msg);
            }

            @Override
            public void onCourseWareLoaded(ArrayList<InnerContent> contents, boolean finish) {
                photoAdapter.clearPhotos();
                ArrayList<InnerPhoto> photos = new ArrayList<>();
                for (InnerContent content : contents) {
                    photos.add(content.getInnerPhoto());
                }
                photoAdapter.addPhotos(photos);
            }
        });
    }

    @Override
    public void onPhotoSortRequested() {
        // Passes the adapter's own list, which is why onActivityResult only needs to redraw the
        // grid.
        PhotosSortActivity.launch(OfficialCourseUploadPhotoActivity.this,
                photoAdapter.getPhotos(), 1234);
    }
}
