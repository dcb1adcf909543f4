/*
 * Shows a purchase confirmation for a live broadcast or its playback. It subtracts an optional
 * coupon from the price and checks the result against the account balance. updateDisplay computes
 * the amount owed and the shortfall, then pushes texts into MutableLiveData fields that the nested
 * view holders observe and copy onto their views. show() renders once, registers for EventBus
 * coupon-selection events and refreshes the coupon list; when that list updates, the coupon holder
 * selects its first item. Every exit path (coupon row, pay button, confirm, cancel) unregisters
 * from EventBus and reports to the CouponDialogCallback, branching on whether shortfall is
 * positive.
 */
package com.obvalia.pay.coupon.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.text.method.LinkMovementMethod
import androidx.lifecycle.MutableLiveData
import cn.cydevex.ResourcesUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.pay.R
import com.obvalia.pay.coupon.model.Coupon
import com.obvalia.pay.coupon.model.TradeCouponList
import com.obvalia.talk.baseservice.coupon.CouponDialogCallback
import com.obvalia.talk.baseservice.coupon.CouponEventType
import com.obvalia.talk.baseservice.coupon.TradeCouponType
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.obvalia.talk.profile.account.IAccountProfile
import com.obvalia.talk.profile.account.ServerAccountProfile
import com.obvalia.utils.Event
import com.obvalia.utils.FormatUtils
import de.greenrobot.event.EventBus
import java.text.DecimalFormat
import org.json.JSONArray

/**
 * All lateinit fields below must be assigned before show() or any holder's onGetView runs, since
 * reading one earlier throws UninitializedPropertyAccessException.
 */
class BuyDirectBroadcastingDialog protected constructor() : RendaVelDialog(null, 0) {

    private lateinit var activity: Activity
    private lateinit var title: String
    /**
     * Compared with coupon.left / 100, so a coupon left of 300 offsets a price of 3.0.
     */
    private var price: Float = 0.0f
    /**
     * Picks the playback variant of every description string built in updateDisplay.
     */
    private var playback: Boolean = false
    private var courseOwner: Long = 0
    private lateinit var tradeType: TradeCouponType
    private lateinit var callback: CouponDialogCallback

    private lateinit var couponList: TradeCouponList
    /**
     * These LiveData fields are only read by the holders' observers; setValue, used here, must run
     * on the main thread.
     */
    private lateinit var couponText: MutableLiveData<CharSequence>
    private lateinit var descriptionText: MutableLiveData<CharSequence>
    private lateinit var buttonText: MutableLiveData<CharSequence>
    private lateinit var buttonTextColor: MutableLiveData<Int>
    private lateinit var checkBoxText: MutableLiveData<CharSequence>
    private lateinit var checkBoxChecked: MutableLiveData<Boolean>

    /**
     * Amount still missing from the balance after the coupon, or 0.0 when the balance covers it;
     * every exit handler branches on it being positive.
     */
    private var shortfall: Double = 0.0
    /**
     * Null means no coupon applied, so the full price is charged; it is replaced by the first
     * listed coupon or by a selection event.
     */
    private var selectedCoupon: Coupon? = null

    /**
     * Chosen anew on each call from BaseApp.isGlobalBuild(), and updateDisplay reads the balance
     * through it several times.
     */
    private fun getAccountProfile(): IAccountProfile =
        if (BaseApp.isGlobalBuild()) ServerAccountProfile.getInstance() else CustomerAccountProfile.getInstance()

    /**
     * Returns an empty array for null; a combined coupon contributes the IDs of its sub-coupons
     * instead of its own, so two sub-coupons give two IDs.
     */
    private fun buildCouponIds(coupon: Coupon?): JSONArray {
        val ids = JSONArray()
        if (coupon != null) {
            if (coupon.isCombinedCoupon) {
                for (sub in coupon.subCoupons) {
                    ids.put(sub.couponId)
                }
            } else {
                ids.put(coupon.couponId)
            }
        }
        return ids
    }

