/*
 * Feeds a picture grid, which in image mode may start with a camera cell and a blank whiteboard
 * cell. getCount, getItemViewType and getView share one offset rule: each enabled placeholder
 * shifts picture positions by one, with the camera before the blank cell. Selection lives in
 * selectedPictures, is matched by path and capped by option.mSelectCount, and is changed by
 * onItemClick and onFlagClick, which both redraw the grid and notify itemClickListener. The caller
 * supplies the placeholder views through the setters, getView returns them as set, and
 * updateLayout changes cell sizes.
 */
package cn.obvalia.picture

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter

import cn.obvalia.picture.model.SelectLocalPictureOption
import cn.obvalia.picture.utils.AsyncThumbnailLoader
import cn.obvalia.picture.view.PictureView

import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.talk.baseservice.picture.Picture
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption

class PictureGridAdapter(
    private var context: Context,
    private val option: SelectLocalPictureOption,
    _thumbnailLoader: AsyncThumbnailLoader,
    private var columnCount: Int,
    private var rowTopPadding: Int,
    private var itemWidth: Int,
    private var lastColumnWidth: Int
) : BaseAdapter(), PictureView.OnFlagClick {

    /**
     * View type ids returned by getItemViewType; they run from 0 to 2 and must stay below
     * getViewTypeCount.
     */
    private var normalViewType = 0
    private val thumbnailLoader: AsyncThumbnailLoader = _thumbnailLoader
    private val cameraViewType = 1
    private val blankViewType = 2
    /**
     * Replaced wholesale by setPictures, which stores the caller's list itself.
     */
    private var pictures = ArrayList<Picture>()
    /**
     * Public so callers can read the current picks; entries are compared by path, not by identity.
     */
    val selectedPictures = ArrayList<Picture>()
    var itemClickListener: OnItemClick? = null
    private var cameraPlaceHolder: View? = null
    private var blankPlaceHolder: View? = null

    companion object {
        /**
         * Stores itself in the view's tag so getView can find the holder again on a recycled
         * convertView.
         */
        class PictureViewHolder(val pictureView: PictureView) {
            init {
                pictureView.tag = this
            }
        }
    }

    interface OnItemClick {
        fun onSelectionChanged(image: Boolean)

        fun onCameraClicked()
        fun onBlankClicked()
    }

    /**
     * A non-positive mSelectCount means no limit; with a limit of 3 and 3 picks, this returns
     * false.
     */
    private fun canSelectMore(): Boolean {
        return if (option.mSelectCount <= 0) {
            true
        } else {
            selectedPictures.size < option.mSelectCount
        }
    }

    /**
     * Matches by path, so two Picture objects for the same file count as one.
     */
    private fun isPictureSelected(picture: Picture): Boolean {
        for (p in selectedPictures) {
            if (p.path == picture.path) {
                return true
            }
        }
        return false
    }

    /**
     * Removes only the first entry with the same path and returns at once, so the loop never
     * continues over the modified list.
     */
    private fun deselectPicture(picture: Picture): Boolean {
        for (p in selectedPictures) {
            if (p.path == picture.path) {
                selectedPictures.remove(p)
                return true
            }
        }
        return false
    }

    /**
     * In image mode with confirmation, opens the full-size viewer over all pictures at the tapped
     * index and leaves selection to it. Otherwise it toggles the picture as onFlagClick does but
     * reports true. Outside image mode, a tap plays the picture's path as a video.
     */
    override fun onItemClick(pictureView: PictureView, picture: Picture?, position: Int) {
        if (option.bIsSelectImage) {//图片处理
            if (option.bNeedConfirmSelect) {//选择前确认
                ShowBigPictureActivity.start(
                    context,
                    pictures,
                    selectedPictures,
                    ShowBigPictureOption()
                        .setPosition(position)
                        .setShowSave(true)
                        .setShowIndex(false)
                        .setMaxCount(option.mSelectCount)
                        .setAllowDelete(true),
                    1000
                )
            } else {
                if (picture != null && isPictureSelected(picture)) {
                    deselectPicture(picture)
                } else {
                    // With a single-pick limit, a new pick replaces the old one instead of being
                    // refused by canSelectMore.
                    if (option.mSelectCount == 1) {
                        selectedPictures.clear()
                    }
                    if (canSelectMore() && picture != null) {
                        selectedPictures.add(picture)
                    }
                }
                // The whole grid is redrawn because clearing a single pick can change another
                // cell, and then the tapped view is marked directly.
                this.notifyDataSetChanged()
                pictureView.setPictureViewSelected(picture != null && isPictureSelected(picture))
                itemClickListener?.onSelectionChanged(true)
            }
        } else {
            ARouter.getInstance().build("/media/video/play")
                .withString("video_path", picture?.path)
                .navigation()
        }
    }

    override fun onFlagClick(pictureView: PictureView, picture: Picture?, position: Int) {
        if (picture != null && isPictureSelected(picture)) {
            deselectPicture(picture)
        } else {
            if (option.mSelectCount == 1) {
                selectedPictures.clear()
            }
            if (canSelectMore() && picture != null) {
                selectedPictures.add(picture)
            }
        }
        this.notifyDataSetChanged()
        pictureView.setPictureViewSelected(picture != null && isPictureSelected(picture))
        // false tells the listener the change came from the flag, unlike the true sent by
        // onItemClick.
        itemClickListener?.onSelectionChanged(false)
    }


    /**
     * Adds one cell per enabled placeholder in image mode; 10 pictures with camera and blank give
     * 12.
     */
    override fun getCount(): Int {
        return pictures.size + if (option.bIsSelectImage) {
            if (option.bNeedBlankWhiteBoard && option.bShowCamera) {
                2
            } else if (option.bNeedBlankWhiteBoard || option.bShowCamera) {
                1
            } else {
                0
            }
        } else {
            0
        }
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }


    /**
     * The camera takes position 0 when shown; the blank cell takes position 0 without the camera
     * or 1 with it; every other position is a picture.
     */
    override fun getItemViewType(position: Int): Int {
        if (!option.bIsSelectImage) {
            return normalViewType
        } else {
            return when {
                position == 0 -> {
                    when {
                        option.bShowCamera -> {
                            cameraViewType
                        }
                        option.bNeedBlankWhiteBoard -> {
                            blankViewType
                        }
                        else -> {
                            normalViewType
                        }
                    }
                }
                position == 1 && option.bNeedBlankWhiteBoard && option.bShowCamera -> {
                    blankViewType
                }
                else -> {
                    normalViewType
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        val viewType = getItemViewType(position)
        var view: View?
        if (viewType == normalViewType) {

            // Reuses a recycled holder only in image mode; otherwise a new PictureView is built on
            // each call.
            var viewHolder = if (option.bIsSelectImage && convertView?.tag is PictureViewHolder) {
                convertView.tag as PictureViewHolder
            } else {
                PictureViewHolder(PictureView(context, option, thumbnailLoader))
            }
            // Removes the placeholder offset; with camera and blank, position 5 maps to picture 3.
            val pictureIndex = if (option.bIsSelectImage) {
                if (option.bNeedBlankWhiteBoard && option.bShowCamera) {
                    position - 2
                } else if (option.bNeedBlankWhiteBoard || option.bShowCamera) {
                    position - 1
                } else {
                    position
                }
            } else {
                position
            }
            // Positions past the end of the list leave the view unbound.
            if (pictureIndex < pictures.size) {
                var picture = pictures[pictureIndex]
                viewHolder.pictureView.bind(picture, isPictureSelected(picture), this, pictureIndex)
            }
            view = viewHolder.pictureView
        } else if (viewType == blankViewType) {
            // The click reads itemClickListener when it fires, so a listener set later still
            // receives it.
            blankPlaceHolder?.setOnClickListener {
                itemClickListener?.onBlankClicked()
            }
            view = blankPlaceHolder
        } else {
            cameraPlaceHolder?.setOnClickListener {
                itemClickListener?.onCameraClicked()
            }
            view = cameraPlaceHolder
        }
        // Only the first row gets the extra top padding, which with 4 columns is positions 0 to 3.
        // The height grows by the same amount, so the image area stays itemWidth tall.
        val extraPaddingTop = if (position / columnCount == 0) {
            rowTopPadding
        } else {
            0
        }
        view?.setPadding(0, extraPaddingTop, 0, 0)
        // The last cell of each row uses lastColumnWidth; with 4 columns, positions 3, 7 and 11
        // do.
        val width = if ((position + 1) % columnCount == 0) {
            lastColumnWidth
        } else {
            itemWidth
        }
        val height = itemWidth + extraPaddingTop
        // Layout params are replaced only when the size differs, so recycled cells of the right
        // size keep theirs.
        if (width != view?.layoutParams?.width || height != view?.layoutParams?.height) {
            view?.layoutParams = AbsListView.LayoutParams(width, height)
        }
        return view
    }

    /**
     * getViewTypeCount ： listview 中的条目类
     */
    override fun getViewTypeCount(): Int {
        // Reports three types whenever the blank cell is enabled, two when only the camera is, and
        // one otherwise.
        return if (option.bIsSelectImage) {
            if (option.bNeedBlankWhiteBoard) {
                3
            } else if (option.bNeedBlankWhiteBoard || option.bShowCamera) {
                2
            } else {
                1
            }
        } else {
            1
        }
    }


    fun setBlankPlaceHolder(placeHolder: View) {
        blankPlaceHolder = placeHolder
    }


    /**
     * Keeps the given list itself and redraws, so later changes to it show up on the next refresh.
     */
    fun setPictures(pictures: ArrayList<Picture>) {
        this.pictures = pictures
        this.notifyDataSetChanged()
    }


    /**
     * Call this when the grid's column count or cell size changes; every cell is redrawn with the
     * new widths and padding.
     */
    fun updateLayout(columnCount: Int, rowTopPadding: Int, itemWidth: Int, lastColumnWidth: Int) {
        this.columnCount = columnCount
        this.rowTopPadding = rowTopPadding
        this.itemWidth = itemWidth
        this.lastColumnWidth = lastColumnWidth
        notifyDataSetChanged()
    }


    fun setCameraPlaceHolder(placeHolder: View) {
        cameraPlaceHolder = placeHolder
    }
}
