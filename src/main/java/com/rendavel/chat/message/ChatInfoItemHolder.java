/*
 * Builds and fills one row of the chat list. The constructor inflates the row, stores the holder
 * in the view tag and wires taps and long presses. bind then fills time, avatar, title, preview,
 * badges and background from a ChatInfo, choosing by chat type among group-apply, notice, group
 * and other chats. A tap reports the chat to the adapter's listener and clears the unread badge,
 * and a long press offers top and delete actions handled through ChatManager. The holder keeps the
 * last bound ChatInfo, so bind must run before the row is tapped.
 */
package com.rendavel.chat.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.comment.NoticeChatInfo;
import cn.weldalor.im.chat.group.GroupManager;

import com.rendavel.chat.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.widgets.RedPointNumberView;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;

public class ChatInfoItemHolder {
    private final Context context;
    private final View rootView;
    private ImageView coverImage, roleImage, muteIcon;
    private RedPointNumberView unreadCount;
    private TextView nameText, contentText, timeText;
    private RelativeLayout container;
    private ChatInfo chatInfo;
    private ChatInfoAdapter.ChatItemClickListener clickListener;

    @SuppressLint("InflateParams")
    public ChatInfoItemHolder(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_item_chat_info, null);
        // The tag lets code holding only the row view get back to this holder.
        rootView.setTag(this);

