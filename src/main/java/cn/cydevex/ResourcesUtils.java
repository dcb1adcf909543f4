package cn.cydevex;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.obvalia.utils.ContextUtil;

/**
 * Reads colours, dimensions and drawables from resources by id.
 */
public class ResourcesUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The dimension in pixels (dp and sp already applied).
     */
    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    /**
     * The dimension in sp, for TextView.setTextSize with the default unit.
     */
    public static float getDimensionSp(Context context, int dimenRes) {
        float px = context.getResources().getDimension(dimenRes);
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * "android.resource://<package>/<id>", a uri image loaders and web pages can load the
     * resource from.
     */
    public static String getResourceUri(int resId) {
        return "android.resource://" + ContextUtil.getContext().getPackageName() + "/" + resId;
    }
}
