/*
 * Holds the state behind a kid's learning roadmap screen and rebuilds the chart list whenever the
 * shown level changes. loadUnitList fills levelList and then either picks the requested level or
 * falls back to loadCurrentLevel, which also sets userProgress. selectLevel sets currentLevel and
 * then fetches that level's nodes. parseChartItems turns the response into one ordered ChartItem
 * list, marking the node that matches userProgress as current. Requests go through HttpTaskBuilder
 * bound to lifeCycleOwner, and results reach the UI through the LiveData fields or one-off
 * callbacks and LiveData returned per call.
 */
package com.obvalia.learning.chart.main

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.image.MemberInfo
import com.obvalia.learning.chart.model.ChartItem
import com.obvalia.learning.chart.model.ChartItemGuide
import com.obvalia.learning.chart.model.ChartItemOfficial
import com.obvalia.learning.chart.model.ChartItemTrial
import com.obvalia.learning.chart.model.ChartItemType
import com.obvalia.learning.chart.model.CourseLevel
import com.obvalia.learning.chart.model.CourseUnit
import com.obvalia.learning.chart.model.ReportStatus
import com.obvalia.learning.chart.model.UserProgress
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.service.AdvertiseService
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.obvalia.talk.profile.profile.ServicerProfile
import org.json.JSONObject

class LearningChartViewModel : RendaVelViewModel() {

    /**
     * Posted true before level fetches and false once parseChartItems finishes or a request fails,
     * so every path that sets it true must end in one of those.
     */
    val loading = MutableLiveData<Boolean>()
    val userProgress = MutableLiveData<UserProgress>()
    /**
     * Ordered list of levels from the unit list endpoint; previous and next level are found by
     * position in this list, not by level number plus one.
     */
    private val levelList = MutableLiveData<ArrayList<CourseLevel>>()
    val currentLevel = MutableLiveData<CourseLevel>()
    val chartItems = MutableLiveData<ArrayList<ChartItem>>()
    val itemCount = MutableLiveData<Int>()
    /**
     * Refreshed from the profile singleton on each getAccountId call rather than being observed.
     */
    private val customerProfile = MutableLiveData<CustomerAccountProfile>()
    /**
     * Read at request time; the fetches send 0 as kid when it is unset.
     */
    val kidId = MutableLiveData<Long>()
    private val accountId = MutableLiveData<Int>()


    /**
     * Reloads the profile singleton into customerProfile and publishes its leftCoinCount into
     * accountId synchronously, returning that same LiveData each time; it becomes null if the
     * profile has no value.
     */
    fun getAccountId(): MutableLiveData<Int> {
        customerProfile.setValue(CustomerAccountProfile.getInstance())
        accountId.setValue(customerProfile.value?.leftCoinCount)
        return accountId

    }


    /**
     * Returns the position in chartItems, not the unit's index, of the first official node of the
     * given unit. Guide, pre-level, trial and unit header rows shift that position, and -1 means
     * no list or no match.
     */
    fun indexOfUnitItem(unitIndex: Int): Int {

        chartItems.value?.let {
            for (item in it) {
                if (item is ChartItemOfficial) {
                    if (item.unitIndex == unitIndex) {
                        return it.indexOf(item)
                    }
                }
            }
        }

        return -1
    }

    /**
     * Position within the current level's unitList of the unit whose number equals unitNum, or -1
     * when there is no level or no such unit.
     */
    fun indexOfUnit(unitNum: Int): Int {

        currentLevel.value?.let {
            for (unit in it.unitList) {
                if (unit.unit == unitNum) {
                    return currentLevel.value!!.unitList.indexOf(unit)
                }
            }
        }


        return -1
    }

    /**
     * Position of the official node matching userProgress in the built list. The fallback 0 is
     * also a real position (the pre-level row), so callers cannot tell "not found" from "first
     * row".
     */
    fun getCurrentItemIndex(): Int {

        val level = currentLevel.value ?: return 0
        val progress = userProgress.value ?: return 0

        // Progress points into one level only; when another level is shown there is no current
        // node to scroll to.
        if (level.level != progress.level) {
            return 0
        }

        chartItems.value?.let {
            for (item in it) {
                if (item is ChartItemOfficial) {
                    if (item.lessonType == progress.lessonType && item.unitIndex == progress.unit && item.lessonIndex == progress.lesson) {
                        return it.indexOf(item)
                    }
                }
            }
        }

        return 0
    }

