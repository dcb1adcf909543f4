/*
 * Shows a share-invite dialog whose tip text is a list of lines with one highlighted fragment per
 * line, and reports whether the user shared to WeChat Moments, to a WeChat chat, or closed it.
 * Each line is wrapped in HTML font tags, parsed with Html.fromHtml, and any images in the result
 * are turned into StickerSpan so they sit on the text baseline. The three click handlers first
 * dismiss the dialog and then call OnDismiss.onSelected. buildColoredText applies the same
 * line-splitting rule with caller-chosen colors, but returns the raw HTML string.
 */
package cn.obvalia.junior.afterclass.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.ImageView
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.obvalia.junior.afterclass.R

import com.obvalia.data.SocialConfig
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder

class StudyDiaryShareInviteDlg {

    companion object {
        /**
         * highTextList gives the lines to show. highTextColorList gives the fragments to look for
         * in them. Either list may be null, and then no lines or no highlighting result.
         */
        fun show(activity: Activity, likeCount: Int, highTextList: List<String>?, highTextColorList: List<String>?, onDismiss: OnDismiss) {
            object : RendaVelDialog(activity, R.layout.junior_dlg_study_diary_share_invite) {}
                    .addViewHolder(object: ViewHolder<TextView>(R.id.tvShareTips) {
                        override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                            // The tip text is built when the dialog binds its TextView, so the
                            // lists are read at that moment.
                            view.text = buildHighlightedText(activity, likeCount, highTextList, highTextColorList)
                        }
                    })
                    .addViewHolder(object: ViewHolder<ImageView>(R.id.ivShareMoment) {
                        override fun onGetView(dlg: RendaVelDialog?, view: ImageView) {
                            view.setOnClickListener {
                                // The share buttons close the dialog and then report the choice,
                                // like ivClose.
                                dlg?.dismiss(true)
                                onDismiss.onSelected(true, SocialConfig.SocialType.kWeiXinCircle)
                            }
                        }
                    })
                    .addViewHolder(object: ViewHolder<ImageView>(R.id.ivShareWechat) {
                        override fun onGetView(dlg: RendaVelDialog?, view: ImageView) {
                            view.setOnClickListener {
                                dlg?.dismiss(true)
                                onDismiss.onSelected(true, SocialConfig.SocialType.kWeiXin)
                            }
                        }
                    })
                    .addViewHolder(object : ViewHolder<ImageView>(R.id.ivClose) {
                        override fun onGetView(dlg: RendaVelDialog?, view: ImageView) {
                            view.setOnClickListener {
                                dlg?.dismiss(true)
                                // Closing reports false with a null social type, matching the
                                // OnDismiss contract that the type only matters on a share.
                                onDismiss.onSelected(false, null)
                            }
                        }
                    })
                    .setCancelableOutSide(true)
                    .setCancelAble(true)
                    .show()
        }

