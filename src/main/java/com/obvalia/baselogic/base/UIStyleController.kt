package com.obvalia.baselogic.base

/**
 * The look the app is built with, set once at start by the application:
 * 1 global, 2 Singapore math, 3 junior, 4 kid (pre-school), 5 customer.
 * Each check exists as a function and, for Kotlin callers, as a property of the same name.
 */
object UIStyleController {
    const val STYLE_GLOBAL = 1
    const val STYLE_SINGAPORE = 2
    const val STYLE_JUNIOR = 3
    const val STYLE_KID = 4
    const val STYLE_CUSTOMER = 5

    private var styleType = STYLE_JUNIOR

    @JvmStatic
    fun getStyleType(): Int = styleType

    @JvmStatic
    fun setStyleType(type: Int) {
        styleType = type
    }

    @JvmStatic
    fun isStyleOne(): Boolean = styleType == STYLE_GLOBAL

    @JvmStatic
    fun isStyleTwo(): Boolean = styleType == STYLE_SINGAPORE

    @JvmStatic
    fun isStyleThree(): Boolean = styleType == STYLE_JUNIOR

    @JvmStatic
    fun isStyleFour(): Boolean = styleType == STYLE_KID

    @JvmStatic
    fun isStyleFive(): Boolean = styleType == STYLE_CUSTOMER

    @get:JvmName("styleOneFlag")
    val isStyleOne: Boolean
        get() = isStyleOne()

    @get:JvmName("styleTwoFlag")
    val isStyleTwo: Boolean
        get() = isStyleTwo()

    @get:JvmName("styleFiveFlag")
    val isStyleFive: Boolean
        get() = isStyleFive()

    fun isGlobalStyle(): Boolean = isStyleOne()

    fun isSingaporeStyle(): Boolean = isStyleTwo()

    fun isJuniorStyle(): Boolean = isStyleThree()

    fun isKidStyle(): Boolean = isStyleFour()

    fun isCustomerStyle(): Boolean = isStyleFive()
}
