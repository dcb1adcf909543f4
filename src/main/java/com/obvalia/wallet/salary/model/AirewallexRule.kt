/*
 * Describes one input rule (id, title, hint, tip message, validation regex and input type),
 * ordered by the same configured id ranking string as AirewallexData.
 */
package com.obvalia.wallet.salary.model

import com.obvalia.baselogic.serverconfig.OnlineConfig

data class AirewallexRule(val id: String, val title: String,
                          val hint: String, val tipMessage: String, val regex: String, val inputType: String) : Comparable<AirewallexRule> {

    companion object {
        private val airwallexDataRankRule = OnlineConfig.getInstance()
                .getConfigString("salary_account_eastmoney_id_rank")
    }


    /**
     * With a ranking of "a,b", id "a" is at index 0 and "b" at index 2, so comparing "a" to "b"
     * returns −1. Two ids at the same index, including two absent ones, compare as equal.
     */
    override fun compareTo(other: AirewallexRule): Int {
        var ruleList = airwallexDataRankRule
        var otherRank = ruleList.indexOf(other.id)
        var rank = ruleList.indexOf(this.id)

        if (otherRank > rank) {
            return -1
        } else if (otherRank < rank) {
            return 1
        } else {
            return 0
        }

    }
}