        initViews();
        setClickListeners();
    }

    private void initViews() {
        coverImage = rootView.findViewById(R.id.img_cover);
        roleImage = rootView.findViewById(R.id.img_role);
        unreadCount = rootView.findViewById(R.id.vUnreadCount);
        nameText = rootView.findViewById(R.id.text_name);
        contentText = rootView.findViewById(R.id.tvContent);
        timeText = rootView.findViewById(R.id.tvTime);
        muteIcon = rootView.findViewById(R.id.imvMute);
        container = rootView.findViewById(R.id.rl_item_container);

        // Mainland builds shrink the unread badge text and its padding.
        if (BaseApp.isMainlandBuild()) {
            unreadCount.getPaint().setTextSize(ResourcesUtils.getDimension(BaseApp.getApplication(), R.dimen.text_size_08));
            int padding = (int) ResourcesUtils.getDimension(context, R.dimen.space_1px);
            unreadCount.setPadding(padding, padding, padding, padding);
        }
    }


    // Menu item ids: 1 deletes the chat, 2 toggles its top position.
    private void handleMenuAction(int index) {
        if (1 == index) {
            ChatManager.getInstance().deleteChat(chatInfo);
        } else if (2 == index) {
            if (chatInfo.isTop()) {
                ChatManager.getInstance().cancelTop(chatInfo);
                RendavelToastUtils.INSTANCE.showToast(context.getString(R.string.cancel_topped_successfully));
            } else {
                ChatManager.getInstance().setTop(chatInfo);
                RendavelToastUtils.INSTANCE.showToast(context.getString(R.string.topped_successfully));
            }
        }
    }

    public View getView() {
        return rootView;
    }

    @SensorsDataInstrumented
    private void onItemClick(View v) {
        if (clickListener != null) {
            // Analytics is reported only when a listener is set; the click tracking below runs
            // either way.
            UMAnalyticsHelper.reportEvent(context, false, 2, Util.getCurrentPage(), "1.2_A512447_page.2_Default_area.2_A512450_ele");
            clickListener.onChatItemClick(chatInfo);
            // The badge is cleared on the row right away, before any rebind brings a new count.
            unreadCount.setData(0);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onItemLongClick(View v) {
        // Group-apply and notice chats, and the chats with the two ids listed here, get no menu;
        // returning false leaves the long press unconsumed.
        if (chatInfo.getChatType() == ChatType.kGroupApply || chatInfo.getChatType() == ChatType.kNotice || chatInfo.getId() == 4 || chatInfo.getId() == 3059704775L) {
            return false;
        }

        ArrayList<XCEditSheet.Item> items = new ArrayList<>();
        // Fixed-top chats get no top toggle, only delete. Item id 2 toggles and id 1 deletes,
        // matching handleMenuAction.
        if (!ChatManager.getInstance().isFixedTop(chatInfo.getId())) {
            String topOperation = chatInfo.isTop() ? context.getString(R.string.cancel_top) : context.getString(R.string.top);
            items.add(new XCEditSheet.Item(2, topOperation));
        }

        String deleteOperation = context.getString(R.string.delete);
        items.add(new XCEditSheet.Item(1, deleteOperation));

        // The cast requires the holder's context to be an Activity.
        XCEditSheet.show((Activity) context, null, items, this::handleMenuAction);

        return true;
    }

    private void showDraft(TextView view, String draft) {
        Resources res = view.getResources();
        String draftTitle = res.getString(R.string.draft);
        // Only the draft title is colored. The span runs from character 0 up to the title's
        // length, so with a four-letter title it covers 0 to 4 and leaves the space and the draft
        // uncolored.
        SpannableString spanStr = new SpannableString(draftTitle + " " + draft);
        spanStr.setSpan(new ForegroundColorSpan(res.getColor(R.color.main_red)), 0, draftTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        view.setText(spanStr);
    }

    private void setClickListeners() {
        rootView.setOnClickListener(this::onItemClick);
        setLongClickListener();
    }

    private void setLongClickListener() {
        rootView.setOnLongClickListener(this::onItemLongClick);
    }
    public void bind(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (chatInfo.hasDraft()) {
            // A draft uses whichever time is later: a draft at 1000 and a last message at 900
            // shows 1000.
            long timestamp = Math.max(chatInfo.getDraftTime(), chatInfo.getLastMessageTime());
            timeText.setText(TimeUtil.formatSmartTime(timestamp));
        } else if (chatInfo.getLastMessageType() != ChatMessageType.kUnknown) {
            timeText.setText(TimeUtil.formatSmartTime(chatInfo.getLastMessageTime()));
        } else {
            timeText.setText("");
        }

        if (this.chatInfo.getChatType() == ChatType.kGroupApply) {
                ImageLoaderImpl.getInstance().displayCircleImage(ResourcesUtils.getResourceUri(R.mipmap.group_apply_info),
                        coverImage, R.drawable.default_avatar);
        } else if (this.chatInfo.getChatType() == ChatType.kNotice) {
            ImageLoaderImpl.getInstance().displayCircleImage(ResourcesUtils.getResourceUri(((NoticeChatInfo) this.chatInfo).getIconResId()),
                    coverImage, R.drawable.default_avatar);

            // Notice chats whose preview equals the default moments text show the current time
            // instead.
            if (context.getString(R.string.moments_message_default_content).equals(this.chatInfo.getLastMessageContent(context))) {
                timeText.setText(TimeUtil.formatSmartTime(System.currentTimeMillis()));
            }
        } else {
            ImageLoaderImpl.getInstance().displayCircleImage(chatInfo.getAvatarUrl(), coverImage, R.drawable.default_avatar);
        }

        // The badge is set from the chat's count on every bind, which replaces the local clear
        // done on tap.
        unreadCount.setData(chatInfo.getUnreadCount());

        nameText.setText(chatInfo.getTitle(context));
        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            // Groups whose ctype is the mutex group value get the check-in icon, except in
            // mainland builds, and other groups get the group icon. Non-group chats clear the
            // icon, which matters because rows are reused.
            if (GroupManager.getInstance().getGroup(chatInfo.getId()).getCtype() == ChatType.kMutexGroup.getValue() && !BaseApp.isMainlandBuild()) {
                nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_in_group, 0, 0, 0);
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_icon, 0, 0, 0);
            }
        } else {
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (chatInfo.hasDraft()) {
            showDraft(contentText, chatInfo.getDraft());
        } else if (chatInfo.getChatType() == ChatType.kGroupChat) {
            // The mention prefix is colored from 0 to its length and is followed by the sender and
            // the message.
            if (chatInfo.isMentioned()) {
                String atMeString = context.getString(R.string.you_are_mentioned);
                contentText.setText(SpanUtils.foregroundColorSpan(0,
                        atMeString.length(),
                        atMeString + chatInfo.getLastMessageWithSender(context),
                        context.getResources().getColor(R.color.main_red)));
            } else {
                contentText.setText(chatInfo.getLastMessageWithSender(context));
            }
        } else {
            contentText.setText(chatInfo.getLastMessageContent(context));
        }

        // The mute icon shows only for group chats whose group is set quiet.
        if (chatInfo.getChatType() == ChatType.kGroupChat
                && GroupManager.getInstance().getGroup(chatInfo.getId()).isQuiet()) {
            muteIcon.setVisibility(View.VISIBLE);
        } else {
            muteIcon.setVisibility(View.GONE);
        }

        // Role types 0 and 3 show no badge. Any other type loads the logo URL that online config
        // gives for that type.
        if (this.chatInfo.getRoleType() != 0 && this.chatInfo.getRoleType() != 3) {
            ImageLoaderImpl.getInstance().displayImage(OnlineConfig.getInstance().getDefaultGovLogoUrl(this.chatInfo.getRoleType()), roleImage);
        } else {
            // Clearing the image stops a recycled row from keeping the previous chat's badge.
            roleImage.setImageDrawable(null);
        }

        // Both user-topped and fixed-top chats get the blue background.
        if(this.chatInfo.isTop() || ChatManager.getInstance().isFixedTop(this.chatInfo.getId())) {
            container.setBackgroundResource(R.drawable.item_click_selector_blue);
        } else {
            container.setBackgroundResource(R.drawable.item_click_selector);
        }
    }

    public void setClickListener(ChatInfoAdapter.ChatItemClickListener listener) {
        clickListener = listener;
    }
}
