/*
 * Feeds a RecyclerView with a mixed route of chart items: level headers, empty and guide rows,
 * units, trial lessons, official lessons, video lessons and assessments, each inflated from its
 * own data-binding layout. getItemType maps an item's itemType, and for official items its
 * lessonType, to one of nine view types. onBindViewHolder then switches on the binding class, sets
 * the shared background and hands lesson rows to a bind method for that kind. Those methods share
 * one route rule, in which isUnlocked and isItemCompleted call each other backwards along the list
 * down to offset. Clicks and scroll attach/detach events go out through clickListener, and
 * setOffset takes effect only on the next bind because it does not notify.
 */
package com.obvalia.learning.chart.main

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding

import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.learning.chart.R
import com.obvalia.learning.chart.databinding.LearningChartItemChartAssessmentBinding
import com.obvalia.learning.chart.databinding.LearningChartItemChartBinding
import com.obvalia.learning.chart.databinding.LearningChartItemChartEmptyBinding
import com.obvalia.learning.chart.databinding.LearningChartItemChartGuideBinding
import com.obvalia.learning.chart.databinding.LearningChartItemChartNextLevelBinding
import com.obvalia.learning.chart.databinding.LearningChartItemChartPreLevelBinding
import com.obvalia.learning.chart.databinding.LearningChartItemChartTrialBinding
import com.obvalia.learning.chart.databinding.LearningChartItemChartUnitBinding
import com.obvalia.learning.chart.databinding.LearningChartItemChartVideoBinding
import com.obvalia.learning.chart.model.ChartItem
import com.obvalia.learning.chart.model.ChartItemOfficial
import com.obvalia.learning.chart.model.ChartItemTrial
import com.obvalia.learning.chart.model.ChartItemType
import com.obvalia.learning.chart.viewset.LearningChartItemUtils
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.talk.baseui.widgets.AnimationView

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The context may be null; every bind path reads it through a null check and returns early,
 * leaving the row unbound.
 */
