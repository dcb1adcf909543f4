/*
 * Id, title and value triple whose natural order follows where each id appears in a ranking string
 * from online config.
 */
package com.obvalia.wallet.salary.model

import com.obvalia.baselogic.serverconfig.OnlineConfig

data class AirewallexData(val id: String, val title: String, val value: String) : Comparable<AirewallexData> {

    companion object {
        /**
         * Read once when the companion initializes, so later config changes are not seen.
         */
        private val airwallexDataRankRule = OnlineConfig.getInstance()
                .getConfigString("salary_account_eastmoney_id_rank")
    }

    /**
     * indexOf is a substring search: ids found earlier sort first, and an absent id gets −1 and
     * sorts before every found id.
     */
    override fun compareTo(other: AirewallexData): Int {
        var ruleList = airwallexDataRankRule
        var otherRank = ruleList.indexOf(other.id)
        var rank = ruleList.indexOf(id)

        if (otherRank > rank) {
            return -1
        } else if (otherRank < rank) {
            return 1
        } else {
            return 0
        }
    }
}
