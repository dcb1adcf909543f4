/*
 * Runs the cabin dress-up screen: it loads the customer profile and the goods the user is wearing,
 * and it shows a two-tab pager of goods fragments. Goods-selection events arriving through
 * onEventMainThread edit the local goods list, and each edit redraws goodsContainer and switches
 * the screen into its unsaved state. The save button has two modes chosen by shareFlag: in the
 * saved state it builds a QR-code share image and posts it to WeChat moments, and after edits it
 * buys any unowned goods and saves the outfit. initData must find a profile before initViews and
 * registerListeners run, because both dereference profile and use the lateinit tables. Listeners
 * registered in registerListeners are removed in onDestroy.
 */
package com.obvalia.cabin

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.cydevex.ResourcesUtils
import cn.cydevex.web.WebBridge
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.push.distribute.PushMessageHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.account.Account
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.popup.dialog.SimpleAlert
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.cabin.databinding.JuniorCabinActivityMyCabinBinding
import com.obvalia.cabin.dialog.GenderSetDialog
import com.obvalia.cabin.dialog.GoodsBuyDialog
import com.obvalia.cabin.model.Goods
import com.obvalia.cabin.operation.GoodsOperation
import com.obvalia.data.SocialConfig
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.util.PlaySoundUtil
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.obvalia.talk.profile.account.IAccountProfile
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.Event
import com.obvalia.utils.FileEx
import com.obvalia.utils.PathManager
import de.greenrobot.event.EventBus
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import java.util.Locale

