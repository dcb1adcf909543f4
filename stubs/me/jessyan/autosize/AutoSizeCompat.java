// Stand-in for AndroidAutoSize: the same density change on a Resources object, for screens that
// re-apply it whenever their resources are read.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.isVertical()) {
            AutoSize.apply(resources, config.getDesignWidthInDp(), true);
        } else {
            AutoSize.apply(resources, config.getDesignHeightInDp(), false);
        }
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSize.apply(resources, sizeInDp, isBaseOnWidth);
    }
}
