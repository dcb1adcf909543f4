/*
 * Shows the list of account-opening locations loaded by SalaryAccountEditViewModel and returns the
 * one the user taps to the screen that opened it. initViews asks the view model to load the
 * locations, and initObserver watches getLocationList. Each time that list changes, a new
 * AccountLocationAdapter is built over it and set on lvData. A tap on a row's text sets RESULT_OK
 * with the chosen AccountCreateLocation in the result intent and finishes the activity, so the
 * caller gets exactly one location per visit.
 */
package com.obvalia.wallet.salary

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsActivityEditSalarySelectAccountLocationBinding
import com.obvalia.wallet.salary.model.AccountCreateLocation
import com.obvalia.wallet.salary.viewmodel.SalaryAccountEditViewModel

@Route(path = "/wallet/salary/account/selectlocation", name = "选择银行开户地")
class SettingsEditSalaryAccountSelectCreateLocationActivity :
    BaseBindingActivity<SalaryAccountEditViewModel, SettingsActivityEditSalarySelectAccountLocationBinding>() {

    /**
     * Row adapter over the location list; a null list is shown as an empty list because getCount
     * falls back to 0.
     */
    private inner class AccountLocationAdapter(
        private val context: Context,
        private var locations: ArrayList<AccountCreateLocation>?
    ) : BaseAdapter() {
        override fun getCount(): Int {
            return locations?.size ?: 0
        }

        override fun getItem(position: Int): Any {
            // The non-null assertion holds in normal use, because getView only asks for positions
            // below getCount, and getCount is 0 when the list is null.
            return locations!![position]
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0, so stable ids cannot tell rows apart.
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val rowView: View
            val holder: ViewHolder

            // A new row inflates view_item_country without a parent and keeps its holder in the
            // view tag; a recycled row reuses that holder instead of looking up the view again.
            if (convertView == null) {
                holder = ViewHolder()
                rowView =
                    LayoutInflater.from(context).inflate(R.layout.view_item_country, null)
                holder.textView = rowView.findViewById(R.id.text_country)
                rowView.tag = holder
            } else {
                rowView = convertView
                holder = convertView.tag as ViewHolder
            }

            val location = getItem(position) as AccountCreateLocation
            // Rows are recycled, so the text and the click listener below are set again on every
            // bind; otherwise a reused row would keep the previous location.
            holder.textView!!.text = location.countryName()
            // Picking a location returns it to the caller and closes this screen
            holder.textView?.setOnClickListener {
                val intent = Intent().apply {
                    // The caller reads the chosen location back from this extra key in its result
                    // intent.
                    putExtra("account_create_location", location)
                }
                // The qualified this is needed because the code runs inside the adapter, and
                // setResult and finish belong to the enclosing activity.
                this@SettingsEditSalaryAccountSelectCreateLocationActivity.setResult(
                    RESULT_OK,
                    intent
                )
                this@SettingsEditSalaryAccountSelectCreateLocationActivity.finish()
            }

            return rowView
        }

        private inner class ViewHolder {
            internal var textView: TextView? = null
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.settings_activity_edit_salary_select_account_location
    }

    override fun registerListeners() {
    }

    override fun initObserver() {
        mViewModel.getLocationList().observe(this) { locations: ArrayList<AccountCreateLocation>? ->
            onLocationsChanged(
                locations
            )
        }
    }

    override fun initViews() {
        mViewModel.loadAccountLocations()
    }

    /**
     * The locations parameter is not used; the adapter is built from the LiveData's current value,
     * and each change replaces the whole adapter.
     */
    private fun onLocationsChanged(locations: ArrayList<AccountCreateLocation>?) {
        mBindingView.lvData.setAdapter(
            AccountLocationAdapter(
                this,
                mViewModel.getLocationList().value
            )
        )
    }
}
