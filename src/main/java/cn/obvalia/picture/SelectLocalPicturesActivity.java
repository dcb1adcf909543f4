/*
 * Lets the user pick local images or videos, grouped by bucket, from a grid, or take a new photo,
 * and hands the selection back to the caller. onCreate either goes straight to the camera flow,
 * when bJustTakePhoto is set, or asks for storage permissions and then runs loadPictures. That
 * starts LoadPictureTask, whose onPicturesLoaded callback fills the grid and catalog adapters. The
 * grid adapter holds the current selection, which the grid callbacks, the camera result and the
 * confirm button all change. confirmSelection ends the screen, either by posting an EventBus event
 * of path strings or by setting a result with the "pics" extra.
 */
package cn.obvalia.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.SingleMediaScanner;
import cn.obvalia.picture.model.Bucket;
import cn.obvalia.picture.model.SelectLocalPictureOption;
import cn.obvalia.picture.model.ThumbnailCache;
import cn.obvalia.picture.utils.AsyncThumbnailLoader;
import cn.obvalia.picture.utils.LoadPictureTask;
import cn.obvalia.picture.view.CatalogListAdapter;
import cn.obvalia.picture.view.PictureCatalogsView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.PathManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 指南针：
 *
 * 导入图片
 * 1.检查存取权限，如果没有权限，申请权限
 * 2.根据option设置：
 * 1)选择图片：
 * a)如果option.bIsSelectImage=true，则查询所有的图片，否则查询所有的视频，
 * b)如果bShowCamera == true，显示拍照按钮
 * 2）拍摄照片:
 * a）启动系统拍照界面
 */

@Route(
        name = "选择本地图片，返回值{\"pics\":ArrayList<com.obvalia.talk.baseui.picture." +
                "modelPicture>}",
        path = SelectLocalPicturesActivity.PAGE_PATH)
