/*
 * Draws one cell of a picture grid as a FrameLayout: a center-cropped thumbnail, a selection mask
 * and, depending on the option, a select icon and a video badge. bind shows a take-photo
 * placeholder for a null picture, or looks up the thumbnail in ThumbnailCache and falls back to
 * AsyncThumbnailLoader, whose result returns through onThumbnailLoaded. Pictures are matched by
 * width, both as the cache key and in the rebind check. Taps are forwarded to the OnFlagClick from
 * the last full bind, with that bind's index.
 */
package cn.obvalia.picture.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.obvalia.picture.model.SelectLocalPictureOption
import cn.obvalia.picture.model.ThumbnailCache
import cn.obvalia.picture.utils.AsyncThumbnailLoader
import com.obvalia.talk.baseservice.picture.Picture
import com.obvalia.talk.baseui.R

@SuppressLint("ViewConstructor")
class PictureView(context: Context, private val option: SelectLocalPictureOption, private val thumbnailLoader: AsyncThumbnailLoader) : FrameLayout(context), AsyncThumbnailLoader.AsyncThumbnailLoaderListener {

    /*选择图片照片显示view*/
    private val pictureImage = ImageView(context)
    /*遮罩*/
    private val maskImage = ImageView(context)
    /*选中*/
    private var selectIcon: View? = null
    private var flagClickListener: OnFlagClick? = null

    //显示类型图标
    private var videoIcon: ImageView? = null

    /**
     * Changed only by bind; null means the cell shows the take-photo placeholder.
     */
    var picture: Picture? = null
        private set

    init {
        pictureImage.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pictureImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(pictureImage)

        val params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        maskImage.setImageResource(R.drawable.base_selected_img_mask)
        maskImage.visibility = INVISIBLE
        addView(maskImage, params)

        // The select icon exists only when confirmation is needed, so later uses go through a
        // null-safe call or the same option check.
        if (option.bNeedConfirmSelect) {
            selectIcon = ImageView(context)
            val selectIconParams = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            val allSpace = resources.getDimensionPixelSize(R.dimen.space_5)
            // Margins are three units on the left and bottom and one on the top and right; if
            // space_5 were 10px, they would be 30, 10, 10, 30.
            selectIconParams.setMargins(allSpace * 3, allSpace, allSpace, allSpace * 3)
            selectIconParams.gravity = Gravity.END or Gravity.TOP
            (selectIcon as ImageView).layoutParams = selectIconParams
            (selectIcon as ImageView).setBackgroundResource(R.drawable.base_selector_picture_background)
            addView(selectIcon)
        }
        // The video badge is added only when the grid is not selecting images.
        if (!option.bIsSelectImage) {
            videoIcon = ImageView(context)
            val selectIconParams = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            selectIconParams.gravity = Gravity.END or Gravity.BOTTOM
            videoIcon?.layoutParams = selectIconParams
            videoIcon?.setImageResource(R.drawable.base_icon_select_video)
            addView(videoIcon)
        }
    }

    override fun onThumbnailLoaded(tag: Any, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // The tag must be a Picture; the cast throws otherwise.
        val p = tag as Picture
        // Cached even if this view has moved on, so a later bind of that picture finds it.
        ThumbnailCache.put(p.width.toLong(), bitmap)
        // Shown only while this view still holds a picture of the same width, since the view may
        // have been rebound during the load.
        if (picture != null && picture!!.width == p.width) {
            pictureImage.setImageBitmap(bitmap)
        }
    }

    fun bind(picture: Picture?,
             selected: Boolean,
             flagClick: OnFlagClick?, index: Int) {
        // If a picture is already bound and the widths match, only the selection state
        // changes. The click listeners and index from the earlier bind stay in place.
        if (this.picture != null && this.picture?.width == picture?.width) {
            this.setPictureViewSelected(selected)
            return
        }

        // Stops the pending load for the previously bound picture before the view takes a new one.
        thumbnailLoader.cancel(this.picture)

        this.picture = picture
        this.flagClickListener = flagClick

        if (picture == null) {
            pictureImage.setImageResource(R.drawable.base_selector_take_photo)
            maskImage.visibility = INVISIBLE
            selectIcon?.visibility = INVISIBLE
            if (option.bNeedConfirmSelect) {
                (selectIcon as View).setOnClickListener {
                    if (flagClick != null) {
                        flagClick.onFlagClick(this@PictureView, picture, index)
                    }
                }
            }
        } else {
            val thumbnail = ThumbnailCache.get(picture.width.toLong())
            // On a cache miss this sets null, clearing any bitmap left from an earlier picture
            // until the loader answers.
            pictureImage.setImageBitmap(thumbnail)
            if (thumbnail == null) {
                thumbnailLoader.loadThumbnail(picture, option.bIsSelectImage, picture.width, picture.path, this)
            }

            if (option.bNeedConfirmSelect) {
                selectIcon?.visibility = View.VISIBLE
                selectIcon?.setOnClickListener {
                    if (flagClick != null) {
                        flagClick.onFlagClick(this@PictureView, picture, index)
                    }
                }
            }

            setPictureViewSelected(selected)
        }
        // Set in both branches; the lambda captures this bind's picture and index.
        setOnClickListener {
            flagClick?.onItemClick(this@PictureView, picture, index)
        }
    }

    fun setPictureViewSelected(selected: Boolean) {
        // When selected, the mask covers the thumbnail; when not, GONE takes it out of layout.
        maskImage.visibility = if (selected) View.VISIBLE else View.GONE
        if (option.bNeedConfirmSelect) {
            selectIcon?.isSelected = selected
        }
    }

    /**
     * onFlagClick comes from the select icon, and onItemClick from a tap anywhere else on the
     * cell.
     */
    interface OnFlagClick {
        fun onFlagClick(pictureView: PictureView, picture: Picture?, index: Int)
        fun onItemClick(pictureView: PictureView, picture: Picture?, index: Int)
    }
}