    /**
     * Recomputes coupon text, description, button text and shortfall from price, selectedCoupon
     * and the current balance; runs on show, on list update and on each selection event.
     */
    private fun updateDisplay() {
        val payMoney: Double
        val descString: String

        val coupon = selectedCoupon
        if (coupon == null) {
            payMoney = price.toDouble()
            couponText.setValue(activity.getString(R.string.coupon_has_available))
        } else {
            // Example: left 300 gives couponValue 3.0, and with price 10.0 the owed amount comes
            // from FormatUtils.toYuan((10.0 - 3.0) * 100 = 700).
            val couponValue = coupon.left / 100f
            payMoney = FormatUtils.toYuan(((price - couponValue) * 100).toLong())
            val df = DecimalFormat("##0.00")

            // Caps the displayed discount at the price: with price 10.0, left 1500 shows "10.00"
            // and left 300 shows "3.00".
            val showCouponValue = if (couponValue >= price) {
                price
            } else {
                coupon.left / 100.0
            }

            val showString = df.format(showCouponValue)
            val discountText = activity.getString(R.string.buy_course_discount, showString)

            // Colours only the first occurrence of the formatted amount inside the discount
            // sentence.
            couponText.setValue(
                SpanUtils.setColor(
                    discountText.indexOf(showString),
                    showString.length,
                    discountText,
                    ResourcesUtils.getColor(activity, R.color.main_yellow)
                )
            )
        }

        // The 0.0001 margin lets a balance equal to the owed amount, within floating-point error,
        // count as enough. Example: owed 7.0 and balance 5.0 give shortfall 2.0.
        if (payMoney > getAccountProfile().getBalance() + 0.0001) {
            // 余额不够
            shortfall = payMoney - getAccountProfile().getBalance()

            // A balance at or below 0.001 counts as empty, so the text names only the shortfall;
            // otherwise it names both balance and shortfall.
            descString = if (getAccountProfile().getBalance() <= 0.001) {
                activity.getString(
                    if (playback) R.string.direct_broadcasting_buy_playback_confirm_text3
                    else R.string.direct_broadcasting_buy_confirm_text3,
                    shortfall
                )
            } else {
                activity.getString(
                    if (playback) R.string.direct_broadcasting_buy_playback_confirm_text2
                    else R.string.direct_broadcasting_buy_confirm_text2,
                    getAccountProfile().getBalance(),
                    shortfall
                )
            }

            buttonText.setValue(activity.getString(R.string.pay_top_up))
        } else {
            shortfall = 0.0

            // A negative owed amount, possible when the coupon exceeds the price, is shown as 0.
            descString = activity.getString(
                if (playback) R.string.direct_broadcasting_buy_playback_confirm_text
                else R.string.direct_broadcasting_buy_confirm_text,
                if (payMoney > 0) payMoney else 0
            )
            buttonText.setValue(activity.getString(R.string.pay_broadcasting_buy_confirm_btn))
        }

        descriptionText.setValue(descString)
    }

    /**
     * EventBus calls this on the main thread by its method-name convention, and only between
     * register in show() and unregisterEvents().
     */
    fun onEventMainThread(event: Event) {
        if (CouponEventType.kEventSelectCoupon == event.getType()) {
            // Data that is not a Coupon clears the selection, reverting to the full price.
            selectedCoupon = event.getData() as? Coupon
            updateDisplay()
        }
    }

    override fun show() {
        super.show()

        // Renders before the coupon list reports back so the texts are filled immediately.
        updateDisplay()

        EventBus.getDefault().register(this)
        couponList.setGType(1)
        // Later list updates reach the listener that CouponHolder registers in onGetView.
        couponList.refresh()
    }

    /**
     * Every exit handler calls this before reporting, so selection events stop reaching this
     * dialog once it is left.
     */
    fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

// ViewHolders.

    class TitleHolder : RendaVelDialog.Companion.ViewHolder<TextView>(0) {
        /**
         * Must point at the owning dialog before onGetView; the nullable outerDialog parameter is
         * only the base dialog used for dismissal.
         */
        lateinit var outerDialog: BuyDirectBroadcastingDialog

