/*
 * Defines an enum whose only constant is kEventOtherScheduleTable.
 */
package com.obvalia.base.appointment.utils

public enum class OtherScheduleTableEvent {
    kEventOtherScheduleTable,
}
