/*
 * Supplies the list of places where a salary account can be created and tracks which one the user
 * picks. loadAccountLocations uses the locations already held by AccountCreateLocationManager and
 * fetches the currency configuration from the server only when that store is empty; the reply is
 * parsed into AccountCreateLocation entries, added to the manager, then published through
 * locationList. setAccountCountry sends the chosen country and refreshes the server profile before
 * calling back.
 */
package com.obvalia.wallet.salary.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.account.ServerAccountProfile
import com.obvalia.wallet.salary.model.AccountCreateLocation
import com.obvalia.wallet.salary.model.AccountCreateLocationManager

class SalaryAccountEditViewModel: RendaVelViewModel() {

    private val locationList = MutableLiveData<ArrayList<AccountCreateLocation>>()
    private val selectedLocation = MutableLiveData<AccountCreateLocation>()
    private var countrySelected: Boolean = false

    /**
     * A missing "ent" array counts as length 0 and null entries are skipped. Each entry is
     * appended to the shared manager, then the whole manager list is published only if it is
     * non-empty, so an empty reply leaves locationList unchanged. Failures show a long toast with
     * the server message.
     */
    private fun onCurrencyConfLoaded(viewModel: SalaryAccountEditViewModel, task: HttpTask) {
        if (task.result.success) {
            val data = task.result.data
            val countryList = data.optJSONArray("ent")
            val len = countryList?.length() ?: 0
            if (len > 0) {
                for (i in 0 until len) {
                    val location = countryList?.optJSONObject(i)
                    if (null != location) {
                        val accountLocation = AccountCreateLocation(
                            location.optString("areaOfBank"),
                            location.optString("currency"),
                            location.optInt("currencyTemplate"),
                            location.optString("country")
                        )
                        AccountCreateLocationManager.instance().addAccountCreateLocation(accountLocation)
                    }
                }
            }
            val locationList = AccountCreateLocationManager.instance().getAccountCreateLocations()
            if (locationList.isNotEmpty())
                viewModel.locationList.value = locationList
        }else {
            RendavelToastUtils.instance.showLongToast(task.result.errorMessage)
        }
    }

    /**
     * success is called only after the server accepts the country and the profile refresh has been
     * started; on failure neither happens.
     */
    private fun onCountrySet(success: () -> Unit, task: HttpTask) {
        if (task.result.success) {
            ServerAccountProfile.getInstance().refreshFromServer()
            success.invoke()
        }
    }

    fun getLocationList(): MutableLiveData<ArrayList<AccountCreateLocation>> {
        return locationList
    }

    fun setAccountCountry(countryCode: String, success: () -> Unit) {
        // "countrypictures" is sent as null alongside the country code.
        HttpTaskBuilder("/account/set/country")
            .putParam("country", countryCode)
            .putParam("countrypictures", null)
            .setLifecycleOwner(this@SalaryAccountEditViewModel.lifeCycleOwner)
            .setListener { onCountrySet(success, it)}
            .build()
    }

    /**
     * True when the cached server profile holds a non-empty country.
     */
    fun isCountryBound(): Boolean {
        return !TextUtils.isEmpty(ServerAccountProfile.getInstance().country)
    }

    fun getSelectedLocation(): MutableLiveData<AccountCreateLocation> {
        return selectedLocation
    }

    fun isCountrySelected(): Boolean {
        return countrySelected
    }

    fun setCountrySelected(selected: Boolean) {
        countrySelected = selected
    }

    /**
     * Cache first: a non-empty manager list is published at once with no request.
     */
    fun loadAccountLocations() {
        val locationList = AccountCreateLocationManager.instance().getAccountCreateLocations()
        if (locationList.isEmpty()) {
            HttpTaskBuilder("/finance/basepay/currencyconf/get")
                .setLifecycleOwner(this@SalaryAccountEditViewModel.lifeCycleOwner)
                .setListener { onCurrencyConfLoaded(this, it) }
                .build()
        } else {
            this.locationList.value = locationList
        }
    }

    /**
     * Locations are compared only by areaOfBank, so picking one with the same areaOfBank as the
     * current choice emits nothing even if other fields differ; the first pick always emits
     * because the current value is null.
     */
    fun selectLocation(accountCreateLocation: AccountCreateLocation) {
        if (accountCreateLocation.areaOfBank != selectedLocation.value?.areaOfBank)
            selectedLocation.value = accountCreateLocation
    }
}