        /**
         * A null or empty title falls back to the default alert title.
         */
        override fun onGetView(outerDialog: RendaVelDialog?, view: TextView) {
            if (!TextUtils.isEmpty(this.outerDialog.title)) {
                view.setText(this.outerDialog.title)
            } else {
                view.setText(this.outerDialog.activity.resources.getString(R.string.alert_dlg_default_title))
            }
        }
    }

    class CouponHolder : RendaVelDialog.Companion.ViewHolder<TextView>(0) {
        lateinit var outerDialog: BuyDirectBroadcastingDialog

        /**
         * The parameter named coupon is the owning dialog. A non-empty list auto-selects its first
         * item and shows the row; an empty list hides the row and leaves any current selection as
         * it is.
         */
        fun onListUpdated(coupon: BuyDirectBroadcastingDialog, view: TextView) {
            if (coupon.couponList.itemCount() > 0) {
                coupon.selectedCoupon = coupon.couponList.itemAt(0)
                view.visibility = View.VISIBLE
                coupon.updateDisplay()
            } else {
                view.visibility = View.GONE
            }
        }

        fun setCouponText(view: TextView, text: CharSequence?) {
            view.text = text
        }

        /**
         * Closes with dismiss(false) and unregisters before opening the selection route, so a
         * selection made there is no longer delivered to this instance.
         */
        fun onCouponClick(outerDialog: RendaVelDialog?, coupon: BuyDirectBroadcastingDialog, view: View?) {
            outerDialog?.dismiss(false)

            coupon.unregisterEvents()

            // Sends the current selection as JSON, or an empty string when there is none.
            ARouter.getInstance()
                .build("/pay/coupon/select")
                .withInt("trade_type", coupon.tradeType.code)
                .withInt("available", 0)
                .withFloat("price", coupon.price)
                .withString("coupon", coupon.selectedCoupon?.toJson()?.toString() ?: "")
                .withLong("course_owner", coupon.courseOwner)
                .navigation()
        }

        /**
         * observeForever delivers the current value at once if one was set, then each later
         * setValue, without needing a lifecycle owner.
         */
        override fun onGetView(outerDialog: RendaVelDialog?, view: TextView) {
            val coupon = this.outerDialog
            coupon.couponList.registerOnListUpdateListener { onListUpdated(coupon, view) }
            coupon.couponText.observeForever { text -> setCouponText(view, text) }
            view.setOnClickListener { onCouponClick(outerDialog, coupon, it) }
        }
    }

    class DescriptionHolder :
        RendaVelDialog.Companion.ViewHolder<TextView>(0) {
        lateinit var outerDialog: BuyDirectBroadcastingDialog

        private fun setDescriptionText(view: TextView, text: CharSequence?) {
            view.text = text
        }

        override fun onGetView(outerDialog: RendaVelDialog?, view: TextView) {
            this.outerDialog.descriptionText.observeForever { text ->
                setDescriptionText(view, text)
            }
        }
    }

    class CheckBoxHolder : RendaVelDialog.Companion.ViewHolder<CheckBox>(0) {
        lateinit var outerDialog: BuyDirectBroadcastingDialog

        /**
         * Any posted text, even null, makes the checkbox visible, which makes it mandatory for the
         * pay button.
         */
        private fun setCheckBoxText(view: CheckBox, text: CharSequence?) {
            view.text = text
            view.visibility = View.VISIBLE
        }

        private fun setCheckBoxChecked(view: CheckBox, checked: Boolean) {
            view.isChecked = checked
        }

        override fun onGetView(outerDialog: RendaVelDialog?, view: CheckBox) {
            // Lets clickable spans inside the checkbox text respond to taps.
            view.movementMethod = LinkMovementMethod.getInstance()
            this.outerDialog.checkBoxText.observeForever { text ->
                setCheckBoxText(view, text)
            }
            this.outerDialog.checkBoxChecked.observeForever { checked ->
                setCheckBoxChecked(view, checked)
            }
        }
    }

