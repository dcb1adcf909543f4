/*
 * Drives account cancellation through three HTTP calls, each built with HttpTaskBuilder and tied
 * to lifeCycleOwner. Each call hands its response to a private handler, and the handler publishes
 * the outcome into LiveData. The check response yields canForceLogoff and a reason list. The
 * logoff response logs the account out on success. Either of these failing publishes errorMessage
 * instead. The operator-info response sets rendavelId and falls back to 0 when it fails.
 */
package com.obvalia.settings.account

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class CancelAccountViewModel : RendaVelViewModel() {
    /**
     * Set to an empty list when the check passes and to the non-blank failure reasons otherwise.
     */
    private val _reasons = MutableLiveData<ArrayList<String>>()
    private val _errorMessage = MutableLiveData<String>()
    /**
     * Exposed as mutable LiveData, unlike the other fields, so observers can also write it.
     */
    val rendavelId = MutableLiveData<Long>()
    private val _canForceLogoff = MutableLiveData<Boolean>()

    val reasons : LiveData<ArrayList<String>>
        get() {
            return _reasons
        }

    val canForceLogoff: LiveData<Boolean>
        get() {
            return _canForceLogoff
        }

    val errorMessage: LiveData<String>
        get() {
            return _errorMessage
        }

    // 发起注销请求
    fun requestLogoff(agreeDlg:Boolean) {
        // logofftype is 1 when agreeDlg is true and 0 otherwise; for example, forcing after a
        // failed check sends 0.
        HttpTaskBuilder("/baseapi/base/account/logoff")
            .setLifecycleOwner(lifeCycleOwner)
            .putParam("logofftype", if(agreeDlg){1}else{0})
            .setListener(this::onLogoffResponse)
            .build()
    }

    // 注销前检查
    fun requestLogoffCheck() {
        HttpTaskBuilder("/baseapi/base/account/logoff/check")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener(this::onCheckResponse)
            .build()
    }

    // 获取运营信息
    fun requestOperatorInfo() {
        HttpTaskBuilder("/teacherapi/teachermg/official/teacher/opreator/info/get")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener(this::onOperatorInfoResponse)
            .build()
    }

    private fun onLogoffResponse(task: HttpTask) {
        task.result.let {
            if (it.success) {
                // On success, no LiveData is updated; the outcome is only the logout through
                // AccountHelper.account2.
                AccountHelper.account2.logout()
            } else {
                _errorMessage.value = it.errorMessage
            }
        }
    }

    private fun onCheckResponse(task: HttpTask) {
        task.result.apply {
            if(success) {
                // A missing "ent" object is treated as a failed check with no force option and no
                // reasons.
                val  entJson = data.optJSONObject("ent")
                val pass = if(entJson == null) {
                    false
                } else {
                        // optBoolean yields false for an absent key, so a missing "pass" also
                        // counts as failure.
                        entJson.optBoolean("pass")
                    }
                _canForceLogoff.value = if(entJson == null) {
                    false
                } else {
                    entJson.optBoolean("canforcelogoff")
                }
                if(pass) {
                    _reasons.value = ArrayList<String>()
                } else {
                    val array = ArrayList<String>();
                    val reasonsJSONArray = if(entJson == null) {
                        null
                    } else {
                        entJson.optJSONArray("reasons")
                    }
                    // Example: ent {"pass":false,"canforcelogoff":true,"reasons":["a",""]} gives
                    // canForceLogoff true and reasons ["a"].
                    if(reasonsJSONArray != null && reasonsJSONArray.length() > 0) {
                        for (index in 0 until reasonsJSONArray.length()) {
                            val reason = reasonsJSONArray.optString(index)
                            if(!TextUtils.isEmpty(reason)) {
                                array.add(reason)
                            }
                        }
                    }
                    // If the failure has no usable reasons, this publishes an empty list, which is
                    // the same value a pass publishes.
                    _reasons.value = array
                }
            } else {
                // Inside apply, errorMessage refers to the result's message, not this ViewModel's
                // field.
                _errorMessage.value = errorMessage
            }
        }
    }

    private fun onOperatorInfoResponse(task: HttpTask) {
        task.result.let { result ->
            if(result.success) {
               // Both a missing "ent" and a missing "palfishid" end up as 0L.
               rendavelId.value = result.data.optJSONObject("ent")?.optLong("palfishid") ?: 0L
            } else {
                rendavelId.value = 0
            }
        }
    }

}
