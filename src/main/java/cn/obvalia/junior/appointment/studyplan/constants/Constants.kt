/*
 * Declares a Constants class with an empty companion object and no members.
 */
package cn.obvalia.junior.appointment.studyplan.constants

class Constants {
    companion object
}