@Route(path = "/cottage/home")
class MyCabinActivity : BaseBindingActivity<RendaVelViewModel, JuniorCabinActivityMyCabinBinding>(),
    PushMessageHandler.MessageHandler2, IAccountProfile.OnProfileUpdateListener,
    WebBridge.OnShareReturnListener {

    /**
     * Stays null when the profile service is missing or returns another profile type. Later code
     * dereferences it with !!, so it relies on initData having returned true.
     */
    private var profile: CustomerAccountProfile? = null
    private lateinit var account: Account
    /**
     * The pager page count comes from the length of this array, so the screen has two tabs.
     */
    private lateinit var svpTitles: Array<String>
    /**
     * Indicator images with the first tab shown as selected; drawableTable2 is the same pair with
     * the second tab selected.
     */
    private lateinit var drawableTable1: Array<Int>
    private lateinit var drawableTable2: Array<Int>
    private var share: ViewModuleShare? = null

    /**
     * Set to true by any selection change and cleared only by a successful save; onBackPressed
     * uses it to decide whether to ask before leaving.
     */
    private var isEdit: Boolean = false
    /**
     * Guards the paid purchase path so that a second confirm does nothing while a purchase started
     * by an earlier confirm is still pending.
     */
    private var isBuy = false

    private val newGiftMessageType = 7003
    /**
     * The worn outfit. It is first replaced by the server list and then edited by selection
     * events; it is what goodsContainer draws and what supplies the ids sent when saving.
     */
    private var goods: ArrayList<Goods> = ArrayList()
    /**
     * True means nothing is unsaved, so the save button shares; false after any edit, so the
     * button saves.
     */
    private var shareFlag = true
    /**
     * Computed once per activity instance from the creation time; it is handed to the share helper
     * as the local image path and deleted after a successful share.
     */
    private val cachePath = "${PathManager.getInstance().externalRoot}${System.currentTimeMillis()}.jpg"

    /**
     * Resolves the profile service through ARouter and returns null if the service is not a
     * ProfileService or its profile is not a CustomerAccountProfile.
     */
    private fun loadCustomerProfile(): CustomerAccountProfile? {
        val profileService = ARouter.getInstance().build("/app_common/service/profile").navigation()
        if (profileService is ProfileService) {
            val accountProfile = profileService.accountProfile
            if (accountProfile is CustomerAccountProfile) {
                return accountProfile
            }
        }

        return null
    }

    /**
     * Requests the user's goods for the current gender. A result that arrives after destruction is
     * dropped, and a failure only shows a toast, leaving the current list in place.
     */
    private fun loadUserGoods() {
        GoodsOperation.fetchUserGoods(
            this, profile!!.userId, account.gender, object : GoodsOperation.OnGetUserGoodsSetting {
                override fun onGoodsLoaded(goodsList: ArrayList<Goods>) {
                    if (isDestroy()) {
                        return
                    }
                    goods = goodsList
                    mBindingView.goodsContainer.setGoods(goods)
                }

                override fun onGoodsLoadFailed(msg: String) {
                    RendavelToastUtils.showLongToast(msg)
                }

            }
        )
    }

    /**
     * Needs account.gender, so initViews calls it only once the gender is known.
     */
    private fun initViewPager() {
        mBindingView.itemsPager.adapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getCount(): Int {
                    return svpTitles.size
                }

                override fun getItem(position: Int): Fragment {
                    // Each fragment gets its position plus one as a Long, so tab 0 receives 1 and
                    // tab 1 receives 2.
                    return CabinGoodsFragment.newInstance(position + 1L, account.gender)
                }
            }

        mBindingView.itemsPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            /**
             * 当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法回一直被调用
             *
             * @param position
             * @param positionOffset
             * @param positionOffsetPixels
             */
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Passes the scroll progress to the indicator so it can follow the swipe.
                mBindingView.titleIndicator.onPageScrolled(position, positionOffset)
            }

            /**
             * 选中页面的位置
             *
             * @param position
             */
            override fun onPageSelected(position: Int) {
                // Swaps the whole drawable table so that the selected tab's image is highlighted;
                // only positions 0 and 1 are handled, matching the two titles.
                when (position) {
                    0 -> {
                        mBindingView.titleIndicator.setDrawableResources(drawableTable1)
                        UMAnalyticsHelper.reportEventWithTag(
                            this@MyCabinActivity,
                            "My_Room",
                            "装扮 TAB 进入"
                        )
                    }
                    1 -> {
                        mBindingView.titleIndicator.setDrawableResources(drawableTable2)
                        UMAnalyticsHelper.reportEventWithTag(
                            this@MyCabinActivity,
                            "My_Room",
                            "场景 TAB 进入"
                        )
                    }
                }
            }

            /**
             * 当页面滑动状态发生改变的时候会调用此方法有三种状态
             * SCROLL_STATE_DRAGGING 1: 开始滑动。
             * SCROLL_STATE_IDLE 0: 滑动结束。
             * SCROLL_STATE_SETTLING 2: 开始调整页面
             *
             * @param state
             */
            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Opens on the first tab, which matches the drawableTable1 set in initViews.
        mBindingView.itemsPager.setCurrentItem(0, true)
        mBindingView.titleIndicator.setOnItemClick { position ->
            if (svpTitles.size > position) {
                mBindingView.itemsPager.setCurrentItem(position, true)
            }
        }
    }

    /**
     * Green button with the show-off text in the saved state, yellow button with the save text
     * after edits.
     */
    fun updateSaveButton() {
        if (this.shareFlag) {
            mBindingView.saveLayout.setBackgroundResource(R.drawable.bn_green_selector)
            mBindingView.titleText.text = getString(R.string.show_off)
        } else {
            mBindingView.saveLayout.setBackgroundResource(R.drawable.bn_yellow_selector)
            mBindingView.titleText.text = getString(R.string.dress_up_save)
        }
    }

    /**
     * Called through the listener added in registerListeners; it rewrites the coin count with the
     * profile's current leftCoinCount.
     */
    override fun onProfileUpdated() {
        profile?.let {
            mBindingView.saveAndShareText.text =
                String.format(Locale.getDefault(), "%d", it.leftCoinCount)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.junior_cabin_activity_my_cabin
    }

    /**
     * Returning false before the titles, tables and share helper are set leaves those lateinit
     * fields uninitialized; the account is read before the null check either way.
     */
    override fun initData(): Boolean {
        profile = loadCustomerProfile()
        account = AccountHelper.getAccount2()
        if (profile == null) {
            return false
        }
        svpTitles = arrayOf(
            getString(R.string.dress_up_facility_type_1),
            getString(R.string.dress_up_facility_type_2)
        )
        drawableTable1 = arrayOf(R.drawable.cabin_tab1_selected, R.drawable.cabin_tab2_unselected)
        drawableTable2 = arrayOf(R.drawable.cabin_tab1_unselected, R.drawable.cabin_tab2_selected)
        share = ViewModuleShare(this, ViewModuleShare.WXMediaType.kImage)
        return true
    }

    override fun initViews() {
        // The nav bar grows by the status bar height and is padded down by the same amount. For
        // example, a 72 px status bar plus 44 dp at 3x density (132 px) gives a 204 px bar with 72
        // px of top padding.
        if (ImmersionUtil.isEnabled()) {
            findViewById<View>(R.id.cl_nav_bar).let {
                val statusBarHeight: Int = AndroidPlatformUtil.getStatusBarHeight(this)
                it.layoutParams?.let { layoutParams ->
                    layoutParams.height = statusBarHeight + AutoSizeUtils.dp2px(this, 44F)
                    it.setPadding(0, statusBarHeight, 0, 0)
                }
            }
        }
        // The flag defaults to true when never stored, so the new-gift prompt shows until
        // onNavBarRightViewClick clears it.
        if (SPUtil.getBoolean("junior_star_new_gifts", true)) {
            mBindingView.imgRightPrompt.visibility = View.VISIBLE
        }
        mBindingView.saveAndShareText.text =
            String.format(Locale.getDefault(), "%d", profile?.leftCoinCount)
        mBindingView.titleIndicator.setIndicatorColor(
            ResourcesUtils.getColor(
                this,
                R.color.orange
            )
        )
        mBindingView.titleIndicator.setTitles(svpTitles)
        mBindingView.titleIndicator.setDrawableResources(drawableTable1)
        updateSaveButton()
        // Gender 0 is treated as unset: the pager and goods load only after the dialog reports a
        // choice, and declining closes the screen.
        if (account.gender == 0) {
            UMAnalyticsHelper.reportEventWithTag(this, "My_Room", "性别弹框弹出")
            GenderSetDialog(this, account.gender, object : GenderSetDialog.OnGenderSet{
                override fun onResult(isSet: Boolean) {
                    if (isSet) {
                        UMAnalyticsHelper.reportEventWithTag(this@MyCabinActivity, "My_Room", "性别选择成功")
                        initViewPager()
                        loadUserGoods()
                    } else {
                        finish()
                    }
                }
            }).show()
        } else {
            initViewPager()
            loadUserGoods()
        }
    }

    /**
     * With unsaved edits, confirming goes through the same path as tapping save, and abandoning
     * finishes without saving; back only closes normally when nothing is unsaved.
     */
    override fun onBackPressed() {
        if (isEdit) {
            UMAnalyticsHelper.reportEventWithTag(this, "My_Room", "退出二次确认弹框弹出")
            SimpleAlert.Builder(this)
                .setMessage(getString(R.string.dress_up_save_tip))
                .setCancelText(getString(R.string.dress_up_btn_abandon))
                .setConfirmText(getString(R.string.dress_up_btn_save))
                .setListener {
                    when {
                        SimpleAlert.SimpleAlertStatus.kConfirm == it -> {
                            UMAnalyticsHelper.reportEventWithTag(this, "My_Room", "退出二次确认确定")
                            // Because isEdit and shareFlag always change together, shareFlag is
                            // false here, so this click takes the purchase or save branch.
                            mBindingView.saveLayout.performClick()
                        }
                        SimpleAlert.SimpleAlertStatus.kCancel == it -> {
                            finish()
                        }
                    }
                }.show()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UMAnalyticsHelper.reportEventWithTag(this, "My_Room", "页面进入")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the push handler and profile listener registered in registerListeners.
        PushMessageHandler.removeHandler(this)
        profile?.removeOnProfileUpdateListener(this)
    }

    /**
     * Both branches change only the local list and mark it as unsaved; nothing reaches the server
     * until the save button is used.
     */
    override fun onEventMainThread(event: Event) {
        when {
            event.type == GoodsEventType.GoodsSelected -> {
                val curGoods = event.data as Goods
                // Mutually exclusive goods replace the one of the same classify
                if (curGoods.mutex) {
                    for (item in goods) {
                        if (item.classify == curGoods.classify) {
                            goods.remove(item)
                            // Breaking right after the remove stops the for-each loop, which would
                            // otherwise throw ConcurrentModificationException on its next step.
                            break
                        }
                    }
                }
                shareFlag = false
                isEdit = true
                updateSaveButton()
                goods.add(curGoods)
                mBindingView.goodsContainer.setGoods(goods)
            }
            event.type == GoodsEventType.GoodsUnSelected -> {
                val curGoods = event.data as Goods
                // Removes only the first entry with the same goodsid; if no entry matches, the
                // list is unchanged but still marked as edited.
                for (item in goods) {
                    if (item.goodsid == curGoods.goodsid) {
                        goods.remove(item)
                        break
                    }
                }
                shareFlag = false
                isEdit = true
                updateSaveButton()
                mBindingView.goodsContainer.setGoods(goods)
            }
        }
    }

    override fun onMessage(type: Int, data: JSONObject) {
        // A push of this type stores the new-gift flag so the prompt survives restarts, and it
        // shows the prompt right away.
        if (type == newGiftMessageType) {
            SPUtil.putBoolean("junior_star_new_gifts", true)
            mBindingView.imgRightPrompt.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the shopping page and then clears the new-gift prompt, both the stored flag and the
     * view.
     */
    override fun onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEventWithTag(this, "My_Room", "兑换实物点击")
        ARouter.getInstance()
            .build("/webview/web/webview")
            .withString("url", RendaVelAppUrlSuffix.kStarShoppingUrl.url())
            .navigation()
        SPUtil.putBoolean("junior_star_new_gifts", false)
        mBindingView.imgRightPrompt.visibility = View.GONE
    }

    @SuppressLint("CommitPrefEdits")
    override fun onShareReturn(isShareSuccess: Boolean, shareContent: SocialConfig.SocialType?) {
        // Only a successful share deletes the cached image, so the file stays after a failed or
        // cancelled share.
        if (isShareSuccess) {
            UMAnalyticsHelper.reportEventWithTag(this, "My_Room", "点击底部分享成功")
            FileEx.deleteFile(cachePath)
        }
    }

    override fun onShareClick(shareItem: SocialConfig.SocialType?) {

    }

    override fun registerListeners() {
        mBindingView.imgBack.setOnClickListener {
            this.onBackPressed()
        }

        mBindingView.rightButtonText.setOnClickListener {
            this.onNavBarRightViewClick()
        }

        // Needs a non-null profile, which initData ensures before this runs; onDestroy undoes this
        // registration and the push handler below.
        profile!!.addOnProfileUpdateListener(this)
        PushMessageHandler.registerHandler(this, this)

        mBindingView.saveAndShareText.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(this, "My_Room", "点击星币问号")
            ARouter.getInstance()
                .build("/webview/web/webview")
                .withString("url", RendaVelAppUrlSuffix.kStarRule.url())
                .navigation()
        }

        share?.setShareReturnListener(this)

        // One button with two modes chosen by shareFlag: share in the saved state, save after
        // edits.
        mBindingView.saveLayout.setOnClickListener {
            if (this.shareFlag) {
                // Fetches a QR-code URL, loads its image, and lets goodsContainer compose it into
                // the share bitmap. Nothing is shared if the load fails, the activity is gone, or
                // no bitmap is produced.
                GoodsOperation.fetchQrCode(this, object : GoodsOperation.OnGerQrCode {
                    override fun onQrCodeFailed(msg: String) {
                        RendavelToastUtils.showLongToast(msg)
                    }

                    override fun onQrCodeLoaded(url: String) {
                        ImageLoaderImpl.getInstance().loadImage(
                            url, { srcResult, bmp, uri ->
                                if (srcResult && !isDestroy()) {
                                    val shareBitmap = mBindingView.goodsContainer.createShareBitmap(bmp)
                                    if (shareBitmap != null) {
                                        share?.setLocalImagePath(cachePath)
                                        share?.setShareContent("", "", "", shareBitmap, "")
                                        share?.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle)
                                    }
                                }
                            }
                        )
                    }

                })
            } else {
                // Every worn id is sent, but only unowned goods add to the price. For example, an
                // owned item at 10 and unowned items at 20 and 30 give ids for all three and a
                // price of 50.
                var price = 0;
                var ids = ArrayList<Long>()
                for (goods in goods) {
                    ids.add(goods.goodsid)
                    if (!goods.isBuy)
                        price += goods.price
                }
                // A positive price needs the buy dialog, with a preview bitmap, before anything is
                // sent; a price of zero saves right away.
                if (price > 0) {
                    UMAnalyticsHelper.reportEventWithTag(this, "My_Room", "保存弹框弹出")
                    GoodsBuyDialog(this, price, mBindingView.goodsContainer.getBitmap(), object : GoodsBuyDialog.OnConformBuy{
                        override fun onConfirm(isVerify: Boolean) {
                            if (isVerify) {
                                // Set before the request and cleared in onSetSucceeded, so
                                // repeated confirms do not send a second purchase while the first
                                // is pending.
                                if (isBuy) return
                                isBuy = true
                                GoodsOperation.buyUserGoods(this@MyCabinActivity, ids, object : GoodsOperation.OnSetUserGoodsSetting{
                                    override fun onSetFailed(msg: String) {
                                        RendavelToastUtils.showLongToast(msg)
                                    }

                                    // Returns the screen to the saved state, so the button becomes
                                    // the share button again, and refreshes the profile because
                                    // coins were spent.
                                    override fun onSetSucceeded() {
                                        if (isDestroy()) {
                                            return
                                        }
                                        EventBus.getDefault().post(
                                            Event(GoodsEventType.GoodsSetSuccess)
                                        )
                                        PlaySoundUtil.play(this@MyCabinActivity, R.raw.share_cabin_success)
                                        shareFlag = true
                                        isEdit = false
                                        updateSaveButton()
                                        mBindingView.sprayView.startAnimation()
                                        RendavelToastUtils.showLongToastRes(R.string.dress_up_saved_successfully)
                                        isBuy = false
                                        profile!!.refreshFromServer()
                                        UMAnalyticsHelper.reportEventWithTag(this@MyCabinActivity, "My_Room", "保存装扮成功")
                                    }

                                })
                            }
                        }

                    }).show()
                } else {
                    // The zero-price path runs the same success steps but skips the isBuy guard
                    // and the profile refresh, since no coins were spent.
                    GoodsOperation.buyUserGoods(this, ids, object : GoodsOperation.OnSetUserGoodsSetting{
                        override fun onSetFailed(msg: String) {
                            RendavelToastUtils.showLongToast(msg)
                        }

                        override fun onSetSucceeded() {
                            if (isDestroy()) {
                                return
                            }
                            EventBus.getDefault().post(
                                Event(GoodsEventType.GoodsSetSuccess)
                            )
                            PlaySoundUtil.play(this@MyCabinActivity, R.raw.share_cabin_success)
                            shareFlag = true
                            isEdit = false
                            updateSaveButton()
                            mBindingView.sprayView.startAnimation()
                            RendavelToastUtils.showLongToastRes(R.string.dress_up_saved_successfully)
                            UMAnalyticsHelper.reportEventWithTag(this@MyCabinActivity, "My_Room", "保存装扮成功")
                        }

                    })
                }
            }
        }
    }
}
