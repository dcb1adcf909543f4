package com.rendavel.singaporemath.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * How to reach the course adviser when no trial lesson is booked: who (the teacher or the
 * adviser's name) and the contact (its kind and content, e.g. a WeChat or WhatsApp id).
 */
class SingaporeContactWayCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val nameView = TextView(context)
    private val contactView = TextView(context)

    /** The kind of contact last bound (the server's salechattype). */
    var contactType: Int = 0
        private set

    init {
        orientation = VERTICAL
        addView(nameView)
        addView(contactView)
    }

    fun bindContactWay(type: Int, content: String?, teacherName: String?, saleName: String?) {
        contactType = type
        nameView.text = if (!saleName.isNullOrEmpty()) saleName else teacherName ?: ""
        contactView.text = content ?: ""
    }
}
