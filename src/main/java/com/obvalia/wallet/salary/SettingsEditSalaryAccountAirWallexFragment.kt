/*
 * Two view models, both obtained from the host activity, drive the form. The rules observer
 * rebuilds one input row per rule, and the edit view model supplies the selected location used
 * both to request rules and to save. inputViews mirrors the rows in rule order. save walks
 * inputViews to build a JSON array of each row's data, then passes it to the save call with a
 * success and a failure callback.
 */
package com.obvalia.wallet.salary

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsFragmentEditSalaryAccountAirwallexBinding
import com.obvalia.wallet.salary.model.AirewallexRule
import com.obvalia.wallet.salary.view.AirwallexDataInputView
import com.obvalia.wallet.salary.viewmodel.SalaryAccountAirwallexViewModel
import com.obvalia.wallet.salary.viewmodel.SalaryAccountEditViewModel
import org.json.JSONArray

/**
 * Edit step for an Airwallex salary account: one input row per fill rule of the selected bank
 * location; saving checks every row against its rule first.
 */
@Route(path = "/wallet/salary/account/edit/airwallex", name = "编辑空中云汇账号")
class SettingsEditSalaryAccountAirWallexFragment :
    BaseFragment<SettingsFragmentEditSalaryAccountAirwallexBinding>() {

    /**
     * Both view models stay null if initData runs without an activity. Every later use goes
     * through ?., so the fragment then does nothing.
     */
    private var viewModel: SalaryAccountAirwallexViewModel? = null
    private var editViewModel: SalaryAccountEditViewModel? = null
    /**
     * Mirrors the rows in airwallexInputContainer, in rule order. save reads this list, not the
     * container.
     */
    private val inputViews = ArrayList<AirwallexDataInputView>()

    override fun getLayoutResId(): Int {
        return R.layout.settings_fragment_edit_salary_account_airwallex
    }

    override fun initData(): Boolean {
        activity?.let {
            viewModel = RendaVelViewModel.obtain(
                it.application,
                it,
                SalaryAccountAirwallexViewModel::class.java,
                it
            )
            editViewModel = RendaVelViewModel.obtain(
                it.application,
                it,
                SalaryAccountEditViewModel::class.java,
                it
            )
        }
        return true
    }

    override fun initViews() {
        // Observed with this fragment as lifecycle owner, so rule updates arrive only while it is
        // active.
        viewModel?.rulesLiveData?.observe(this) { showRules(it) }
        // Rules are requested only when a location is already selected. Without one the form stays
        // empty, and save sends an empty array with a null location.
        editViewModel?.getSelectedLocation()?.value?.let {
            viewModel?.loadFillRules(it.areaOfBank, it.currency)
        }
        dataBindingView.btnSave.setOnClickListener { save() }
    }

    private fun showRules(rules: ArrayList<AirewallexRule>?) {
        // Building rows needs the activity as context, so a detached fragment skips the update.
        val context = activity ?: return
        dataBindingView.airwallexInputContainer.removeAllViews()
        // The container and the list are both cleared first, so a second emission of rules
        // replaces the form rather than appending to it. Null rules leave the form empty.
        inputViews.clear()
        rules?.forEach {
            val inputView = AirwallexDataInputView(context)
            inputView.setAirwallexData(it)
            inputViews.add(inputView)
            dataBindingView.airwallexInputContainer.addView(inputView)
        }
    }

    private fun save() {
        val data = JSONArray()
        for (inputView in inputViews) {
            // The first row that fails its rule shows the rule's tip and stops the save.
            if (!inputView.validateInput()) {
                return
            }
            // An entry is added only after its row passes, so a completed loop yields one entry
            // per row in row order; an early return discards the array.
            data.put(inputView.getInputData())
        }
        // The location is read again at save time and may be null. On success the host activity
        // finishes with RESULT_OK; on failure the callback's message is shown as a long toast and
        // the form stays open.
        viewModel?.saveAirwallexData(editViewModel?.getSelectedLocation()?.value, data, {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }, {
            RendavelToastUtils.instance.showLongToast(it)
        })
    }
}
