/*
 * Screen for writing a new text-and-photo moment or editing an existing one passed in the
 * "podcast" extra. Saving is a chain: the nav bar button checks the input and uploads the photos,
 * and the upload callback submits a create or update request. The result handler then parses the
 * returned podcast, updates the user's own list and finishes with it as the result. A shared event
 * owner id, set to this screen's creation time, makes sure photo-picker events are only taken by
 * this instance. Back presses ask for confirmation when text or photos have changed.
 */
package cn.obvalia.moments.create;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.moments.R;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.model.PodcastByUidList;
import cn.obvalia.moments.operation.PodcastOperation;
import cn.obvalia.picture.utils.InnerPhotoThumbnailEditAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.service.PictureService;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/moments/moments/create")
public class MomentCreateActivity extends RendaVelBaseActivity {

    private EditText contentEdit;
    private GridView photoGrid;
    private Podcast podcast;
    private InnerPhotoThumbnailEditAdapter photoAdapter;
    /**
     * Set once in initData and used as this screen's event owner id.
     */
    private long createTime;
    private boolean contentEdited = false;
    /**
     * Photo count right after the initial load, the baseline that hasUnsavedPhotos compares
     * against.
     */
    private int photoCount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_create_moment;
    }

    @Override
    protected void getViews() {
        contentEdit = findViewById(R.id.etContent);
        photoGrid = findViewById(R.id.gvPhotos);

        if (BaseApp.isJunior()) {
            findViewById(R.id.ivCoinTips).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivCoinTips).setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean initData() {
        createTime = System.currentTimeMillis();
        // Claims photo-selection events for this instance; onResume claims them again in case
        // another screen took ownership meanwhile.
        RendaVelBaseActivity.Companion.setEventOwnerId(createTime);
        podcast = (Podcast) getIntent().getSerializableExtra("podcast");
        photoAdapter = new InnerPhotoThumbnailEditAdapter(this, null, 9);

        return true;
    }

    @Override
    protected void initViews() {
        photoGrid.setNumColumns(4);
        int spacing = AndroidPlatformUtil.dpToPx(2.0F, this);
        photoGrid.setHorizontalSpacing(spacing);
        photoGrid.setVerticalSpacing(spacing);
        photoGrid.setAdapter(photoAdapter);

        if (null != podcast) {
            contentEdit.setText(podcast.content());
            photoAdapter.addPhotos(podcast.photos());
        }
        // Recorded after any existing photos are added, so an edited moment's own photos do not
        // count as changes.
        photoCount = photoAdapter.getCount();

        if (BaseApp.isJunior()) {
            contentEdit.setHint(R.string.moments_create_hint_junior);
        }
    }

    @Override
    public void onBackPressed() {
        // A dialog already on screen swallows the back press, so the prompt is never stacked
        // twice.
        if (SDAlertDlg.isShowingIn(this)) {
            return;
        }

        // Leaving with edited text or changed photos needs confirmation; otherwise the screen
        // closes at once.
        if (contentEdited || hasUnsavedPhotos()) {
            SDAlertDlg.show(getString(R.string.prompt), getString(R.string.target_discard_tip), this, new SDAlertDlg.SDAlertDlgClickListener() {
                @Override
                public void onResult(boolean confirmed) {
                    MomentCreateActivity.this.finishIfConfirmed(confirmed);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEventMainThread(@NonNull Event event) {
        super.onEventMainThread(event);
        if (event.getType() == EventTypePicture.kInnerPhotoSelected) {
            // Selections made for another screen's owner id are ignored.
            if (RendaVelBaseActivity.Companion.getEventOwnerId() != createTime) {
                return;
            }

            Object object = event.getData();
            ArrayList<String> photos = new ArrayList<>();
            // Only String entries are kept; data that is not a list yields an empty list, which is
            // still handed to the adapter.
            if (object instanceof ArrayList) {
                for (Object filePath : (ArrayList) object) {
                    if (filePath instanceof String) {
                        photos.add((String) filePath);
                    }
                }
            }

            PictureService pictureService = (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
            photoAdapter.addPhotos(pictureService.toInnerPhotos(photos));
        }
    }

    @Override
    protected void registerListeners() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                contentEdited = true;
            }
        });
    }

    @Override
    protected void onNavBarRightViewClick() {
        // Saving needs both non-empty text and at least one photo; missing either shows a hint
        // toast instead.
        if (TextUtils.isEmpty(contentEdit.getText()) || photoAdapter.getPhotos().isEmpty()) {
            RendavelToastUtils.instance.showToastRes(R.string.moments_create_error_hint_junior);
        } else {
            AndroidPlatformUtil.hideSoftInput(this);
            selectPhotos();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RendaVelBaseActivity.Companion.setEventOwnerId(createTime);
    }

    private void onCreateResult(HttpTask httpTask) {
        XCProgressHUD.dismiss(this);
        if (httpTask.result.success) {
            finishWithPodcast(httpTask.result.data);
        } else {
            RendavelToastUtils.instance.showError(httpTask.result.errorMessage());
        }
    }

    private void onUpdateResult(HttpTask httpTask) {
        XCProgressHUD.dismiss(this);
        if (httpTask.result.success) {
            finishWithPodcast(httpTask.result.data);
        } else {
            RendavelToastUtils.instance.showError(httpTask.result.errorMessage());
        }
    }

    /**
     * Returns Unit as a Kotlin callback, with null as the value. Nothing is submitted if the
     * activity was destroyed while the upload ran.
     */
    private Unit onPhotosUploaded(JSONArray array) {
        if (isDestroy()) {
            return null;
        }

        submitPodcast(array);
        return null;
    }

    private void submitPodcast(JSONArray array) {
        // With no podcast passed in, a new one is created, flagged 1 for junior users and 0
        // otherwise. Otherwise the existing podcast id is updated with the new text and photo
        // array.
        if (null == podcast) {
            int forBigClass = BaseApp.isJunior() ? 1 : 0;
            XCProgressHUD.show(this);
            PodcastOperation.addPodcast(this, null,
                contentEdit.getText().toString(),
                null, 0, array, null, null, forBigClass, 0L, this::onCreateResult);
        } else {
            XCProgressHUD.showTransparent(this,true);
            PodcastOperation.updatePodcast(this, podcast.podcastId(), "",
                contentEdit.getText().toString(),
                "", 0, array, "", "", 0L, this::onUpdateResult);
        }
    }

    private void selectPhotos() {
        // This progress HUD stays up through the upload and the request and is dismissed in
        // onCreateResult or onUpdateResult.
        XCProgressHUD.show(this);
        PictureService pictureService = (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
        pictureService.uploadPictures(this, photoAdapter.getPhotos(),
            podcast,
            null,
            this::onPhotosUploaded);
    }

    private void finishWithPodcast(JSONObject object) {
        if (null != photoAdapter) {
            PictureService pictureService = (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
            pictureService.savePictures(photoAdapter.getPhotos());
        }

        // The response carries the podcast under ent.info and its author as the first entry of
        // ext.users.
        Podcast podcast = new Podcast()
            .parse(object.optJSONObject("ent").optJSONObject("info"));
        podcast.setMemberInfo(new MemberInfo().fromJson(object.optJSONObject("ext").optJSONArray("users").optJSONObject(0)));
        // A new podcast is added to the user's own list and, for non-junior users, opens the share
        // screen. An edited one replaces its entry.
        if (null == this.podcast) {
            if (!BaseApp.isJunior()) {
                PodcastShareActivity.launch(this, podcast);
            }
            PodcastByUidList.getMyNewsList().addItem(podcast);
        } else {
            PodcastByUidList.getMyNewsList().updateItem(podcast);
        }
        Intent intent = new Intent();
        // The saved podcast goes back to the caller under the "live" key.
        intent.putExtra("live", podcast);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns true if any photo is a local file not yet uploaded, or if the count moved from the
     * baseline, e.g. from 3 to 4 after adding one.
     */
    private boolean hasUnsavedPhotos() {
        for (InnerPhoto photo : photoAdapter.getPhotos()) {
            if (photo.hasLocalFile() && !photo.isUploaded()) {
                return true;
            }
        }

        return photoCount != photoAdapter.getCount();
    }

    private void finishIfConfirmed(boolean confirmed) {
        if (confirmed) {
            finish();
        }
    }

}
