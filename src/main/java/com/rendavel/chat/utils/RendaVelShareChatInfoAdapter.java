/*
 * Supplies the rows of the share-target list and keeps three lists: the full set, the filtered set
 * on screen and the checked chats. getView binds each row's avatar, name and radio button. Tapping
 * a row flips the radio button, whose change listener updates selectedItems and passes the
 * selection and current mode to the listener. filter rebuilds the shown list from the full one,
 * and setSelectionMode shows or hides the radio buttons. Because the selection is kept apart from
 * displayItems, checked chats stay checked while the filter changes.
 */
package com.rendavel.chat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.comment.NoticeChatInfo;

import com.rendavel.chat.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

import java.util.ArrayList;

public class RendaVelShareChatInfoAdapter extends BaseAdapter {
  /**
   * Snapshot copied at construction, which filter always reads from.
   */
  private ArrayList<ChatInfo> allItems;
  /**
   * Starts as the caller's list and later holds filter's result. Positions in getItem, getItemId
   * and getView index into it.
   */
  private ArrayList<ChatInfo> displayItems;
  /**
   * Checked chats in check order. The same instance goes to getSelectedItems callers and the
   * listener, so they see later changes.
   */
  private final ArrayList<ChatInfo> selectedItems = new ArrayList<>();
  private final LayoutInflater inflater;
  private final Context context;
  private OnItemClickListener listener;
  private boolean selectionMode;

  public interface OnItemClickListener {

    /**
     * bIsEnabled carries the adapter's selectionMode at the moment of the change, not the checked
     * state.
     */
    void onSelectionChanged(ArrayList<ChatInfo> selectedInfos, boolean bIsEnabled);
  }

  RendaVelShareChatInfoAdapter(Context context, ArrayList<ChatInfo> chatInfos) {
    this.context = context;
    displayItems = chatInfos;
    allItems = new ArrayList<>(chatInfos);
    inflater = LayoutInflater.from(context);
    this.selectionMode = false;
  }

  public ArrayList<ChatInfo> getSelectedItems() {
    return selectedItems;
  }

  boolean isSelectionMode() {
    return selectionMode;
  }

  void setSelectionMode(boolean bIsEnabled) {
    // Switching mode leaves selectedItems as it is.
    selectionMode = bIsEnabled;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return displayItems == null ? 0 : displayItems.size();
  }

  @Override
  public Object getItem(int position) {
    return displayItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    return displayItems.get(position).getId();
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    View view;
    if (convertView == null) {
      viewHolder = new ViewHolder();

      // With a null parent the row root gets no layout params from the list, hence the suppressed
      // lint warning.
      view = inflater.inflate(R.layout.view_item_rendavel_share_chat_info, null);

      viewHolder.cover = (PictureView) view.findViewById(R.id.pvCover);
      viewHolder.name = (TextView) view.findViewById(R.id.tvName);
      viewHolder.checkBox = (RadioButton) view.findViewById(R.id.radio_selection);
      viewHolder.rootView = view.findViewById(R.id.rootView);
      view.setTag(viewHolder);
    } else {
      view = convertView;
      viewHolder = (ViewHolder) view.getTag();
    }

    final ChatInfo chatInfo = displayItems.get(position);
    // Clears a picture left over from a recycled row before this chat's image is set.
    viewHolder.cover.setData(null);
    // Group-apply and notice chats show a resource icon, and notice chats are cast to
    // NoticeChatInfo to get theirs.
    if (chatInfo.getChatType() == ChatType.kGroupApply) {
      viewHolder.cover.setImageResource(R.mipmap.group_apply_info);
    } else if (chatInfo.getChatType() == ChatType.kNotice) {
      viewHolder.cover.setImageResource(((NoticeChatInfo) chatInfo).getIconResId());
    } else {
      viewHolder.cover.setData(chatInfo.getPicture(context));
    }

    viewHolder.name.setText(chatInfo.getName(context));
    if (selectionMode) {
      viewHolder.checkBox.setVisibility(View.VISIBLE);
    } else {
      viewHolder.checkBox.setVisibility(View.GONE);
    }
    // The click listener is rebound on each bind, so a recycled row toggles its own current
    // holder.
    viewHolder.rootView.setOnClickListener((v) -> {
      RendaVelShareChatInfoAdapter.toggleCheck(viewHolder, v);
    });

    // Detach the listener so restoring the checked state of a recycled row is not reported as a change.
    viewHolder.checkBox.setOnCheckedChangeListener(null);
    viewHolder.checkBox.setChecked(selectedItems.contains(chatInfo));
    // Captures this position's chatInfo, so a later change updates the right entry.
    viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
      RendaVelShareChatInfoAdapter.this.onItemChecked(chatInfo, buttonView, isChecked);
    });

    return view;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @SensorsDataInstrumented
  private static void toggleCheck(ViewHolder viewHolder, View v) {
    // Flipping the button fires its change listener, so a row tap takes the same path as tapping
    // the button itself. The click is then recorded for tracking.
    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onItemChecked(ChatInfo chatInfo, CompoundButton buttonView, boolean isChecked) {
    // Without a listener the change is only tracked and selectedItems stays as it is, so a rebind
    // shows the row unchecked again.
    if (listener == null) {
      SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      return;
    }
    if (isChecked) {
      selectedItems.add(chatInfo);
    } else {
      // remove uses equals and drops the first match.
      selectedItems.remove(chatInfo);
    }
    listener.onSelectionChanged(selectedItems, selectionMode);
    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
  }

  /**
   * Matching is a case-insensitive substring search anywhere in the name: the query "Ab" matches
   * "Tab team". An empty or null query restores the full list, and chats with empty names never
   * match a non-empty query.
   */
  public void filter(String prefix) {
    if (allItems == null) {
      allItems = new ArrayList<>(displayItems);
    }
    if (TextUtils.isEmpty(prefix)) {
      displayItems = allItems;
    } else {
      displayItems = new ArrayList<>();
      prefix = prefix.toLowerCase();
      String filterableString;

      int count = allItems.size();
      for (int i = 0; i < count; i++) {
        final ChatInfo value = allItems.get(i);
        filterableString = value.getName(context);
        if (!TextUtils.isEmpty(filterableString) && filterableString.toLowerCase()
            .contains(prefix)) {
          displayItems.add(value);
        }
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Row view references cached in the row's tag, so recycled rows skip findViewById.
   */
  public static class ViewHolder {

    public PictureView cover;
    public TextView name;
    public RadioButton checkBox;
    public View rootView;
  }
}
