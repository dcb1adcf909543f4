/*
 * Holds a generic callback that receives either a parsed result or an error message.
 */
package cn.obvalia.junior.afterclass.operation

object ConsumptionLevelOperation {
    /**
     * 请求结果回调：成功返回解析后的数据，失败返回错误信息
     */
    interface OnGetApplyAuditionStatus<T> {
        fun onSuccess(t: T)
        fun onError(msg: String?)
    }
}
