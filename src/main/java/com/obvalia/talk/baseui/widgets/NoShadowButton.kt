package com.obvalia.talk.baseui.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.Button

class NoShadowButton(context: Context?, attrs: AttributeSet?) :
    Button(context, attrs) {
    init {
        // A null animator drops the press elevation shadow; API 21 and later are included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(null)
        }
    }
}
