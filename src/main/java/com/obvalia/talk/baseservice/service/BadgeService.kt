package com.obvalia.talk.baseservice.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.badge.Badge

/**
 * Badge screens, served at "/common_badge/service". showBadge and showBadgeDetail are other names
 * callers use for showBadgeDetailDialog.
 */
interface BadgeService : IProvider {
    /**
     * Shows the detail dialog of a badge of the given member; onShowOff runs when the user shares
     * (shows off) the badge.
     */
    fun showBadgeDetailDialog(activity: Activity, info: MemberInfo?, badge: Badge, onShowOff: (() -> Unit)?)

    fun showBadge(activity: Activity, info: MemberInfo?, badge: Badge, onShowOff: (() -> Unit)?) {
        showBadgeDetailDialog(activity, info, badge, onShowOff)
    }

    fun showBadgeDetail(activity: Activity, info: MemberInfo?, badge: Badge, onShowOff: (() -> Unit)?) {
        showBadgeDetailDialog(activity, info, badge, onShowOff)
    }
}
