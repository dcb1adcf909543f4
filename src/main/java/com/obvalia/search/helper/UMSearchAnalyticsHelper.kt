/*
 * Declares an empty singleton object with no members.
 */
package com.obvalia.search.helper

object UMSearchAnalyticsHelper
