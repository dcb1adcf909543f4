/*
 * Home page block that shows a trial appointment card, a contact card or neither, plus an optional
 * free-trial guide image. The three-argument constructor inflates the layout, obtains the view
 * model and starts its query. Attaching to a window subscribes the container to the view model's
 * trial card and guide route, and detaching unsubscribes. Each trial card update switches the two
 * cards and then tells the inflate listener the block is ready.
 */
package com.rendavel.singaporemath.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.rendavel.junior.home.R
import com.rendavel.junior.model.TrialCardData
import com.rendavel.singaporemath.viewmodel.NoneSSUserViewViewModel
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

/**
 * 非新加坡学校体系的试听课试听卡片
 */
class NoneSSUserViewContainer : FrameLayout, IHomePageUserViewContainer, Observer<TrialCardData> {
    private var freeTrialGuideView: ImageView? = null
    private var trialCardView: AppointmentCardView? = null
    private var contactWayCard: SingaporeContactWayCard? = null
    /**
     * Kept as a field so the same observer instance goes to both observeForever and
     * removeObserver.
     */
    private val freeTrialGuideObserver = Observer<String> { route -> updateFreeTrialGuide(this, route) }
    private var viewModel: NoneSSUserViewViewModel? = null
    private var inflateListener: IHomePageUserViewInflateListener? = null

    /**
     * Delegates to the AttributeSet constructor, so the layout is inflated before the view model
     * and listener are set.
     */
    private constructor(context: Context) : this(context, null)

    /**
     * A view built only this way has no view model or listener, so refresh and the window
     * observers do nothing.
     */
    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet?, mode: Int = 0
    ) : super(context, attrs, mode) {
        inflateView()
    }

    constructor(
        context: Context,
        viewModelStoreOwner: ViewModelStoreOwner,
        listener: IHomePageUserViewInflateListener
    ) : this(context) {
        inflateListener = listener
        viewModel = RendaVelViewModel.obtain(
            BaseApp.instance(),
            viewModelStoreOwner,
            NoneSSUserViewViewModel::class.java
        )
        refresh()
    }

    private fun getViews() {
        freeTrialGuideView = findViewById(R.id.imgFreeTrialGuide)
        trialCardView = findViewById(R.id.homepageTrialCard)
        contactWayCard = findViewById(R.id.homepageContactWayCard)

        findViewById<View>(R.id.ivSingaporeMathDesc).setOnClickListener {
            onSingaporeMathDescClick(
                it
            )
        }
        findViewById<View>(R.id.ivThinkingDesc).setOnClickListener { onThinkingDescClick(it) }
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.junior_singapore_nonesscontainer, this)
        getViews()
    }

    /**
     * 是否支持的卡片类型
     *
     * @return true 支持的卡片类型
     */
    private fun isSupportedCardType(cardType: Int): Boolean {
        // True only for the seven types 200 to 800 in steps of 100; for example, 250 or 900 gives
        // false.
        return !(cardType != 200 && cardType != 300 && cardType != 400 && cardType != 500 && cardType != 600 && cardType != 700 && cardType != 800)
    }

    override fun refresh() {
        // When a query builder exists, the method starts it and returns without calling
        // onInflateFinished; the listener is told at once only when there is no view model or
        // builder.
        viewModel?.getQueryBuilder()?.let {
            it.start()
            return
        }
        inflateListener?.onInflateFinished()
    }

    fun setPosters(posters: ArrayList<Poster>) {

    }

    override fun onChanged(trialCard: TrialCardData) {
        // The default placeholder or an unsupported type hides both cards. Otherwise, classStatus
        // 200 shows the appointment card, and any other status shows the contact card with chat
        // details, the teacher name (possibly null) and the sale name.
        if (trialCard == TrialCardData.default || !isSupportedCardType(trialCard.cardType)) {
            trialCardView?.visibility = GONE
            contactWayCard?.visibility = GONE
        } else {
            if (trialCard.classStatus != 200) {
                trialCardView?.visibility = GONE
                contactWayCard?.visibility = VISIBLE
                contactWayCard?.bindContactWay(
                    trialCard.salechattype,
                    trialCard.salechatcontent,
                    trialCard.teacherInfo?.name,
                    trialCard.salename
                )
            } else {
                trialCardView?.visibility = VISIBLE
                contactWayCard?.visibility = GONE
                trialCardView?.setAppointmentData(trialCard)
            }
        }
        // Reached on every branch, so each update reports completion, even when both cards are
        // hidden.
        inflateListener?.onInflateFinished()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so these must stay paired with the removals
        // in onDetachedFromWindow, or the view model keeps referencing this view.
        viewModel?.getFreeTrialGuideRoute()?.observeForever(freeTrialGuideObserver)
        viewModel?.getTrialCard()?.observeForever(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel?.getFreeTrialGuideRoute()?.removeObserver(freeTrialGuideObserver)
        viewModel?.getTrialCard()?.removeObserver(this)
    }

    override fun getView(): View {
        return this
    }

    companion object {
        @JvmStatic
        private fun updateFreeTrialGuide(container: NoneSSUserViewContainer, route: String?) {
            // TextUtils.isEmpty is true for both null and empty strings, which makes the later
            // non-null assertion hold; the closure captures the route current at this update.
            if (!TextUtils.isEmpty(route)) {
                container.freeTrialGuideView?.visibility = VISIBLE
                container.freeTrialGuideView?.setOnClickListener { v -> openRoute(route!!, v) }
            } else {
                container.freeTrialGuideView?.visibility = GONE
            }
        }

        @JvmStatic
        private fun openRoute(route: String, view: View) {
            RouterConstants.navigate(null, route, Param())
        }

        @SensorsDataInstrumented
        @JvmStatic
        private fun onSingaporeMathDescClick(view: View) {
            // Builds the address from getUrlSuffix(false) followed by a fixed path and page
            // number, opens it, then reports the click to the auto tracker.
            RouterConstants.navigateHttp(
                null, (RendaVelShareUrlSuffix.getUrlSuffix(false)
                        + "/example-gods-pen/view/" + 279151)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        @JvmStatic
        private fun onThinkingDescClick(view: View) {
            // Works like the maths description click, but uses the preview path and a different
            // page number.
            RouterConstants.navigateHttp(
                null, (RendaVelShareUrlSuffix.getUrlSuffix(false)
                        + "/example-gods-pen/preview/" + 309283)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