    /**
     * Like getCurrentItemIndex but indexes into currentLevel.unitList by the progress unit number,
     * again falling back to 0.
     */
    fun getCurrentUnitIndex(): Int {

        val level = currentLevel.value ?: return 0
        val progress = userProgress.value ?: return 0

        if (level.level != progress.level) {
            return 0
        }

        for (unit in level.unitList) {
            if (unit.unit == progress.unit) {
                return level.unitList.indexOf(unit)
            }
        }

        return 0
    }

    /**
     * False when there is no progress; with progress but no current level it compares null with a
     * number and so is also false.
     */
    fun isSameLevelAsProgress(): Boolean {
        return userProgress.value?.let {
            return currentLevel.value?.level == userProgress.value?.level
        } ?: false
    }

    /**
     * For levels [1, 2, 3] with level 3 shown, the index is 2, which equals size - 1, so the
     * result is null. A current level missing from the list also gives null.
     */
    private fun getNextLevel(): CourseLevel? {
        val currentLevel = currentLevel.value ?: return null
        val levels = levelList.value ?: return null
        val levelOrder = levels.size

        val index = levels.indexOfFirst { it.level == currentLevel.level }
        if (index == -1 || index == levelOrder - 1) {
            return null
        }

        return levels[index + 1]
    }

    /**
     * Mirror of getNextLevel: null at position 0 or when the current level is not in levelList.
     */
    private fun getPreviousLevel(): CourseLevel? {
        val currentLevel = currentLevel.value ?: return null
        val levels = levelList.value ?: return null

        val index = levels.indexOfFirst { it.level == currentLevel.level }
        if (index == -1 || index == 0) {
            return null
        }

        return levels[index - 1]
    }

    /**
     * Does nothing at the last level; otherwise shows loading, which parseChartItems or the error
     * branch later clears.
     */
    fun selectNextLevel() {

        val next = getNextLevel() ?: return

        loading.postValue(true)
        selectLevel(next)
    }

    fun selectPreviousLevel() {

        val prev = getPreviousLevel() ?: return

        loading.postValue(true)
        selectLevel(prev)
    }

    /**
     * currentLevel must be set before the fetch, because parseChartItems reads it for the previous
     * and next rows and for the current-node check.
     */
    private fun selectLevel(level: CourseLevel) {

        currentLevel.setValue(level)

        fetchLevelList(level.level)
    }

