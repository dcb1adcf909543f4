/*
 * Exposes the picture module through the PictureService interface, registered with ARouter so
 * other modules can look it up by its path. Each method hands its work to InnerPhotoOperation or
 * to an ARouter navigation and adapts the result: lambdas become listener objects, and null
 * results become empty lists or arrays.
 */
package cn.obvalia.picture.component

import android.app.Activity
import android.content.Context
import cn.obvalia.picture.operation.InnerPhotoOperation
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.image.InnerPhoto
import com.obvalia.talk.baseservice.dialog.LoadingDialog
import com.obvalia.talk.baseservice.picture.Picture
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption
import com.obvalia.talk.baseservice.service.PictureService
import org.json.JSONArray

/**
 * 图片模块对外提供的接口
 */
@Route(path = "/image_select/service/picture/operation", name = "PictureModule对外提供的接口")
class PictureServiceImpl : PictureService {
    override fun init(context: Context) {
        // Nothing to initialize.
    }

    /**
     * Wraps the two callbacks in an OnePhotoUploadListener; when onFail is null, upload failures
     * reach no one.
     */
    override fun uploadOneInnerPhoto(token: Any?, photo: InnerPhoto, listener: (Int, InnerPhoto) -> Unit, onFail: ((Int, String) -> Unit)?) {
        InnerPhotoOperation.uploadSinglePhoto(token, photo, object : InnerPhotoOperation.OnePhotoUploadListener {
            override fun onPhotoUploaded(index: Int, photo: InnerPhoto) {
                // Passes the index reported by InnerPhotoOperation straight through, together with
                // the uploaded photo.
                listener.invoke(index, photo)
            }

            override fun onPhotoUploadFailed(index: Int, errorMsg: String) {
                onFail?.invoke(index, errorMsg)
            }
        })
    }

    /**
     * Returns an empty list instead of null when copyToCache gives nothing back, so callers never
     * receive null.
     */
    override fun convertToInnerPhotos(selectedPictures: ArrayList<String>): java.util.ArrayList<InnerPhoto> {
        return InnerPhotoOperation.copyToCache(selectedPictures) ?: java.util.ArrayList()
    }

    override fun savePictures(selectedPictures: java.util.ArrayList<InnerPhoto>) {
        InnerPhotoOperation.deletePhotos(selectedPictures)
    }

    /**
     * Opens the big-picture screen for a result, which returns to that Activity with requestCode;
     * context must be an Activity, because the cast throws ClassCastException otherwise.
     */
    override fun showBigPictures(context: Context, pictures: java.util.ArrayList<Picture>, selectedPictures: java.util.ArrayList<Picture>?, option: ShowBigPictureOption?, requestCode: Int) {
        ARouter.getInstance()
                .build("/image_select/picture/show/big")
                .withSerializable("options", option)
                .withSerializable("pictures", pictures)
                .withSerializable("selected_pics", selectedPictures)
                .navigation(context as Activity, requestCode)
    }

    /**
     * The upload always starts at index 0. The listener gets the JSONArray that
     * InnerPhotoOperation produces, or an empty one when there was nothing to upload.
     */
    override fun uploadPictures(activity: Activity, inPhotos: java.util.ArrayList<InnerPhoto>, token: Any?, dialog: LoadingDialog?, listener: (JSONArray) -> Unit) {
        InnerPhotoOperation.uploadPhotosFromWithDialog(0, activity, inPhotos, token, false, dialog) { array ->
            listener.invoke(array ?: JSONArray())
        }
    }
}
