package com.rendavel.rating.customer.utils

/**
 * 学生端评价友盟埋点
 */
object CustomerUMAnalyticsHelper
