package com.rendavel.junior.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.rendavel.junior.model.TopCardData

/**
 * The top card of the home page (a prompt with a button and its route) and the kid's nick name
 * shown above it.
 */
class HomepageTopCardViewModel : RendaVelViewModel() {

    private val nickName = MutableLiveData<String?>()
    private val topCard = MutableLiveData<TopCardData?>()

    fun nickNameData(): MutableLiveData<String?> = nickName

    fun topCardData(): MutableLiveData<TopCardData?> = topCard

    /** Loads the card; a failed request or no card gives null, which shows the empty card. */
    fun refreshTopCard() {
        HttpTaskBuilder("/kidapi/homepage/topcard/get")
            .setListener { task ->
                val ent = if (task.result.success) task.result.data?.optJSONObject("ent") else null
                topCard.value = ent?.let {
                    TopCardData(
                        it.optString("title"),
                        it.optString("subtitle"),
                        it.optString("buttontext"),
                        it.optString("route"),
                        it.optInt("cardtype")
                    )
                }
            }
            .build()
    }
}
