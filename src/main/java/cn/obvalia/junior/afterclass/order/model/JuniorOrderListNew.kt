/*
 * Pages a student's orders from "/order/student/list/all" and enriches each order more than
 * JuniorOrderList does. parseExtension reads the response-wide data first: an A/B label, member
 * infos, knowledge lists, record-lesson extras keyed by lessonid, class notes keyed by orderid,
 * and remind messages. parseItem then copies matching entries onto each JuniorOrder by teacher,
 * student, courseware, lesson and order id. An id with no entry leaves that order's fields null.
 * The A/B label, the class-note flag and the remind list are replaced per response, while the maps
 * only gain or overwrite entries.
 */
package cn.obvalia.junior.afterclass.order.model

import android.annotation.SuppressLint
import android.util.LongSparseArray

import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.query.QueryList

import org.json.JSONObject

class JuniorOrderListNew(private var uid: Long) : QueryList<JuniorOrder>() {

    @SuppressLint("UseSparseArrays")
    private val users = HashMap<Long, MemberInfo>()
    private val courseKnowledge = LongSparseArray<ArrayList<Knowledge>>()
    private val mJuniorOrderViceExtraMap = HashMap<Long, JuniorOrderViceExtra>()
    var mShowClassNote = false
    private val mClassNodeExtraMap = HashMap<Long, ClassNoteExtra>()
    private val mRemindRecordMsg = ArrayList<String>()

    /**
     * Starts as "A" and is overwritten by every parsed response.
     */
    var mABTest = "A"
        private set

    var limit = 10

    /**
     * Returns the live list, not a copy, so callers see later clears and additions.
     */
    fun getRemindRecordMsg(): ArrayList<String> {
        return mRemindRecordMsg
    }

    override fun parseExtension(json: JSONObject?) {
        // optString returns an empty string for a missing key, so the "A" fallback applies only
        // when json itself is null.
        val ab = json?.optString("userabinfo") ?: "A"
        mABTest = ab

        val userArray = json?.optJSONArray("userinfos")
        if (null != userArray && userArray.length() > 0) {
            for (i in 0 until userArray.length()) {
                val info = MemberInfo().fromJson(userArray.optJSONObject(i))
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
                            Knowledge.parse(tempKnowledgeArray.optJSONObject(j))?.let { tempKnowledge ->
                                knowledges.add(tempKnowledge)
                            }
                        }
                    }
                    if (knowledges.isNotEmpty()) {
                        courseKnowledge.put(cid, knowledges)
                    }
                }
            }
        }

        val recordlessonsArray = json?.optJSONArray("recordlessons")
        if (null != recordlessonsArray && recordlessonsArray.length() > 0) {
            for (i in 0 until recordlessonsArray.length()) {
                val recordlesson = recordlessonsArray.optJSONObject(i)
                val recordlessonEntity = JuniorOrderViceExtra.parse(recordlesson)

                // Keyed by lessonid. A duplicate lessonid overwrites the earlier entry, and
                // entries without one all share key 0.
                mJuniorOrderViceExtraMap[recordlessonEntity.lessonid] = recordlessonEntity
            }
        }

        // Missing key or null json gives false. Every order parsed from this response takes this
        // one value.
        mShowClassNote = json?.optBoolean("showclassnote") ?: false
        val classnotesArray = json?.optJSONArray("classnoteitems")
        if (null != classnotesArray && classnotesArray.length() > 0) {
            for (i in 0 until classnotesArray.length()) {
                val classnote = classnotesArray.optJSONObject(i)
                val classnoteEntity = ClassNoteExtra.parse(classnote)

                // Keyed by orderid. A later note for the same order replaces the earlier one.
                mClassNodeExtraMap[classnoteEntity.orderid] = classnoteEntity
            }
        }

        val remindRecordArray = json?.optJSONArray("remindrecord")
        // Messages are replaced only on a first-page query with a non-empty array. A load-more
        // page or an empty array keeps the previous messages.
        if (null != remindRecordArray && remindRecordArray.length() > 0 && !isQueryMore()) {
            mRemindRecordMsg.clear()
            for (i in 0 until remindRecordArray.length()) {
                // A missing "msg" adds an empty string rather than skipping the entry.
                val msg = remindRecordArray.optJSONObject(i).optString("msg")

                mRemindRecordMsg.add(msg)
            }
        }
    }

    override fun getQueryUrlSuffix(): String {
        return "/order/student/list/all"
    }

    override fun fillQueryBody(json: JSONObject?) {
        super.fillQueryBody(json)

        json?.put("limit", limit)
        // isstuordershareab is always true, unlike JuniorOrderList, which does not send it.
        json?.put("isstuordershareab", true)

        if (uid > 0) {
            json?.put("uid", uid)
        }
    }

    override fun parseItem(json: JSONObject): JuniorOrder {
        val order = JuniorOrder().parse(json)
        order.teacher = users[order.getTeacherId()]
        order.student = users[order.getStudentId()]
        order.knowledges = courseKnowledge[order.courseWareId]

        // Of the record-lesson extra, only desc and poster reach the order. Without a match, both
        // become null.
        val recordlessonEntity = mJuniorOrderViceExtraMap[order.lessonId]
        order.desc = recordlessonEntity?.desc
        order.poster = recordlessonEntity?.poster

        order.showClassNote = mShowClassNote
        // Class notes are matched by orderId, and all four fields become null when no note was
        // sent for this order.
        val classnoteEntity = mClassNodeExtraMap[order.orderId]
        order.jumpUrl = classnoteEntity?.jumpurl
        order.classNoteText = classnoteEntity?.classnotetext
        order.imageUrl = classnoteEntity?.imageurl
        order.islatest = classnoteEntity?.islatest

        return order
    }

    fun reload() {
        this.clear()
        refresh()
    }

    fun removeOrder(order: JuniorOrder) {
        // Removes the order from the loaded items and notifies listeners. The cached maps keep
        // their entries.
        mItems.remove(order)
        notifyListUpdate()
    }
}
