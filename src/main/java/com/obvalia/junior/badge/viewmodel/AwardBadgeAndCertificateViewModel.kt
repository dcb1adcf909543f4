/*
 * Loads the current student's earned badges and old certificates from two kidachievement endpoints
 * and publishes each result to its own LiveData. Each load method builds a Param body and passes
 * it to DataRepository.getData with no lifecycle owner. The callback hands the HttpTask to a
 * private handler that reads the "ent" object and calls setValue. The two handlers report failure
 * differently: badges become null, while certificates become an empty list, so observers must
 * handle both.
 */
package com.obvalia.junior.badge.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.obvalia.account.AccountImpl
import com.obvalia.junior.badge.model.AwardJuniorBadge
import com.obvalia.junior.badge.model.AwardJuniorBadgeList
import com.obvalia.junior.badge.model.Certificate
import com.obvalia.junior.badge.model.DataRepository
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class AwardBadgeAndCertificateViewModel: RendaVelViewModel() {
    val certificates = MutableLiveData<ArrayList<Certificate>>()
    val badges = MutableLiveData<List<AwardJuniorBadge>>()

    private fun handleBadgeListResponse(task: HttpTask) {
        val result = task.result
        val data = result?.data
        val ent = if (result != null && data != null) {
            data.optJSONObject("ent")
        } else {
            null
        }
        // If the result, its data or "ent" is missing, or the call did not succeed, the else
        // branch runs and clears badges to null.
        if (ent != null && result != null && result.success) {
            val awardBadgeList = Gson().fromJson(
                ent.toString(),
                AwardJuniorBadgeList::class.java
            )
            // LiveData.setValue must run on the main thread, so this handler depends on getData
            // delivering its callback there.
            badges.setValue(awardBadgeList.items)
        } else {
            badges.setValue(null)
        }
    }
    fun loadGotBadges() {
        try {
            val param = Param()
            param.put("stuid", AccountImpl.getCurrentInstance().getUserId())
            // Sends limit 6 along with the student id, unlike JuniorBadgeViewModel.loadGotBadges,
            // which sends only the id.
            param.put("limit", 6)

            // Any exception thrown while building or sending the request, including one from
            // AccountImpl, is caught and dropped, and badges is not updated.
            DataRepository.getData(
                null,
                "/kidapi/kidachievement/achievement/got/list",
                param.toJson()
            ) { task -> handleBadgeListResponse(task) }
        } catch (ignore: Exception) {
        }
    }

    fun loadOldCertificates() {
        try {
            val param = Param()
            DataRepository.getData(
                null,
                "/kidapi/kidachievement/achievement/old/get",
                param.toJson()
            ) { task -> handleOldCertificatesResponse(task) }
        } catch (ignore: Exception) {
        }
    }

    private fun handleOldCertificatesResponse(task: HttpTask) {
        val result = task.result
        if (result != null && result.success) {
            val array = result.data?.optJSONObject("ent")?.optJSONArray("items")
            val certificatesList = ArrayList<Certificate>()
            if (null != array) {
                var i = 0
                val length = array.length()
                // Entries that are not JSON objects are skipped. For items [obj, 5, obj], the list
                // ends up with two certificates.
                while (i < length) {
                    val certificateJson = array.optJSONObject(i)
                    if (certificateJson != null) {
                        certificatesList.add(Certificate.fromJson(certificateJson))
                    }
                    i++
                }
            }
            certificates.setValue(certificatesList)
        } else {
            // A failed or missing result still publishes an empty list, so certificate observers
            // never receive null from this handler.
            certificates.setValue(ArrayList())
        }
    }
}
