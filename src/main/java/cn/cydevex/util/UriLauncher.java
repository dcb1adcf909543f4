package cn.cydevex.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens another app from a web page's "cmp" value: a uri ("scheme://..."), a component
 * ("package/.Activity") or a package name (its launcher screen).
 */
public class UriLauncher {

    /**
     * Returns false when nothing can handle cmp, so the caller can offer a download instead.
     */
    public static boolean launch(Context context, String cmp) {
        if (context == null || TextUtils.isEmpty(cmp)) {
            return false;
        }
        Intent intent;
        if (cmp.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cmp));
        } else if (cmp.contains("/")) {
            ComponentName component = ComponentName.unflattenFromString(cmp);
            if (component == null || component.getPackageName().equals(context.getPackageName())) {
                return false;
            }
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(component);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(cmp);
            if (intent == null) {
                return false;
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
