/*
 * Copies picked images into the app's save directory with thumbnails, deletes such copies, and
 * uploads lists of InnerPhoto to the server one photo at a time. Each photo's success callback
 * starts the call for the next index, and the results build up in the static uploadedJsonArray,
 * which only a non-nested call resets. Local photos are sent over HTTP and replaced by the
 * server's tiny and origin addresses; other photos are added unchanged. Progress shows in a HUD or
 * a given dialog, which is dismissed before the final listener call or on the first failure, after
 * which no later photo is sent.
 */
package cn.obvalia.picture.operation;

import android.app.Activity;
import android.text.TextUtils;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.image.Util;
import cn.weldalor.im.picture.PictureMessageTask;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.InnerPhoto;
import com.obvalia.network.HttpEngine;
import com.obvalia.talk.baseservice.dialog.LoadingDialog;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class InnerPhotoOperation {
    /**
     * Holds one JSON entry per finished photo, in list order, for the current upload chain; the
     * first call creates it and nested calls append to it.
     */
    private static JSONArray uploadedJsonArray;

    /**
     * Returns null for null or empty input, and skips empty paths. The first failed copy or
     * thumbnail stops the loop and returns the photos made so far, so the result can be shorter
     * than the input. The picker delivers path strings; an InnerPhoto entry is copied from its path.
     */
    public static ArrayList<InnerPhoto> copyToCache(ArrayList<?> list) {
        if (list != null && list.size() > 0) {
            ArrayList<InnerPhoto> innerPhotos = new ArrayList<>();
            for (Object item : list) {
                String path = item instanceof InnerPhoto ? ((InnerPhoto) item).getPath() : (String) item;
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                // The copy is named by the current millisecond count; a count of 1234 gives
                // "<saveDir>1234" and the thumbnail "<saveDir>1234thumb".
                String nowTime = System.currentTimeMillis() + "";
                String originPath = PathManager.getInstance().getSaveDir() + nowTime;
                if (!Util.copyFile(new File(path), new File(originPath), Util.DEFAULT_OPTION)) {
                    return innerPhotos;
                }

                String tinyPath = originPath + "thumb";
                if (!PictureMessageTask.createThumbnail(BaseApp.getApplication(), new File(originPath), new File(tinyPath))) {
                    return innerPhotos;
                }

                // InnerPhoto takes the thumbnail path first and the origin path second.
                innerPhotos.add(new InnerPhoto(tinyPath, originPath));
            }

            return innerPhotos;
        }

        return null;
    }

    /**
     * The list must not be null; each entry's origin and thumbnail files are removed, and failed
     * deletes are ignored.
     */
    public static void deletePhotos(ArrayList<InnerPhoto> photos) {
        for (InnerPhoto it : photos) {
            deletePhotoFiles(it);
        }
    }

    private static void deletePhotoFiles(InnerPhoto photo) {
        new File(photo.getOriginUrl()).delete();
        new File(photo.getTinyUrl()).delete();
    }

    /**
     * Walks photos from index, which must be a valid position; callers start with nested false so
     * the result array is reset. A null dialog routes progress and dismissal to XCProgressHUD. The
     * list is used as given, not copied. A null or empty list calls the listener with null at
     * once.
     */
    public static void uploadPhotosFromWithDialog(final int index, final Activity activity, final ArrayList<InnerPhoto> photos, final Object workTag, boolean nested, LoadingDialog dialog, final AllPhotosUploadedListener listener) {
        if (photos == null || photos.size() == 0) {
            listener.onAllPhotosUploaded(null);
        } else {
            if (!nested) {
                uploadedJsonArray = new JSONArray();
            }

            final InnerPhoto photo = photos.get(index);

            if (dialog == null) {
                // The counter is one-based: index 1 of three photos shows "2 / 3".
                XCProgressHUD.updateMessage(
                        activity,
                        activity.getString(R.string.uploading, (index + 1) + " / " + photos.size()));
            } else {
                dialog.setMessage(activity.getString(R.string.uploading, (index + 1) + " / " + photos.size()));
            }

            if (photo.isLocal()) {
                uploadPhoto(index, workTag, photo, new OnePhotoUploadListener() {
                    @Override
                    public void onPhotoUploaded(int index, InnerPhoto photo) {
                        try {
                            // This photo is the server result from uploadPhoto, not the local
                            // entry.
                            uploadedJsonArray.put(photo.toJson());
                            // The chain ends once index + 1 reaches the size, e.g. index 2 of 3.
                            if (photos.size() > index + 1) {
                                uploadPhotosFromWithDialog(index + 1, activity, photos, workTag, true, dialog, listener);
                            } else {
                                if (dialog == null) {
                                    XCProgressHUD.dismiss(activity);
                                } else {
                                    dialog.dismiss();
                                }
                                listener.onAllPhotosUploaded(uploadedJsonArray);
                            }
                        } catch (JSONException e) {
                            // After a JSONException neither the next upload nor the listener runs.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPhotoUploadFailed(int index, String errMsg) {
                        // On failure the listener is never called and the remaining photos are not
                        // sent.
                        if (dialog == null) {
                            XCProgressHUD.dismiss(activity);
                        } else {
                            dialog.dismiss();
                        }
                        // The message shows the one-based position and the server's error text.
                        RendavelToastUtils.INSTANCE.showLongToast(
                                activity.getString(R.string.photo_upload_failed_message,
                                        index + 1, errMsg));
                    }
                });
            } else {
                // A photo already on the server is recorded as is; the finally block moves the
                // chain on even if toJson throws.
                try {
                    uploadedJsonArray.put(photo.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (photos.size() > index + 1) {
                        uploadPhotosFromWithDialog(index + 1, activity, photos, workTag, true, dialog, listener);
                    } else {
                        if (dialog == null) {
                            XCProgressHUD.dismiss(activity);
                        } else {
                            dialog.dismiss();
                        }
                        listener.onAllPhotosUploaded(uploadedJsonArray);
                    }
                }
            }

        }
    }

    /**
     * The list is copied, so changes the caller makes to its own list during the upload do not
     * shift the indexes. An empty list calls the listener with null and never touches the HUD.
     */
    public static void uploadPhotos(final Activity activity, ArrayList<InnerPhoto> list, final Object workTag, final AllPhotosUploadedListener listener) {
        if (list == null || list.size() == 0) {
            listener.onAllPhotosUploaded(null);
            return;
        }

        ArrayList<InnerPhoto> clonedList = new ArrayList<>(list);

        uploadPhotosFrom(0, activity, clonedList, workTag, false, listener);
    }

    /**
     * The same sequential walk as uploadPhotosFromWithDialog, but progress always goes to
     * XCProgressHUD.
     */
    private static void uploadPhotosFrom(final int index, final Activity activity, final ArrayList<InnerPhoto> photos, final Object workTag, boolean nested, final AllPhotosUploadedListener listener){
        if (!nested) {
            uploadedJsonArray = new JSONArray();
        }

        InnerPhoto photo = photos.get(index);
        XCProgressHUD.updateMessage(
                activity,
                activity.getString(R.string.uploading, (index + 1) + " / " + photos.size()));

        if (photo.isLocal()) {
            uploadPhoto(index, workTag, photo, new OnePhotoUploadListener() {
                @Override
                public void onPhotoUploaded(int index, InnerPhoto photo) {
                    try {
                        uploadedJsonArray.put(photo.toJson());
                        if (photos.size() > index + 1) {
                            uploadPhotosFrom(index + 1, activity, photos, workTag, true,listener);
                        } else {
                            XCProgressHUD.dismiss(activity);
                            listener.onAllPhotosUploaded(uploadedJsonArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPhotoUploadFailed(int index, String errMsg) {
                    XCProgressHUD.dismiss(activity);
                    RendavelToastUtils.INSTANCE.showLongToast(
                            activity.getString(R.string.photo_upload_failed_message,
                                    index + 1, errMsg));
                }
            });
        } else {
            try {
                uploadedJsonArray.put(photo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (photos.size() > index + 1) {
                    uploadPhotosFrom(index + 1, activity, photos, workTag, true,listener);
                } else {
                    XCProgressHUD.dismiss(activity);
                    listener.onAllPhotosUploaded(uploadedJsonArray);
                }
            }
        }
    }

    /**
     * Sends the local origin file as the "data" part, typed image/jpeg, to /upload/photo with a
     * busstype parameter. The response's tiny and origin objects become a new InnerPhoto handed to
     * the listener with the same index. A null listener is allowed, and the result is then
     * dropped.
     */
    private static void uploadPhoto(final int index, final Object workTag, InnerPhoto photo, final OnePhotoUploadListener listener) {
        if (photo.isLocal()) {
            HttpTaskBuilder builder = new HttpTaskBuilder("/upload/photo")
                    .putParam("busstype", "rendavel_photo")
                    .setMethod("upload")
                    .setListener(task -> {
                        InnerPhoto photo1;
                        HttpEngine.Result result = task.result;
                        if (result.success) {
                            // With a work tag the full urls are used, otherwise the relative uris
                            if (workTag != null) {
                                photo1 = new InnerPhoto(
                                        result.data.optJSONObject("tiny").optString("url"),
                                        task.result.data.optJSONObject("origin").optString("url"));
                            } else {
                                photo1 = new InnerPhoto(
                                        result.data.optJSONObject("tiny").optString("uri"),
                                        task.result.data.optJSONObject("origin").optString("uri"));
                            }
                            if (null != listener) {
                                listener.onPhotoUploaded(index, photo1);
                            }
                        } else {
                            if (null != listener) {
                                listener.onPhotoUploadFailed(index, result.getErrorMessage());
                            }
                        }
                    });

            HttpEngine.UploadFile file = new HttpEngine.UploadFile(new File(photo.getOriginUrl()), "data", "image/jpeg");
            builder.addUploadFile(file);

            builder.build();
        } else {
            // A photo that is not local is reported uploaded at once, unchanged, before the method
            // returns.
            if (null != listener) {
                listener.onPhotoUploaded(index, photo);
            }
        }
    }

    /**
     * Uploads one photo with index 0 and shows no progress.
     */
    public static void uploadSinglePhoto(Object workTag, InnerPhoto photo, OnePhotoUploadListener listener) {
        uploadPhoto(0, workTag, photo, listener);
    }

    public interface AllPhotosUploadedListener {
        /**
         * Receives null for null or empty input; otherwise it gets each photo's JSON in list
         * order.
         */
        void onAllPhotosUploaded(JSONArray jsonArray);
    }

    public interface OnePhotoUploadListener {
        void onPhotoUploaded(int index, InnerPhoto photo);

        void onPhotoUploadFailed(int index, String errMsg);
    }

}
