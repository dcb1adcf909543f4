/*
 * Queries the grabbers of one red paper. fillQueryBody adds the paper id, parseExtension maps uids
 * to members from "users", and parseNotItemEntityBeforeItems reads the paper itself from "info".
 * parseItem builds each grabber and looks up its member in that map, so a uid missing from the map
 * leaves mUser null.
 */
package cn.obvalia.badge.model

import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.query.QueryList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CheckInRedPaperGetterList(_redPaperId: Long) : QueryList<CheckInRedPaperGetter>() {

    var mCheInRedPaper: CheckInRedPaper? = null

    var mRedPaperId = 0L
        private set

    /**
     * The map is keyed by userId, and a repeated id keeps the last member. Nothing shown clears
     * it, so entries from earlier responses stay.
     */
    var mUserMap: HashMap<Long, MemberInfo> = HashMap()

    init {
        mRedPaperId = _redPaperId
    }

    @Throws(JSONException::class)
    override fun fillQueryBody(queryBody: JSONObject?) {
        super.fillQueryBody(queryBody)
        queryBody?.put("id", mRedPaperId)
    }

    override fun parseExtension(response: JSONObject?) {
        response ?: return

        val users: JSONArray? = response.optJSONArray("users")
        users?.let {
            val members = ArrayList<MemberInfo>()
            for (i in 0 until it.length()) {
                val info: MemberInfo? = MemberInfo().fromJson(it.optJSONObject(i))
                // Entries whose fromJson result is null are skipped.
                info?.let {
                    members.add(it)
                }
            }

            members.forEach {
                mUserMap[it.userId] = it
            }
        }
    }

    override fun parseNotItemEntityBeforeItems(response: JSONObject?) {
        val info: JSONObject? = response?.optJSONObject("info")
        info?.let {
            mCheInRedPaper = CheckInRedPaper().parse(info)
        }
    }

    override fun parseItem(response: JSONObject?): CheckInRedPaperGetter {
        val getter = CheckInRedPaperGetter().parse(response)
        // A grabber whose uid is not in mUserMap gets a null mUser.
        getter.mUser = mUserMap[getter.mUid]
        return getter
    }

    override fun getQueryUrlSuffix(): String {
        return "/trade/luckybag/grab/info"
    }
}
