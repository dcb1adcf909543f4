/*
 * Checks navigation before the chart screen opens. Only the path /learning/chart/activity/chart is
 * examined. When InterStudentHelper.isInterStudent() is true, that route is stopped. A positive
 * kid extra is passed to LearningChartOperation.checkEnterPermission, and its answer decides
 * whether navigation goes on. Every other route, and a chart route with no positive kid, continues
 * at once.
 */
package com.obvalia.learning.chart

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.learning.chart.operation.LearningChartOperation
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.LogEx

/**
 * 学习路线拦截器
 */
@Interceptor(name = "/learning/chart/interceptor",priority = 7)
class LearningChartInterceptor : IInterceptor
{
    override fun init(context: Context?) {
        LogEx.debug("拦截器初始化完成")
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (postcard?.path == "/learning/chart/activity/chart")
        {
            if (InterStudentHelper.isInterStudent())
            {
                // Interrupting with null stops navigation without a toast, unlike the permission
                // denial below.
                callback?.onInterrupt(null)
                return
            }

            // getLong gives 0 when the extra is missing, so a chart route without kid takes the
            // else branch and continues.
            val kid = postcard.extras.getLong("kid")
            if (kid > 0){
                // Navigation waits until this callback answers. On failure the returned message is
                // shown as a short toast after interrupting.
                LearningChartOperation.checkEnterPermission(kid){ success, message->
                    if (success){
                        LogEx.debug("学习路线允许进入")
                        callback?.onContinue(postcard) // 如果是 LearningChart路由，执行 onContinue方法
                    }else{
                        LogEx.debug("学习路线禁止进入")
                        callback?.onInterrupt(null)
                        RendavelToastUtils.showShortToast(message)
                    }
                }
                // Returns without calling the interceptor callback here, because the permission
                // result calls it later.
                return
            }else{
                LogEx.debug("非拦截路由，继续执行")
                callback?.onContinue(postcard)
            }
        }else{
            // 其余路由，继续执行
            LogEx.debug("非拦截路由，继续执行")
            callback?.onContinue(postcard)
        }
    }
}
