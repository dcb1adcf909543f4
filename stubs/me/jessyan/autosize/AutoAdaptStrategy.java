// Stand-in for AndroidAutoSize: the strategy that decides how one screen is adapted.
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
