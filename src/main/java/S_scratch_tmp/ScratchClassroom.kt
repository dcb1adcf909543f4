// SCRATCH (helper S): temporary stand-ins to try the start before the classroom part compiles. Delete.
package com.rendavel.classroom

import android.content.Context
import com.sydalin.autoinit.interfaces.IAutoInitializer

class ClassRoomInitializer : IAutoInitializer {
    override fun initialize(context: Context) {
    }
}
