/*
 * Declares an empty singleton object in the homework package, with no members.
 */
package com.obvalia.junior_homework

object UMAnalyticsHomeWorkHelper
