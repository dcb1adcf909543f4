/*
 * Shows a list of selectable rows over the activity's decor view and reports the tapped row's id.
 * show reuses a sheet still attached under its id or inflates and attaches a new one, then
 * replaces its listener and rebuilds its rows through populate. Tapping a row or touching outside
 * the row container both remove the sheet from its parent, so the next show inflates a fresh one.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.common_lib.R;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * One sheet per decor view, found by view_rendavel_select_sheet in layout view_select_sheet_lib.
 */
public class SelectSheet extends FrameLayout implements View.OnClickListener {
    /**
     * iconRes is not set by the constructor; it stays 0, which shows no icon, unless code in this
     * package assigns it.
     */
    public static class Item {
        int id;
        int iconRes;
        String text;
        public Item(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    public interface OnSelectSheetSelectedListener {
        public void onEditItemSelected(int which);
    }
    private ViewGroup actionContainer;
    private OnSelectSheetSelectedListener listener;

    /**
     * The attrs constructor is the one layout inflation uses; actionContainer is only set later in
     * onFinishInflate.
     */
    public SelectSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void populate(CharSequence title, ArrayList<Item> items) {
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        if(TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
            findViewById(R.id.vTitleDivider).setVisibility(GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
            findViewById(R.id.vTitleDivider).setVisibility(VISIBLE);
        }

        // Rows from an earlier show() carry an Integer tag; remove them before adding new ones.
        for(int i = actionContainer.getChildCount() - 1; i >= 0; i--) {
            // Children without an Integer tag, such as rows defined in the layout itself, survive
            // the rebuild.
            if(actionContainer.getChildAt(i).getTag() instanceof Integer) {
                actionContainer.removeViewAt(i);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            View vItem = inflater.inflate(R.layout.view_edit_sheet_item, null);
            // The item id becomes the tag that onClick unboxes and reports, and that the cleanup
            // loop above recognises.
            vItem.setTag(item.id);
            vItem.setOnClickListener(this);
            if(item.iconRes > 0) {
                ImageView imvIcon = vItem.findViewById(R.id.ivIcon);
                imvIcon.setImageResource(item.iconRes);
                imvIcon.setVisibility(VISIBLE);
            }
            TextView tvText = vItem.findViewById(R.id.tvItem);
            tvText.setText(item.text);
            // Only the last row hides its divider; with three items, rows 0 and 1 keep theirs.
            if(i == items.size() - 1) {
                vItem.findViewById(R.id.dividerLine).setVisibility(GONE);
            }
            actionContainer.addView(vItem);
        }
    }

    /**
     * 展示编辑选择框
     * @param activity 要展示的activity
     * @param title selectsheet的标题
     * @param items 选项内容
     * @param listener 选项点击回调
     */
    public static SelectSheet show(Activity activity, CharSequence title, ArrayList<Item> items, OnSelectSheetSelectedListener listener) {
        //如果根视图没有SelectSheet则直接添加SelectSheet，否则复用现有的选择框
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup vgRoot = (FrameLayout)activity.getWindow().getDecorView();
        SelectSheet sheet = vgRoot.findViewById(R.id.view_rendavel_select_sheet);
        if(null == sheet) {
            // Inflated against the decor view for layout params but attached by hand;
            // onFinishInflate has already set actionContainer, which populate needs.
            sheet = (SelectSheet)inflater.inflate(R.layout.view_select_sheet_lib, vgRoot, false);
            vgRoot.addView(sheet);
        }
        sheet.setListener(listener);
        sheet.populate(title, items);
        return sheet;
    }

    private void setListener(OnSelectSheetSelectedListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        ViewGroup vgParent = (ViewGroup)getParent();
        if(null != vgParent) {
            vgParent.removeView(this);
        }
    }

    @SensorsDataInstrumented
    @AutoClick
    @Override
    public void onClick(View v) {
        AutoClickHelper.beforeClick(v);
        dismiss();
        // Every row tag is an Integer item id, so a row built from new Item(7, ...) reports 7.
        int which = (int)v.getTag();
        listener.onEditItemSelected(which);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before populate or onTouchEvent, both of which use actionContainer.
        actionContainer = findViewById(R.id.vgActionContainer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()== MotionEvent.ACTION_DOWN){
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rectVgAction = new Rect();
            actionContainer.getGlobalVisibleRect(rectVgAction);
            if(!rectVgAction.contains(x, y)){
                //点击了actionContainer之外的空间，则消失
                listener.onEditItemSelected(Integer.MAX_VALUE);
                dismiss();
            }
        }

        // Returning true consumes every touch, so views under the sheet never react while it is
        // shown.
        return true;
    }
}
