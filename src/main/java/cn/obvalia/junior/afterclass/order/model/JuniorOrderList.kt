/*
 * Pages a student's orders from the "/order/student/list" endpoint through QueryList. For each
 * response, parseExtension caches member infos by user id and knowledge lists by courseware id.
 * parseItem then attaches a teacher, a student and a knowledge list to each order by looking up
 * those caches. It sees only entries parseExtension has already stored, and any id not cached
 * yields null.
 */
package cn.obvalia.junior.afterclass.order.model

import android.annotation.SuppressLint
import android.util.LongSparseArray

import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.query.QueryList

import org.json.JSONObject

class JuniorOrderList(private var uid: Long) : QueryList<JuniorOrder>() {

    @SuppressLint("UseSparseArrays")
    private val users = HashMap<Long, MemberInfo>()
    private val courseKnowledge = LongSparseArray<ArrayList<Knowledge>>()

    var limit = 10

    override fun parseExtension(json: JSONObject?) {
        // A null json gives null arrays here, so nothing is cached.
        val userArray = json?.optJSONArray("userinfos")
        if (null != userArray && userArray.length() > 0) {
            for (i in 0 until userArray.length()) {
                val info = MemberInfo().fromJson(userArray.optJSONObject(i))
                // A later entry with the same userId replaces the earlier one.
                users[info.userId] = info
            }
        }

        val knowledgeArray = json?.optJSONArray("knowledge")
        if (null != knowledgeArray && knowledgeArray.length() > 0) {
            for (i in 0 until knowledgeArray.length()) {
                val cwDetailJson = knowledgeArray.optJSONObject(i)
                cwDetailJson?.let {
                    val cid = it.optLong("cid")
                    val tempKnowledgeArray = it.optJSONArray("konwledges")
                    val knowledges = arrayListOf<Knowledge>()
                    if (null != tempKnowledgeArray && tempKnowledgeArray.length() > 0) {
                        for (j in 0 until tempKnowledgeArray.length()) {
                            // Entries for which Knowledge.parse returns null are skipped, not
                            // added as gaps.
                            Knowledge.parse(tempKnowledgeArray.optJSONObject(j))?.let { tempKnowledge ->
                                knowledges.add(tempKnowledge)
                            }
                        }
                    }
                    // A courseware whose list parses empty is not stored, so an earlier list for
                    // that cid stays in place.
                    if (knowledges.isNotEmpty()) {
                        courseKnowledge.put(cid, knowledges)
                    }
                }
            }
        }
    }

    override fun getQueryUrlSuffix(): String {
        return "/order/student/list"
    }

    override fun fillQueryBody(json: JSONObject?) {
        super.fillQueryBody(json)
        // limit is sent on every request. uid is added only when positive, so a uid of 0 leaves
        // the server to pick the user.
        json?.put("limit", limit)
        if (uid > 0) {
            json?.put("uid", uid)
        }
    }

    override fun parseItem(json: JSONObject): JuniorOrder {
        val order = JuniorOrder().parse(json)
        // Ids missing from the cache leave teacher or student null.
        order.teacher = users[order.getTeacherId()]
        order.student = users[order.getStudentId()]
        order.knowledges = courseKnowledge[order.courseWareId]

        return order
    }

    fun reload() {
        this.clear()
        refresh()
    }

    fun removeOrder(order: JuniorOrder) {
        // Only the local list changes, and listeners are notified. No request is made here.
        mItems.remove(order)
        notifyListUpdate()
    }
}
