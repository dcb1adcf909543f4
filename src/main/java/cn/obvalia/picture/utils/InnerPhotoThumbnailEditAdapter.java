/*
 * Backs an editable thumbnail grid: the photo list is followed by one "add" cell while fewer than
 * maxCount items are held, and getItem represents that cell with an empty InnerPhoto. Tapping add
 * requests storage permissions. Once granted, it opens the picture selector through ARouter with
 * request code 0, limited to the remaining slots, or in video mode a single-item selector with
 * request code 1001. Photos enter through addPhotos and leave through the delete button or
 * clearPhotos, and each path refreshes the grid. Tapping a photo opens the large preview, or in
 * video mode the video player; the listener hears about deletions and picture-mode add taps.
 */
package cn.obvalia.picture.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obvalia.picture.R;
import cn.obvalia.picture.ShowBigPictureActivity;
import cn.obvalia.picture.model.SelectLocalPictureOption;
import cn.obvalia.picture.view.CornerPictureView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.LogEx;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 可编辑图片预览的adapter
 */
public class InnerPhotoThumbnailEditAdapter extends BaseAdapter {

    static class ViewHolder {
        public CornerPictureView image;
        public ImageView delete;
        public ImageView play;
    }

    private final Context context;
    private ArrayList<InnerPhoto> photos;
    private final LayoutInflater inflater;
    /**
     * Caps how many photos addPhotos accepts and decides whether the add cell is shown.
     */
    private final int maxCount;
    private OnItemClick listener;

    /**
     * When true, cells show a play button and photo taps go to the video player instead of the
     * image preview. videoPath is a fallback playback path and is cleared by every deletion.
     */
    private boolean videoMode;
    private String videoPath;

    /**
     * 可编辑图片预览的adapter
     * @param context 上下文
     * @param photos 图片列表
     * @param maxSize 最大数量
     */
    public InnerPhotoThumbnailEditAdapter(Context context, ArrayList<InnerPhoto> photos, int maxSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        maxCount = maxSize;
    }

    /**
     * 增加图片
     * @param photosAdded 需要增加的图片
     */
    public void addPhotos(ArrayList<InnerPhoto> photosAdded) {
        if (photosAdded == null || photosAdded.size() < 1) {
            return;
        }
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // Accepts only as many photos as there are free slots and shows a toast when some are
        // dropped. For example, with maxCount 9 and 7 photos held, adding 5 keeps the first 2.
        int realCount = Math.min(photosAdded.size(), maxCount - photos.size());
        if (realCount < photosAdded.size()) {
            RendavelToastUtils.INSTANCE.showLongToast(context.getString(R.string.select_x_pics_at_most, maxCount));
        }
        this.photos.addAll(photosAdded.subList(0, realCount));
        notifyDataSetChanged();
    }

    /**
     * 清除所有图片
     */
    public void clearPhotos() {
        // Empties the existing list in place, so a list previously obtained from getPhotos also
        // becomes empty.
        if (photos != null) {
            photos.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (photos == null) {
            return 1;
        }
        // For example, with maxCount 9, holding 3 photos gives 4 cells, the last being the add
        // cell; holding 9 gives 9 cells and no add cell.
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty InnerPhoto marks the add cell; getView tests isEmpty to decide between the add
        // button and a real thumbnail.
        if ((photos == null || photos.isEmpty())) {
            return new InnerPhoto();
        }
        if (position < photos.size()) {
            return photos.get(position);
        }
        return new InnerPhoto();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_item_innerphoto_thumbnail, null);
            holder.delete = convertView.findViewById(R.id.delete);
            holder.image = convertView.findViewById(R.id.image);
            holder.play = convertView.findViewById(R.id.ivPlay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The style is checked on every bind, so a recycled cell always takes the current style's
        // delete icon. Only the non-classic style rounds the corners, by 8 dp.
        if (BaseApp.isClassicStyle()) {
            holder.delete.setImageResource(R.mipmap.delete_photo);
        } else {
            holder.delete.setImageResource(R.mipmap.moments_ic_delete);
            int dp8 = AutoSizeUtils.dp2px(context, 8);
            holder.image.setRadius(dp8, dp8, dp8, dp8);
        }
        if (videoMode) {
            holder.play.setVisibility(View.VISIBLE);
            // In video mode the play button is visible and opens the player; the add-cell branch
            // below hides it again.
            holder.play.setOnClickListener(v -> onPlayVideoClick(v));
        } else {
            holder.play.setVisibility(View.GONE);
        }
        final InnerPhoto photo = (InnerPhoto) getItem(position);
        // The delete listener is cleared here so that a recycled cell that once showed a photo
        // cannot delete anything from the add position.
        if (photo.isEmpty()) {
            holder.image.setImageResource(R.mipmap.moments_ic_add);
            holder.play.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.delete.setOnClickListener(null);
            holder.image.setOnClickListener(v -> onAddClick(v));
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            // Local files are turned into file URIs, while other paths are passed to the picture
            // manager unchanged.
            String url = photo.isLocalFile() ? Uri.fromFile(new File(photo.getPath())).toString() : photo.getPath();
            holder.image.setData(PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kOrdinaryUri, url));
            // The delete handler captures the photo object rather than its position, so it removes
            // that item even if positions have shifted.
            holder.delete.setOnClickListener(v -> onDeleteClick(photo, v));
            holder.image.setOnClickListener(v -> onPhotoClick(position, v));
        }

        return convertView;
    }

