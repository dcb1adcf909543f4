/*
 * Lets the user pick group or single chats and either sends the share content to them or opens a
 * chat screen carrying it. initData reads the extras and builds the adapter, getViews and
 * initViews attach the adapter to the list, and registerListeners wires search filtering and
 * selection callbacks. It therefore needs searchBar and chatInfoAdapter already set. A single tap
 * acts at once through onSelectionChanged, while the nav bar's right button toggles
 * multi-selection and sends to every chosen chat. bIsTransmit decides whether a single tap sends
 * directly or opens the chat screen.
 */
package com.rendavel.chat.utils;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.chat.R;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.widgets.SearchBar;

import java.util.ArrayList;

@Route(path = "/message/activity/rendavel/share")
public class RendaVelShareActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

  @Autowired(name = "object")
  RendaVelShareContent mContent;
  @Autowired(name = "transmit")
  boolean bIsTransmit;

  private ListView listView;
  private SearchBar searchBar;
  private RendaVelShareChatInfoAdapter chatInfoAdapter;

  /**
   * Branches on the content type: text goes through sendText, and pictures go through
   * sendMessageOfType with the isEnabled flag. Other types send nothing, yet the toast and finish
   * still follow, as they do for an empty list.
   */
  private void sendShareContent(ArrayList<ChatInfo> chatInfos) {
    for (ChatInfo info : chatInfos) {
      Chat chat = ChatManager.instance().getChat(info);
      if (mContent.getType() == ChatMessageType.kText) {
        chat.sendText(mContent.getContent(), 1);
      } else if (mContent.getType() == ChatMessageType.kPicture) {
        chat.sendMessageOfType(ChatMessageType.kPicture, mContent.isEnabled(), mContent.getContent(), 1);
      }
    }
    RendavelToastUtils.instance.showLongToastRes(R.string.send_success);
    finish();
  }

  // In multi-selection mode only the button label follows the selection; otherwise the tapped chat is used at once.
  private void onSelectionChanged(ArrayList chatInfos, boolean isNotify) {
    // isNotify is the adapter's selectionMode. In multi-selection two chosen chats format send_num
    // with 2, and an empty selection restores the single_selection label.
    if (isNotify) {
      if (chatInfos.isEmpty()) {
        searchBar.setRightText(getString(R.string.single_selection));
      } else {
        searchBar.setRightText(getString(R.string.send_num, chatInfos.size()));
      }
    } else {
      // Without transmit, the first chat goes to the chat screen with the content and a new-task
      // flag. The activity closes even when nothing was selected.
      if (!bIsTransmit) {
        if (chatInfos.size() > 0) {
          Param param = new Param();
          param.put("chat_info", chatInfos.get(0));
          param.put("share_content", mContent);
          param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
          RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);
        }
        finish();
      } else {
        // With transmit, only the first chat is used. An empty selection still reaches
        // sendShareContent, which then just toasts and finishes.
        ArrayList<ChatInfo> toShareChatInfos = new ArrayList<>();
        if (chatInfos.size() > 0) {
          toShareChatInfos.add((ChatInfo) chatInfos.get(0));
        }
        sendShareContent(toShareChatInfos);
      }
    }
  }

  /**
   * Passes mContent's own type straight to sendMessageOfType for every selected chat, with no
   * per-type branching and no success toast.
   */
  private void sendToSelected() {
    for (ChatInfo chatInfo : chatInfoAdapter.getSelectedItems()) {
      Chat chat = ChatManager.instance().getChat(chatInfo);
      chat.sendMessageOfType(mContent.getType(), mContent.isEnabled(), mContent.getContent(), 1);
    }
    finish();
  }

  @Override
  protected void getViews() {
    listView = (ListView) findViewById(R.id.lvMessage);
  }

  @Override
  protected boolean initData() {
    mContent = (RendaVelShareContent) getIntent().getSerializableExtra("object");
    // Here a missing transmit extra defaults to true.
    bIsTransmit = getIntent().getBooleanExtra("transmit", true);

    // Without content, setup reports failure before any adapter exists, which leaves
    // chatInfoAdapter null.
    if (mContent == null) {
      return false;
    }
    ArrayList<ChatInfo> chatInfos = new ArrayList<>();
    // Keeps manager order and admits only group and single chats, so notice and group-apply
    // entries never appear as targets.
    for (int i = 0; i < ChatManager.instance().itemCount(); ++i) {
      ChatInfo chatInfo = ChatManager.instance().itemAt(i);
      if (chatInfo.getChatType() == ChatType.kGroupChat || chatInfo.getChatType() == ChatType.kSingleChat) {
        chatInfos.add(chatInfo);
      }
    }
    chatInfoAdapter = new RendaVelShareChatInfoAdapter(this, chatInfos);
    // Starts in single-selection mode, so the first tap acts immediately.
    chatInfoAdapter.setSelectionMode(false);
    return true;
  }

  @Override
  protected void initViews() {
    // The label updates and registerListeners use searchBar, so they need the nav bar to be a
    // SearchBar.
    if (getMNavBar() instanceof SearchBar) {
      searchBar = (SearchBar) getMNavBar();
    }
    // listView comes from getViews and the adapter from initData, so both must have run first.
    listView.setAdapter(chatInfoAdapter);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_chat_infos;
  }

  @Override
  protected void onNavBarRightViewClick() {
    // Covers the case where initData returned early without content.
    if (chatInfoAdapter == null) {
      return;
    }
    // The first press enters multi-selection. A later press with nothing chosen leaves that mode;
    // with a selection it sends through the routine bIsTransmit picks.
    if (!chatInfoAdapter.isSelectionMode()) {
      chatInfoAdapter.setSelectionMode(true);
      searchBar.setRightText(getString(R.string.single_selection));
      return;
    }
    if (chatInfoAdapter.getSelectedItems().isEmpty()) {
      chatInfoAdapter.setSelectionMode(false);
      searchBar.setRightText(getString(R.string.multi_selection));
    } else {
      if (!bIsTransmit) {
        sendToSelected();
      } else {
        sendShareContent(chatInfoAdapter.getSelectedItems());
      }
    }
  }

  @Override
  protected void registerListeners() {
    searchBar.setHint(getString(R.string.search));
    searchBar.setSearchEnabled(true);
    searchBar.setRightText(getString(R.string.multi_selection));
    searchBar.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke refilters the list by chat name.
        chatInfoAdapter.filter(s.toString());
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    // The adapter reports its whole selection list and current mode on every check change.
    chatInfoAdapter.setOnItemClickListener(
        (chatInfos, bIsEnabled) -> onSelectionChanged(chatInfos, bIsEnabled));
  }
}