    private fun fetchLevelList(level: Int) {

        // Fetches the nodes of one level for the current kid; the response is parsed into
        // chartItems.
        val param = HttpTaskBuilder("/kidapi/kidlearnroadmap/level/list").putParam("level", level)
        param.putParam("kid", kidId.value ?: 0L)
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                handleChartResponse(task)
            }
            .build()
    }

    /**
     * Only the "ent" object is passed on; a failed request clears loading and shows the server
     * error message as a long toast.
     */
    private fun handleChartResponse(task: HttpTask) {
        if (task.result.success) {
            val data = task.result.data
            val entData = data.optJSONObject("ent")
            parseChartItems(entData)
        } else {
            loading.postValue(false)
            RendavelToastUtils.instance.showLongToast(task.result.errorMessage)
        }
    }

    /**
     * Rebuilds the list in a fixed order: pre-level row, optional guide, trial groups, official
     * groups with unit headers, optional next-level row, then a trailing empty row. The finished
     * list replaces chartItems in a single post.
     */
    private fun parseChartItems(entData: JSONObject) {

        val newChartItems = arrayListOf<ChartItem>()
        // prev level
        val prevLevel = getPreviousLevel()
        // Added even at the first level, where the title is empty, so position 0 is always this
        // row.
        val preLevelItem = ChartItem(ChartItemType.PRE_LEVEL, prevLevel?.title ?: "", "", "")
        newChartItems.add(preLevelItem)

        // guide
        val guideInfo = entData.optJSONObject("learnguideinfo")
        guideInfo?.let {
            val guide = ChartItemGuide(
                guideInfo.optString("title"),
                guideInfo.optString("background"),
                guideInfo.optString("route")
            )
            newChartItems.add(guide)
        }

        // Counts only the header rows (1, or 2 with a guide) before any node rows are added. It is
        // set synchronously while chartItems is posted later, so observers see the new count
        // before the new list.
        itemCount.setValue(newChartItems.size)

        // audition
        entData.optJSONArray("auditionnodes")?.let { array ->
            for (i in 0 until array.length()) {
                // Each entry of the trial array is itself an array of nodes that becomes one
                // grouped row; empty or non-array entries are skipped.
                val auditionArray = array.optJSONArray(i)
                auditionArray?.let { nodes ->
                    if (nodes.length() > 0) {
                        val subItems = arrayListOf<ChartItemTrial>()
                        for (index in 0 until nodes.length()) {

                            val node = nodes.optJSONObject(index)
                            val nodeItem = ChartItemTrial(
                                node.optString("title"),
                                node.optString("background"),
                                node.optString("route"),
                                null
                            )
                            nodeItem.parse(node)
                            subItems.add(nodeItem)
                        }

                        // Sorted with the node type's own ordering before being grouped, so the
                        // group's first node and fields depend on that order.
                        subItems.sort()
                        val chartItemTrial =
                            ChartItemTrial(subItems)
                        userProgress.value?.let { progress ->
                            currentLevel.value?.let { level ->
                                if (progress.level == level.level) {
                                    // A trial row is marked current only for progress on the shown
                                    // level whose lessonType is 4 and whose unit and lesson match
                                    // the group.
                                    if (4 == progress.lessonType && chartItemTrial.unitIndex == progress.unit && chartItemTrial.lessonIndex == progress.lesson) {
                                        chartItemTrial.mIsCurrentItem = true
                                    }
                                }
                            }
                        }
                        newChartItems.add(chartItemTrial)
                    }
                }
            }
        }

        // official
        entData.optJSONArray("officialnodes")?.let { array ->
            var lastIndex = -1
            for (i in 0 until array.length()) {

                val officialArray = array.optJSONArray(i)
                officialArray?.let {
                    if (officialArray.length() > 0) {

                        val subItems = arrayListOf<ChartItemOfficial>()
                        for (index in 0 until officialArray.length()) {
                            val node = officialArray.optJSONObject(index)
                            val nodeItem = ChartItemOfficial(
                                node.optString("title"),
                                node.optString("background"),
                                node.optString("route"),
                                null
                            )
                            nodeItem.parse(node)
                            subItems.add(nodeItem)
                        }

                        subItems.sort()
                        val chartItemOfficial =
                            ChartItemOfficial(subItems)
                        chartItemOfficial.let { item ->
                            if (item.lessonType == 1) {
                                if (lastIndex < 0 || lastIndex != item.unitIndex) {
                                    if (lastIndex >= 0) {
                                        val unit = ChartItem(
                                            ChartItemType.UNIT,
                                            "Unit ${item.unitIndex}",
                                            "",
                                            ""
                                        )
                                        newChartItems.add(unit)
                                    }
                                    lastIndex = item.unitIndex
                                }
                            }
                            // Marks at most the matching official group current, comparing type,
                            // unit and lesson, and only when the shown level is the progress
                            // level.
                            userProgress.value?.let { progress ->
                                currentLevel.value?.let { level ->
                                    if (progress.level == level.level) {
                                        if (item.lessonType == progress.lessonType && item.unitIndex == progress.unit && item.lessonIndex == progress.lesson) {
                                            chartItemOfficial.mIsCurrentItem = true
                                        }
                                    }
                                }
                            }

                            newChartItems.add(chartItemOfficial)
                        }
                    }
                }

            }
        }

        // next level
        val nextLevel = getNextLevel()
        // Omitted at the last level, unlike the pre-level row, which is always present.
        nextLevel?.let {
            val nextLevelItem = ChartItem(ChartItemType.NEXT_LEVEL, nextLevel.title, "", "")
            newChartItems.add(nextLevelItem)
        }

        // empty
        val emptyItem = ChartItem(ChartItemType.EMPTY, "", "", "")
        newChartItems.add(emptyItem)

        chartItems.postValue(newChartItems)

        // Posted after chartItems, so with LiveData's in-order posting the list arrives before
        // loading turns off.
        loading.postValue(false)
    }

    /**
     * Fills the chart with six blank rows (0..5 inclusive) while real data is loading.
     */
    fun showPlaceholderItems() {
        val placeholders : MutableList<ChartItem> = mutableListOf()
        for (i in 0..5) {
            val placeholder = ChartItem(ChartItemType.EMPTY, "", "", "")
            placeholders.add(placeholder)
        }
        chartItems.postValue(placeholders as ArrayList<ChartItem>?)
    }

    /**
     * With no progress, shows the first level and one blank row per lesson. For units with
     * lessonCount 3 and 2 that makes 5 rows. With progress, it shows the level whose number
     * matches; if several match, the loop keeps the last.
     */
    private fun selectDefaultLevel() {

        val levels = levelList.value
        if (levels == null || levels.isEmpty()) {
            // postValue is used here while other branches use setValue, so the null reaches
            // observers later than a direct set would.
            currentLevel.postValue(null)
            return
        }

        val defaultItems = arrayListOf<ChartItem>()
        if (userProgress.value == null) {
            val level = levels[0]
            currentLevel.setValue(level)

            for (unit in level.unitList) {
                val lessonCount = unit.lessonCount
                if (lessonCount > 0) {
                    for (i in 0 until lessonCount) {
                        val item = ChartItem(
                            ChartItemType.EMPTY,
                            "",
                            "",
                            ""
                        )
                        defaultItems.add(item)
                    }
                }
            }

            chartItems.postValue(defaultItems)
        } else {
            for (level in levels) {
                if (level.level == userProgress.value!!.level) {
                    currentLevel.setValue(level)
                }
            }
        }

    }

    /**
     * Reloads the progress level through selectLevel; without progress or a level list it does
     * nothing. Every matching level triggers its own fetch, because the loop does not stop.
     */
    fun refreshCurrentLevel() {
        if (userProgress.value == null) {
            return
        }

        val levels = levelList.value ?: return
        for (level in levels) {
            if (level.level == userProgress.value!!.level) {
                selectLevel(level)
            }
        }

    }

    /**
     * Fetches the current-progress level for the kid. With refreshOnly, only userProgress is
     * updated; otherwise the default level is chosen and the chart is built from the same
     * response.
     */
    fun loadCurrentLevel(refreshOnly: Boolean) {

        val param = HttpTaskBuilder("/kidapi/kidlearnroadmap/curlevel/list")
        param.putParam("kid", kidId.value ?: 0L)
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                handleCurrentLevelResponse(refreshOnly, task)
            }
            .build()
    }

    /**
     * userProgress is set before selectDefaultLevel because that method picks the level from it.
     * When the response has no progress object, the previous userProgress value stays.
     */
    private fun handleCurrentLevelResponse(refreshOnly: Boolean, task: HttpTask) {
        if (task.result.success) {
            val data = task.result.data
            val entData = data.optJSONObject("ent")
            val progress = entData?.optJSONObject("userprogress")
            progress?.let {
                val level = it.optInt("level")
                val unit = it.optInt("unit")
                val lesson = it.optInt("lesson")
                // The server's node type field is stored as lessonType, which the chart code
                // compares against each item's lessonType.
                val lessonType = it.optInt("nodetype")
                userProgress.setValue(UserProgress(level, unit, lesson, lessonType))
            }
            if (refreshOnly) {
                return
            }
            selectDefaultLevel()
            parseChartItems(entData)
        } else {
            loading.postValue(false)
            RendavelToastUtils.instance.showLongToast(task.result.errorMessage)
        }
    }

    /**
     * Loads all levels with their units. The level argument is only used after parsing, to choose
     * which level to show.
     */
    fun loadUnitList(kid: Long, level: Int) {

        loading.postValue(true)
        HttpTaskBuilder("/ugc/curriculum/base/level/unit/list")
            .putParam("kid", kid)
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                handleUnitListResponse( level, task)
            }
            .build()
    }

    /**
     * Any failure or empty payload leaves levelList as an empty list, never null. Inside the loop,
     * the name level refers to the JSON object; the match after the loop uses the Int parameter.
     */
    private fun handleUnitListResponse(level: Int, task: HttpTask) {
        if (task.result.success) {
            val entData = task.result.data.optJSONObject("ent")
            val levels = entData?.optJSONArray("levels")
            if (levels != null && levels.length() > 0) {
                val arrayList = arrayListOf<CourseLevel>()
                for (i in 0 until levels.length()) {
                    val level = levels.optJSONObject(i)
                    val levelIndex = level.optInt("level")
                    val levelText = level.optString("leveltext")
                    val unitNum = level.optInt("unitnum")
                    val unitList = arrayListOf<CourseUnit>()

                    val unitArray = level.optJSONArray("unitlist")

                    if (unitArray != null && unitArray.length() > 0) {
                        for (index in 0 until unitArray.length()) {
                            val unitObject = unitArray.optJSONObject(index)
                            val unit = CourseUnit(
                                unitObject.optInt("id"),
                                unitObject.optInt("unit"),
                                unitObject.optString("title"),
                                unitObject.optString("picture"),
                                unitObject.optInt("lessonnum")
                            )
                            unitList.add(unit)
                        }
                    }

                    // unitNum comes from the payload and is stored as is, not counted from the
                    // parsed unitList.
                    val courseLevel = CourseLevel(levelIndex, levelText, unitNum, unitList)
                    arrayList.add(courseLevel)
                }
                levelList.setValue(arrayList)
            } else {
                levelList.setValue(arrayListOf())
            }
        } else {
            levelList.setValue(arrayListOf())
        }
        // findLast picks the last of any duplicate level numbers. With no match, including the
        // empty list after a failure, the current progress level is loaded instead.
        val matchedLevel = levelList.value?.findLast {
            it.level == level
        }
        matchedLevel?.let {
            selectLevel(it)
        } ?: loadCurrentLevel(false)

    }

    fun requestLearnInfo(
        kid: Long,
        result: (
            hasLearnInfo: Int,
            kid: Long,
            orderId: Long,
            type: Int,
            subType: Int,
            userInfo: MemberInfo?,
            fixedForbid: Boolean,
            fixedForbidAlert: String
        ) -> Unit
    ) {
        // Takes the kid to look up, but sends no kid parameter; matching happens on the client
        // across every returned curriculum.
        HttpTaskBuilder("/kidapi/curriculum/learninfo/list")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                task.run {
                    if (task.result.success) {

                        val data = task.result.data
                        var answered = false
                        try {
                            val ext = data.optJSONObject("ext")
                            val userInfos = ext.optJSONObject("userinfos")

                            val ent = data.optJSONObject("ent")
                            val majorCurriculuminfo = ent.optJSONArray("majorcurriculuminfo")
                            var hasLearnInfo = 0
                            var result_orderId: Long = 0
                            var result_kid: Long = 0
                            var result_type = 0
                            var result_subType = 0
                            var result_userInfo: MemberInfo? = null
                            var fixedForbid = false
                            var fixedForbidAlert = ""
                            // On success the callback runs exactly once, either with the first
                            // curriculum whose kid matches or with zeros below. On failure it
                            // never runs. If an exception is thrown before either call, it is
                            // printed and the callback runs with zeros.
                            for (i in 0 until majorCurriculuminfo.length()) {
                                val curriculum = majorCurriculuminfo.optJSONObject(i)

                                // The teacher profile is looked up in ext.userinfos by teaid as a
                                // string key; teaid 0 means no teacher. The lookup runs for each
                                // curriculum visited, not just the matching one.
                                var servicer: MemberInfo? = null
                                val teacherId = curriculum.optLong("teaid")
                                if (teacherId == 0L) {
                                    servicer = null
                                } else {
                                    servicer = ServicerProfile().fromJson(
                                        userInfos.optJSONObject(teacherId.toString())
                                    )
                                }

                                // Only the first curriculum whose kid equals the argument is
                                // reported; later matches are ignored because of the break.
                                if (kid == curriculum.optLong("kid")) {
                                    hasLearnInfo = 1
                                    result_orderId = curriculum.optLong("sid")
                                    result_kid = curriculum.optLong("kid")
                                    result_type = curriculum.optInt("ctype")
                                    result_subType = curriculum.optInt("stype")
                                    result_userInfo = servicer
                                    fixedForbid = curriculum.optBoolean("fixedforbid")
                                    fixedForbidAlert =
                                        curriculum.optString("fixedforbidalert")

                                    answered = true
                                    result.invoke(
                                        hasLearnInfo,
                                        result_kid,
                                        result_orderId,
                                        result_type,
                                        result_subType,
                                        result_userInfo,
                                        fixedForbid,
                                        fixedForbidAlert
                                    )

                                    break
                                }
                            }

                            if (hasLearnInfo == 0) {
                                answered = true
                                result.invoke(
                                    hasLearnInfo,
                                    0,
                                    0,
                                    0,
                                    0,
                                    null,
                                    false,
                                    ""
                                )
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            // answered prevents a second callback when the caller's own callback
                            // throws after being invoked.
                            if (!answered) {
                                result.invoke(0, 0, 0, 0, 0, null, false, "")
                            }
                        }
                    }
                }
            }.build()
    }

    /**
     * On failure, and for missing fields on success, both values come back as empty strings, never
     * null.
     */
    fun requestSaleInfo(callback: (saleName: String, phone: String) -> Unit) {

        HttpTaskBuilder("/teacherapi/audition/official/applyaudition/flow/v2")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                if (task.result.success) {
                    val data = task.result.data
                    val ent = data.optJSONObject("ent")
                    val ent_data = ent?.optJSONObject("data")

                    val saleName = ent_data?.optString("salename") ?: ""
                    val phone = ent_data?.optString("salephone") ?: ""
                    callback.invoke(saleName, phone)
                } else {
                    callback.invoke("", "")
                }
            }.build()
    }

    /**
     * Uses the same endpoint as requestSaleInfo. Success can pass null when ent or data is
     * missing, while failure passes an empty string, so callers must handle both.
     */
    fun requestLevel(callback: (level: String?) -> Unit) {

        HttpTaskBuilder("/teacherapi/audition/official/applyaudition/flow/v2")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->
                if (task.result.success) {
                    val data = task.result.data
                    val ent = data.optJSONObject("ent")
                    val ent_data = ent?.optJSONObject("data")

                    val level = ent_data?.optString("level")
                    callback.invoke(level)
                } else {
                    callback.invoke("")
                }
            }.build()
    }

    /**
     * needShow is true only when ent exists and its ok flag is false; a missing ent or a failed
     * request gives false.
     */
    fun requestRouteCheck(callback: (needShow: Boolean, route: String?) -> Unit) {

        HttpTaskBuilder("/ugc/curriculum/official/applyaudition/isroute")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task ->

                if (task.result.success) {
                    val data = task.result.data
                    val ent = data.optJSONObject("ent")
                    callback.invoke(ent?.optBoolean("ok") == false, ent?.optString("route"))
                } else {
                    callback.invoke(false, null)
                }
            }.build()
    }

    /**
     * Each call returns a new LiveData that receives one value: the status and route on success,
     * null on failure.
     */
    fun requestUnitEvaluation(lessonId: Long): MutableLiveData<ReportStatus> {

        val reportStatus = MutableLiveData<ReportStatus>()

        HttpTaskBuilder("/kidapi/kidlearnroadmap/lesson/uniteval/get")
            .setLifecycleOwner(lifeCycleOwner)
            .putParam("lessonid", lessonId)
            .setListener { task ->
                if (task.result.success) {
                    val status = task.result.data.optJSONObject("ent").optInt("status")
                    val route = task.result.data.optJSONObject("ent").optString("route")
                    reportStatus.setValue(ReportStatus(status, route))
                } else {
                    reportStatus.setValue(null)
                }
            }.build()
        return reportStatus
    }

    /**
     * Resolves the advertise service through ARouter and loads posters for id 12 into a new
     * LiveData. The first lambda passes the posters on, and the trailing one sets null.
     */
    fun getPosterData(): MutableLiveData<ArrayList<Poster>?> {

        val posterService = ARouter.getInstance().build("/advertise/service/getposter").navigation() as AdvertiseService

        val posters = MutableLiveData<ArrayList<Poster>?>()
        posterService.loadPostersByIds(arrayListOf(12), { userData, poster ->
            posters.setValue(poster)
        }
        ) {
            posters.setValue(null)
        }

        return posters
    }
}
