/*
 * Declares a Kotlin singleton object that holds no members.
 */
package cn.obvalia.customer.afterclass.utils

object CustomerUMAnalyticsHelper