public class SelectLocalPicturesActivity extends RendaVelBaseActivity implements View.OnClickListener,
        LoadPictureTask.LoadPictureListener, AdapterView.OnItemClickListener, CustomAdapt {

    public final static String PAGE_PATH = "/image_select/media/select/picture";

    private TextView titleView;

    private PictureCatalogsView catalogsView;
    private CatalogListAdapter catalogAdapter;
    private GridView pictureGrid;
    private PictureGridAdapter pictureGridAdapter;
    private View bottomBar;
    private TextView confirmButton;
    /**
     * Filled by ARouter.inject in initData from the "option" extra; onCreate reads it after
     * super.onCreate, so it must already be set by then.
     */
    @Autowired(name = "option", desc = "选择图片设置，必填项")
    SelectLocalPictureOption mOption;

    private AsyncThumbnailLoader thumbnailLoader;
    private LoadPictureTask loadPictureTask;

    /**
     * Created once per activity instance by createPhotoPath and reused, so the camera result
     * handler reads the same file the camera wrote to.
     */
    private String cameraPhotoPath;  ///< 保存相机照片的path

    /**
     * After a non-empty load, index 0 holds the synthetic "all" bucket with id -1, ahead of the
     * buckets from LoadPictureTask.
     */
    private ArrayList<Bucket> buckets = new ArrayList<>();
    private String allPicturesName = null;

    /**
     * -1 means the synthetic "all" bucket, so every loaded item is shown.
     */
    private int selectedBucketId = -1; ///< 当前正在查看的目录
    private ArrayList<Picture> allPictures = new ArrayList<>();  ///< 加载到的照片或视频

    /**
     * The caller receives the "pics" extra in onActivityResult with this requestCode, except for
     * option types that confirmSelection reports through EventBus instead.
     */
    public static void startSelect(Activity activity, @NonNull SelectLocalPictureOption option,
                        int requestCode) {
        ARouter.getInstance().build(SelectLocalPicturesActivity.PAGE_PATH)
                .withSerializable("option", option)
                .navigation(activity, requestCode);
    }

    /**
     * Sizes cells so columns plus spacing fill the screen width. Example: width 1000px, spacing
     * 12px, 3 columns gives itemSize (1000-24)/3 = 325, and lastRightMargin 1000-(12+325)*2 = 326,
     * so the last column takes the rounding remainder.
     */
    private void updateGridLayout() {
        int gridWidth;
        if (isScreenLandscape()) {
            gridWidth = AndroidPlatformUtil.getLandscapeScreenWidth(this);
        } else {
            gridWidth = AndroidPlatformUtil.getPortraitScreenWidth(this);
        }
        // Six columns in landscape and three in portrait; the adapter receives the count for its
        // own layout.
        int columnCount = isScreenLandscape() ? 6 : 3;
        int gridPadding = AndroidPlatformUtil.dpToPx(6.0F, this);
        int spacing = AndroidPlatformUtil.dpToPx(4.0F, this);
        int itemSize = (gridWidth - spacing * (columnCount - 1)) / columnCount;
        int lastRightMargin = gridWidth - (spacing + itemSize) * (columnCount - 1);

        pictureGrid.setNumColumns(columnCount);
        pictureGrid.setVerticalSpacing(spacing);
        pictureGrid.setHorizontalSpacing(spacing);

        // The adapter is built only on the first call; later calls (for example after rotation)
        // only resize it, so the current selection survives.
        if (null == pictureGridAdapter) {
            pictureGridAdapter = new PictureGridAdapter(this, mOption, thumbnailLoader, columnCount, gridPadding,
                    itemSize, lastRightMargin);
            // The camera cell is only supplied when the option asks for it; tapping it reaches
            // onCameraClicked below.
            if (mOption.bShowCamera) {
                ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.selector_take_photo_bg);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pictureGridAdapter.setCameraPlaceHolder(iv);
            }

            // The white-board cell is always handed to the adapter; whether it appears depends on
            // the option, whose bNeedBlankWhiteBoard initData may have cleared.
            LinearLayout blankWhiteBoard = new LinearLayout(this);

            TextView tvContent = new TextView(this);
            tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            tvContent.setGravity(Gravity.CENTER);
            tvContent.setText(getString(R.string.blank_white_board_title));
            tvContent.setBackgroundColor(getResources().getColor(R.color.white));
            tvContent.setTextColor(getResources().getColor(R.color.text_color_92));
            tvContent.getPaint().setTextSize(ResourcesUtils.getDimension(getActivity(), R.dimen.text_size_12));
            blankWhiteBoard.addView(tvContent);

            pictureGridAdapter.setBlankPlaceHolder(blankWhiteBoard);
            pictureGridAdapter.setItemClickListener(
                    new PictureGridAdapter.OnItemClick() {
                        @Override
                        public void onBlankClicked() {
                            // Choosing the white board replaces any selection with a single
                            // Picture pointing at the configured white-board URL, then confirms at
                            // once.
                            pictureGridAdapter.getSelectedPictures().clear();
                            pictureGridAdapter.getSelectedPictures().add(
                                    new Picture(OnlineConfig.getInstance().getWhiteBoardUrl(), false));
                            confirmSelection();
                        }

                        @Override
                        public void onSelectionChanged(boolean beingSelected) {
                            if (beingSelected) {
                                confirmSelection();
                            } else {
                                updateConfirmText();
                            }
                        }

                        @Override
                        public void onCameraClicked() {
                            SelectLocalPicturesActivity.this.requestTakePhoto();
                        }
                    });
            pictureGrid.setAdapter(pictureGridAdapter);
        } else {
            pictureGridAdapter.updateLayout(columnCount, gridPadding, itemSize, lastRightMargin);
        }
    }

    /**
     * Returns null to satisfy the Kotlin Unit callback type; pictures are only loaded when the
     * grant succeeds.
     */
    private Unit onStoragePermissionGranted(Boolean granted) {
        if (granted) {
            loadPictures();
        }
        return null;
    }

    /**
     * Without storage access the picker cannot list anything, so it shows a toast and closes.
     */
    private Unit onStoragePermissionDenied() {
        RendavelToastUtils.instance.showShortToastRes(R.string.permission_storage_deny_for_picture);
        finish();
        return null;
    }

    /**
     * Launches the system camera with request code 1, which onActivityResult handles. A null path
     * means createPhotoPath already showed a toast, so nothing starts.
     */
    private Unit onCameraPermissionResult(Boolean granted) {
        if (granted) {
            String photoPath = createPhotoPath();
            if (null == photoPath) {
                return null;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File output = new File(photoPath);
            if (AndroidPlatformUtil.isSdkAtLeast(24)) {
                Uri uri = FileProvider.getUriForFile(this, getPackageName(), output);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            }
            startActivityForResult(intent, 1);
        }
        return null;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The just-take-photo mode skips the storage load and the grid entirely; requestTakePhoto
        // asks for storage and camera together.
        if (mOption.bJustTakePhoto) {
            requestTakePhoto();
        } else {
            PermissionUtil.instance.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"}, this::onStoragePermissionGranted,
                    this::onStoragePermissionDenied);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_pictures;
    }

    @Override
    protected void getViews() {
        titleView = getMNavBar().getTvCenter();
        titleView.setVisibility(View.VISIBLE);
        pictureGrid = (GridView) findViewById(R.id.viewPictures);
        confirmButton = (TextView) findViewById(R.id.textConform);
        bottomBar = findViewById(R.id.ll_bottom_bar);

        catalogsView = new PictureCatalogsView(this);
        // Hidden until the title is tapped. In landscape it is half the screen wide and 216dp
        // tall, centred; in portrait it fills the space below the nav bar.
        catalogsView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(isScreenLandscape() ? AndroidPlatformUtil.getLandscapeScreenWidth(this) / 2
                : RelativeLayout.LayoutParams.MATCH_PARENT, isScreenLandscape() ? AndroidPlatformUtil.dpToPx(216.0F, this)
                : RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isScreenLandscape()) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        params.addRule(RelativeLayout.BELOW, R.id.navBar);
        catalogsView.setLayoutParams(params);
        ((ViewGroup) findViewById(R.id.rootView)).addView(catalogsView);
    }

    @Override
    protected boolean initData() {
        // Populates mOption from the "option" extra when present.
        ARouter.getInstance().inject(this);

        // Fallback for callers that pass plain extras, with defaults of one item, images and a
        // confirm bar.
        if (null == mOption) {
            mOption = new SelectLocalPictureOption();
            mOption.mSelectCount = getIntent().getIntExtra("selectCount", 1);
            mOption.bIsSelectImage = getIntent().getBooleanExtra("isSelectImage", true);
            mOption.bNeedConfirmSelect = getIntent().getBooleanExtra("needConfirmSelect", true);
        }

        allPicturesName = getResources().getString(R.string.all_pictures);
        // The white board is only offered for single selection of the default type with the camera
        // cell shown; any other combination forces it off.
        if (mOption.mSelectCount != 1 || mOption.mType != SelectLocalPictureOption.PictureSelectType.kDefault
                || !mOption.bShowCamera) {
            mOption.bNeedBlankWhiteBoard = false;
        }

        // Picks the "all" label according to whether images or videos are listed; the bucket built
        // in onPicturesLoaded and the nav title both use it.
        if (mOption.bIsSelectImage) {
            allPicturesName = getResources().getString(R.string.all_pictures);
        } else {
            allPicturesName = getResources().getString(R.string.all_videos);
        }

        thumbnailLoader = new AsyncThumbnailLoader(getContentResolver());

        return true;
    }

    @Override
    protected void initViews() {
        updateGridLayout();

        // The catalog adapter starts with the still-empty bucket list and receives the loaded one
        // later through setBuckets.
        catalogAdapter = new CatalogListAdapter(this, buckets, thumbnailLoader,
                selectedBucketId, mOption.bIsSelectImage);
        catalogsView.setAdapter(catalogAdapter);

        if (mOption.bNeedConfirmSelect) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        if (null != getMNavBar()) {
            getMNavBar().getTvCenter().setText(allPicturesName);
        }

        // Shows the initial count, for example "(0/9)" after the OK text when up to nine items may
        // be chosen.
        updateConfirmText();
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        catalogsView.setOnItemClickListener(this);
        catalogsView.setOnClickListener(this);
    }

    private void loadPictures() {
        // The progress HUD is dismissed in onPicturesLoaded; the thumbnail loader started here is
        // stopped in onDestroy.
        XCProgressHUD.showTransparent(this, true);
        loadPictureTask = new LoadPictureTask(getContentResolver(), mOption.bIsSelectImage, this);
        loadPictureTask.startLoading();
        thumbnailLoader.start();
    }

    private void confirmSelection() {
        // An empty selection only shows a toast and leaves the screen open.
        if (pictureGridAdapter.getSelectedPictures().isEmpty()) {
            RendavelToastUtils.instance.showShortToast(getString(R.string.select_one_pic_at_least));
            return;
        }

        if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kChatImage
                || mOption.mType == SelectLocalPictureOption.PictureSelectType.kPhotoAlbumImage
                || mOption.mType == SelectLocalPictureOption.PictureSelectType.kInnerPhoto) {
            // Disabling the button keeps further taps from posting the event again while the
            // activity finishes.
            confirmButton.setEnabled(false);
            EventTypePicture eventType;
            // Album adds map to kPhotoAlbumAddImageSelected, inner photos to kInnerPhotoSelected,
            // and chat images to kMessageImageSelected; the event carries path strings, not
            // Picture objects.
            if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kPhotoAlbumImage) {
                eventType = EventTypePicture.kPhotoAlbumAddImageSelected;
            } else if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kInnerPhoto) {
                eventType = EventTypePicture.kInnerPhotoSelected;
            } else {
                eventType = EventTypePicture.kMessageImageSelected;
            }
            ArrayList<String> array = new ArrayList<>();
            for (Picture picture : pictureGridAdapter.getSelectedPictures()) {
                array.add(picture.getPath());
            }
            Event e = new Event(eventType);
            e.setData(array);
            EventBus.getDefault().post(e);
            finish();
        } else {
            // The remaining types return the Picture list to the caller of startSelect.
            Intent intent = new Intent();
            intent.putExtra("pics", pictureGridAdapter.getSelectedPictures());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        AutoClickHelper.trackItemClick(adapterView, view, pos);
        // Any catalog tap closes the catalog, even when the same bucket is chosen again, which
        // changes nothing else.
        toggleCatalogs();

        Bucket b = buckets.get(pos);
        if (selectedBucketId == b.getBucketId()) {
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
            return;
        }
        selectedBucketId = b.getBucketId();
        titleView.setText(b.getDisplay());

        // The "all" bucket gets a new list copied from allPictures, so the adapter never holds
        // allPictures itself.
        if (-1 == selectedBucketId) {
            pictureGridAdapter.setPictures(new ArrayList<>(allPictures));
        } else {
            ArrayList<Picture> pictures = new ArrayList<>();
            for (Picture picture : allPictures) {
                // A picture is kept when its getHeight() value equals the chosen bucket id.
                if (picture.getHeight() == selectedBucketId) {
                    pictures.add(picture);
                }
            }
            pictureGridAdapter.setPictures(pictures);
        }

        catalogAdapter.setSelectedBucketId(selectedBucketId);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
    }

    @Override
    public void onPicturesLoaded(ArrayList<Picture> listViewItems, ArrayList<Bucket> buckets) {
        XCProgressHUD.dismiss(this);
        allPictures = listViewItems;
        this.buckets = buckets;

        if (!allPictures.isEmpty()) {
            Picture p = allPictures.get(0);
            Bucket bucket = new Bucket();
            bucket.setBucketId(-1);
            bucket.setDisplay(allPicturesName);
            bucket.setPictureCount(allPictures.size());
            bucket.setLastMediaId(p.getWidth());
            bucket.setLastMediaPath(p.getPath());
            this.buckets.add(0, bucket);
        }

        if (this.buckets.isEmpty()) {
            // With no buckets the title arrow is removed, and onClick will not open the catalog.
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        pictureGridAdapter.setPictures(new ArrayList<>(allPictures));
        catalogAdapter.setBuckets(this.buckets);
    }

    /**
     * The arrow on the title follows the catalog: down while hidden, up while shown.
     */
    private void toggleCatalogs() {
        if (catalogsView.getVisibility() == View.VISIBLE) {
            catalogsView.setVisibility(View.INVISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
        } else {
            catalogsView.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up, 0);
        }
    }

    private void updateConfirmText() {
        // A limit of zero or less means unlimited. Limit 9 with 2 chosen shows "(2/9)" after the
        // OK text; unlimited with 3 chosen shows "(3)"; unlimited with none shows the OK text
        // alone.
        if (mOption.mSelectCount > 0) {
            confirmButton.setText(String.format(Locale.getDefault(), "%s(%d/%d)",
                    getString(R.string.ok),
                    pictureGridAdapter.getSelectedPictures().size(),
                    mOption.mSelectCount));
        } else if (!pictureGridAdapter.getSelectedPictures().isEmpty()) {
            confirmButton.setText(String.format(Locale.getDefault(), "%s(%d)",
                    getString(R.string.ok),
                    pictureGridAdapter.getSelectedPictures().size()));
        } else {
            confirmButton.setText(getString(R.string.ok));
        }
    }

    private boolean canSelectMore() {
        // Same convention as updateConfirmText: a limit of zero or less never blocks. At or above
        // the limit it shows a toast naming the limit and returns false.
        if (mOption.mSelectCount <= 0) {
            return true;
        }

        int selectedCount = pictureGridAdapter.getSelectedPictures().size();
        if (selectedCount >= mOption.mSelectCount) {
            RendavelToastUtils.instance.showShortToast(
                    getString(mOption.bIsSelectImage ? R.string.select_x_pics_at_most
                                    : R.string.select_x_videos_at_most, mOption.mSelectCount));
            return false;
        }

        return true;
    }

    private void requestTakePhoto() {
        // The new photo is added to the selection, so the limit is checked before any permission
        // request; a denial has no callback.
        if (!canSelectMore()) {
            return;
        }
        PermissionUtil.instance.requestPermissions(this,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"}, this::onCameraPermissionResult, null);
    }

    @Nullable
    private String createPhotoPath() {
        // The name comes from the current time in milliseconds; without a camera directory it
        // shows a toast and returns null.
        if (null == cameraPhotoPath) {
            String dir = PathManager.getInstance().getCameraDir();
            if (null == dir) {
                RendavelToastUtils.instance.showShortToastRes(R.string.permission_storage_take_photo);
                return null;
            }
            cameraPhotoPath = dir + "/" + System.currentTimeMillis() + ".jpg";
        }
        return cameraPhotoPath;
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        // The confirm button confirms; the title or the open catalog overlay toggles the catalog,
        // but only once buckets exist.
        if (R.id.textConform == id) {
            confirmSelection();
        } else if (R.id.tvCenter == id || catalogsView == v) {
            if (!buckets.isEmpty()) {
                toggleCatalogs();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            // Camera result: the same lazily created path is recovered, the file is passed to
            // SingleMediaScanner, and the photo joins the selection before confirming.
            if (1 == requestCode) {
                final String[] paths = new String[1];
                paths[0] = createPhotoPath();
                if (paths[0] != null) {

                    new SingleMediaScanner(this, new File(paths[0]));
                    pictureGridAdapter.getSelectedPictures().add(new Picture(paths[0]));
                    confirmSelection();
                }
            } else if (requestCode == 1000) {
                // Request code 1000 expects non-null data carrying "send" and "selected_pics"; the
                // selection is replaced by every Picture in that list, and any other entries are
                // skipped.
                final boolean send = data.getBooleanExtra("send", false);
                Serializable serializable = data.getSerializableExtra("selected_pics");
                pictureGridAdapter.getSelectedPictures().clear();
                if (serializable instanceof ArrayList) {
                    ArrayList<?> list = (ArrayList<?>) serializable;
                    for (Object object : list) {
                        if (object instanceof Picture) {
                            this.pictureGridAdapter.getSelectedPictures().add((Picture) object);
                        }
                    }
                }
                // "send" confirms at once; otherwise the counter and grid are refreshed to show
                // the returned selection.
                if (send) {
                    confirmSelection();
                } else {
                    updateConfirmText();
                    pictureGridAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Cancelling the camera in just-take-photo mode leaves no grid to return to, so the
            // screen closes.
            if (1 == requestCode && mOption.bJustTakePhoto) {
                finish();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only if loading started, which does not happen in just-take-photo mode or
        // after a denied storage request.
        EventBus.getDefault().unregister(this);
        if (loadPictureTask != null) {
            loadPictureTask.cancelLoading();
            thumbnailLoader.stopLoading();
            ThumbnailCache.INSTANCE.clear();
        }
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        // Rotation recomputes columns and cell sizes while keeping the existing adapter and its
        // selection.
        super.onConfigurationChanged(newConfig);
        updateGridLayout();
    }

    /**
     * AutoSize scaling: in portrait the design is based on a width of 375dp, and in landscape it
     * is based on the height, with the same 375dp figure.
     */
    @Override
    public boolean checkIsBaseOnWidth() {
        return isBaseOnWidth();
    }

    @Override
    public float getBaseSizeInDP() {
        return getSizeInDp();
    }

    @Override
    public boolean isBaseOnWidth() {
        return !isScreenLandscape();
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }
}
