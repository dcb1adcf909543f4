/*
 * Wraps the Payoneer endpoints used for withdrawals: register, login, contractor protocol signing
 * and unbinding, each run as one HTTP task tied to the view model's lifecycle owner. Results come
 * back through caller callbacks; register and login pass the "redirect" URL from the "ent" object,
 * protocol signing reports plain success or the error message, and unbinding reports only a
 * success flag.
 */
package com.obvalia.wallet.salary.viewmodel

import com.obvalia.account.AccountImpl
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class SalaryAccountPayonnerViewModel : RendaVelViewModel() {

    fun registerPayoneer(success: (String) -> Unit, failed: (String) -> Unit) {
        HttpTaskBuilder("/trade/withdraw/account/payoneer/register")
            .setLifecycleOwner(this.lifeCycleOwner)
            .setListener { onRegisterResult(success, failed, it) }
            .build()
    }

    fun loginPayoneer(success: (String) -> Unit, failed: (String) -> Unit) {
        HttpTaskBuilder("/trade/withdraw/account/payoneer/login")
            .setLifecycleOwner(this.lifeCycleOwner)
            .setListener { onLoginResult(success, failed, it) }
            .build()
    }

    /**
     * The only request here that carries the user id explicitly.
     */
    fun signContractorProtocol(success: () -> Unit, failed: (String) -> Unit) {
        HttpTaskBuilder("/trade/payoneer/contractor/protocol")
            .setLifecycleOwner(this.lifeCycleOwner)
            .putParam("uid", AccountImpl.getCurrentInstance().userId)
            .setListener { onProtocolResult(success, failed, it) }
            .build()
    }

    fun unbindPayoneer(result: (success: Boolean) -> Unit) {
        HttpTaskBuilder("/trade/withdraw/account/payoneer/unbind")
            .setLifecycleOwner(this.lifeCycleOwner)
            .setListener { onUnbindResult(result, it) }
            .build()
    }

    /**
     * Only the success flag is passed on; the server's error message is not.
     */
    private fun onUnbindResult(result: (Boolean) -> Unit, task: HttpTask) {
        result.invoke(task.result.success)
    }

    /**
     * On success without an "ent" object neither callback runs; when "ent" exists but lacks
     * "redirect", optString hands success an empty string.
     */
    private fun onRegisterResult(success: (String) -> Unit, failed: (String) -> Unit, task: HttpTask) {
        val result = task.result
        if (result.success) {
            //success
            val data = result.data.optJSONObject("ent")
            data?.let {
                val url = data.optString("redirect")
                success.invoke(url)
            }
        }else {
            failed.invoke(result.errorMessage)
        }
    }

    /**
     * Same handling as onRegisterResult, applied to the login reply.
     */
    private fun onLoginResult(success: (String) -> Unit, failed: (String) -> Unit, task: HttpTask) {
        val result = task.result
        if (result.success) {
            //success
            val data = result.data.optJSONObject("ent")
            data?.let {
                val url = data.optString("redirect")
                success.invoke(url)
            }
        }else {
            failed.invoke(result.errorMessage)
        }
    }

    private fun onProtocolResult(success: () -> Unit, failed: (String) -> Unit, task: HttpTask) {
        val result = task.result
        if (result.success) {
            success.invoke()
        }else {
            failed.invoke(result.errorMessage)
        }
    }

    companion object
}
