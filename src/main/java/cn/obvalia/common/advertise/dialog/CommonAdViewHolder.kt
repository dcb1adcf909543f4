/*
 * Plays a Lottie animation loaded from a URL inside an ad dialog and makes a tap on the bound view
 * route and dismiss. All lateinit fields must be set before the dialog binds this holder, or
 * reading them throws. onGetView starts the URL load, and when the composition arrives
 * applyComposition sizes the view and loops the animation. getView installs the click handler.
 */
package cn.obvalia.common.advertise.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import me.jessyan.autosize.utils.AutoSizeUtils

class CommonAdViewHolder protected constructor(): RendaVelDialog.Companion.ViewHolder<LottieAnimationView>(0) {
    lateinit var route:String
    lateinit var activity: Activity
    lateinit var dialog: CommonAdDialog
    lateinit var animationUrl: String;
    /**
     * Requested size in dp. It is applied only within the 375 by 667 frame checked in
     * applyComposition. Left at 0, both sides are set to 0 px.
     */
    var width:Int = 0
    var height:Int= 0
    override fun onGetView(pDialog: RendaVelDialog?, loadingView: LottieAnimationView) {
        val composition = LottieCompositionFactory.fromUrl(activity,animationUrl)
        // Fields are copied to locals so the listener, which may run later, uses the values
        // present at bind time.
        val width = this.width
        val height = this.height
        val activity = this.activity
        composition.addListener{
            applyComposition(loadingView,width,height, activity,it)
        }
    }

    override fun getView(pDialog: RendaVelDialog?, view: View) {
        val route = this.route
        val activity = this.activity
        val dialog = this.dialog
        view.setOnClickListener {
            // An empty route skips navigation, but the dialog is dismissed in both cases.
            if (!TextUtils.isEmpty(route)){
                RouterConstants.navigate(activity,route)
            }
            dialog.dismiss(true)
        }
    }

    private fun applyComposition(loadingView: LottieAnimationView, width: Int,height:Int, activity: Activity, composition: LottieComposition) {
        loadingView.setComposition(composition)
        val lp = loadingView.layoutParams
        // The cast requires the animation view to sit in a ConstraintLayout. Any other parent's
        // params throw ClassCastException.
        val viewport = lp as ConstraintLayout.LayoutParams
        // Only sizes within the 375x667 design frame are applied
        if (width <= 375 && height <= 667){
            // Both sizes must pass together. For example, 300 by 400 dp is converted and applied,
            // while 400 by 400 keeps the layout's own size for both sides.
            viewport.width = AutoSizeUtils.dp2px(activity, width.toFloat())
            viewport.height = AutoSizeUtils.dp2px(activity, height.toFloat())
        }
        // The animation loops with no end once played.
        loadingView.repeatCount = LottieDrawable.INFINITE
        loadingView.layoutParams = viewport
        loadingView.playAnimation()
    }
}
