/*
 * Wraps four generated view-binding layouts of a vice-course record row in one object, so a holder
 * can reach the same kinds of views whichever layout was inflated. Each constructor copies the
 * views its layout has into fields with private setters. A view missing from a layout stays null,
 * so callers must null-check everything except rootView. The text fields are reachable both
 * through the getX() methods and through the JvmName-renamed properties, and both return the same
 * view.
 */
package cn.obvalia.junior.afterclass.order.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordGlobalBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordPadBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordSingaporeBinding

import com.obvalia.talk.baseui.widgets.CornerImageView

class JuniorViceCourseOrderHolderBinding {
    /**
     * Every constructor assigns rootView, so reading it after construction never throws the
     * lateinit exception.
     */
    lateinit var rootView: View
        private set
    /**
     * Only the constructors set these three. A layout that lacks the view leaves the field null.
     */
    var container: View? = null
        private set
    var poster: CornerImageView? = null
        private set
    var iconView: ImageView? = null
        private set

    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var timeText: TextView? = null
    private var tagText: TextView? = null
    private var statusText: TextView? = null

    /**
     * The row's texts under the names the holder reads them by. Their JVM getters take other
     * names, because getTitle() and the others below already hold those signatures.
     */
    @get:JvmName("titleView") val title: TextView? get() = titleText
    @get:JvmName("descView") val desc: TextView? get() = descText
    @get:JvmName("timeView") val time: TextView? get() = timeText
    @get:JvmName("tagView") val tag: TextView? get() = tagText
    @get:JvmName("statusView") val status: TextView? get() = statusText


    /**
     * Returns the same view as the title property. The getX() methods and the renamed properties
     * are two routes to each private text field.
     */
    fun getTitle(): TextView? {
        return titleText
    }

    fun getDesc(): TextView? {
        return descText
    }

    fun getTime(): TextView? {
        return timeText
    }

    fun getTag(): TextView? {
        return tagText
    }

    fun getStatus(): TextView? {
        return statusText
    }

    constructor(binding: AfterClassItemViceCourseRecordBinding) {
        container = binding.viceCourseContainer
        poster = binding.ivViceCourseRecordCover
        // In every layout, title reads tvViceCourseRecordTime and time reads tvReport. This layout
        // sets neither tagText nor statusText, so tag and status stay null.
        titleText = binding.tvViceCourseRecordTime
        descText = binding.tvViceCourseRecordTips
        timeText = binding.tvReport
        rootView = binding.root
    }

    constructor(binding: AfterClassItemViceCourseRecordPadBinding) {
        container = binding.viceCourseContainer
        poster = binding.ivViceCourseRecordCover
        titleText = binding.tvViceCourseRecordTime
        descText = binding.tvViceCourseRecordTips
        tagText = binding.tvCourseTag
        timeText = binding.tvReport
        rootView = binding.root
    }

    constructor(binding: AfterClassItemViceCourseRecordGlobalBinding) {
        container = binding.viceCourseContainer
        // No cover is bound for this layout, so callers that load an image must check poster for
        // null.
        poster = null
        titleText = binding.tvViceCourseRecordTime
        descText = binding.tvViceCourseRecordTips
        timeText = binding.tvReport
        rootView = binding.root
        tagText = binding.tvCourseTag
        // statusText is set only by this constructor and the Singapore one.
        statusText = binding.tvCourseStatus
    }

    constructor(binding: AfterClassItemViceCourseRecordSingaporeBinding) {
        container = binding.viceCourseContainer
        poster = null
        titleText = binding.tvViceCourseRecordTime
        descText = binding.tvViceCourseRecordTips
        timeText = binding.tvReport
        rootView = binding.root
        tagText = binding.tvCourseTag
        statusText = binding.tvCourseStatus
        // Only this layout supplies iconView. The other three constructors leave it null.
        iconView = binding.ivCourseIcon
    }

}
