/*
 * Holds one red paper's state: amounts, counts, giver, text and whether it has been opened. parse
 * fills it from a JSON object, copy takes the values of another instance, and toJson writes them
 * back out. Every setter is private except the ones for mOpened and mContent, so the rest change
 * only through parse or copy.
 */
package cn.obvalia.badge.model

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class CheckInRedPaper : Serializable {
    var mId = 0L
        private set
    var mTile = ""
        private set
    var mGiver = 0L
        private set
    var mTotalAmount = 0L
        private set
    var mRedPaperCount = 0
        private set
    var mLeftAmount = 0L
        private set
    var mOpenedCount = 0
        private set

    var mMyAmount = 0L
        private set
    var mOpened = false
    var mDescription = ""
        private set
    var mContent = ""

    /**
     * A null argument leaves this object unchanged. Otherwise all eleven fields are overwritten
     * with the other instance's values.
     */
    fun copy(copy: CheckInRedPaper?) {
        copy ?: return
        mId = copy.mId
        mTile = copy.mTile
        mDescription = copy.mDescription
        mContent = copy.mContent
        mGiver = copy.mGiver
        mTotalAmount = copy.mTotalAmount
        mLeftAmount = copy.mLeftAmount
        mMyAmount = copy.mMyAmount
        mRedPaperCount = copy.mRedPaperCount
        mOpenedCount = copy.mOpenedCount
        mOpened = copy.mOpened
    }

    /**
     * Every field is overwritten. A null response resets all of them to "", 0 or false, and a
     * missing key gets org.json's opt default. The method returns this, so it can be chained as
     * CheckInRedPaper().parse(info).
     */
    fun parse(response: JSONObject?): CheckInRedPaper {

        mTile = response?.optString("title") ?: ""
        mDescription = response?.optString("desc") ?: ""
        mContent = response?.optString("content") ?: ""
        mId = response?.optLong("id") ?: 0
        mGiver = response?.optLong("giver") ?: 0
        // The JSON keys differ from the field names: "deno" holds the total, "balance" what is
        // left, "partcn" the paper count and "grabcn" how many are opened.
        mTotalAmount = response?.optLong("deno") ?: 0
        mLeftAmount = response?.optLong("balance") ?: 0
        mMyAmount = response?.optLong("amount") ?: 0
        mRedPaperCount = response?.optInt("partcn") ?: 0
        mOpenedCount = response?.optInt("grabcn") ?: 0
        mOpened = response?.optBoolean("opened") ?: false

        return this
    }

    /**
     * These keys match the ones parse reads, so passing the result to parse restores the written
     * fields. put can throw JSONException.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("id", mId)
        json.put("title", mTile)
        json.put("giver", mGiver)
        json.put("amount", mMyAmount)
        json.put("balance", mLeftAmount)
        json.put("grabcn", mOpenedCount)
        json.put("deno", mTotalAmount)
        json.put("partcn", mRedPaperCount)
        json.put("opened", mOpened)
        json.put("content", mContent)
        return json
    }

}
