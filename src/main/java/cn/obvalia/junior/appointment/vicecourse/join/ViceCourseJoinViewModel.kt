/*
 * Loads and holds the data for joining a vice course: the unit list, the join info, and the secId
 * taken from that info. Each fetch fires an HTTP task whose listener parses the response into
 * LiveData, and only on success. requestTimeCheck reads the stored join info and secId, so until
 * fetchJoinInfo succeeds it sends 0 for the missing kid and secid.
 */
package cn.obvalia.junior.appointment.vicecourse.join

import androidx.lifecycle.MutableLiveData

import cn.obvalia.junior.appointment.model.ViceCourseJoinInfo
import cn.obvalia.junior.appointment.model.ViceCourseUnit

import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils

import java.util.ArrayList

class ViceCourseJoinViewModel : RendaVelViewModel() {

    /**
     * 副课加入信息
     */
    val joinInfo = MutableLiveData<ViceCourseJoinInfo>()

    /**
     * 可预约的课程列表
     */
    val units = MutableLiveData<ArrayList<ViceCourseUnit>>()

    /**
     * 副课课程 id
     */
    val secId = MutableLiveData<Long>()

    /**
     * 处理课程列表请求
     */
    private fun handleUnitList(model: ViceCourseJoinViewModel, task: HttpTask) {
        if (task.result.success) {
            model.units.setValue(ViceCourseUnit.parse(task.result.data))
        }
    }

    /**
     * 处理副课信息请求
     */
    private fun handleJoinInfo(model: ViceCourseJoinViewModel, task: HttpTask) {
        if (task.result.success) {
            model.joinInfo.setValue(ViceCourseJoinInfo.parse(task.result.data))
            // secId is overwritten from the parsed join info, so later requests send the server's
            // secid. A null secid in the response clears it.
            model.secId.setValue(model.joinInfo.value?.secid)
        }
    }

    fun fetchUnitList(kid: Long) {
        val model = this
        HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/canhold/list")
            .putParam("kid", kid)
            .setListener {
                handleUnitList(model, it)
            }.build()
    }

    fun fetchJoinInfo(kid: Long) {
        val model = this
        HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/canhold/get")
            .putParam("secid", secId.value)
            .putParam("kid", kid)
            .setListener {
                handleJoinInfo(model, it)
            }.build()
    }

    /**
     * On failure only a toast is shown and the LiveData is never set, so an observer is notified
     * of success alone.
     */
    private fun handleTimeCheckResult(
        reuslt: MutableLiveData<Boolean>,
        task: HttpTask
    ) {
        if (task.result.success) {
            reuslt.setValue(true)
        } else {
            RendavelToastUtils.showShortToast(task.result.errorMessage)
        }
    }

    /**
     * Each call returns a fresh LiveData, so callers have to observe the returned instance.
     */
    fun requestTimeCheck(stamp: Long?): MutableLiveData<Boolean> {
        // The stamp arrives in milliseconds and is sent in seconds by integer division, so 90500
        // becomes 90. A null stamp, join-info kid or secId is sent as 0.
        val result: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

        // 毫秒转秒
        HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/hlod/time")
            .putParam("stamp", (stamp ?: 0L) / 1000)
            .putParam("kid", joinInfo.value?.kid ?: 0L)
            .putParam("secid", secId.value ?: 0L)
            .setListener {
                handleTimeCheckResult(result, it)
            }
            .build()

        return result
    }

}