class LearningChartAdapter(context: Context?, list: ObservableArrayList<ChartItem>) :
    MultiTypeAdapter<ChartItem>(context, list) {

    /**
     * Receives item clicks, guide and refresh clicks, and unit changes derived from attach/detach
     * order; a null listener silently drops them all.
     */
    var clickListener: LearningChartItemClickListener? = null
    /**
     * Number of leading positions before the lesson route. Positions up to and including offset
     * count as unlocked, and the alternating margins and route images use position minus offset.
     */
    private var offset = 0
    /**
     * Root views of the rows currently attached, keyed by adapter position and removed on detach.
     */
    private val attachedViews = SparseArray<View>()
    /**
     * Starts at -1 so that the first attach never looks like a step of exactly one.
     */
    private var lastAttachedPosition = -1
    /**
     * Starts at -1; compared with the next detached position to spot detaches that arrive in
     * descending order.
     */
    private var lastDetachedPosition = -1

    /**
     * Each view-type constant is paired with its layout here, and getItemType must return only
     * these keys.
     */
    init {
        registerLayout(TYPE_PRE_LEVEL, R.layout.learning_chart_item_chart_pre_level)
        registerLayout(TYPE_NEXT_LEVEL, R.layout.learning_chart_item_chart_next_level)
        registerLayout(TYPE_EMPTY, R.layout.learning_chart_item_chart_empty)
        registerLayout(TYPE_GUIDE, R.layout.learning_chart_item_chart_guide)
        registerLayout(TYPE_TRIAL, R.layout.learning_chart_item_chart_trial)
        registerLayout(TYPE_UNIT, R.layout.learning_chart_item_chart_unit)
        registerLayout(TYPE_VIDEO, R.layout.learning_chart_item_chart_video)
        registerLayout(TYPE_ASSESSMENT, R.layout.learning_chart_item_chart_assessment)
        registerLayout(TYPE_OFFICIAL, R.layout.learning_chart_item_chart)
    }

    /**
     * Completion depends on the item's own status for trial and official items. Any other item,
     * such as a unit row, counts as completed exactly when it is unlocked, which sends the check
     * back to the item before it.
     */
    private fun isItemCompleted(item: ChartItem?, position: Int): Boolean {
        return when (item) {
            is ChartItemTrial -> item.status == 6
            is ChartItemOfficial -> {
                // Assessment lessons finish at status 2, other official lessons at status 5, and
                // trials at status 6.
                if (item.lessonType == LESSON_TYPE_ASSESSMENT) {
                    item.status == 2
                } else {
                    item.status == 5
                }
            }
            else -> isUnlocked(position)
        }
    }

    /**
     * Picks the position of the last route row. If the second-to-last item is NEXT_LEVEL, the
     * route ends one row earlier. Example: with 10 items and item 8 of type NEXT_LEVEL, the end is
     * position 7; otherwise it is position 8. Lists of two or fewer items always use an offset of
     * 1.
     */
    private fun isAtRouteEnd(position: Int): Boolean {
        val itemCount = itemCount
        val nextLevelOffset = when {
            itemCount - 2 > 0 && getItem(itemCount - 2)?.itemType == ChartItemType.NEXT_LEVEL -> 2
            else -> 1
        }
        return position == itemCount - 1 - nextLevelOffset
    }

    /**
     * Recurses with isItemCompleted until it reaches a trial or official item or drops to offset.
     * Example: with offset 2, a unit at position 5 asks whether item 4 is complete. If item 4 is
     * also a unit, the check moves to item 3, and so on.
     */
    private fun isUnlocked(position: Int): Boolean {
        if (position <= offset) {
            return true
        }
        val previousItem = getItem(position - 1)
        return isItemCompleted(previousItem, position - 1)
    }

    /**
     * Only the current item shows the looping highlight, with a separate animation for official
     * video lessons. Other rows cancel it and use INVISIBLE so the row keeps its layout space.
     */
    private fun updateSelectedAnim(animationView: AnimationView, item: ChartItem) {
        if (item.mIsCurrentItem) {
            animationView.visibility = View.VISIBLE
            if (item is ChartItemOfficial && item.lessonType == LESSON_TYPE_VIDEO) {
                animationView.setAnimRawRes(R.raw.learning_chart_chat_item_selected_video)
            } else {
                animationView.setAnimRawRes(R.raw.learning_chart_chat_item_selected)
            }
        } else {
            animationView.cancelAnimation()
            animationView.visibility = View.INVISIBLE
        }
    }

    /**
     * Hidden rows are set to INVISIBLE rather than GONE, so the view still takes up space.
     */
    private fun setVisibleWhen(view: View, condition1: Boolean, condition2: Boolean) {
        if (condition1 && condition2) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    private fun updateLockVisibility(
        item: ChartItemOfficial,
        primaryLockView: ImageView,
        secondaryLockView: ImageView?
    ) {
        // Because && binds tighter than ||, the lock shows for an assessment at status 1 or for
        // any lesson at status 0. Example: a video lesson at status 1 gets no lock.
        val shouldShowLock =
            item.lessonType == LESSON_TYPE_ASSESSMENT && item.status == 1 || item.status == 0
        if (shouldShowLock) {
            primaryLockView.visibility = View.VISIBLE
            secondaryLockView?.visibility = View.VISIBLE
        } else {
            primaryLockView.visibility = View.GONE
            secondaryLockView?.visibility = View.GONE
        }
    }

    /**
     * The flag alone decides visibility; when hidden, the old text is left in place. The text is
     * only written when the view is shown.
     */
    private fun bindStatusText(statusView: TextView, statusText: String?, hideWhenEmpty: Boolean) {
        if (hideWhenEmpty) {
            statusView.visibility = View.INVISIBLE
        } else {
            statusView.visibility = View.VISIBLE
            statusView.text = statusText
        }
    }

    /**
     * Switches the status pill between two layouts. With no avatar URL, the avatar is GONE, the
     * bottom margin is 8, the start margin is 0 and the padding is 10 on both sides. With a URL,
     * the bottom margin is 4, the start margin is 15 and the left padding doubles to 20. Layout
     * params are edited in place on the existing objects.
     */
    private fun bindTeacherAvatar(
        statusContainer: ViewGroup,
        statusView: TextView,
        avatarView: ImageView,
        avatarUrl: String?
    ) {
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.visibility = View.GONE
            val containerParams =
                statusContainer.layoutParams as? ViewGroup.MarginLayoutParams
            containerParams?.bottomMargin = ResourcesUtils.getDimension(context, R.dimen.space_8).toInt()

            val statusParams = statusView.layoutParams as? ViewGroup.MarginLayoutParams
            statusParams?.marginStart = 0

            val horizontalPadding = ResourcesUtils.getDimension(context, R.dimen.space_10).toInt()
            statusView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        } else {
            avatarView.visibility = View.VISIBLE
            ImageLoaderImpl.getInstance().displayCircleImage(
                avatarUrl,
                avatarView,
                R.drawable.default_avatar
            )

            val containerParams =
                statusContainer.layoutParams as? ViewGroup.MarginLayoutParams
            containerParams?.bottomMargin = ResourcesUtils.getDimension(context, R.dimen.space_4).toInt()

            val statusParams = statusView.layoutParams as? ViewGroup.MarginLayoutParams
            statusParams?.marginStart = ResourcesUtils.getDimension(context, R.dimen.space_15).toInt()

            val horizontalPadding = ResourcesUtils.getDimension(context, R.dimen.space_10).toInt()
            statusView.setPadding(horizontalPadding * 2, 0, horizontalPadding, 0)
        }
    }

    private fun bindAssessmentItem(
        position: Int,
        item: ChartItem,
        binding: LearningChartItemChartAssessmentBinding
    ) {
        // Returns before any view is touched when the adapter has no context.
        val ctx = context ?: return
        // Route index within the lesson path; its parity drives the zig-zag. Example: with offset
        // 2, position 5 gives 3, which is odd.
        val displayIndex = position - offset
        LearningChartItemUtils.setRouteImages(
            ctx,
            binding.imgLeftRoute,
            binding.imgRightRoute,
            displayIndex,
            isAtRouteEnd(position),
            isItemCompleted(item, position),
            isUnlocked(position)
        )

        // Alternating bottom margins stagger the rows into a zig-zag: 90dp on even indexes and
        // 120dp on odd ones. A negative index gives a remainder of -1 in Kotlin, so it takes the
        // odd margin.
        val containerParams =
            binding.llItemContainer.layoutParams as? ViewGroup.MarginLayoutParams
        containerParams?.bottomMargin = AutoSizeUtils.dp2px(
            ctx,
            if (displayIndex % 2 == 0) 90f else 120f
        )

        binding.tvAssessmentTitle.text = "单元测评报告"

        bindRouteButtons(binding.imgPre, binding.imgNext, item)

        // Only official items get status, lock and click handling here; other item types keep
        // whatever a recycled view had before.
        if (item is ChartItemOfficial) {
            // Status 1 hides the status text and switches the avatar to its gray image.
            val hideStatus = item.status == 1
            bindStatusText(binding.tvProgressStatus, item.statusTitle, hideStatus)
            updateLockVisibility(item, binding.imgAssessmentLock, null)
            if (hideStatus) {
                binding.imgAssessmentAvatar.setImageResource(R.drawable.learning_chart_avatar_assessment_gray)
            } else {
                binding.imgAssessmentAvatar.setImageResource(R.drawable.learning_chart_avatar_assessment)
            }
            // The avatar and the status text both report the same click with the item container as
            // the anchor view.
            binding.imgAssessmentAvatar.setOnClickListener {
                clickListener?.onItemClick(item, binding.llItemContainer)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            binding.tvProgressStatus.setOnClickListener {
                clickListener?.onItemClick(item, binding.llItemContainer)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun bindOfficialItem(
        position: Int,
        item: ChartItem,
        binding: LearningChartItemChartBinding
    ) {
        // Same route-image and margin steps as the assessment row, but with 86dp and 116dp
        // margins.
        val ctx = context ?: return
        val displayIndex = position - offset
        LearningChartItemUtils.setRouteImages(
            ctx,
            binding.imgLeftRoute,
            binding.imgRightRoute,
            displayIndex,
            isAtRouteEnd(position),
            isItemCompleted(item, position),
            isUnlocked(position)
        )

        val containerParams =
            binding.llItemContainer.layoutParams as? ViewGroup.MarginLayoutParams
        containerParams?.bottomMargin = AutoSizeUtils.dp2px(
            ctx,
            if (displayIndex % 2 == 0) 86f else 116f
        )

        // Falls back to the default avatar drawable when the item's avatar cannot be shown.
        ImageLoaderImpl.getInstance().displayCircleImage(
            item.avatar,
            binding.imgAvatar,
            R.drawable.learning_chart_avatar_default
        )

        binding.tvTitle.text = item.title

        updateSelectedAnim(binding.imgSelectedBg, item)
        bindRouteButtons(binding.imgPre, binding.imgNext, item)

        if (item is ChartItemOfficial) {
            // Status 0 hides the status text; the same status also shows both lock views.
            val gone = item.status == 0
            bindStatusText(binding.tvProgressStatus, item.statusTitle, gone)
            updateLockVisibility(item, binding.imgAvatarLock, binding.imgAvatarLockBadge)
            // Both conditions must hold, so the absent label shows only at status 4.
            setVisibleWhen(
                binding.tvAbsent,
                item.status != 0 &&
                        item.status != 1,
                item.status == 4
            )
            // Adjusts the status pill margins and padding depending on whether a teacher avatar
            // URL is present.
            bindTeacherAvatar(
                binding.llProgressStatus,
                binding.tvProgressStatus,
                binding.imgTeacherAvatar,
                item.teacherAvatar
            )
            binding.stepView.setStepNodes(item.stepNodes)
        }

        // These listeners are set for any item bound here, even when it is not a
        // ChartItemOfficial.
        binding.imgAvatar.setOnClickListener {
            clickListener?.onItemClick(item, binding.llItemContainer)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvProgressStatus.setOnClickListener {
            clickListener?.onItemClick(item, binding.llItemContainer)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun bindTrialItem(
        position: Int,
        item: ChartItem,
        binding: LearningChartItemChartTrialBinding
    ) {
        // Trial rows use the same 86dp and 116dp zig-zag margins as official rows.
        val ctx = context ?: return
        val displayIndex = position - offset
        LearningChartItemUtils.setRouteImages(
            ctx,
            binding.imgLeftRoute,
            binding.imgRightRoute,
            displayIndex,
            isAtRouteEnd(position),
            isItemCompleted(item, position),
            isUnlocked(position)
        )

        val containerParams =
            binding.llItemContainer.layoutParams as? ViewGroup.MarginLayoutParams
        containerParams?.bottomMargin = AutoSizeUtils.dp2px(
            ctx,
            if (displayIndex % 2 == 0) 86f else 116f
        )

        ImageLoaderImpl.getInstance().displayCircleImage(
            item.avatar,
            binding.imgAvatar,
            R.drawable.learning_chart_avatar_trial
        )

        binding.tvTitle.text = item.title

        updateSelectedAnim(binding.imgSelectedBg, item)
        bindRouteButtons(binding.imgPre, binding.imgNext, item)

        if (item is ChartItemTrial) {
            // Trial rows always show their status text, unlike official rows.
            bindStatusText(binding.tvProgressStatus, item.statusTitle, false)
            // Shows the absent label only at status 5, since 5 already passes the first check.
            setVisibleWhen(
                binding.tvAbsent,
                item.status != 1 &&
                        item.status != 2,
                item.status == 5
            )
            bindTeacherAvatar(
                binding.llProgressStatus,
                binding.tvProgressStatus,
                binding.imgTeacherAvatar,
                item.teacherAvatar
            )
            // The click listeners are attached only inside the trial check, so a recycled view
            // bound to another item type keeps its old listeners.
            binding.tvProgressStatus.setOnClickListener {
                clickListener?.onItemClick(item, binding.llItemContainer)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            binding.imgAvatar.setOnClickListener {
                clickListener?.onItemClick(item, binding.llItemContainer)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            binding.stepView.setStepNodes(item.stepNodes)
        }
    }

    private fun bindVideoItem(
        position: Int,
        item: ChartItem,
        binding: LearningChartItemChartVideoBinding
    ) {
        // Video rows use 93dp and 122.5dp margins to fit their taller cover layout.
        val ctx = context ?: return
        val displayIndex = position - offset
        LearningChartItemUtils.setRouteImages(
            ctx,
            binding.imgLeftRoute,
            binding.imgRightRoute,
            displayIndex,
            isAtRouteEnd(position),
            isItemCompleted(item, position),
            isUnlocked(position)
        )

        val containerParams =
            binding.llItemContainer.layoutParams as? ViewGroup.MarginLayoutParams
        containerParams?.bottomMargin = AutoSizeUtils.dp2px(
            ctx,
            if (displayIndex % 2 == 0) 93f else 122.5f
        )

        // An empty avatar falls back to a local rectangular placeholder; otherwise the cover loads
        // with corners rounded by the space_12 dimension.
        if (TextUtils.isEmpty(item.avatar)) {
            ImageLoaderImpl.getInstance().displayLocalImage(
                R.drawable.learning_chart_avatar_rect_default, binding.imgCover
            )
        } else {
            ImageLoaderImpl.getInstance().displayRoundedBitmap(
                item.avatar,
                binding.imgCover,
                ResourcesUtils.getDimension(ctx, R.dimen.space_12).toInt()
            )
        }
        binding.tvTitle.text = item.title

        // Highlight, status and lock are applied only to official items; a recycled view bound to
        // another kind keeps its previous state.
        if (item is ChartItemOfficial) {
            updateSelectedAnim(binding.imgSelectedBg, item)
            bindStatusText(binding.tvProgressStatus, item.statusTitle, item.status == 0)

            updateLockVisibility(item, binding.imgVideoAvatarLock, binding.imgVideoLockBadge)

            // One specific course id gets a different type label image; every other course gets
            // the video label.
            if (item.courseId == 385810502842376L) {
                binding.imgTypeLabel.setImageResource(R.drawable.learning_chart_type_label_enlignten)
            } else {
                binding.imgTypeLabel.setImageResource(R.drawable.learning_chart_type_label_video)
            }
        }

        // The whole container is the click target here, not just the avatar.
        binding.llItemContainer.setOnClickListener {
            clickListener?.onItemClick(item, binding.llItemContainer)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvProgressStatus.setOnClickListener {
            clickListener?.onItemClick(item, binding.llItemContainer)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Visibility is set on each bind because views are recycled. INVISIBLE keeps the arrow's
     * space, so the layout does not shift.
     */
    private fun bindRouteButtons(
        previousButton: ImageView,
        nextButton: ImageView,
        item: ChartItem
    ) {
        if (item.hasPrevious()) {
            previousButton.visibility = View.VISIBLE
        } else {
            previousButton.visibility = View.INVISIBLE
        }
        if (item.hasNext()) {
            nextButton.visibility = View.VISIBLE
        } else {
            nextButton.visibility = View.INVISIBLE
        }

        // previous() and next() are called on the item itself. The whole list is rebound only when
        // a different object comes back, and the visibility check is repeated here because the
        // item may have changed since it was bound.
        previousButton.setOnClickListener {
            if (item.hasPrevious()) {
                val previous = item.previous()
                if (previous != item) {
                    notifyDataSetChanged()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        nextButton.setOnClickListener {
            if (item.hasNext()) {
                val next = item.next()
                if (next != item) {
                    notifyDataSetChanged()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder<out ViewDataBinding>) {
        // Reports a unit change when the row right after the last attached one appears and follows
        // a UNIT row. Example: last attached 6, now 7, item 6 is a unit and item 7 is official, so
        // unitIndex of item 7 is sent.
        val position = holder.adapterPosition
        if (position > 0 && position - lastAttachedPosition == 1) {
            val previous = getItem(position - 1)
            if (previous?.itemType == ChartItemType.UNIT) {
                val current = getItem(position)
                if (current is ChartItemOfficial) {
                    clickListener?.onItemSelected(current.unitIndex)
                }
            }
        }
        lastAttachedPosition = position
        // Stored even when the position check above fails, so getAttachedView sees every attached
        // row.
        attachedViews.put(position, holder.binding.root)
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder<out ViewDataBinding>) {
        val position = holder.adapterPosition
        // Fires when detaches arrive in descending order. Example: last detached 8, now 7, and
        // item 7 is a UNIT row, so the selection reverts to the unit before it.
        if (position > 0 && lastDetachedPosition - position == 1) {
            val current = getItem(position)
            if (current?.itemType == ChartItemType.UNIT) {
                // Walk back to the nearest official item that carries a unit index
                var index = position - 1
                var candidate: ChartItem?
                do {
                    // Walks backwards from position - 1 until it finds an official item with a
                    // positive unitIndex or the index reaches zero. Whatever the loop ended on is
                    // reported if it is official.
                    candidate = getItem(index)
                } while (!(candidate is ChartItemOfficial && candidate.unitIndex > 0) && --index > 0)
                if (candidate is ChartItemOfficial) {
                    clickListener?.onItemSelected(candidate.unitIndex)
                }
            }
        }
        // Updated even when no unit change was reported, so only consecutive detaches count.
        lastDetachedPosition = position
        attachedViews.remove(position)
    }

    /**
     * Replaces the contents in place, so the adapter keeps the same ObservableArrayList instance;
     * a null argument leaves the list empty.
     */
    fun setItems(items: ArrayList<ChartItem>?) {
        list.clear()
        items?.let { list.addAll(it) }
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewDataBinding>, position: Int) {
        // The base binding step runs first, and every branch below then overwrites the views it
        // needs.
        super.onBindViewHolder(holder, position)
        val ctx = context ?: return
        val item = getItem(position)
        val binding = holder.binding
        // Dispatches on the binding's class, which follows from the layout registered for the
        // item's view type.
        when (binding) {
            is LearningChartItemChartPreLevelBinding -> {
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
                // An empty title hides both the title and the previous-level arrow, so the arrow
                // only offers a click when there is text.
                if (TextUtils.isEmpty(item?.title)) {
                    binding.tvLevelTitle.visibility = View.GONE
                    binding.imgLevelPre.visibility = View.GONE
                } else {
                    binding.tvLevelTitle.visibility = View.VISIBLE
                    binding.imgLevelPre.visibility = View.VISIBLE
                    binding.tvLevelTitle.text = item?.title
                }
                // This arrow opens the guide through the listener, not the previous level.
                binding.imgLevelPre.setOnClickListener {
                    clickListener?.onGuideClick()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            is LearningChartItemChartNextLevelBinding -> {
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
                binding.tvLevelTitle.text = item?.title
                // The next-level arrow asks the listener to refresh.
                binding.imgLevelNext.setOnClickListener {
                    clickListener?.onRefresh()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            is LearningChartItemChartEmptyBinding -> {
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
            }
            is LearningChartItemChartGuideBinding -> {
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
                if (item != null) {
                    ImageLoaderImpl.getInstance().displayLocalImage(
                        R.drawable.learning_chart_avatar_guide, binding.imgGuideAvatar
                    )
                    binding.tvGuideTitle.text = "上课指南"
                    binding.flGuideContainer.setOnClickListener {
                        // Navigates directly to the guide item's route, using the adapter's
                        // context as the Activity.
                        RouterConstants.navigate(context as Activity, item.route)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }
            is LearningChartItemChartTrialBinding -> {
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
                if (item != null) {
                    bindTrialItem(position, item, binding)
                }
            }
            is LearningChartItemChartUnitBinding -> {
                // Unit rows are bound inline; a null item still gets route images, because
                // isItemCompleted falls back to isUnlocked.
                val displayIndex = position - offset
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
                LearningChartItemUtils.setRouteImages(
                    ctx,
                    binding.imgLeftRoute,
                    binding.imgRightRoute,
                    displayIndex,
                    isAtRouteEnd(position),
                    isItemCompleted(item, position),
                    isUnlocked(position)
                )
                binding.tvUnitTitle.text = item?.title
                val containerParams =
                    binding.flItemContainer.layoutParams as? ViewGroup.MarginLayoutParams
                // Unit rows take much larger alternating margins of 167dp and 197dp than lesson
                // rows.
                containerParams?.bottomMargin = AutoSizeUtils.dp2px(
                    ctx,
                    if (displayIndex % 2 == 0) 167f else 197f
                )
            }
            is LearningChartItemChartVideoBinding -> {
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
                if (item != null) {
                    bindVideoItem(position, item, binding)
                }
            }
            is LearningChartItemChartAssessmentBinding -> {
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
                if (item != null) {
                    bindAssessmentItem(position, item, binding)
                }
            }
            is LearningChartItemChartBinding -> {
                LearningChartItemUtils.setChatBackground(
                    ctx,
                    binding.imgBackground,
                    itemCount,
                    position
                )
                if (item != null) {
                    bindOfficialItem(position, item, binding)
                }
            }
        }
    }

    /**
     * Returns null for positions that are not currently attached.
     */
    fun getAttachedView(position: Int): View? {
        return attachedViews.get(position)
    }

    /**
     * The level, guide, trial, unit and empty types map directly. Any other itemType is split by
     * lessonType when the item is official, with 2 meaning video and 3 meaning assessment, and
     * every unmatched item falls back to the empty layout.
     */
    override fun getItemType(item: ChartItem): Int {
        return when (item.itemType) {
            ChartItemType.PRE_LEVEL -> TYPE_PRE_LEVEL
            ChartItemType.NEXT_LEVEL -> TYPE_NEXT_LEVEL
            ChartItemType.GUIDE -> TYPE_GUIDE
            ChartItemType.TRIAL -> TYPE_TRIAL
            ChartItemType.UNIT -> TYPE_UNIT
            ChartItemType.EMPTY -> TYPE_EMPTY
            else -> when {
                item is ChartItemOfficial -> when (item.lessonType) {
                    LESSON_TYPE_VIDEO -> TYPE_VIDEO
                    LESSON_TYPE_ASSESSMENT -> TYPE_ASSESSMENT
                    else -> TYPE_OFFICIAL
                }
                else -> TYPE_EMPTY
            }
        }
    }

    /**
     * Left empty because all binding is done in onBindViewHolder.
     */
    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: ChartItem?) {}

    /**
     * The view-type values are the keys passed to registerLayout and returned by getItemType; the
     * lesson-type values are matched against ChartItemOfficial.lessonType.
     */
    companion object {
        private const val TYPE_PRE_LEVEL = 0
        private const val TYPE_NEXT_LEVEL = 1
        private const val TYPE_EMPTY = 2
        private const val TYPE_GUIDE = 3
        private const val TYPE_TRIAL = 4
        private const val TYPE_UNIT = 5
        private const val TYPE_VIDEO = 6
        private const val TYPE_ASSESSMENT = 7
        private const val TYPE_OFFICIAL = 8
        private const val LESSON_TYPE_ASSESSMENT = 3
        private const val LESSON_TYPE_VIDEO = 2
    }
}
