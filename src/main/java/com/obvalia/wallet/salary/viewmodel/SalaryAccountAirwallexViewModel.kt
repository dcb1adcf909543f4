/*
 * Fetches the form's field rules and the user's saved field values through HttpTaskBuilder, tied
 * to lifeCycleOwner. Each "ent" array in the response is parsed into a sorted list and published
 * through rulesLiveData or dataLiveData. saveAirwallexData and requestContractorProtocol report
 * their outcome only through the success and failed callbacks the caller passes in. The two load
 * calls report server failure only as a toast.
 */
package com.obvalia.wallet.salary.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvalia.account.AccountImpl
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.wallet.salary.model.AccountCreateLocation
import com.obvalia.wallet.salary.model.AirewallexData
import com.obvalia.wallet.salary.model.AirewallexRule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SalaryAccountAirwallexViewModel : RendaVelViewModel() {

    /**
     * This is set only when the rule response holds at least one entry. An empty response leaves
     * the previous list in place.
     */
    val rulesLiveData = MutableLiveData<ArrayList<AirewallexRule>>()
    val dataLiveData = MutableLiveData<ArrayList<AirewallexData>>()

    /**
     * A missing "ent" array still yields an empty list handed to dataLiveData; entries that are
     * not objects are skipped.
     */
    private fun onFillInfoLoaded(task: HttpTask) {
        if (task.result.success) {
            // Fields missing from an entry come back from optString as empty strings, not nulls.
            val jsonArray = task.result.data.optJSONArray("ent")
            val airewallexDatas = ArrayList<AirewallexData>()
            jsonArray?.apply {
                for (i in 0 until length()) {
                    optJSONObject(i)?.apply {
                        val id = optString("id")
                        val name = optString("name")
                        val value = optString("value")
                        airewallexDatas.add(AirewallexData(id, name, value))
                    }
                }
            }
            // The sort uses AirewallexData's natural ordering, so that class's compareTo decides
            // the display order.
            airewallexDatas.sort()
            dataLiveData.setValue(airewallexDatas)
        } else {
            RendavelToastUtils.instance.showLongToast(task.result.errorMessage)
        }
    }

    private fun onContractorProtocolResult(success: () -> Unit, failed: (errMsg: String) -> Unit, httpTask: HttpTask) {
        if (httpTask.result.success) {
            success()
        } else {
            failed(httpTask.result.errorMessage)
        }
    }

    private fun onFillRuleLoaded(task: HttpTask) {
        if (task.result.success) {
            val airewallexRules = ArrayList<AirewallexRule>()

            val jsonArray = task.result.data.optJSONArray("ent")
            // Unlike onFillInfoLoaded, a missing or empty array publishes nothing here, so
            // observers never receive an empty rule list.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    jsonArray.optJSONObject(i)?.apply {
                        val id = optString("id")
                        // The server field "name" becomes the rule title that the input view shows
                        // above its field.
                        val title = optString("name")
                        val inputHint = optString("hint")
                        val errorMsg = optString("errormsg")
                        val regex = optString("regex")
                        val inputType = optString("inputtype")
                        airewallexRules.add(AirewallexRule(id, title, inputHint, errorMsg, regex, inputType))
                    }
                }
                // AirewallexRule's compareTo decides this order, and with it the order in which
                // rules are handed to observers.
                airewallexRules.sort()
                rulesLiveData.setValue(airewallexRules)
            }
        } else {
            RendavelToastUtils.instance.showLongToast(task.result.errorMessage)
        }
    }

    private fun onSaveResult(success: () -> Unit, failed: (errMsg: String) -> Unit, httpTask: HttpTask) {
        if (httpTask.result.success) {
            success()
        } else {
            failed(httpTask.result.errorMessage)
        }
    }

    fun loadFillInfo() {
        HttpTaskBuilder("/finance/basepay/airwallexfillinfo/get")
                .putParam("uid", AccountImpl.getCurrentInstance().userId)
                .setLifecycleOwner(lifeCycleOwner)
                .setListener{ onFillInfoLoaded(it) }
                .build()
    }

    /**
     * The caller's success lambda is run with no response data. On failure, failed receives the
     * server's error message.
     */
    fun requestContractorProtocol(success: () -> Unit, failed: (errMsg: String) -> Unit) {
        HttpTaskBuilder("/trade/payoneer/contractor/protocol")
                .putParam("uid", AccountImpl.getCurrentInstance().userId)
                .setLifecycleOwner(lifeCycleOwner)
                .setListener { onContractorProtocolResult(success, failed, it) }
                .build()
    }

    /**
     * The two values are sent as the areaofbank and currency parameters. The rules that come back
     * arrive through rulesLiveData.
     */
    fun loadFillRules(areaOfBank: String, currency: String) {
        HttpTaskBuilder("/finance/basepay/airwallexfillrule/get")
                .putParam("areaofbank", areaOfBank)
                .putParam("currency", currency)
                .setLifecycleOwner(lifeCycleOwner)
                .setListener{ onFillRuleLoaded(it) }
                .build()
    }

    /**
     * This appends to the caller's array in place. Three fields passed in with a non-null location
     * go out as five entries, and reusing the same array for a second save adds two more
     * duplicates.
     */
    fun saveAirwallexData(location: AccountCreateLocation? ,
                                  airewallexDatas: JSONArray,
                                  success: () -> Unit,
                                  failed: (errMsg: String) -> Unit) {
        // Bank country and currency are sent along with the filled-in fields
        if (location != null) {
            val bankCountryEntry = JSONObject()
            bankCountryEntry.put("id","bankcountry")
            bankCountryEntry.put("value",location.areaOfBank)
            // The empty regex keeps these entries in the same id/value/regex shape that
            // getInputData produces.
            bankCountryEntry.put("regex","")
            airewallexDatas.put(bankCountryEntry)

            val currencyEntry = JSONObject()
            currencyEntry.put("id","currency")
            currencyEntry.put("value",location.currency)
            currencyEntry.put("regex","")
            airewallexDatas.put(currencyEntry)
        }

        val params = JSONObject()
        try {
            params.put("uid", AccountImpl.getCurrentInstance().userId)
            params.put("airwallexfillinfos", airewallexDatas)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        HttpTaskBuilder("/finance/basepay/airwallexfillinfo/save")
                .putParams(params)
                .setLifecycleOwner(lifeCycleOwner)
                .setListener { onSaveResult(success, failed, it) }
                .build()
    }

    companion object
}
