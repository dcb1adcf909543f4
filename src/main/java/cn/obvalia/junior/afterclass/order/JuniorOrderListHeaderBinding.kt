/*
 * Presents the two generated header layout bindings as one set of nullable view fields, so
 * JuniorOrderListHeader can bind either layout through the same names. Each constructor copies the
 * views from one binding type. Both map the same IDs except alertText, which comes from tvTitle in
 * the global layout and from tvMark in the other.
 */
package cn.obvalia.junior.afterclass.order

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.obvalia.junior.afterclass.databinding.AfterClassHeaderBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassHeaderGlobalBinding

class JuniorOrderListHeaderBinding {
    /**
     * Each field is assigned once, in whichever constructor runs, and never changes afterwards.
     */
    val root: View?
    val renewContainer: View?
    val renewTitle: TextView?
    val buttonImage: ImageView?
    val progressBar: ProgressBar?
    val shareContainer: View?
    val sharePhoto: ImageView?
    val shareIcon: ImageView?
    val rewardText: TextView?
    val alertText: TextView?

    constructor(dataBinding: AfterClassHeaderGlobalBinding) {
        root = dataBinding.root
        renewContainer = dataBinding.constrainRenew
        renewTitle = dataBinding.tvShareContent
        buttonImage = dataBinding.ivBtn
        progressBar = dataBinding.lessonProgress
        shareContainer = dataBinding.constrainShareCoin
        sharePhoto = dataBinding.ivBoy
        shareIcon = dataBinding.ivSun
        rewardText = dataBinding.tvCoinCount
        alertText = dataBinding.tvTitle
    }

    constructor(dataBinding: AfterClassHeaderBinding) {
        root = dataBinding.root
        renewContainer = dataBinding.constrainRenew
        renewTitle = dataBinding.tvShareContent
        buttonImage = dataBinding.ivBtn
        progressBar = dataBinding.lessonProgress
        shareContainer = dataBinding.constrainShareCoin
        sharePhoto = dataBinding.ivBoy
        shareIcon = dataBinding.ivSun
        rewardText = dataBinding.tvCoinCount
        alertText = dataBinding.tvMark
    }
}
