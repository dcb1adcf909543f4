/*
 * Backs the search results: it keeps the full chat list plus a filtered view of it, matches names
 * case-insensitively, and binds each row's avatar and name through a recycled view holder. Tapping
 * a row opens that chat and finishes the hosting activity.
 */
package com.rendavel.chat.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;
import cn.weldalor.im.chat.ChatInfo;

import com.rendavel.chat.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

import java.util.ArrayList;

public class SearchUserInfoAdapter extends BaseAdapter {
    /**
     * Rows currently shown. It starts as the caller's own list object and is later replaced, not
     * modified, by filter.
     */
    private ArrayList<ChatInfo> displayList;
    /**
     * Copy of the initial data that every filter runs against, so narrowing and then widening the
     * query brings items back.
     */
    private ArrayList<ChatInfo> allItems;
    private final Context context;
    private final LayoutInflater inflater;

    SearchUserInfoAdapter(Context context, ArrayList<ChatInfo> data) {
        this.context = context;
        this.displayList = data;
        allItems = new ArrayList<>(data);
        inflater = LayoutInflater.from(context);
    }

    @SensorsDataInstrumented
    private void onItemClick(ChatInfo chatInfo, View v) {
        // The cast requires context to be an Activity, because the search screen is finished after
        // the chat opens.
        ChatActivity.startChat(context, chatInfo, null);
        ((Activity)context).finish();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    void filter(String search) {
        // Rebuilds the backing copy only if it is missing; the constructor normally sets it.
        if (allItems == null) {
            allItems = new ArrayList<>(displayList);
        }
        if (TextUtils.isEmpty(search)) {
            displayList = allItems;
        } else {
            // Case-insensitive substring match on the lowercased name. For example, the search
            // "An" becomes "an" and matches "Joanna", while a chat with an empty name never
            // matches a non-empty query.
            search = search.toLowerCase();
            int size = allItems.size();
            ArrayList<ChatInfo> datas = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ChatInfo chatInfo = allItems.get(i);
                String name = chatInfo.getName(context);
                if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(search)) {
                    datas.add(chatInfo);
                }
            }
            displayList = datas;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (displayList == null) {
            return 0;
        }
        return displayList.size();
    }

    @Override
    public Object getItem(int i) {
        return displayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return displayList.get(i).getId();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        // New rows are inflated with no parent and store a holder in their tag; recycled rows
        // reuse that holder.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.view_item_share_info, null);
            viewHolder.cover = view.findViewById(R.id.pvCover);
            viewHolder.nameView = view.findViewById(R.id.tvName);
            viewHolder.rootView = view.findViewById(R.id.rootView);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final ChatInfo info = displayList.get(i);
        viewHolder.cover.setData(info.getAvatarPicture(context));
        viewHolder.nameView.setText(info.getName(context));

        // The listener is replaced on every bind, so a recycled row always opens the chat
        // currently at its position.
        viewHolder.rootView.setOnClickListener((v) -> onItemClick(info, v));

        return view;
    }

    public static class ViewHolder {
        PictureView cover;
        public TextView nameView;
        public View rootView;
    }
}
