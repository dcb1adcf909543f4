/*
 * Fragment that lists the fields of an Airwallex salary account. initData gets a
 * SalaryAccountAirwallexViewModel through RendaVelViewModel.obtain, using the host activity.
 * initViews observes that view model's data list and asks it to load the fill-in info. Each
 * emission rebuilds the container with one AirwallexDataOutputView per entry. The view model calls
 * are null-safe, so if no activity was attached during initData, nothing is observed or loaded.
 */
package com.obvalia.wallet.salary

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsFragmentViewSalaryAccountAirwallexBinding
import com.obvalia.wallet.salary.model.AirewallexData
import com.obvalia.wallet.salary.view.AirwallexDataOutputView
import com.obvalia.wallet.salary.viewmodel.SalaryAccountAirwallexViewModel

@Route(
    path = "/wallet/salary/account/view/airwallex",
    name = "查看空中云汇账号"
)
class SettingsViewSalaryAccountAirwallexFragment :
    BaseFragment<SettingsFragmentViewSalaryAccountAirwallexBinding>() {

    /**
     * Stays null if initData runs while the fragment has no activity.
     */
    private var viewModel: SalaryAccountAirwallexViewModel? = null

    override fun getLayoutResId(): Int {
        return R.layout.settings_fragment_view_salary_account_airwallex;
    }

    override fun initData(): Boolean {
        activity?.let {
            viewModel = RendaVelViewModel.obtain(
                it.application,
                it,
                SalaryAccountAirwallexViewModel::class.java,
                it
            )
        }

        // Returns true whether or not a view model was obtained.
        return true
    }

    override fun initViews() {
        viewModel?.dataLiveData?.observe(this) { showAirwallexData(it) }

        viewModel?.loadFillInfo()
    }

    private fun showAirwallexData(dataList: ArrayList<AirewallexData>?) {
        // The container is cleared first, so a null or empty list shows nothing, and repeated
        // emissions do not add duplicate rows.
        dataBindingView.airwallexDataContainer.removeAllViews()

        if (dataList != null && dataList.isNotEmpty()) {
            dataBindingView.airwallexDataContainer.removeAllViews()
            for (data in dataList) {
                // The non-null assertion throws if the fragment is detached when data arrives.
                val outputView = AirwallexDataOutputView(activity!!)
                outputView.setAirwallexData(data)
                dataBindingView.airwallexDataContainer.addView(outputView)
            }
        }
    }
}
