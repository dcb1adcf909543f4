/*
 * In-window log overlay. show attaches a panel 300 dp tall to the bottom of an Activity's decor
 * view, and appendLog adds lines to a scrolling list. The clear button empties the list, and the
 * close button removes the panel from its parent. The panel and its adapter share a single list
 * object, so each change becomes visible only after notifyDataSetChanged.
 */
package cn.cydevex.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class DebugPanel extends FrameLayout{

    private ListView listView;
    private Button clearButton;
    private Button closeButton;

    /**
     * Shared by reference with LogAdapter. Change it only together with
     * adapter.notifyDataSetChanged on the UI thread, or the ListView sees a count that disagrees
     * with its data.
     */
    private List<String> logs = new ArrayList<>();
    private LogAdapter adapter;

    public DebugPanel(Context context) {
        super(context);
        initViews();
    }

    private static class LogAdapter extends BaseAdapter{
        private List<String> logs;

        public LogAdapter(List<String> logs){
            this.logs = logs;
        }

        @Override
        public int getCount() {
            Log.d("DebugPanel", "getCount");
            return logs == null ? 0 : logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view as a TextView, so every row this adapter creates must be a
         * TextView. A new row gets 10 dp of padding with 80 dp on the right, which keeps the text
         * clear of the right edge where the buttons sit.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TextView tv = (TextView) view;
            if (tv == null){
                tv = new TextView(viewGroup.getContext());
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = AndroidPlatformUtil.dpToPx(10, viewGroup.getContext());
                int rightPadding = AndroidPlatformUtil.dpToPx(80, viewGroup.getContext());
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundColor(Color.WHITE);
                tv.setPadding(padding, padding, rightPadding, padding);
            }
            tv.setText(logs.get(position));
            return tv;
        }
    }

    private void initViews(){
        Context context = getContext();
        listView = new ListView(context);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adapter = new LogAdapter(logs);
        listView.setAdapter(adapter);
        addView(listView, rootLp);

        clearButton = new Button(context);
        clearButton.setText("清除");
        // Each button listener reports the click to both tracking helpers around its own action.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View view) {
                AutoClickHelper.trackClick(view);
                clearLogs();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(clearButton, lp);

        closeButton = new Button(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(closeButton, lp);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View view) {
                AutoClickHelper.trackClick(view);
                // Removes the panel from whatever view it was attached to, which after show is the
                // decor view.
                ViewGroup root = (ViewGroup) getParent();
                root.removeView(DebugPanel.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Translucent white, with alpha 0x22, drawn behind the list.
        setBackgroundColor(0x22ffffff);
    }

    /**
     * context must be an Activity whose decor view is a FrameLayout, or the casts throw
     * ClassCastException. The panel fills the width and is anchored to the bottom by
     * Gravity.BOTTOM.
     */
    public static DebugPanel show(Context context){
        DebugPanel panel = new DebugPanel(context);
        FrameLayout root = (FrameLayout) ((Activity)context).getWindow().getDecorView();
        int h = AndroidPlatformUtil.dpToPx(300, context);
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        lp.gravity = Gravity.BOTTOM;
        root.addView(panel, lp);
        return panel;
    }

    /**
     * Appends to the end, so the newest log is the last row, then refreshes the list.
     */
    public void appendLog(String log){
        logs.add(log);
        Log.d("DebugPanel", "appendLog: " + log);
        adapter.notifyDataSetChanged();
    }

    public void clearLogs(){
        logs.clear();
        adapter.notifyDataSetChanged();
    }
}
