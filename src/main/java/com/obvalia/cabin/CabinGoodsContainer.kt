/*
 * A square view that places goods images over a background, sizing and centring each one by ratios
 * of the view's width and height. It can also export the drawn result as a share image. setGoods
 * replaces the children with one ImageView per goods item in sorted order, and onLayout positions
 * child i from goods i, so the two sequences must stay aligned. With no goods, onLayout shows a
 * full-size default background instead. createShareBitmap captures the view, stamps a logo in its
 * corner and can append a QR code panel below.
 */
package com.obvalia.cabin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.cabin.model.Goods
import com.obvalia.utils.BitmapUtil
import com.obvalia.utils.LogEx

class CabinGoodsContainer : ViewGroup {

    private var mGoodsList: ArrayList<Goods> = ArrayList()
    private var maxGoodsWidth = 0.0
    private var maxGoodsHeight = 0.0
    @DrawableRes
    private var backgroundRes: Int = 0
    private lateinit var mPaint: Paint

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initPaint()
    }

    /**
     * Inflates the QR panel without a parent, labels it with the current account's name and sets
     * it to this view's width so it can be rendered to a bitmap.
     */
    @SuppressLint("InflateParams")
    private fun addQrCode(bitmap: Bitmap): Bitmap? {
        val qrCodeContainerView =
            LayoutInflater.from(context).inflate(R.layout.view_cabin_goods_share_qrcode, null)
        val qrCodeContainer = qrCodeContainerView.findViewById<View>(R.id.qrCodeContainer)
        val qrCodeName = qrCodeContainerView.findViewById<TextView>(R.id.tvQrCodeName)
        val qrCode = qrCodeContainerView.findViewById<ImageView>(R.id.qrCode)
        LogEx.error("qrCode bitmap width = " + bitmap.width + " ; height = " + bitmap.height)
        qrCodeName.text =
            context.getString(
                R.string.dress_up_qrcode_name,
                AccountHelper.getAccount2().name
            )
        qrCode.setImageBitmap(bitmap)

        qrCodeContainer.layoutParams =
            LayoutParams(
                measuredWidth,
                LayoutParams.WRAP_CONTENT
            )

        return BitmapUtil.createBitmapFromView(context.resources, qrCodeContainer)
    }

    /**
     * Sets up the paint used by the drawBitmap calls and the background shown when there are no
     * goods.
     */
    private fun initPaint() {
        mPaint = Paint()
        mPaint.color = Color.BLUE
        mPaint.strokeWidth = 8f
        mPaint.style = Paint.Style.STROKE
        mPaint.textSize = 60f

        backgroundRes = R.drawable.dress_up_bg_default
    }

    /**
     * Returns null when there are no goods. Otherwise the result is the view's square with an
     * optional QR strip added below it.
     */
    fun createShareBitmap(qrCodeBitmap: Bitmap?): Bitmap? {
        if (mGoodsList.isEmpty()) {
            return null
        }

        val qrCode = qrCodeBitmap?.run {
            addQrCode(this)
        }

        // Scales the QR panel to the full view width while keeping its aspect ratio, using integer
        // math. For example, a width of 1080 and a 540×200 panel give 1080*200/540 = 400. Without
        // a QR bitmap, the height is 0 and the divisor is 1.
        val qrCodeHeight = measuredWidth * (qrCode?.height ?: 0) / (qrCode?.width ?: 1)

        val shareBitmap = Bitmap.createBitmap(
            measuredWidth,
            measuredHeight + qrCodeHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(shareBitmap)

        val logoSpace: Float = ResourcesUtils.getDimension(context, R.dimen.space_15)
        val goodsBitmap: Bitmap = getBitmap()
        // The captured goods view fills the top square of the output.
        canvas.drawBitmap(goodsBitmap, 0F, 0F, mPaint)
        val pictureDrawableShare: Drawable? = ResourcesUtils.getDrawable(context, R.drawable.dress_up_share_logo)

        val drawableShare = (pictureDrawableShare as BitmapDrawable).bitmap
        // The logo is inset by space_15 on both axes; the cast throws if that drawable is not a
        // BitmapDrawable.
        canvas.drawBitmap(drawableShare, logoSpace, logoSpace, mPaint)

        if (qrCodeBitmap != null) {
            // The panel is rendered again here and stretched into the strip below the square,
            // which starts two pixels above the square's bottom edge.
            val qrCodeShare = addQrCode(qrCodeBitmap)

            qrCodeShare?.let {
                canvas.drawBitmap(
                    it, null, RectF(
                        0F,
                        1.0F * measuredHeight - 2,
                        measuredWidth * 1.0F,
                        measuredHeight * 1.0F + qrCodeHeight
                    ), mPaint
                )
            }
        }

        return shareBitmap
    }

    /**
     * Toggles the drawing cache off and on so it is rebuilt from the current drawing, then returns
     * the cached bitmap.
     */
    fun getBitmap(): Bitmap {
        if (isDrawingCacheEnabled) {
            isDrawingCacheEnabled = false
        }
        isDrawingCacheEnabled = true
        buildDrawingCache()
        LogEx.error("drawingCache width " + drawingCache.width + " drawingCache height " + drawingCache.height)
        return drawingCache
    }


    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Reuses child 0 if it is an ImageView and otherwise adds a new one, then stretches the
        // background over the whole view.
        if (mGoodsList.isEmpty()) {
            val existing = getChildAt(0) as? ImageView
            val imageView = existing ?: ImageView(context)
            imageView.layoutParams =
                LayoutParams(
                    measuredWidth,
                    measuredHeight
                )
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setImageResource(backgroundRes)
            if (existing == null) {
                addView(imageView)
            }
            maxGoodsWidth = measuredWidth * 1.0
            maxGoodsHeight = measuredHeight * 1.0

            imageView.layout(0, 0, measuredWidth, measuredHeight)
            return
        }

        val count = childCount
        if (count <= 0) {
            return
        }

        // Example: with width 1000, x 0.5, y 0.3, xRatio 0.4 and xyRatio 2, the image is 400×200
        // at left 300, top 200, which centres it on (500, 300).
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Goods are looked up by child index, which works because setGoods adds exactly one
            // child per goods item, in the same sorted order.
            val childGoods = mGoodsList[i]
            val goodWidth = measuredWidth * childGoods.xRatio
            val goodHeight = goodWidth / childGoods.xyRatio
            val goodLeft = measuredWidth * childGoods.x - goodWidth / 2.0
            val goodTop = measuredHeight * childGoods.y - goodHeight / 2.0

            child.layout(
                goodLeft.toInt(),
                goodTop.toInt(),
                (goodLeft + goodWidth).toInt(),
                (goodTop + goodHeight).toInt()
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthParams = MeasureSpec.getSize(widthMeasureSpec)

        // Height copies width, so the view is square whatever height spec it is given.
        setMeasuredDimension(widthParams, widthParams)
    }

    fun setGoods(goodsList: ArrayList<Goods>) {
        // Copies the caller's list before sorting, so later changes to that list do not affect
        // layout. The sort also sets drawing order, since later children draw on top.
        mGoodsList = ArrayList(goodsList)
        removeAllViews()

        mGoodsList.sort()
        for (goodsItem in mGoodsList) {
            // These sizes use measuredWidth at call time, while onLayout computes the bounds again
            // from the same ratios when it positions each child.
            val goodWidth = measuredWidth * goodsItem.xRatio
            val goodHeight = goodWidth / goodsItem.xyRatio
            if (goodWidth > maxGoodsWidth) {
                maxGoodsWidth = goodWidth
            }

            if (goodHeight > maxGoodsHeight) {
                maxGoodsHeight = goodHeight
            }

            val imageView = ImageView(context)
            imageView.layoutParams =
                LayoutParams(
                    goodWidth.toInt(),
                    goodHeight.toInt()
                )
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoaderImpl.getInstance().displayImage(goodsItem.origin, imageView)
            addView(imageView)
        }
    }
}
