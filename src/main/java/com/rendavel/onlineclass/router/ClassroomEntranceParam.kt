/*
 * Holds the values that ClassroomEntrance.launch reads. Each type reads only some fields, and the
 * rest keep their defaults of zero, false or null.
 */
package com.rendavel.onlineclass.router

class ClassroomEntranceParam {
    var classroomVersion: Int = 0
    var roomId: Long = 0
    var lessonId: Long = 0
    var extra: String? = null
    var playback: Boolean = false
    var parent: Boolean = false
    var popupHighlight: Boolean = false
    var cid: Long = 0
    var startTime: Long = 0
    var kid: Long = 0
    var homeworkId: Long = 0
    var taskId: Long = 0
    var secId: Long = 0
    var orientation: Int = 0
    var orderid: Long = 0
    var rtype:Int=0
        /**
         * The setter is private, so only this class can change rtype.
         */
        private set
    var rewId: Long = 0
    var src: Int = 0
    var previewId: Long = 0
    var intensiveType: Int = 0
    var prepareStatus: Int = 0
}