    /**
     * Permission callback in Kotlin function form, hence the Unit return type. When permission is
     * refused, nothing opens.
     */
    private Unit onPermissionResult(Boolean granted) {
        if (granted) {
            if (videoMode) {
                openSingleSelector();
            } else {
                openPictureSelector();
            }
        }
        return null;
    }

    @SensorsDataInstrumented
    private void onPlayVideoClick(View v) {
        if (photos == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Empty InnerPhoto entries are left out of the list passed on.
        ArrayList<com.obvalia.talk.baseservice.picture.Picture> displayPhotos = new ArrayList<>();
        for (InnerPhoto photo : photos) {
            if (!photo.isEmpty()) {
                Picture picture = photo.toPicture(context);
                com.obvalia.talk.baseservice.picture.Picture thumb =
                        new com.obvalia.talk.baseservice.picture.Picture(picture.getPath(), new File(picture.getPath()).exists());
                displayPhotos.add(thumb);
            }
        }
        // The first non-empty item is taken as the video to play.
        com.obvalia.talk.baseservice.picture.Picture video = displayPhotos.get(0);
        if (video != null) {
            ARouter.getInstance().build("/media/video/play").
                    withString("video_path", video.getPath()).
                    navigation();
        } else if (videoPath != null) {
            ARouter.getInstance().build("/media/video/play").
                    withString("video_path", videoPath).
                    navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPhotoClick(final int position, View v) {
        if (photos == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ArrayList<com.obvalia.talk.baseservice.picture.Picture> displayPhotos = new ArrayList<>();
        for (InnerPhoto photo : photos) {
            if (!photo.isEmpty()) {
                Picture picture = photo.toPicture(context);
                com.obvalia.talk.baseservice.picture.Picture thumb =
                        new com.obvalia.talk.baseservice.picture.Picture(picture.getPath(), new File(picture.getPath()).exists());
                displayPhotos.add(thumb);
            }
        }
        // In video mode the first item is played whichever cell was tapped.
        if (videoMode) {
            com.obvalia.talk.baseservice.picture.Picture video = displayPhotos.get(0);
            if (video != null) {
                ARouter.getInstance().build("/media/video/play").
                        withString("video_path", video.getPath()).
                        navigation();
            } else if (videoPath != null) {
                ARouter.getInstance().build("/media/video/play").
                        withString("video_path", videoPath).
                        navigation();
            } else {
                LogEx.log("VideoPlayActivity.getVideoUrl");
            }
        } else {
            // The tapped position is passed directly as the preview index.
            ShowBigPictureActivity.start(context, displayPhotos, null,
                    new ShowBigPictureOption().setIndex(position), 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDeleteClick(final InnerPhoto photo, View v) {
        // Removes the photo by equality, clears the fallback video path, and notifies the listener
        // before the grid is refreshed.
        photos.remove(photo);
        videoPath = null;
        if (listener != null) {
            listener.onDeleted();
        }
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openPictureSelector() {
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        // Limits the selection to the free slots; for example, with maxCount 9 and 2 photos, 7 can
        // be chosen.
        option.mSelectCount = photos == null ? maxCount : maxCount - photos.size();
        option.mType = SelectLocalPictureOption.PictureSelectType.kInnerPhoto;
        ARouter.getInstance().build("/image_select/media/select/picture").
                withSerializable("option", option).
                navigation((Activity) inflater.getContext(), 0);

        if (listener != null) {
            listener.onAddClicked();
        }
    }

    @SensorsDataInstrumented
    private void onAddClick(View v) {
        // Requests both storage permissions; the result goes to onPermissionResult, which picks
        // the selector to open.
        PermissionUtil.INSTANCE.requestPermissions((Activity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                this::onPermissionResult, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openSingleSelector() {
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        // Video mode allows one item, and the result returns with request code 1001.
        option.mSelectCount = 1;
        option.mType = SelectLocalPictureOption.PictureSelectType.kDefault;
        option.bJustTakePhoto = false;
        option.bIsSelectImage = false;
        ARouter.getInstance().build("/image_select/media/select/picture").
                withSerializable("option", option).
                navigation((Activity) inflater.getContext(), 1001);
    }

    /**
     * 已添加的图片
     * @return 图片
     */
    public ArrayList<InnerPhoto> getPhotos() {
        // Returns the live list, so caller changes affect the grid. When no list exists yet, a new
        // empty list is returned and not kept.
        return photos == null ? new ArrayList<>() : photos;
    }

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * 点击事件
     */
    public interface OnItemClick {
        /**
         * 添加键点击事件
         */
        void onAddClicked();

        /**
         * 移除点击事件
         */
        void onDeleted();
    }
}
