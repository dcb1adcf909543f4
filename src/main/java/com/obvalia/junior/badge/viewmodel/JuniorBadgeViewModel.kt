/*
 * Fetches the current student's earned badges, undone certificates and old certificates, always
 * passing the inherited lifeCycleOwner to DataRepository.getData. loadGotBadges and
 * loadUndoCertificates write into the shared awardBadges and juniorBadges LiveData.
 * fetchOldCertificates instead returns a new LiveData on each call, and its handler fills that
 * instance. Unsuccessful results leave the shared LiveData unchanged. The one exception is a null
 * result for earned badges, which publishes null.
 */
package com.obvalia.junior.badge.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.obvalia.account.AccountImpl
import com.obvalia.junior.badge.model.AwardJuniorBadge
import com.obvalia.junior.badge.model.AwardJuniorBadgeList
import com.obvalia.junior.badge.model.Certificate
import com.obvalia.junior.badge.model.CertificateList
import com.obvalia.junior.badge.model.DataRepository
import com.obvalia.junior.badge.model.JuniorBadge
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.LogEx

class JuniorBadgeViewModel: RendaVelViewModel() {

    val juniorBadges = MutableLiveData<List<JuniorBadge>>()
    val awardBadges = MutableLiveData<List<AwardJuniorBadge>>()


    /**
     * The target LiveData is passed in, so each fetchOldCertificates call fills only its own
     * instance. Non-object entries are skipped, and an empty list is published on failure.
     */
    private fun handleCertificateListResponse(awardCertificateList: MutableLiveData<ArrayList<Certificate>>, task: HttpTask) {
        val result = task.result
        if (result != null && result.success) {
            val array = result.data?.optJSONObject("ent")?.optJSONArray("items")
            val certificatesList = ArrayList<Certificate>()
            if (null != array) {
                var i = 0
                val length = array.length()
                while (i < length) {
                    val certificateJson = array.optJSONObject(i)
                    if (certificateJson != null) {
                        certificatesList.add(Certificate.fromJson(certificateJson))
                    }
                    i++
                }
            }
            awardCertificateList.setValue(certificatesList)
        } else {
            awardCertificateList.setValue(ArrayList())
        }
    }


    private fun handleGotBadgesResponse(task: HttpTask) {
        val result = task.result
        if (result == null) {
            awardBadges.setValue(null)
            return
        }
        // Only a successful result is parsed. An unsuccessful one leaves awardBadges holding its
        // previous value.
        if (result.success) {
            val ent = result.data!!.optJSONObject("ent")
            LogEx.debug("ent:$ent")
            // Although named certificateList, this object is parsed as AwardJuniorBadgeList, and
            // its items feed awardBadges.
            val certificateList = Gson().fromJson(ent.toString(), AwardJuniorBadgeList::class.java)
            awardBadges.setValue(certificateList.items)
        }
    }

    private fun handleUndoCertificatesResponse(task: HttpTask) {
        // A null result returns early and leaves juniorBadges holding the last published list.
        val result = task.result ?: return
        if (result.success) {
            val ent = result.data!!.optJSONObject("ent")
            LogEx.debug("ent:$ent")
            // The undo list is parsed as CertificateList, and its items are published as the
            // JuniorBadge list.
            val certificateList = Gson().fromJson(ent.toString(), CertificateList::class.java)
            juniorBadges.setValue(certificateList.items)
        }
    }

    fun fetchOldCertificates(): MutableLiveData<ArrayList<Certificate>> {
        // Because each call creates a fresh LiveData, callers must observe the returned instance.
        // It receives a value only after the request callback runs.
        val awardCertificateList = MutableLiveData<ArrayList<Certificate>>()
        val param = Param()
        DataRepository.getData(
            lifeCycleOwner,
            "/kidapi/kidachievement/achievement/old/get",
            param.toJson()
        ) { task: HttpTask ->
            handleCertificateListResponse(
                awardCertificateList,
                task
            )
        }
        return awardCertificateList
    }

    fun loadGotBadges() {
        // Exceptions thrown while building or sending the request are swallowed, and awardBadges
        // stays unchanged.
        try {
            val param = Param()
            // No limit is sent here, unlike the six-item request in
            // AwardBadgeAndCertificateViewModel.
            param.put("stuid", AccountImpl.getCurrentInstance().getUserId())
            DataRepository.getData(
                lifeCycleOwner,
                "/kidapi/kidachievement/achievement/got/list",
                param.toJson()
            ) { task -> handleGotBadgesResponse(task) }
        } catch (ignore: Exception) {
        }
    }

    fun loadUndoCertificates() {
        try {
            val param = Param()
            param.put("stuid", AccountImpl.getCurrentInstance().getUserId())
            DataRepository.getData(
                lifeCycleOwner,
                "/kidapi/kidachievement/achievement/undo/list",
                param.toJson()
            ) { task -> handleUndoCertificatesResponse(task) }
        } catch (ignore: Exception) {
        }
    }
}
