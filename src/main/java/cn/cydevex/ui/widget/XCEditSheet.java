/*
 * Shows a full-screen overlay with an optional title and rows of items, each with optional icon,
 * identified by integer ids. showWithMask finds the root activity and its root view, and if a
 * sheet with this view's id is already there it returns without showing another one. Clicking a
 * row removes the sheet and passes that row's id to the listener. A touch down outside the item
 * container only removes the sheet, without calling the listener.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;

public class XCEditSheet extends FrameLayout implements View.OnClickListener {

    /**
     * iconRes has no constructor argument; it is package-private, and only a value above zero
     * makes addItems show an icon.
     */
    public static class Item {
        int itemId;
        String text;
        int iconRes;

        public Item(int id, String text) {
            this.itemId = id;
            this.text = text;
        }
    }

    public interface OnEditItemSelectedListener {
        void onEditItemSelected(int itemId);
    }

    private Activity activity;
    private View sheetRoot;
    private ViewGroup container;
    private OnEditItemSelectedListener listener;

    private XCEditSheet(Activity context, CharSequence title, ArrayList<Item> items, OnEditItemSelectedListener listener, boolean showMask) {
        super(context);

        activity = context;
        this.listener = listener;
        // The fixed id lets getSheet, and so showWithMask and dismissExisting, find this sheet in
        // the root view.
        setId(R.id.viewEditSheet);
        init(context, title, items, showMask);
    }

    private void attach() {
        ViewGroup decorView = UiUtil.getRootView(activity);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        decorView.addView(this);
    }

    private static XCEditSheet getSheet(Activity context) {
        ViewGroup decorView = UiUtil.getRootView(context);
        if (decorView == null) {
            return null;
        }
        return decorView.findViewById(R.id.viewEditSheet);
    }

    private void addItems(LayoutInflater inflater, ArrayList<Item> items) {
        View lastCreateView = null;
        for (Item item : items) {
            lastCreateView = inflater.inflate(R.layout.view_edit_sheet_item, null);
            // The id is stored as the row's tag (boxed to Integer) and read back in onClick; the
            // whole row is clickable, not just its text.
            lastCreateView.setTag(item.itemId);
            lastCreateView.setOnClickListener(this);

            // Zero or negative values leave the icon view as the layout defines it.
            if (item.iconRes > 0) {
                ImageView imageView = lastCreateView.findViewById(R.id.ivIcon);
                imageView.setImageResource(item.iconRes);
                imageView.setVisibility(View.VISIBLE);
            }
            TextView textView = lastCreateView.findViewById(R.id.tvItem);
            textView.setText(item.text);
            container.addView(lastCreateView);
        }

        // Hides the divider under the last row only; an empty list leaves this null and skips it.
        if (lastCreateView != null) {
            lastCreateView.findViewById(R.id.dividerLine).setVisibility(View.GONE);
        }
    }

    private void init(Activity activity, CharSequence title, ArrayList<Item> items, boolean showMask) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent and then added, so the layout's root layout attributes are
        // ignored and the view gets this FrameLayout's default params.
        sheetRoot = inflater.inflate(R.layout.view_edit_sheet, null);
        addView(sheetRoot);

        container = findViewById(R.id.vgActionContainer);

        TextView titleTextView = findViewById(R.id.tvTitle);
        // A null or empty title hides both the title text and the divider below it.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
            findViewById(R.id.vTitleDivider).setVisibility(View.GONE);
        }
        addItems(inflater, items);

        // When showMask is false, the root's background is cleared and the vMask view is made
        // visible.
        if (!showMask) {
            sheetRoot.setBackgroundResource(0);
            findViewById(R.id.vMask).setVisibility(View.VISIBLE);
        }
    }

    public static boolean dismissExisting(Activity activity) {
        Activity context = UiUtil.getRootActivity(activity);
        XCEditSheet sheet = getSheet(context);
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

    /**
     * Calls showWithMask with showMask set to true.
     */
    public static void show(Activity activity, CharSequence title, ArrayList<Item> items, OnEditItemSelectedListener listener) {
        showWithMask(activity, title, items, listener, true);
    }

    public static void showWithMask(Activity activity, CharSequence title, ArrayList<Item> items, OnEditItemSelectedListener listener,
                                    boolean showMask) {
        Activity context = UiUtil.getRootActivity(activity);
        ViewGroup parent = UiUtil.getRootView(context);
        // With no root view it logs and shows nothing; there is no return value for the caller to
        // check.
        if (parent == null) {

            LogEx.error("getRootView failed: " + context.getLocalClassName());
            return;
        }

        XCEditSheet sheet = getSheet(context);
        // An existing sheet is kept and this request is dropped, so its title, items and listener
        // are not used.
        if (sheet != null) {
            return;
        }

        sheet = new XCEditSheet(context, title, items, listener, showMask);
        sheet.attach();
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.beforeClick(v);
        // The sheet is removed before the listener runs, so a listener may call show again and not
        // be blocked by this sheet.
        dismiss();
        // Only rows have this click listener, and each row's tag holds its itemId from addItems.
        int id = (int) v.getTag();
        listener.onEditItemSelected(id);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            Rect rect = new Rect();
            container.getGlobalVisibleRect(rect);

            if (!rect.contains(x, y)) {
                dismiss();
            }
        }

        // Every touch is consumed, so views under the overlay get none while it is shown.
        return true;
    }
}
