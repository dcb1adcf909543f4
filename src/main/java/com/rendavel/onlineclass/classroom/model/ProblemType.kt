/*
 * Pairs a read-only problem key with the desp text shown for it.
 */
package com.rendavel.onlineclass.classroom.model

class ProblemType(val key: String, val desp: String) {
}
