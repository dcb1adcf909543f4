/*
 * Interceptor that stops ARouter navigation to the junior student profile route whenever
 * InterStudentHelper.isInterStudent() returns true. Every other route, and that route otherwise,
 * is passed on unchanged.
 */
package cn.obvalia.moments.component

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.utils.LogEx

@Interceptor(name = "学生详情页拦截器", priority = 9)
class CustomerProfileInterceptor: IInterceptor  {
    override fun init(context: Context?) {
        LogEx.d("拦截器初始化完成")
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (postcard?.path == "/moments/junior/student/profile") {
            if (InterStudentHelper.isInterStudent()) {
                // Interrupting with a null cause ends the navigation. Returning here keeps
                // onContinue from also firing for the same postcard.
                callback?.onInterrupt(null)
                return
            }
        }
        callback?.onContinue(postcard)
    }
}
