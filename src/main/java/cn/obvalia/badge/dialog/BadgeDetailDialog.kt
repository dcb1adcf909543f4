/*
 * Shows a badge's details in a dialog whose look depends on whether the badge has been obtained.
 * The constructor registers three view holders with the base dialog. The show-off holder's getView
 * looks up the child views into nullable fields, fills in the badge art, header, title and
 * description, then sets the show-off button and binds the member. Tapping the close icon or the
 * root view dismisses the dialog, while taps on the content area are only tracked.
 * updateShowOffVisibility and bindMemberInfo need that lookup to have run first, since they
 * dereference fields with !!.
 */
package cn.obvalia.badge.dialog

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.util.image.Util
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.badge.R

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.badge.Badge
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.BitmapUtil

import kotlin.jvm.JvmStatic

/**
 * A null badge leaves the image, title and description unfilled, and a null memberInfo hides the
 * user info and header; both nulls also hide the show-off button.
 */
class BadgeDetailDialog(activity: Activity, val memberInfo: MemberInfo?, val badge: Badge?, val onShowOff: OnShowOff?) : RendaVelDialog(activity, R.layout.view_badge_detail_dialog) {

    /**
     * Each view field stays null until the show-off holder's getView runs.
     */
    private var dialogFrame: View? = null
    private var badgeImage: ImageView? = null
    private var backgroundImage: ImageView? = null
    private var avatarImage: ImageView? = null
    private var closeImage: ImageView? = null
    private var showOffText: TextView? = null
    private var title: TextView? = null
    private var description: TextView? = null
    private var userInfoView: View? = null
    private var nickname: TextView? = null
    private var header: TextView? = null

    init {
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imvClose) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                view.setOnClickListener {
                    dialog?.dismiss(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        })
        // The root view surrounds the content, so a tap outside the content area closes the
        // dialog.
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.rootBadgeView) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dialog?.dismiss(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        })
        // Besides handling the show-off click, this holder's getView override fills the whole
        // dialog.
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvShowOff) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.setOnClickListener {
                    dialog?.dismiss(true)
                    // The dialog is dismissed before the callback runs; with a null callback the
                    // tap only closes it.
                    onShowOff?.performShowOff()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            override fun getView(dialog: RendaVelDialog?, container: View) {
                super.getView(dialog, container)
                dialogFrame = container.findViewById(R.id.alertDlgFrame)
                userInfoView = container.findViewById(R.id.vgUserInfo)
                badgeImage = container.findViewById(R.id.pvImage)
                title = container.findViewById(R.id.tvTitle)
                showOffText = container.findViewById(R.id.tvShowOff)
                description = container.findViewById(R.id.tvDescription)
                header = container.findViewById(R.id.tvHeader)
                nickname = container.findViewById(R.id.tvNickname)
                backgroundImage = container.findViewById(R.id.imvGloria)
                avatarImage = container.findViewById(R.id.imvAvatar)
                closeImage = container.findViewById(R.id.imvClose)
                // Clicks on the content area are only tracked so they do not close the dialog
                container.findViewById<View>(R.id.containerView).setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }

                badge?.let {
                    var backgroundBmp: Drawable?
                    if (it.isGetted() != 0) {
                        ImageLoaderImpl.instance().displayImage(it.avatar, badgeImage)
                        backgroundBmp = Util.getDrawable(activity, R.drawable.bg_badge_dialog)
                        // This visibility can be overridden by bindMemberInfo below, which makes
                        // the user info INVISIBLE when memberInfo is null.
                        userInfoView!!.visibility = View.VISIBLE
                        header?.paint?.textSize = ResourcesUtils.getDimension(BaseApp.application, R.dimen.text_size_18).toFloat()
                        header?.paint?.isFakeBoldText = true
                        header?.text = activity.getString(R.string.receive_badges)
                    } else {
                        ImageLoaderImpl.instance().displayImage(it.grayAvatar, badgeImage)
                        backgroundBmp = Util.getDrawable(activity, R.drawable.bg_badge_dialog_gray)
                        userInfoView!!.visibility = View.GONE
                        header?.paint?.textSize = ResourcesUtils.getDimension(BaseApp.application, R.dimen.text_size_15).toFloat()
                        header?.paint?.isFakeBoldText = false
                        header?.text = activity.getString(R.string.not_receive_badges_yet)
                    }

                    if (backgroundBmp != null) {
                        // The drawable is cast to BitmapDrawable to reach its bitmap, and its
                        // corners are rounded with a 4dp radius converted to pixels for this
                        // activity.
                        backgroundImage!!.setImageBitmap(BitmapUtil.getRoundedCornerBitmap((backgroundBmp as BitmapDrawable).bitmap,
                            AndroidPlatformUtil.dpToPx(4f, activity)))
                    } else {
                        backgroundImage!!.setImageBitmap(null)
                    }
                    // Title and description come straight from the badge whichever state was
                    // chosen above.
                    description!!.text = it.desc
                    title!!.text = it.title
                }
                // This runs after the badge branch, so the button reflects the badge state just
                // shown. bindMemberInfo then recomputes it when the member is non-null.
                updateShowOffVisibility()
                bindMemberInfo(memberInfo)
            }
        })
    }

    companion object {
        @JvmStatic
        fun showDialog(activity: Activity?, info: MemberInfo?, badge: Badge?, off: OnShowOff?) {
            activity?.let {
                BadgeDetailDialog(it, info, badge, off)
                    .setCancelableOutSide(true)
                    .setCancelAble(true)
                    .show()
            }
        }
    }

    // The show-off button is only visible to the owner of an obtained badge
    fun updateShowOffVisibility() {
        // Whenever the member or badge is missing, the button is hidden.
        if (memberInfo != null && badge != null) {
            // The member's userId is compared with the account's user id, so only the current account
            // sees the button on its own badge.
            if (memberInfo!!.userId == AccountHelper.getAccount().getUserId() && badge!!.isGetted() > 0) {
                showOffText!!.visibility = View.VISIBLE
            } else {
                showOffText!!.visibility = View.GONE
            }
        } else {
            showOffText!!.visibility = View.GONE
        }
    }

    /**
     * Returns the dialog so calls can be chained. A null info hides the views as INVISIBLE,
     * keeping their space. Otherwise it loads a circular avatar with the default placeholder, sets
     * the nickname and re-checks the show-off button for the new member.
     */
    fun bindMemberInfo(info: MemberInfo?): BadgeDetailDialog {
        if (info == null) {
            userInfoView?.visibility = View.INVISIBLE
            header?.visibility = View.INVISIBLE
        } else {
            userInfoView?.visibility = View.VISIBLE
            header?.visibility = View.VISIBLE
            ImageLoaderImpl.instance().displayCircleImage(info.avatar, avatarImage, R.mipmap.default_avatar)
            nickname!!.text = info.name
            updateShowOffVisibility()
        }
        return this
    }

    /**
     * The caller implements this to react to the show-off tap, which fires only after the dialog
     * is dismissed.
     */
    interface OnShowOff {

        fun performShowOff()
    }
}
