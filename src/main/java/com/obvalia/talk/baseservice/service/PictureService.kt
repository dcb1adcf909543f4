package com.obvalia.talk.baseservice.service

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.image.InnerPhoto
import com.obvalia.talk.baseservice.dialog.LoadingDialog
import com.obvalia.talk.baseservice.picture.Picture
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption
import org.json.JSONArray

/**
 * Picture picking, upload and preview, served at "/image_select/service/picture/operation".
 * previewPicture and editPhoto upload one photo like uploadOneInnerPhoto; toInnerPhotos is another
 * name for convertToInnerPhotos.
 */
interface PictureService : IProvider {
    /**
     * Uploads one photo; listener gets its index and the uploaded photo, onFail the index and the
     * error message.
     */
    fun uploadOneInnerPhoto(token: Any?, photo: InnerPhoto, listener: (Int, InnerPhoto) -> Unit, onFail: ((Int, String) -> Unit)?)

    fun previewPicture(token: Any?, photo: InnerPhoto, listener: (Int, InnerPhoto) -> Unit, onFail: ((Int, String) -> Unit)?) {
        uploadOneInnerPhoto(token, photo, listener, onFail)
    }

    fun editPhoto(token: Any?, photo: InnerPhoto, listener: (Int, InnerPhoto) -> Unit, onFail: ((Int, String) -> Unit)?) {
        uploadOneInnerPhoto(token, photo, listener, onFail)
    }

    /**
     * Local file paths to photos ready for upload.
     */
    fun convertToInnerPhotos(selectedPictures: ArrayList<String>): ArrayList<InnerPhoto>

    fun toInnerPhotos(selectedPictures: ArrayList<String>): ArrayList<InnerPhoto> {
        return convertToInnerPhotos(selectedPictures)
    }

    /**
     * Deletes the app's cached copies (original and thumbnail) of photos that have been posted.
     */
    fun savePictures(selectedPictures: ArrayList<InnerPhoto>)

    fun showBigPictures(
        context: Context,
        pictures: ArrayList<Picture>,
        selectedPictures: ArrayList<Picture>?,
        option: ShowBigPictureOption?,
        requestCode: Int
    )

    /**
     * Uploads the photos (showing the dialog while it runs, when given) and hands the uploaded
     * pictures' JSON to listener.
     */
    fun uploadPictures(activity: Activity, inPhotos: ArrayList<InnerPhoto>, token: Any?, dialog: LoadingDialog?, listener: (JSONArray) -> Unit)
}
