/*
 * Shows a full-screen overlay listing text choices and reports which one the user picks. create
 * finds the root activity and its root view, removes any sheet it finds there by this view's fixed
 * id, then builds a new one: it inflates the sheet layout, adds one row per string, applies day or
 * night styling and attaches the overlay. Tapping a row removes the sheet and passes that row's
 * text to the listener. A touch down outside the item container removes it and passes an empty
 * string.
 */
package cn.cydevex.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;

/**
 * Instances come only from create or show through the private constructor, so the standard view
 * constructors that lint asks for are not provided.
 */
@SuppressLint("ViewConstructor")
public class XCActionSheet extends FrameLayout implements View.OnClickListener {

    private Activity activity;
    private View layoutRoot;
    private ViewGroup container;
    /**
     * addItems fills this and dividerLines in the same order as the items list, so an index here
     * matches the caller's list index used by setItemTextColor.
     */
    private ArrayList<TextView> itemViews = new ArrayList<>();
    private ArrayList<View> dividerLines = new ArrayList<View>();
    private OnActionItemClickListener itemClickListener;
    /**
     * Fixed at construction; applyTheme uses it to choose between the light and the dark
     * backgrounds and colours.
     */
    private boolean dayMode;

    private XCActionSheet(Activity context, ArrayList<String> items, boolean dayMode, OnActionItemClickListener listener, LayoutParams params) {
        super(context);
        activity = context;
        this.dayMode = dayMode;
        itemClickListener = listener;
        // The fixed id is how getSheet, and so create and dismissExisting, find this sheet again
        // in the root view.
        setId(R.id.viewActionSheet);
        init(context, items, params);
    }

    private void attach() {
        ViewGroup decorView = UiUtil.getRootView(activity);
        // Filling the whole root view lets onTouchEvent see touches outside the item container.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        decorView.addView(this);
    }

    private static XCActionSheet getSheet(Activity context) {
        ViewGroup decorView = UiUtil.getRootView(context);
        if (decorView == null) {
            return null;
        }
        return decorView.findViewById(R.id.viewActionSheet);
    }

    private void addItems(LayoutInflater inflater, ArrayList<String> items) {
        View lastCreateView = null;
        for (String titlePair : items) {
            // No parent is given, so the row's root layout attributes are ignored and
            // container.addView gives the row the container's default layout params.
            lastCreateView = inflater.inflate(R.layout.view_action_sheet_item, null);
            TextView tvItem = lastCreateView.findViewById(R.id.tvItem);
            tvItem.setText(titlePair);
            tvItem.setOnClickListener(this);
            container.addView(lastCreateView);
            itemViews.add(tvItem);
            dividerLines.add(lastCreateView.findViewById(R.id.dividerLine));
        }

        // Hides the divider under the last row only; an empty list leaves this null and skips it.
        // applyTheme changes only backgrounds, so the divider stays hidden.
        if (lastCreateView != null) {
            lastCreateView.findViewById(R.id.dividerLine).setVisibility(View.GONE);
        }
    }

    private void init(Activity context, ArrayList<String> items, LayoutParams params) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the sheet layout becomes a child of this view and the lookups
        // below search inside it.
        inflater.inflate(R.layout.view_action_sheet, this, true);

        layoutRoot = findViewById(R.id.layoutRoot);
        container = findViewById(R.id.vgActionContainer);

