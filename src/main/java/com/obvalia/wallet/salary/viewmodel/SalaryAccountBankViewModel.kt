/*
 * Holds the form state for entering a bank withdrawal account and the sign-up agreements tied to
 * it, exposing each field as LiveData for the screen to observe. Setting the bank name, bank city,
 * nationality or certificate type calls clearAgreementCache, which writes false to the stored
 * agreement flags in SPUtil and reloads them into LiveData, so changing any of these fields makes
 * the user confirm the agreements again. saveWithdrawAccount combines the state set earlier (bank
 * name, city, certificate type, nationality) with the caller's arguments and posts it, reporting
 * back through notifyResult. Sign submissions go out only while the matching agreement LiveData is
 * true.
 */
package com.obvalia.wallet.salary.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.country.model.CountryDataManager
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.wallet.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SalaryAccountBankViewModel: RendaVelViewModel() {

    /**
     * Nullable because setBankName and setBankCity accept null; saveWithdrawAccount reads bankCity
     * with !!, so a city must be set before saving.
     */
    private val bankName = MutableLiveData<String?>()
    private val bankCity = MutableLiveData<String?>()

    private val certTypeText = MutableLiveData<String>()
    private val countryName = MutableLiveData<String>()

    /**
     * Copies of the agreement flags stored in SPUtil, refreshed by loadEastMoneyAgreement and
     * loadOnlinePayAgreement; the submit methods check these values before sending.
     */
    private val eastMoneyAgreement = MutableLiveData<Boolean>()
    private val onlinePayAgreement = MutableLiveData<Boolean>()
    private val agreementChecked = MutableLiveData<Boolean>()

    private val accountNumber = MutableLiveData<String>()
    private val foreignCertFlag = MutableLiveData<Boolean>()

    /**
     * Decides whether clearAgreementCache also resets the east-money flag, and feeds the
     * conditions in updateAgreementState.
     */
    private val protocolSigned = MutableLiveData<Boolean>()

    /**
     * nationalityCode and certType are plain fields read when saveWithdrawAccount builds its
     * request; bankCode is only stored here and returned by getBankCode.
     */
    private var nationalityCode: String? = ""
    private var certType = 0
    private var bankCode = ""

    /**
     * Maps codes 1 to 5 onto localized string resources, and any other code yields an empty
     * string; for example certTypeName(2) returns the id_card_foreign text and certTypeName(0)
     * returns "".
     */
    fun certTypeName(certType: Int): String {
        val app = BaseApp.getApplication()
        var nameCertType = ""
        when (certType) {
            1 -> {
                //身份证
                nameCertType = app.resources.getString(R.string.id_card)
            }
            2 -> {
                //护照
                nameCertType = app.resources.getString(R.string.id_card_foreign)
            }
            3 -> {
                //港澳居住证
                nameCertType = app.resources.getString(R.string.id_card_hongkong)
            }
            4 -> {
                //台湾证
                nameCertType = app.resources.getString(R.string.id_card_taiwan)
            }
            5 -> {
                //澳门证
                nameCertType = app.resources.getString(R.string.id_card_aomen)
            }
        }

        return nameCertType
    }

    /**
     * Linear search of CountryDataManager's country list comparing countryStringCode with code;
     * the return inside forEach leaves the whole function at the first match, and null, empty or
     * unmatched codes give "".
     */
    fun resolveCountryName(code: String?): String {
        if (TextUtils.isEmpty(code)) {
            return ""
        }

        var countryName = ""
        CountryDataManager.getInstance().countryList.forEach {
            if (it.countryStringCode() == code) {
                countryName = it.country()
                return countryName
            }
        }

        return countryName
    }

    /**
     * Sends the user id and stype to the sign status endpoint, where queryEastMoneyStatus passes 1
     * and queryOnlinePayStatus passes 2; unlike queryWithdrawAccount, no lifecycle owner is set.
     */
    private fun querySignStatus(stype: Int) {
        HttpTaskBuilder("/finance/basepay/signstatus/query")
            .putParam("uid", AccountImpl.getCurrentInstance().userId)
            .putParam("stype", stype)
            .setListener { onSignStatusQueried(it) }
            .build()
    }

    /**
     * status is always sent as 1; a JSONException is only printed, so the request still goes out
     * with whatever keys were added before the failure.
     */
    private fun saveSignInfo(realName: String, idNumber: String, stype: Int) {
        val msg = JSONObject()
        try {
            msg.put("uid", AccountImpl.getCurrentInstance().userId)
            msg.put("realName", realName)
            msg.put("idCard", idNumber)
            msg.put("stype", stype)
            msg.put("status", 1)
        }catch (e: JSONException) {
            e.printStackTrace()
        }

        HttpTaskBuilder("/finance/basepay/signinfo/save")
            .putParams(msg)
            .setListener { onSignInfoSaved(it) }
            .build()
    }

    private fun onSignStatusQueried(task: HttpTask) {

    }

    private fun onSignInfoSaved(task: HttpTask) {

    }

    /**
     * Routes a finished task to the caller's success callback, or to failed with the server's
     * error message.
     */
    private fun notifyResult(success: () -> Unit, failed: (String) -> Unit, task: HttpTask) {
        val result = task.result
        if (result.success) {
            success.invoke()
        } else {
            failed.invoke(result.errorMessage)
        }
    }

    /**
     * Unchecking clears the cache in two cases: the protocol is signed and either agreement is not
     * true, or the protocol is not signed and online pay is not true. For example, with
     * protocolSigned true and both agreements true, unchecking clears nothing, but with onlinePay
     * false it clears; checking never clears.
     */
    fun updateAgreementState(checked: Boolean) {
        agreementChecked.value = checked
        if (!checked && protocolSigned.value == true && (eastMoneyAgreement.value != true || onlinePayAgreement.value != true)) {
            clearAgreementCache()
        }else if (!checked && protocolSigned.value != true && onlinePayAgreement.value != true){
            clearAgreementCache()
        }
    }


    fun loadEastMoneyAgreement() {
        // A missing key reads as false through the default.
        eastMoneyAgreement.value = SPUtil.getBoolean("east_money_agreement", false)
    }

    fun loadOnlinePayAgreement() {
        onlinePayAgreement.value = SPUtil.getBoolean("online_pay_agreement", false)
    }

    fun setBankName(name: String?) {
        bankName.value = name
        clearAgreementCache()
    }

    fun setBankCity(city: String?) {
        bankCity.value = city
        clearAgreementCache()
    }

    /**
     * The cache is cleared before the new code is stored, then the shown country name is resolved,
     * so an unknown code shows "".
     */
    fun setNationalityCode(code: String?) {
        clearAgreementCache()
        nationalityCode = code
        countryName.value = resolveCountryName(code)
    }

    /**
     * Code 2 is the only value that sets foreignCertFlag to true; the label text comes from
     * certTypeName.
     */
    fun setCertType(certType: Int) {
        clearAgreementCache()
        this.certType = certType
        this.certTypeText.value = certTypeName(certType)
        this.foreignCertFlag.value = certType == 2
    }

    /**
     * Unlike the other setters, changing the bank code leaves the agreement flags untouched.
     */
    fun setBankCode(code: String) {
        this.bankCode = code
    }

    /**
     * Fetches the sign info with stype 1, bound to the view model's lifecycle owner so the reply
     * is tied to it.
     */
    fun queryWithdrawAccount() {
        HttpTaskBuilder("/finance/basepay/signinfo/query")
            .putParam("uid", AccountImpl.getCurrentInstance().userId)
            .putParam("stype", 1)
            .setLifecycleOwner(this@SalaryAccountBankViewModel.lifeCycleOwner)
            .setListener { onWithdrawAccountQueried(it) }
            .build()
    }

    fun queryEastMoneyStatus() {
        querySignStatus(1)
    }

    fun queryOnlinePayStatus() {
        querySignStatus(2)
    }

    /**
     * Sends only while the east-money agreement is true; otherwise the call does nothing and
     * reports nothing.
     */
    fun submitEastMoneySign(accountName: String, identityNum: String) {
        if (eastMoneyAgreement.value == true){
            saveSignInfo(accountName, identityNum, 1)
        }
    }

    /**
     * Same gate as submitEastMoneySign, using the online-pay agreement and stype 2.
     */
    fun submitOnlinePaySign(accountName: String, identityNum: String) {
        if (onlinePayAgreement.value == true) {
            saveSignInfo(accountName, identityNum, 2)
        }
    }

    private fun onWithdrawAccountQueried(task: HttpTask) {

    }

    fun validateAccountName(accountName: String) {

    }

    fun saveWithdrawAccount(passport: JSONArray?,
                            accountName: String,
                            account: String,
                            subBankName: String,
                            identityNum: String,
                            success: () -> Unit,
                            failed: (String) -> Unit) {
        val msg = JSONObject()
        try {
            msg.put("ptype", "bank")
            msg.put("account", account)
            msg.put("name", accountName)
            // bank city is stored as "province_city"
            val cityPath = bankCity.value!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            msg.put("bankname", bankName.value)
            msg.put("province", cityPath[0])
            msg.put("city", cityPath[1])
            msg.put("subbranch", subBankName)
            msg.put("certtype", certType)
            msg.put("certid", identityNum)
            msg.put("nationality", nationalityCode)
            msg.put("passport",  passport)
        }catch (e: JSONException) {
            e.printStackTrace()
        }

        // The caller's success and failed callbacks are reached through notifyResult once the task
        // finishes.
        HttpTaskBuilder("/trade/withdraw/account/set")
            .putParams(msg)
            .setLifecycleOwner(this@SalaryAccountBankViewModel!!.lifeCycleOwner)
            .setListener { notifyResult(success, failed, it) }
            .build()
    }

    /**
     * The east-money flag is reset only while protocolSigned is true, and the online-pay flag is
     * reset on every call; each write is followed by a reload so the LiveData matches storage.
     */
    fun clearAgreementCache() {
        if (protocolSigned.value == true){
            SPUtil.putBoolean("east_money_agreement", false)
            loadEastMoneyAgreement()
        }
        SPUtil.putBoolean("online_pay_agreement", false)
        loadOnlinePayAgreement()
    }

    /**
     * Getters hand out the MutableLiveData itself, so callers can both observe and write these
     * values.
     */
    fun getEastMoneyAgreement(): MutableLiveData<Boolean> {
        return eastMoneyAgreement
    }

    fun getBankCity(): MutableLiveData<String?> {
        return bankCity
    }

    fun getBankName(): MutableLiveData<String?> {
        return bankName
    }

    fun getCountryName(): MutableLiveData<String> {
        return countryName
    }

    fun getCertTypeText(): MutableLiveData<String> {
        return certTypeText
    }

    fun getBankCode(): String {
        return bankCode
    }

    fun getAccountNumber(): MutableLiveData<String> {
        return accountNumber
    }

    fun getProtocolSigned(): MutableLiveData<Boolean> {
        return protocolSigned
    }

    fun getForeignCertFlag(): MutableLiveData<Boolean> {
        return foreignCertFlag
    }

    fun getOnlinePayAgreement(): MutableLiveData<Boolean> {
        return onlinePayAgreement
    }

    fun getAgreementChecked(): MutableLiveData<Boolean> {
        return agreementChecked
    }

    companion object
}
