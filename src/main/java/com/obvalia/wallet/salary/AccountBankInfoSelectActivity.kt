/*
 * Runs both pickers on one ListView. initViews reads the "request" extra to choose the mode. show
 * installs a fresh adapter and click handler for each list, and finishWith returns the chosen
 * objects to the caller. In city mode the only state is the current adapter and listener, so
 * choosing a province swaps the list to that province's cities within the same activity.
 */
package com.obvalia.wallet.salary

import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.ActivityAccountBankInfoSelectBinding
import com.obvalia.wallet.salary.model.CityBankDataManager
import com.obvalia.wallet.salary.model.Province
import com.obvalia.wallet.salary.model.ProvinceCityDataManager

/**
 * The bank step's picker. REQUEST_BANK lists CityBankDataManager's banks and returns the tapped
 * one under "bank"; REQUEST_CITY lists ProvinceCityDataManager's mainland provinces, then the
 * tapped province's cities, and returns both under "province" and "city".
 */
class AccountBankInfoSelectActivity :
    BaseBindingActivity<RendaVelViewModel, ActivityAccountBankInfoSelectBinding>() {

    companion object {
        /**
         * Callers put these values in the "request" extra through intent(); initViews compares
         * only against REQUEST_BANK.
         */
        const val REQUEST_BANK = 1000
        const val REQUEST_CITY = 1001

        fun intent(context: Context, request: Int): Intent =
            Intent(context, AccountBankInfoSelectActivity::class.java).putExtra("request", request)
    }

    override fun getLayoutResId() = R.layout.activity_account_bank_info_select

    override fun initViews() {
        // A missing extra defaults to the bank list. Any value other than 1000 opens the city
        // flow: 1001 does, and so would 7.
        if (intent.getIntExtra("request", REQUEST_BANK) == REQUEST_BANK) {
            val banks = CityBankDataManager.getInstance().bankList
            mBindingView.navBar.setTitle(getString(R.string.settings_salary_account_bank_name))
            // The rows are mapped from banks in the same order, so the clicked position indexes
            // the bank object that is returned.
            show(banks.map { it.name }) { finishWith(Intent().putExtra("bank", banks[it])) }
        } else {
            val provinces = ProvinceCityDataManager.getInstance().mainlandProvinceList
            mBindingView.navBar.setTitle(getString(R.string.settings_salary_account_bank_city))
            // Choosing a province does not finish the activity; the list is replaced by that
            // province's cities.
            show(provinces.map { it.name }) { showCities(provinces[it]) }
        }
    }

    private fun showCities(province: Province) {
        val cities = province.cities
        mBindingView.navBar.setTitle(province.name)
        // The click handler captures this province, so the result carries the province the chosen
        // city came from.
        show(cities.map { it.name }) {
            finishWith(Intent().putExtra("province", province).putExtra("city", cities[it]))
        }
    }

    private fun show(rows: List<String>, onPick: (Int) -> Unit) {
        // Each call installs a new adapter and listener, replacing the earlier ones, so the
        // province handler stops firing once cities are shown. An empty list shows no rows, and
        // nothing on it can finish the activity.
        mBindingView.lvData.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        mBindingView.lvData.setOnItemClickListener { _, _, position, _ -> onPick(position) }
    }

    private fun finishWith(data: Intent) {
        // The result is set before finish so the caller receives RESULT_OK with this intent.
        // Leaving without a pick returns the default RESULT_CANCELED with no data.
        setResult(RESULT_OK, data)
        finish()
    }
}
