/*
 * Routed service that opens HighLightVideoDialog for an activity, passing the four Long arguments
 * through unchanged and in the same order; init does nothing.
 */
package cn.obvalia.junior.afterclass.provider

import android.app.Activity
import android.content.Context

import cn.obvalia.junior.afterclass.highlight.HighLightVideoDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.talk.baseservice.service.HighLightService

@Route(name = "在线教室-课后：精彩瞬间" ,path = "/junior_afterclass/service/hightlight")
class HighLightServiceImpl : HighLightService {
    override fun init(context: Context?) {

    }

    override fun showHighLight(activity: Activity, uint32: Long, uint33: Long, uint64: Long, uint65: Long) {
        HighLightVideoDialog.show(activity, uint32, uint33, uint64, uint65)
    }
}
