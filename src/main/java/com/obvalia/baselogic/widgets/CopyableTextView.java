/*
 * Text view that turns URLs in its text into tappable links and, on a long press, opens a bottom
 * sheet from the hosting Activity. The sheet starts with a copy entry with id 0, followed by the
 * entries in keyItems. The value the sheet reports back goes to onMenuItemSelected, which copies
 * the text itself for 0 and passes anything else to the listener set through setOnTagSelected.
 */
package com.obvalia.baselogic.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.cydevex.ui.widget.XCEditSheet;

import com.obvalia.baselogic.utils.ClipboardUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.span.SpanUtils;

import java.util.ArrayList;

/**
 * 可拷贝文字
 */
public class CopyableTextView extends AppCompatTextView implements View.OnLongClickListener {
    private OnTagSelected tagSelectedListener;
    /**
     * Extra sheet entries, added after the copy entry in list order, each using its type as the
     * entry id.
     */
    private ArrayList<KeyItem> keyItems = new ArrayList<>();

    public CopyableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static class KeyItem {
        private int type;
        private String text;

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

    }

    public CopyableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.item_click_selector);
        setOnLongClickListener(this);
        // Needed so the link spans produced in setText react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 0 logs an analytics event and copies the current text; other values are dropped when no
     * listener is set.
     */
    private void onMenuItemSelected(int position){
        if (position ==  0) {
            UMAnalyticsHelper.onEvent(getContext(), "Msg_List", "复制消息");
            ClipboardUtil.copy(getContext(), getText());
        } else if (tagSelectedListener != null) {
            tagSelectedListener.onTagSelected(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The sheet needs an Activity; with any other context false is returned and the long press
        // is left unconsumed.
        if (getContext() instanceof Activity) {
            ArrayList<XCEditSheet.Item> items = new ArrayList<>();
            {
                XCEditSheet.Item item = new XCEditSheet.Item(0,
                        getContext().getString(R.string.copy));
                items.add(item);
            }

            for (KeyItem item : keyItems) {
                items.add(new XCEditSheet.Item(item.getType(), item.getText()));
            }

            XCEditSheet.show((Activity) getContext(), null, items, position -> onMenuItemSelected(position));
            return true;
        }
        return false;
    }

    public void setOnTagSelected(OnTagSelected listener) {
        tagSelectedListener = listener;
    }

    public interface OnTagSelected {
        void onTagSelected(int id);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text passes through untouched; other text is flattened to a String, so
        // existing spans are lost, and then linkified.
        super.setText(!TextUtils.isEmpty(text) ? SpanUtils.linkifyUrls(getContext(), text.toString())
                : text, type);
    }
}
