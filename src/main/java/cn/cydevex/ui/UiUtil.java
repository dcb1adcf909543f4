package cn.cydevex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.common_lib.R;

/**
 * Finds the activity behind a view or context, and the content root that floating widgets (alert
 * dialogs, sheets, progress HUDs) are added to.
 */
public class UiUtil {

    private UiUtil() {
    }

    /**
     * The activity a view belongs to, unwrapping context wrappers; null when there is none.
     */
    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        return getActivity(view.getContext());
    }

    private static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    /**
     * The top of the parent chain of an embedded (child) activity.
     */
    public static Activity getRootActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    /**
     * Where overlays are added: the screen's own R.id.rootView when its layout has one (where
     * XCProgressHUD looks for its HUD), else the activity's content frame (android.R.id.content);
     * a R.id.rootView in a list row or on a pager page is not the screen's own. Null before the
     * window has a decor view.
     */
    public static ViewGroup getRootView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View rootView = activity.findViewById(R.id.rootView);
        for (View view = rootView; view != null && view.getParent() instanceof View; view = (View) view.getParent()) {
            if (view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView || view.getParent() instanceof ViewPager) {
                rootView = null;
            }
        }
        if (rootView instanceof ViewGroup) {
            return (ViewGroup) rootView;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            return (ViewGroup) content;
        }
        View decor = activity.getWindow().getDecorView();
        return decor instanceof ViewGroup ? (ViewGroup) decor : null;
    }
}
