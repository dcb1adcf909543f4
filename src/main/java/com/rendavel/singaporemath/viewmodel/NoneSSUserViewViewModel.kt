/*
 * Builds the query for the trial class card and publishes its outcome in two LiveData values that
 * the view observes. The caller runs the built session, and the routine's listener parses the
 * entity into TrialCardData. When the call fails or has no entity, it falls back to
 * TrialCardData.default and an empty route. Values are posted, so the listener may run on a
 * background thread while observers receive them on the main thread.
 */
package com.rendavel.singaporemath.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvalia.account.AccountImpl
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.query.CoroutineQueryCacheListener
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.rendavel.junior.model.TrialCardData
import org.json.JSONObject

/**
 * The home page user part for students outside the Singapore school system: the trial class
 * card (with the adviser's contact) and the route of the free trial guide.
 */
class NoneSSUserViewViewModel : RendaVelViewModel() {

    private val trialCard = MutableLiveData<TrialCardData>()
    private val freeTrialGuideRoute = MutableLiveData<String>()

    /**
     * Exposed as read-only LiveData so that only this class posts values.
     */
    fun getTrialCard(): LiveData<TrialCardData> = trialCard

    fun getFreeTrialGuideRoute(): LiveData<String> = freeTrialGuideRoute

    /**
     * The query of the trial class card; start() runs it and the results land in the live data.
     */
    fun getQueryBuilder(): QueryRoutineSession.Companion.Builder {
        val params = JSONObject()
        // The current account's user id is read when the builder is made, so a builder kept from
        // before a sign-in change carries the old id.
        params.put("stuid", AccountImpl.getCurrentInstance().userId)
        params.put("classcardversion", 100)
        return QueryRoutineSession.Companion.Builder(object : CoroutineQueryCacheListener {
            // Nothing happens when the session finishes; results arrive only through the routine's
            // listener.
            override fun onFinished(fromCache: Boolean) {
            }
        }).addRoutine(
            uri = "/teacherapi/audition/official/classcard/get",
            params = params,
            onListener = {
                val json = if (it.result.success) it.result.data?.optJSONObject("ent") else null
                if (json == null) {
                    // A failed call and a missing "ent" are handled alike, and both values are
                    // posted in either branch, so observers get an answer either way.
                    trialCard.postValue(TrialCardData.default)
                    freeTrialGuideRoute.postValue("")
                } else {
                    trialCard.postValue(parseCard(json))
                    // The guide route is used only when isshowapplyaudition is true; otherwise, or
                    // when applyauditionrouter is absent, it is an empty string.
                    freeTrialGuideRoute.postValue(
                        if (json.optBoolean("isshowapplyaudition")) json.optString("applyauditionrouter", "") else ""
                    )
                }
            }
        )
    }

    private fun parseCard(json: JSONObject): TrialCardData {
        // Absent fields take the opt defaults (an empty string or 0), except cardtype, which falls
        // back to 900 when missing.
        val card = TrialCardData(
            json.optString("title"),
            json.optString("carddesc"),
            json.optString("cardcolour"),
            json.optString("classimage"),
            json.optInt("classstatus"),
            json.optLong("classstamp"),
            json.optInt("applyextrainfostatus"),
            json.optLong("classdate"),
            json.optString("router"),
            cardType = json.optInt("cardtype", 900),
            showFeedBack = json.optBoolean("isshowfeedback"),
            feedBackRoute = json.optString("feedbackrouter", ""),
            salechattype = json.optInt("salechattype"),
            salechatcontent = json.optString("salechatcontent", ""),
            salename = json.optString("salename", "")
        )
        val teacher = json.optJSONObject("teacherinfo")
        if (teacher != null) {
            // teacherInfo keeps TrialCardData's own value when the entity has no teacherinfo
            // object.
            card.teacherInfo = MemberInfo().parse(teacher)
        }
        return card
    }
}