        // Custom params replace only layoutRoot's params; show passes null and keeps the layout's
        // own.
        if (params != null) {
            layoutRoot.setLayoutParams(params);
        }
        addItems(inflater, items);
        // Must run after addItems because it styles the rows collected in itemViews and
        // dividerLines; calling it earlier would style no rows.
        applyTheme();
    }

    /**
     * Returns true only when a sheet was found and removed.
     */
    public static boolean dismissExisting(Activity activity) {
        Activity context = UiUtil.getRootActivity(activity);
        XCActionSheet sheet = getSheet(context);
        if (sheet != null) {
            sheet.dismiss();
            return true;
        }
        return false;
    }

    private void dismiss() {
        ViewGroup sheetsView = UiUtil.getRootView(activity);
        sheetsView.removeView(this);
    }

    private void applyTheme() {
        if (dayMode) {
            this.container.setBackgroundResource(R.drawable.sheet_bg);
            for (TextView view : itemViews) {
                view.setBackgroundResource(R.drawable.item_sheet_selector);
                view.setTextColor(getResources().getColor(R.color.dark_50));
            }

            for (View view : dividerLines) {
                view.setBackgroundResource(R.color.divide_line_day);
            }
        } else {
            this.container.setBackgroundResource(R.drawable.sheet_bg_night);
            for (TextView view : itemViews) {
                view.setBackgroundResource(R.drawable.item_sheet_selector_night);
                view.setTextColor(getResources().getColor(R.color.gray_80));
            }

            for (View view : dividerLines) {
                view.setBackgroundResource(R.color.dark_50);
            }
        }

        int left = AndroidPlatformUtil.dpToPx(4f, activity);
        int top = AndroidPlatformUtil.dpToPx(3f, activity);
        int bottom = AndroidPlatformUtil.dpToPx(5f, activity);
        // Set after the backgrounds because setting a background drawable can replace a view's
        // padding with the drawable's own.
        container.setPadding(left, top, left, bottom);
    }

    /**
     * Uses day styling and no custom layout params.
     */
    public static XCActionSheet show(Activity context, ArrayList<String> itmes, OnActionItemClickListener listener) {
        return create(context, itmes, true, listener, null);
    }

    public static XCActionSheet create(Activity context, ArrayList<String> itmes, boolean dayMode, OnActionItemClickListener listener,
                                       LayoutParams params) {
        Activity activity = UiUtil.getRootActivity(context);
        ViewGroup parent = UiUtil.getRootView(activity);
        // With no root view nothing is shown and null is returned, so callers must check the
        // result.
        if (parent == null) {

            LogEx.error("getRootView failed: " + activity.getLocalClassName());
            return null;
        }

        // Removing the old sheet first keeps a second sheet with the same id out of the root view,
        // so later lookups find the new one.
        XCActionSheet sheet = getSheet(activity);
        if (sheet != null) {
            sheet.dismiss();
        }

        sheet = new XCActionSheet(activity, itmes, dayMode, listener, params);
        sheet.attach();
        return sheet;
    }

    public void setItemTextColor(int index, int color) {
        // The index follows the order of the items list; values at or past the row count are
        // ignored.
        if (index < itemViews.size()) {
            itemViews.get(index).setTextColor(color);
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.beforeClick(v);
        // The sheet is removed before the listener runs, so a listener that calls create or
        // dismissExisting no longer finds this one.
        dismiss();
        // Only item rows have this click listener; the callback gets the shown text, so two rows
        // with the same title cannot be told apart.
        if (v instanceof TextView) {
            itemClickListener.onItemClick(((TextView) v).getText().toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            Rect rect = new Rect();
            container.getGlobalVisibleRect(rect);

            // Raw screen coordinates are tested against the container's visible rectangle; for a
            // container from y=1500 to 1920, a tap at y=600 falls outside, so the sheet closes and
            // the listener gets "".
            if (!rect.contains(x, y)) {
                dismiss();
                itemClickListener.onItemClick("");
            }
        }

        // Every touch is consumed, so views under the overlay get none while it is shown.
        return true;
    }

    public interface OnActionItemClickListener {
        void onItemClick(String title);
    }

    public void setSupportImmersion(boolean supportImmersion) {
        // Adds top padding equal to the status bar height; false leaves the current padding
        // unchanged.
        if (supportImmersion) {
            layoutRoot.setPadding(0, AndroidPlatformUtil.getStatusBarHeight(this.getContext()), 0, 0);
        }
    }
}