        @SuppressLint("SetTextI18n")
        private fun buildHighlightedText(context: Context, likeCount: Int, highTextList: List<String>?, highTextColorList: List<String>?): Spanned {
            val builder = StringBuilder()

            // 构建HTML字符串，高亮文字使用不同颜色
            if (highTextList != null) {
                // Each entry becomes one line of the output; empty or null highTextList gives an
                // empty Spanned.
                for (topic in highTextList.indices) {
                    var highText = ""
                    var shouldHighlight = false
                    if (highTextColorList != null) {
                        // The loop does not break, so when several fragments occur in a line the
                        // last matching one in highTextColorList is the one highlighted. For
                        // example, with fragments ["5", "likes"] and the line "Got 5 likes",
                        // "likes" is highlighted.
                        for (text in highTextColorList.indices) {
                            if (highTextList[topic].contains(highTextColorList[text])) {
                                highText = highTextColorList[text]
                                shouldHighlight = true
                            }
                        }
                    }
                    if (shouldHighlight) {
                        // indexOf finds the first occurrence, so only that occurrence is orange.
                        // For the line "Got 5 likes" with fragment "5", the prefix is "Got " and
                        // the suffix is " likes". The index is always at least 0 here, because
                        // shouldHighlight is set only after contains succeeded.
                        val prefix = highTextList[topic].substring(0, highTextList[topic].indexOf(highText))
                        val suffix = highTextList[topic].substring(highTextList[topic].indexOf(highText) + highText.length)
                        // 文字部分
                        builder.append("<font color=\"#434343\">$prefix</font>")
                        builder.append("<font color=\"#FFA144\">$highText</font>")
                        builder.append("<font color=\"#434343\">$suffix</font>")
                    } else {
                        builder.append("<font color=\"#434343\">${highTextList[topic]}</font>")
                    }
                    // The break goes between lines only, so there is no trailing empty line after
                    // the last entry.
                    if (topic != highTextList.size - 1) {
                        builder.append("<br/>")
                    }
                }
            }

            // 使用 Html.fromHtml 解析 HTML 字符串，并设置 ImageGetter 加载图片
            val spannedText = Html.fromHtml(builder.toString(), { source ->
                val drawable = getStarDrawable(context, source)
                // Entries are inserted into the HTML as they are, so any img tag inside them is
                // parsed. Its source is ignored, and every image becomes the same star drawable.
                drawable
            }, null)

            // The baseline swap happens only when fromHtml returns a mutable
            // SpannableStringBuilder. Otherwise the default ImageSpans stay in place.
            if(spannedText is SpannableStringBuilder) {
                val spans = spannedText.getSpans(0, spannedText.length, ImageSpan::class.java)
                for(span in spans) {
                    val start = spannedText.getSpanStart(span)
                    val end = spannedText.getSpanEnd(span)
                    val drawable = span.drawable
                    val newSpan = StickerSpan(drawable, ImageSpan.ALIGN_BASELINE)
                    // The new span covers the same range as the old one and is set before the old
                    // span is removed, so the range never lacks an image span.
                    spannedText.setSpan(newSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    spannedText.removeSpan(span)
                }
            }
            return spannedText
        }

        private fun getStarDrawable(context: Context, source: String): Drawable {
            val drawable = ResourcesUtils.getDrawable(context, R.drawable.star_coin_small)
            // Without explicit bounds a Drawable has zero size, and the ImageSpan would draw
            // nothing and reserve no width.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            return drawable
        }

        /**
         * Uses the same per-line rule as buildHighlightedText, including last-match-wins and
         * first-occurrence splitting. It adds big around the highlight and returns unparsed HTML,
         * which the caller must pass to Html.fromHtml or similar.
         */
        fun buildColoredText(tipsList: List<String>?, tipsColorList: List<String>?, firstColor: String, secondColor: String): String {
            val builder = StringBuilder()

            // 构建HTML字符串，高亮文字使用 <big> 标签放大
            if (tipsList != null) {
                for (topic in tipsList.indices) {
                    var highText = ""
                    var shouldHighlight = false
                    if (tipsColorList != null) {
                        for (text in tipsColorList.indices) {
                            if (tipsList[topic].contains(tipsColorList[text])) {
                                highText = tipsColorList[text]
                                shouldHighlight = true
                            }
                        }
                    }
                    if (shouldHighlight) {
                        val prefix = tipsList[topic].substring(0, tipsList[topic].indexOf(highText))
                        val suffix = tipsList[topic].substring(tipsList[topic].indexOf(highText) + highText.length)
                        // 文字部分
                        builder.append("<font color=\"$firstColor\">$prefix</font>")
                        builder.append("<big><font color=\"$secondColor\">$highText</font></big>")
                        builder.append("<font color=\"$firstColor\">$suffix</font>")
                    } else {
                        builder.append("<font color=\"$firstColor\">${tipsList[topic]}</font>")
                    }
                    if (topic != tipsList.size - 1) {
                        builder.append("<br/>")
                    }
                }
            }
            return builder.toString()
        }
    }

    /**
     * Draws its drawable bottom-aligned to the line and then, for baseline alignment, lifts it by
     * the font descent if the text has any letter or digit.
     */
    class StickerSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {
        // 重写 draw 方法，按基线对齐且含文字时将图片上移 descent 的距离
        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val d = getDrawable()
            canvas.save()
            if(text == null) return
            // This aligns the drawable's bottom with the line bottom. For example, with bottom 60
            // and bounds bottom 40, transY is 20; a descent of 8 then lifts it to 12.
            var transY = bottom - d.getBounds().bottom
            if (mVerticalAlignment == ALIGN_BASELINE) {
                // The whole text passed to draw is scanned, not just start..end, and the first
                // letter or digit found applies the shift once.
                for(i in text.indices) {
                    if (Character.isLetterOrDigit(text[i])) {
                        transY -= paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }
            canvas.translate(x, transY.toFloat())
            d.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Implemented by callers of show.
     */
    interface OnDismiss {
        /**
         * 选择后关闭回调
         * @param isSelected true: 分享  false:取消
         * @param socialType 分享消息类型，仅在[isSelected]为true时生效
         */
        fun onSelected(isSelected: Boolean, socialType: SocialConfig.SocialType?)
    }
}
