/*
 * A map whose put detaches a replaced View value from its parent, so the old view leaves the
 * layout when its key is reassigned.
 */
package com.rendavel.onlineclass.utils;

import android.view.View;

import com.rendavel.classroom.base.utils.ViewUtils;

public class HashMap<K, V> extends java.util.HashMap<K, V> {
    @Override
    public V put(K key, V value) {
        V replacedValue = super.put(key, value);
        if (replacedValue instanceof View) {
            ViewUtils.removeFromParent((View) replacedValue);
        }
        return replacedValue;
    }
}
