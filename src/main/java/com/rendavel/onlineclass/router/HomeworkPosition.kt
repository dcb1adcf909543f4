/*
 * Declares an empty class with only an empty companion object.
 */
package com.rendavel.onlineclass.router

class HomeworkPosition {

    companion object


}