    class ButtonHolder :
        RendaVelDialog.Companion.ViewHolder<TextView>(0) {
        lateinit var outerDialog: BuyDirectBroadcastingDialog

        private fun setButtonText(view: TextView, text: CharSequence?) {
            view.text = text
        }

        private fun setButtonTextColor(view: TextView, color: Int) {
            view.setTextColor(color)
        }

        /**
         * Blocks payment while a visible checkbox is unchecked, flagging it and leaving the dialog
         * open and registered. Otherwise a positive shortfall requests a top-up of that amount
         * (2.0 in the example above) and dismisses with false; with no shortfall it reports the
         * coupon IDs with true and dismisses with true.
         */
        fun onButtonClick(coupon: BuyDirectBroadcastingDialog, outerDialog: RendaVelDialog?, view: View?) {

            val checkBox: CheckBox? = coupon.findViewById(R.id.checkBox)

            if (checkBox != null && checkBox.visibility == View.VISIBLE
                && !checkBox.isChecked
            ) {
                checkBox.error = "!"
                return
            }

            coupon.unregisterEvents()
            if (coupon.shortfall > 0.0) {
                coupon.callback.onAmountSelected(coupon.shortfall)
            } else {
                coupon.callback.onCouponsLoaded(true, coupon.buildCouponIds(coupon.selectedCoupon))
            }

            outerDialog?.dismiss(coupon.shortfall <= 0.0)
        }

        override fun onGetView(outerDialog: RendaVelDialog?, view: TextView) {
            this.outerDialog.buttonText.observeForever { text ->
                setButtonText(view, text)
            }
            this.outerDialog.buttonTextColor.observeForever { color ->
                setButtonTextColor(view, color)
            }
            view.setOnClickListener { onButtonClick(this.outerDialog, outerDialog, it) }
        }
    }

    class ConfirmHolder :
        RendaVelDialog.Companion.ViewHolder<View>(0) {
        lateinit var outerDialog: BuyDirectBroadcastingDialog

        /**
         * Dismisses first, then unregisters, then reports: a positive shortfall only signals
         * dismissal, otherwise the coupon IDs go out with false, unlike the pay button's true.
         */
        fun onConfirmClick(outerDialog: RendaVelDialog?, coupon: BuyDirectBroadcastingDialog, view: View?) {
            if (null != outerDialog) {
                outerDialog.dismiss(true)
            }

            coupon.unregisterEvents()

            if (coupon.shortfall > 0.0) {
                coupon.callback.onDialogDismiss()
            } else {
                coupon.callback.onCouponsLoaded(
                    false,
                    coupon.buildCouponIds(coupon.selectedCoupon)
                )
            }
        }

        override fun onGetView(outerDialog: RendaVelDialog?, view: View) {
            val coupon = this.outerDialog
            view.setOnClickListener { onConfirmClick(outerDialog, coupon, it) }
        }
    }

    class CancelHolder : RendaVelDialog.Companion.ViewHolder<TextView>(0) {
        lateinit var outerDialog: BuyDirectBroadcastingDialog

        /**
         * Behaves the same as ConfirmHolder.onConfirmClick.
         */
        fun onCancelClick(outerDialog: RendaVelDialog?, coupon: BuyDirectBroadcastingDialog, view: View?) {
            if (null != outerDialog) {
                outerDialog.dismiss(true)
            }

            coupon.unregisterEvents()

            if (coupon.shortfall > 0.0) {
                coupon.callback.onDialogDismiss()
            } else {
                coupon.callback.onCouponsLoaded(
                    false,
                    coupon.buildCouponIds(coupon.selectedCoupon)
                )
            }
        }

        override fun onGetView(outerDialog: RendaVelDialog?, view: TextView) {
            val coupon = this.outerDialog
            view.setOnClickListener { onCancelClick(outerDialog, coupon, it) }
        }
    }

    /**
     * Setting even an empty listener marks the view clickable, so taps stop here instead of
     * reaching views behind it.
     */
    class ClickTrackHolder :
        RendaVelDialog.Companion.ViewHolder<View>(0) {

        override fun onGetView(outerDialog: RendaVelDialog?, view: View) {
            // Consumes clicks on this view without further action.
            view.setOnClickListener { }
        }
    }
}
