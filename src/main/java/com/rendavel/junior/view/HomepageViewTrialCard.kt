/*
 * Gives HomepageTrialCard one set of view references for either trial-card layout. Each
 * constructor copies the matching generated binding's views into these fields. The only difference
 * between the two layouts is the WeChat title label, which the global layout does not supply.
 */
package com.rendavel.junior.view

import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.rendavel.junior.home.databinding.HomepageViewTrialCardBinding
import com.rendavel.junior.home.databinding.HomepageViewTrialCardGlobalBinding
import com.obvalia.talk.baseui.widgets.CornerImageView

internal class HomepageViewTrialCard {
        val backgroundImage:CornerImageView
        val cardContainer:RelativeLayout
        val courseNameText:TextView
        val titleText:TextView
        val enterClassRoom: FrameLayout
        val actionText:TextView
        val feedbackContainer: RelativeLayout
        /**
         * Null when built from the global binding, so callers must use null-safe access. The
         * private setter keeps it fixed after construction.
         */
        var wechatTitleText: TextView?
            private set

    constructor(binding:HomepageViewTrialCardBinding){
            this.backgroundImage = binding.imgBackground
            this.cardContainer  = binding.rlCardContainer
            this.courseNameText = binding.tvCourseName
            this.titleText = binding.tvTitle
            this.enterClassRoom = binding.imgEnterClassRoom
            this.actionText = binding.tvAction
            this.feedbackContainer = binding.flTrialFeedBackContainer
            this.wechatTitleText = binding.tvAddWechat
    }


    constructor(binding: HomepageViewTrialCardGlobalBinding){
        this.backgroundImage = binding.imgBackground
        this.cardContainer = binding.rlCardContainer
        this.courseNameText = binding.tvCourseName
        this.titleText = binding.tvTitle
        this.enterClassRoom = binding.imgEnterClassRoom
        this.actionText = binding.tvAction
        this.feedbackContainer = binding.flTrialFeedBackContainer
        // The global layout has no WeChat title view, so this stays null.
        this.wechatTitleText = null
    }
}
