/*
 * Holds an empty companion object and declares no constants or behaviour.
 */
package com.obvalia.base.appointment.constants

class Constants {

    companion object {
    }


}
