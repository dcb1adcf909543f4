/*
 * Holds order fields; reserved is accepted but not kept as a property.
 */
package com.obvalia.padmain.bean

class OrderBean(
    val quantity: Int,
    val createTime: Long,
    val route: String,
    reserved: Int,
    val text: String
)
