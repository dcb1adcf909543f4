/*
 * Shows one classroom group chat. onCreate takes the ChatInfo argument, gets the Chat from
 * ChatManager and wraps it in a ChatMessageItemList. initViews binds that list to a
 * ChatMessageItemAdapter in lvMessage. When the list reports changes through onListUpdate, the
 * view either stays at the last row or keeps its place after older messages load. Scroll callbacks
 * keep the scrollToBottom flag current and start loading more at the top. A global layout listener
 * detects the soft keyboard. Resume and pause switch the chat's newer and older flags and mark it
 * as the current chat, and stop saves the draft. The static lastActiveTime lets the host activity
 * pick which instance sends selected pictures.
 */
package com.rendavel.chat.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.LongSparseArray;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.util.NotifyUtils;
import cn.obvalia.picture.SelectLocalPicturesActivity;
import cn.obvalia.picture.model.SelectLocalPictureOption;

import com.rendavel.chat.R;
import com.rendavel.chat.anim.RotateAnimationFactory;
import com.rendavel.chat.databinding.FragmentGroupChatBinding;
import com.rendavel.chat.message.model.ChatMessageItemList;
import com.rendavel.chat.message.model.Type;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;

public class ClassRoomChatFragment extends BaseFragment<FragmentGroupChatBinding>
        implements View.OnClickListener, AbsListView.OnScrollListener, BaseList.OnListUpdateListener, View.OnTouchListener
{

    private EditText inputView;
    private Button sendButton;
    private ImageView addPhotoView;
    private ImageView voiceControlView;

    private ChatInfo chatInfo;
    private Chat chat;
    private ChatMessageItemList messageList;
    private ChatMessageItemAdapter messageAdapter;
    private ChatManager chatManager;
    /**
     * Member map passed with every text message to sendAtMessage.
     */
    private final LongSparseArray<MemberInfo> memberInfos = new LongSparseArray<>();
    /**
     * True while the last row was visible at the end of the last scroll, or after the keyboard
     * appeared; list updates then jump to the newest message.
     */
    private boolean scrollToBottom;
    /**
     * Set once in onCreate; the host activity compares it with lastActiveTime.
     */
    private long createTime;
    /**
     * Shared by all instances: the createTime of the fragment most recently created or resumed.
     */
    public static long lastActiveTime;

    /**
     * Starts true, so only a change from hidden to shown scrolls the list. A keyboard already open
     * at the first layout does not.
     */
    private boolean keyboardVisible = true;


    /**
     * onCreate reads back "chatInfo" and initViews reads back "chat_title".
     */
    public static ClassRoomChatFragment newInstance(ChatInfo chatInfo, String showTitle) {

        ClassRoomChatFragment fragment = new ClassRoomChatFragment();
        Bundle args = new Bundle();
        args.putSerializable("chatInfo", chatInfo);
        args.putString("chat_title", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    private void sendMessage() {
        String text = inputView.getText().toString();
        // Empty text is ignored. If sendAtMessage returns false, the text stays in the box and no
        // analytics event is sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!this.chat.sendAtMessage(memberInfos, text, 1)) {
            return;
        }

        UMAnalyticsHelper.reportEvent(getActivity(), "Mini_Classroom", "点击消息按钮");
        inputView.setText("");
    }

    // The keyboard counts as shown when the root view is more than 100dp shorter than the screen.
    private void updateKeyboardState() {
        // If 100dp comes to 300px, a root view 800px shorter than the screen counts as the
        // keyboard being shown, and one 50px shorter does not.
        boolean kbv = AndroidPlatformUtil.getScreenHeight(getActivity())
                - dataBindingView.vgRoot.getHeight() > AndroidPlatformUtil.dpToPx(100f, getActivity());
        // The layout listener fires on every layout pass, so only real changes go on to
        // onKeyboardVisibilityChanged.
        if (keyboardVisible == kbv) {
            return;
        }
        keyboardVisible = kbv;
        onKeyboardVisibilityChanged(kbv);
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        if (visible) {
            // Pinning to the bottom and jumping to the last row keeps the newest message in view
            // when the keyboard opens.
            scrollToBottom = true;
            scrollMessageList(messageAdapter.getCount() - 1, 0);
        }
    }

    /**
     * Runs at the end of initViews, after messageAdapter exists, because onListUpdate and the
     * scroll callbacks use it.
     */
    private void setListeners() {
        sendButton.setOnClickListener(this);
        messageList.registerOnListUpdateListener(this);
        dataBindingView.lvMessage.setOnScrollListener(this);
        dataBindingView.lvMessage.setOnTouchListener(this);
        voiceControlView.setOnClickListener(this);
        dataBindingView.ivClose.setOnClickListener(this);
    }

    public Chat getChat() {
        return chat;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_group_chat;
    }

    public ChatMessageItemList getMessageList() {
        return messageList;
    }

    public void refreshMessages() {
        // Called by the host activity on message status updates.
        this.messageAdapter.notifyDataSetChanged();
    }

    public void scrollMessageList(int position, int offset) {
        LogEx.d("scrollMessageListToPosition " + position);
        // Sets the adapter again and hides the load-more row before the position is applied. The
        // row at position is placed offset pixels below the top of the list.
        dataBindingView.lvMessage.setAdapter(this.messageAdapter);
        this.dataBindingView.vgLoadMore.setVisibility(View.GONE);
        this.dataBindingView.lvMessage.setSelectionFromTop(position, offset);
    }

    @Override
    protected void initViews() {
        inputView = dataBindingView.vgInput.findViewById(R.id.etInput);
        sendButton = dataBindingView.vgInput.findViewById(R.id.bnSend);
        addPhotoView = dataBindingView.vgInput.findViewById(R.id.ivAddPhoto);
        voiceControlView = dataBindingView.vgInput.findViewById(R.id.imvVoiceControl);

        // In immersive mode the title bar moves down by the status bar height so it is not hidden
        // under the status bar.
        if (ImmersionUtil.INSTANCE.isImmersive()) {
            ((ViewGroup.MarginLayoutParams) dataBindingView.vgTitleBar.getLayoutParams()).topMargin = AndroidPlatformUtil.getStatusBarHeight(getActivity());
        }

        // updateKeyboardState runs after every layout of the root view.
        dataBindingView.vgRoot.getViewTreeObserver().addOnGlobalLayoutListener(this::updateKeyboardState);

        // The layout's default title stays unless a non-empty title was passed in.
        if (!TextUtils.isEmpty(getArguments().getString("chat_title"))) {
            dataBindingView.tvTitle.setText(getArguments().getString("chat_title"));
        }

        this.dataBindingView.vgLoadMore.setVisibility(View.GONE);
        // The spinner in the load-more row keeps rotating until onDestroy clears it; the row
        // itself stays hidden until a load starts.
        dataBindingView.ivLoading.startAnimation(RotateAnimationFactory.create());

        // The voice-control view is reused as the photo button: it gets the add-photo icon, and
        // onClick opens the picture picker for it.
        addPhotoView.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        voiceControlView.setImageResource(R.mipmap.icon_add_photo);

        this.messageAdapter = new ChatMessageItemAdapter(getActivity(), this.messageList, Type.kInChat);
        this.messageAdapter.setTouchListener(this);
        // The list starts at the newest message; the saved draft is then put back into the input
        // box.
        scrollMessageList(messageAdapter.getCount() - 1, 0);
        inputView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        if (!TextUtils.isEmpty(chatInfo.getDraft())) {
            inputView.setText(chatInfo.getDraft());
        }
        setListeners();
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        if (R.id.bnSend == id) {
            sendMessage();
        } else if (R.id.imvVoiceControl == id) {
            AndroidPlatformUtil.hideSoftInput(getActivity());
            SelectLocalPictureOption option = new SelectLocalPictureOption();
            option.bShowCamera = false;
            option.mType = SelectLocalPictureOption.PictureSelectType.kChatImage;
            SelectLocalPicturesActivity.startSelect(getActivity(), option, 1000);
        } else if (R.id.ivClose == id) {
            // The close button works only when the fragment sits in a ClassRoomChatActivity;
            // anywhere else it does nothing.
            if (getActivity() != null && getActivity() instanceof ClassRoomChatActivity) {
                ((ClassRoomChatActivity) getActivity()).hidePanel();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both get the same timestamp, which makes the newest fragment the active one for picture
        // selection.
        lastActiveTime = createTime = System.currentTimeMillis();
        Object o = getArguments().getSerializable("chatInfo");
        // If the argument is not a ChatInfo, or no Chat is found, messageList stays null;
        // onDestroy checks for this.
        if (o instanceof ChatInfo) {
            this.chatInfo = (ChatInfo) o;
            this.chatManager = ChatManager.getInstance();
            this.chat = chatManager.getChat(this.chatInfo.getId(), ChatType.kClassRoomGroup);
            if (chat == null) {
                return;
            }
            messageList = new ChatMessageItemList(chat, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before close stops the list from calling back into this fragment while it
        // is being destroyed.
        if (messageList != null) {
            messageList.unregisterOnListUpdateListener(this);
            messageList.close();
        }
        if (dataBindingView.ivLoading != null) {
            dataBindingView.ivLoading.clearAnimation();
        }
    }

    @Override
    public void onListUpdate() {
        this.messageAdapter.notifyDataSetChanged();
        // After a load of older messages, this keeps the old first row in place. For example, with
        // loadedCount 20 and 15 older rows added, the count is 35, so row 35 minus 20 = 15 is
        // placed below the load-more row's height.
        if (this.scrollToBottom) {
            scrollMessageList(messageAdapter.getCount() - 1, 0);
        } else if (dataBindingView.vgLoadMore.getVisibility() == View.VISIBLE) {
            scrollMessageList(messageAdapter.getCount()-loadedCount,
                    dataBindingView.vgLoadMore.getMeasuredHeight());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flags are set true while paused and false again in onResume.
        chat.setHasNewer(true);
        chat.setHasOlder(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this fragment the active one again, so picture selections reach it after it comes
        // back.
        lastActiveTime = createTime;
        chat.setHasNewer(false);
        chat.setHasOlder(false);
        if (getActivity() != null) {
            // Clears the notification for this chat, using its id cast to int as the notification
            // id.
            NotifyUtils.cancel2(getActivity(),
                    (int) chat.getId());
        }
        ChatManager.getInstance().setCurrentChat(chat);
        // Only for chats of type kGroupChat does resume also refresh the adapter.
        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            this.messageAdapter.onListUpdate();
        }
    }

    /**
     * Adapter count saved when a load of older messages starts; onListUpdate uses it to find the
     * old first row.
     */
    private int loadedCount = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // For example, with 30 rows and the last visible position at 29, the list stays pinned
            // to the bottom.
            this.scrollToBottom = dataBindingView.lvMessage.getLastVisiblePosition() + 1 == dataBindingView.lvMessage.getCount();
            // Reaching the top starts loading older messages; the loading row is shown only if
            // loadMore returns true.
            if (view.getFirstVisiblePosition() == 0) {
                loadedCount = messageAdapter.getCount();
                if (this.messageList.loadMore()) {
                    this.dataBindingView.vgLoadMore.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves a null input as an empty draft.
        String draft = inputView.getText() == null? "" : inputView.getText().toString();
        this.chatManager.saveDraft(this.chat, draft);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // handle the touch.
        AndroidPlatformUtil.hideSoftInput(getActivity());
        return false;
    }
}
