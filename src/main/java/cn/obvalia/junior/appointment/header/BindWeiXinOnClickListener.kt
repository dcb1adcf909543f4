/*
 * Callback for a bind click that receives an optional string.
 */
package cn.obvalia.junior.appointment.header

interface BindWeiXinOnClickListener {
    fun onBindWeiXinClick(v: String?)
}
