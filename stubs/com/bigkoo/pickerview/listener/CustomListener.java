// Stand-in for Android-PickerView: sets up the picker's own top layout once inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
