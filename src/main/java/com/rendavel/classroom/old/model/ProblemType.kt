/*
 * Pairs an immutable key with its desp text.
 */
package com.rendavel.classroom.old.model

class ProblemType(val key: String, val desp: String)
