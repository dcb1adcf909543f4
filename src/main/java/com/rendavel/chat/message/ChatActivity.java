/*
 * Runs a single or group chat screen. It reads the chat from the launch intent, lists its messages
 * through ChatMessageItemList and ChatMessageItemAdapter, and sends text, @mentions, voice
 * recordings, images and shared content through the Chat object. The text box, voice recorder,
 * attachment panel and soft keyboard switch each other's visibility, and prepareAbility can lock
 * the screen into text or voice mode. A mention is kept in memberInfoMap and written into the text
 * as '@', the name and a U+2005 space, so one backspace on that space removes the whole mention.
 * Bus events, group updates and list updates refresh and scroll the list and drive the red-packet,
 * note-prompt and voice auto-play flows, while the static start methods build the route parameters
 * that launch the screen.
 */
package com.rendavel.chat.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.web.VoiceMessageContent;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatEventType;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.LocalIdCreator;
import cn.weldalor.im.chat.MemberInfoManager;
import cn.weldalor.im.chat.group.GroupManager;
import cn.weldalor.im.util.NotifyUtils;
import cn.obvalia.picture.SelectLocalPicturesActivity;
import cn.obvalia.picture.model.SelectLocalPictureOption;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.rendavel.chat.R;
import com.rendavel.chat.anim.RotateAnimationFactory;
import com.rendavel.chat.dialog.CheckInRedPaperDialog;
import com.rendavel.chat.dialog.StartDialogueDialog;
import com.rendavel.chat.group.GroupInfoActivity;
import com.rendavel.chat.message.model.ChatMessageItemList;
import com.rendavel.chat.message.model.Type;
import cn.obvalia.badge.model.CheckInRedPaper;
import com.rendavel.chat.operation.ChatOperation;
import com.rendavel.chat.operation.CheckInRedPaperOperation;
import com.rendavel.chat.operation.GroupOperation;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.NoteEventType;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.course.model.PrepareConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.talk.baseui.utils.voice.VoiceRecordPressAndHoldView;
import com.obvalia.talk.profile.account.ServerAccountProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 */
@Route(path = "/message/activity/chat")
public class ChatActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements View.OnClickListener, AbsListView.OnScrollListener,
        BaseList.OnListUpdateListener, View.OnTouchListener,
        VoiceRecordPressAndHoldView.OnStatusChangeListener, GroupManager.GroupInfoUpdateListener, Chat.OnSendMessageListener {

    private ListView messageListView;
    private View itemGroupView;
    private EditText inputEditText;
    private Button sendButton;
    private Button recordButton;
    private View recordLayout;
    private ImageView addPhotoImage;
    private ImageView dailyRedPaperImage;
    private ImageView voiceControlImage;
    private ImageView loadingImage;
    private ImageView dialogueNotifyImage;
    private VoiceRecordPressAndHoldView recordView;
    private Chat chat;
    private ChatInfo chatInfo;
    private ChatMessageItemList messageItemList;
    private ChatMessageItemAdapter messageItemAdapter;
    private RendaVelShareContent shareContent;
    private PrepareConfig.PrepareAbility prepareAbility;

    private TextView cameraText;
    private TextView photoText;
    private TextView bonusText;
    private TextView startDialogueText;
    private View loadingView;
    private View startDialogueLayout;
    private View inputLayout;
    /**
     * Mirrors the persisted "note_draft" flag, so the note-checking prompt in onEventMainThread is
     * shown once and then never again.
     */
    private boolean noteDraftSent = false;
    private LinearLayout officialFaqLayout;
    /**
     * Members mentioned in the current input, keyed by user id, and passed whole to
     * chat.sendAtMessage. Entries are added in toggleAtMember, and in group chats the map is
     * cleared only when the input becomes empty.
     */
    private final LongSparseArray<MemberInfo> memberInfoMap = new LongSparseArray<>();
    /**
     * Index just after the '@' that opened the member picker. toggleAtMember inserts the chosen
     * name there, or removes the '@' before it.
     */
    private int atInsertPosition = 0;
    /**
     * Adapter count recorded just before an older page is requested, so onListUpdate can keep the
     * previously first message in the same place once older ones are added above it.
     */
    private int previousItemCount = 0;
    /**
     * Time this screen was opened, also used as its page tag. Picked-image events are only acted
     * on while the global page tag still equals this value.
     */
    private long openTime;
    private ChatManager chatManager;
    /**
     * Stays true while a red-packet request chain is in flight, so repeated taps on the floating
     * red packet do not start parallel requests. Every success and failure callback resets it.
     */
    private boolean redPaperRequesting = false;
    /**
     * Group uids taken from the "official_group_ids" online config, kept as trimmed strings so
     * they can be matched against Long.toString(group.getUid()).
     */
    private final ArrayList<String> officialGroupIds = new ArrayList<>();
    /**
     * Set just before the saved draft is put into the input. Each watcher callback returns early
     * while it is set, and afterTextChanged clears it, so restoring a draft neither opens the
     * member picker nor changes button visibility.
     */
    private boolean ignoreTextChange;
    /**
     * Whether list updates should jump to the newest message. It is set when the keyboard opens,
     * and recomputed whenever scrolling stops, from whether the last item is visible.
     */
    private boolean scrollToBottom;


    private void toggleAtMember(MemberInfo memberInfo, boolean addAt) {
        if (null != memberInfo) {
            MemberInfo isAlreadyAt = memberInfoMap.get(memberInfo.getUserId());
            if (null == isAlreadyAt) {
                if (addAt) {
                    inputEditText.append("@" + memberInfo.getName() + "\u2005");
                } else {
                    inputEditText.getText().insert(atInsertPosition, memberInfo.getName() + "\u2005");
                }
                memberInfoMap.put(memberInfo.getUserId(), memberInfo);
            } else if (!addAt) {
                inputEditText.getText().delete(atInsertPosition - 1, atInsertPosition);
            }
        }
    }

    @Override
    public void onAtMessageSent() {
        // Reports an analytics event each time Chat reports a mention message as sent.
        UMAnalyticsHelper.reportEvent(BaseApp.getApplication(), "message_tab", "成功@某人");
    }

    private void sendTipMessage(@NonNull Chat chat) {
        // No tip is built unless the app reports that the notification tip is needed.
        if (!BaseApp.needShowNotifyTip()) {
            return;
        }

        // 初始化消息
        ChatMessage chatMessage = new ChatMessage(chat.getChatType(), chat.getId());

        // The tip is built as JSON and parsed into the ChatMessage so it carries the same fields
        // as a received message: a fresh local id, the current time, the kTip type and this chat's
        // id. It is then added to the chat through appendMessage rather than through a send
        // method.
        JSONObject json = new JSONObject();
        try {
            json.put("ct_mills", System.currentTimeMillis());
            json.put("localid", LocalIdCreator.getInstance().nextId());
            json.put("content", getString(R.string.chat_message_notify_message));
            json.put("mtype", ChatMessageType.kTip.getValue());
            json.put("chat_id", chat.getId());
            chatMessage.parseJson(json);
            this.chat.appendMessage(chatMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onGroupInfoUpdated() {
        Group group = GroupManager.getInstance().getGroup(chatInfo.getId());
        // When a group update shows the user is no longer a member, the screen closes at once and
        // the nav bar is left as it is.
        if (!group.isMember()) {
            finish();
            return;
        }

        if (null != getMNavBar()) {
            getMNavBar().setRightImageResource(R.mipmap.group_member);
            getMNavBar().setLeftText(group.getName());
        }
    }

    private void sendVoiceRecord() {
        // Each recording gets a new file name from the current time in milliseconds under the
        // voice directory, and any file already there is deleted first so the rename can take its
        // place.
        String targetFilePath = PathManager.getInstance().getVoiceDir() + System.currentTimeMillis() + ".amr";
        File targetFile = new File(targetFilePath);
        if (targetFile.exists()) {
            targetFile.delete();
        }

        File recordFile = new File(recordView.getRecordFilePath());
        // If the recorder's file cannot be renamed, the original recording path is sent instead,
        // so the recording is still delivered.
        if (!recordFile.renameTo(targetFile)) {
            targetFilePath = recordFile.getPath();
        }

        int durationSecond = recordView.getDurationSecs();
        // The moved file path and the recorded duration in seconds are handed to
        // chat.sendEmoticon.
        chat.sendEmoticon(targetFilePath, durationSecond, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void getViews() {
        messageListView = findViewById(R.id.lvMessage);
        itemGroupView = findViewById(R.id.viewItemGroup);
        inputEditText = findViewById(R.id.etInput);
        sendButton = findViewById(R.id.bnSend);
        recordButton = findViewById(R.id.btnRecord);
        recordLayout = findViewById(R.id.vgRecord);
        addPhotoImage = findViewById(R.id.ivAddPhoto);
        dailyRedPaperImage = findViewById(R.id.imvDailyRedPaper);
        voiceControlImage = findViewById(R.id.imvVoiceControl);
        loadingImage = findViewById(R.id.imvLoading);
        dialogueNotifyImage = findViewById(R.id.imvDialogueNotify2);
        cameraText = findViewById(R.id.tvCamera);
        photoText = findViewById(R.id.tvPhoto);
        bonusText = findViewById(R.id.tvBonus);
        startDialogueText = findViewById(R.id.tvStartDialogue);
        startDialogueLayout = findViewById(R.id.flStartDialogue);
        inputLayout = findViewById(R.id.vgInput);
        loadingView = findViewById(R.id.vgLoading);
        recordView = findViewById(R.id.recordView);
        officialFaqLayout = findViewById(R.id.ll_official_faq);
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();

        // Only an intent carrying a ChatInfo under "chat_info" opens a chat; anything else makes
        // initData return false.
        Serializable info = intent.getSerializableExtra("chat_info");
        if (info instanceof ChatInfo) {
            chatInfo = (ChatInfo) info;
            // 美洽 start
            if (redirectToMeiqia(this, chatInfo)) {
                return false;
            }
            // 美洽 end
            ChatOperation.openSingleChat(this, chatInfo);
            noteDraftSent = SPUtil.getBoolean("note_draft", false);
            // openTime is assigned and installed as the page tag in one step; onResume installs it
            // again so that, of several open chat screens, the one in front owns picked-image
            // events.
            RendaVelBaseActivity.Companion.setPageTag(openTime = System.currentTimeMillis());
            shareContent = (RendaVelShareContent) getIntent().getSerializableExtra("share_content");
            prepareAbility = (PrepareConfig.PrepareAbility) getIntent().getSerializableExtra("ability");
            ignoreTextChange = false;

            chatManager = ChatManager.getInstance();
            chat = chatManager.getChat(chatInfo);
            // The manager may have no chat for this ChatInfo, in which case initData returns false
            // and later steps that use chat are not reached.
            if (null == chat) {
                return false;
            }

            chat.setSendListener(this);

            sendTipMessage(chat);

            // "show_history" defaults to true, so callers that do not pass it get a list that
            // loads earlier messages.
            boolean needLoadMessage = getIntent().getBooleanExtra("show_history", true);
            messageItemList = new ChatMessageItemList(chat, needLoadMessage);
            String officialIds = OnlineConfig.getInstance().getString("official_group_ids");
            // The config value is a ';' separated list, e.g. "101; 202" gives the entries "101"
            // and "202" after trimming.
            if (!TextUtils.isEmpty(officialIds)) {
                for (String id : officialIds.split(";")) {
                    officialGroupIds.add(id.trim());
                }
            }
            return true;
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {

        // The start-dialogue entry is hidden for the Japan region and shown everywhere else.
        startDialogueLayout.setVisibility(InterStudentHelper.INSTANCE.isJapanRegion() ? View.GONE : View.VISIBLE);

        // For the chat whose id is 3, the screen logs an open event with the time in seconds,
        // flushes the log right away, and hides the whole input bar so nothing can be sent from
        // here.
        if (chat.getId() == 3) {
            Param param = new Param();
            param.put("time", System.currentTimeMillis() / 1000);
            TKLog.logEvent("open_appointment_assistant", param);
            TKLog.flush();
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
        // The spinner animation starts now but is only seen while loadingView is visible during
        // older-page loads.
        loadingImage.startAnimation(RotateAnimationFactory.create());
        addPhotoImage.setImageResource(R.drawable.bn_im_add);
        dailyRedPaperImage.setVisibility(View.GONE);
        MemberInfoManager.getInstance().fetchMemberInfo(chat.getId());
        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            Group group = GroupManager.getInstance().getGroup(chatInfo.getId());
            // A group whose dialog id does not match this chat's id has not been loaded yet, so
            // its profile is fetched and the nav bar is updated later in onGroupInfoUpdated. A
            // loaded group shows the member button straight away, but only for members.
            if (group.getDialogId() != chatInfo.getId()) {
                GroupManager.getInstance().fetchGroupProfile(chatInfo.getId(), true);
            } else if (group.isMember() && null != getMNavBar()) {
                getMNavBar().setRightImageResource(R.mipmap.group_member);
            }
            // The official FAQ bar only appears in global builds, and only for groups whose uid is
            // in the configured official list.
            if (BaseApp.isGlobalBuild() && officialGroupIds.contains(Long.toString(group.getUid()))) {
                officialFaqLayout.setVisibility(View.VISIBLE);
                officialFaqLayout.setOnClickListener(this::onOfficialFaqClick);
            }
        }
        recordView.setAutoStop(false);

        messageItemAdapter = new ChatMessageItemAdapter(this, messageItemList, Type.kInChat);
        messageItemAdapter.setTouchListener(this);

        // Jumps to the newest message, index count - 1, once the adapter exists; the same helper
        // also sets the adapter on the list.
        scrollMessageListToPosition(messageItemAdapter.getCount() - 1, 0);
        // Watches the input for three things: typing '@' in a group chat, backspacing over a
        // mention's closing U+2005, and switching the send, add-photo and dialogue-badge views
        // between empty and non-empty text.
        inputEditText.addTextChangedListener(new TextWatcher() {
            // Index of a U+2005 just removed by a single-character delete, or -1. afterTextChanged
            // uses it to remove the rest of that mention and then resets it.
            private int idx = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ignoreTextChange) {
                    return;
                }

                // Only a one-character deletion (count 1, after 0) of the U+2005 separator marks a
                // mention for removal; other edits leave idx alone.
                if (!TextUtils.isEmpty(s) && after == 0 && count == 1 && '\u2005' == s.charAt(start)) {
                    idx = start;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreTextChange) {
                    return;
                }

                // A single '@' typed in a group chat opens the member picker with request code
                // 1001. The position after it is kept so the chosen name lands right after the
                // '@'.
                if (!TextUtils.isEmpty(s) && chatInfo.getChatType() == ChatType.kGroupChat && before == 0 && count == 1 && '@' == s.charAt(start)) {
                    atInsertPosition = start + 1;
                    AtMemberListActivity.start(ChatActivity.this, chatInfo.getId(), 1001);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }

                // With empty text, the send button stays only when prepareAbility allows text. The
                // add-photo button returns only when no ability is set, and the group mention map
                // is cleared since no mention is left in the text.
                if (TextUtils.isEmpty(s)) {
                    if (null != prepareAbility && (PrepareConfig.PrepareAbility.kText == prepareAbility || PrepareConfig.PrepareAbility.kVoiceAndText == prepareAbility)) {
                        sendButton.setVisibility(View.VISIBLE);
                    } else {
                        sendButton.setVisibility(View.GONE);
                    }

                    if (null == prepareAbility) {
                        addPhotoImage.setVisibility(View.VISIBLE);
                    }
                    if (chatInfo.getChatType() == ChatType.kGroupChat) {
                        memberInfoMap.clear();
                    }
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    addPhotoImage.setVisibility(View.GONE);
                    // Removes the rest of a mention whose U+2005 was just deleted, from the last
                    // '@' before idx up to idx. Example: "hi @Tom" plus U+2005, backspace at index
                    // 7 sets idx 7, the text is now "hi @Tom", the last '@' is at 3, and delete(3,
                    // 7) leaves "hi ". This delete calls the watcher again; in that nested call
                    // idx still holds the old value, but the shorter text fails the length check,
                    // so nothing more is deleted.
                    if (idx >= 0 && idx <= s.length()) {
                        String head = s.subSequence(0, idx).toString();
                        int delIdx = head.lastIndexOf("@");
                        if (delIdx >= 0 && delIdx <= idx) {
                            inputEditText.getText().delete(delIdx, idx);
                        }
                        idx = -1;
                    }
                }
                // Evaluated after the add-photo visibility above is settled, because the badge
                // depends on that button being visible.
                if (shouldShowDialogueNotify()) {
                    dialogueNotifyImage.setVisibility(View.VISIBLE);
                } else {
                    dialogueNotifyImage.setVisibility(View.GONE);
                }
            }
        });

        // The saved draft is restored with ignoreTextChange set, so the watcher skips this
        // setText.
        if (!TextUtils.isEmpty(chatInfo.getDraft())) {
            ignoreTextChange = true;
            inputEditText.setText(chatInfo.getDraft());
        }

        // Touching the input closes the attachment panel but does not consume the touch, so the
        // field still gets focus and cursor handling.
        inputEditText.setOnTouchListener((v, event) -> ChatActivity.this.onInputTouched(v, event));

        // Shared content from the intent is either sent at once, or, when "confirm" is true, only
        // after the user accepts the dialog, whose result reaches sendCourseShare.
        if (shareContent != null) {
            if (getIntent().getBooleanExtra("confirm", false)) {
                SDAlertDlg.showMessage(getString(R.string.course_servicer_send_course_tip), ChatActivity.this, tag ->
                        ChatActivity.this.sendCourseShare(tag));
            } else {
                chat.sendMessageOfType(shareContent.getType(), shareContent.isEnabled(), shareContent.getContent(), 1);
            }
        }
    }


    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    /**
     * 根据软键盘是否开启做相应的处理
     *
     * @param visible true 为软键盘展开，false 为关闭
     */
    @Override
    public void onKeyboardStateChange(boolean visible) {
        super.onKeyboardStateChange(visible);
        // Opening the keyboard shrinks the list, so the list jumps to the newest message and keeps
        // following new ones through scrollToBottom.
        if (visible) {
            scrollToBottom = true;
            scrollMessageListToPosition(messageItemAdapter.getCount() - 1, 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Handled only when scrolling stops. Following the bottom resumes only when the last item
        // is visible, and reaching the very first item asks for an older page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollToBottom = messageListView.getLastVisiblePosition() + 1 == messageListView.getCount();
            if (view.getFirstVisiblePosition() == 0) {
                // The count is recorded before loadMore so onListUpdate can work out how many
                // items were added above.
                previousItemCount = messageItemAdapter.getCount();
                // load more
                boolean result = messageItemList.loadMore();
                // The loading bar is shown only when loadMore reports that a load started;
                // scrollMessageListToPosition hides it again.
                if (result) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the member picker result (request 1001, RESULT_OK) in a group chat is handled, and
        // it completes the '@' the user typed.
        if (chatInfo.getChatType() == ChatType.kGroupChat && 1001 == requestCode && RESULT_OK == resultCode) {
            MemberInfo memberInfo = (MemberInfo) data.getSerializableExtra("selected_member_info");
            toggleAtMember(memberInfo, false);
        }
    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);

        int id = v.getId();
        if (R.id.bnSend == id) {
            sendTextMessage();
        } else if (R.id.ivAddPhoto == id) {
            // The add button toggles between the attachment panel and the keyboard, so the two are
            // never open together.
            if (itemGroupView.getVisibility() == View.GONE) {
                UMAnalyticsHelper.reportEvent(this, "message_tab", "点击\"+\"号");
                itemGroupView.setVisibility(View.VISIBLE);
                AndroidPlatformUtil.hideSoftInput(this);
            } else {
                itemGroupView.setVisibility(View.GONE);
                AndroidPlatformUtil.showSoftInput(inputEditText, ChatActivity.this);
            }
        } else if (R.id.imvVoiceControl == id) {
            toggleVoiceInput();
        } else if (R.id.tvPhoto == id) {
            // 图片
            itemGroupView.setVisibility(View.GONE);
            // Gallery picking and the camera branch below both use request code 1000 and the
            // chat-image type; the camera branch also limits the pick to one photo and only takes
            // a new one. The chosen paths are handled in onEventMainThread.
            SelectLocalPictureOption option = new SelectLocalPictureOption();
            option.mType = SelectLocalPictureOption.PictureSelectType.kChatImage;
            SelectLocalPicturesActivity.startSelect(ChatActivity.this, option,
                    1000);
        } else if (R.id.tvBonus == id) {
            // 转账
            itemGroupView.setVisibility(View.GONE);
            UMAnalyticsHelper.reportEvent(ChatActivity.this, "message_tab",
                    "点击“转账”");
            Param param = new Param();
            // The transfer screen receives this chat's id as "uid".
            param.put("uid", chat.getId());
            RouterConstants.INSTANCE.navigate(ChatActivity.this,
                    "/pay/transfer/activity", param);
        } else if (R.id.tvCamera == id) {
            // 拍照
            itemGroupView.setVisibility(View.GONE);
            SelectLocalPictureOption option = new SelectLocalPictureOption();
            option.mSelectCount = 1;
            option.mType = SelectLocalPictureOption.PictureSelectType.kChatImage;
            option.bJustTakePhoto = true;
            SelectLocalPicturesActivity.startSelect(ChatActivity.this, option,
                    1000);
        } else if (R.id.tvStartDialogue == id) {
            UMAnalyticsHelper.reportEvent(ChatActivity.this, "Dialogue_Page", "弹窗出现");
            // Tapping start-dialogue hides the badge and persists the flag that
            // shouldShowDialogueNotify checks, so the badge does not come back.
            dialogueNotifyImage.setVisibility(View.GONE);
            SPUtil.putBoolean("has_clicked_dialog_promotion", true);
            StartDialogueDialog.showDialog(ChatActivity.this,
                    ChatActivity.this::sendDialogueText);
        } else if (R.id.vgCheckInRank == id) {
            // 打卡团排行
            UMAnalyticsHelper.reportEvent(ChatActivity.this, "s_chat_group_page", "打卡团排行点击");
            // The check-in ranking page URL is the suffix followed by this chat's id.
            String url = RendaVelAppUrlSuffix.kCheckInRank.getSuffix() + chatInfo.getId();
            RouterConstants.INSTANCE.navigateHttp(ChatActivity.this, url, new Param());
        } else if (R.id.imvDailyRedPaper == id && chatInfo.getChatType() == ChatType.kGroupChat) {
            // 团红包
            UMAnalyticsHelper.reportEvent(ChatActivity.this, "s_chat_group_page", "点击浮层红包");
            Group group = GroupManager.getInstance().getGroup(chatInfo.getId());
            // Only mutual-exclusion groups react to the floating red packet; for any other group
            // type the tap only reports analytics.
            if (null != group && group.getCtype() == ChatType.kMutexGroup.getValue()) {
                // 互斥团
                if (!redPaperRequesting) {
                    redPaperRequesting = true;
                    // Two-step request: fetch the group's latest red packet, then open it. A
                    // successful open shows the dialog with the user's amount formatted from cents
                    // and marked opened. A failed open shows the error text as the dialog content,
                    // marked not opened. A failed fetch only shows a toast.
                    GroupOperation.getLatestRedPackage(ChatActivity.this,
                            group.getDialogId(),
                            new GroupOperation.OnGetLatestRedPackage() {
                                @Override
                                public void onSuccess(long redPaperId, String redPaperTitle) {
                                    // 需要再次打开红包
                                    CheckInRedPaperOperation
                                            .INSTANCE
                                            .openRedPaper(
                                                    ChatActivity.this,
                                                    redPaperId,
                                                    new CheckInRedPaperOperation.OnOpenRedPaper() {
                                                        @Override
                                                        public void onSuccess(@NonNull CheckInRedPaper redPaper) {
                                                            redPaperRequesting = false;
                                                            showCheckInRedPaper(redPaper.getMId(),
                                                                    redPaper.getMTile(),
                                                                    FormatUtils.formatCents(redPaper.getMMyAmount()),
                                                                    true);
                                                        }

                                                        @Override
                                                        public void onFailure(String err) {
                                                            redPaperRequesting = false;
                                                            showCheckInRedPaper(redPaperId, redPaperTitle, err, false);
                                                        }
                                                    });
                                }

                                @Override
                                public void onFailure(String err) {
                                    redPaperRequesting = false;
                                    RendavelToastUtils
                                            .instance
                                            .showLongToast(err);
                                }
                            });
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Navigates to the red-packet detail page only when the dialog reports the jump was chosen.
     */
    private void openRedPaperDetail(Long redPaperId, boolean isOpen) {
        if (isOpen) {
            ARouter.getInstance().build("/common_badge/red_paper_detail")
                    .withLong("red_paper", (long) redPaperId).navigation();
            UMAnalyticsHelper.reportEvent(this, "s_chat_group_page", "点击跳转红包详情");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field is null-checked because initData can return before assigning them; the
        // listener list, message list and send listener are released only if they were set up.
        if (chatInfo != null && chatInfo.getChatType() == ChatType.kGroupChat) {
            GroupManager.getInstance().removeListener(this);
        }
        if (messageItemList != null) {
            messageItemList.unregisterOnListUpdateListener(this);
            messageItemList.close();
        }
        if (chat != null) {
            chat.setSendListener(null);
        }
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
    }

    @Override
    public void onEventMainThread(@NonNull Event event) {
        super.onEventMainThread(event);
        // A message status change only redraws the existing rows.
        if (ChatEventType.kMessageStatusUpdate == event.getType()) {
            messageItemAdapter.notifyDataSetChanged();
        } else if (EventTypePicture.kMessageImageSelected == event.getType() && RendaVelBaseActivity.Companion.getPageTag() == openTime) {
            ArrayList<String> selectedImages = new ArrayList<>();
            Object object = event.getData();
            if (object instanceof ArrayList<?>) {
                for (Object obj : (ArrayList<?>) object) {
                    if (obj instanceof String) {
                        selectedImages.add((String) obj);
                    }
                }
            }
            for (String image : selectedImages) {
                chat.sendImage(image, 1);
            }
        } else if (ChatEventType.kMessageAtMember == event.getType()) {
            // A mention request from elsewhere appends a complete "@name" to the end of the input.
            if (event.getData() instanceof MemberInfo) {
                MemberInfo memberInfo = (MemberInfo) event.getData();
                toggleAtMember(memberInfo, true);
            }
        } else if (ChatEventType.kMessageTranslation == event.getType()) {
            messageItemList.notifyListUpdate();
        } else if (NoteEventType.kDraftCountChanged == event.getType()) {
            // The first note-draft change seen by this user persists "note_draft" and shows a
            // prompt whose confirm button opens the note list; later changes are ignored.
            if (!noteDraftSent) {
                SPUtil.putBoolean("note_draft", true);
                noteDraftSent = true;
                SDAlertDlg dialog = SDAlertDlg.show(
                        getString(R.string.how_to_check_notes),
                        getString(R.string.check_prompt),
                        ChatActivity.this,
                        isOpen -> openNoteList(isOpen));
                if (dialog != null) {
                    dialog.setConfirmText(getString(R.string.check_it_now))
                            .setConfirmTextColor(R.color.main_green).setCancelText(
                            getString(R.string.cancel));
                }
            }
        } else if (VoicePlayerStatus.kComplete == event.getType()) {
            // When a voice message finishes playing, the next unread voice message near it is
            // looked up by the event data's text and played, and it is marked read only if its
            // content yields a URL. This repeats message by message.
            String messageInfo = event.getData().toString();
            ChatMessageItemList.MessageItem message = messageItemList.getNeighbourUnReadVoiceMessage(messageInfo);
            if (message == null) {
                return;
            }

            String url = new VoiceMessageContent().parseJson(message.message.getContent()).getUrl();
            if (null != url) {
                VoicePlayer.getInstance().play(this, url);
                message.message.markAsRead();
            }
        }
    }


    @Override
    public void onListUpdate() {
        messageItemAdapter.notifyDataSetChanged();

        // Either jumps to the newest message, or, after an older-page load, keeps the previously
        // first message at the top just below the loading bar. Example: 20 items before loading
        // and 35 after gives index 15, the old first item.
        if (scrollToBottom) {
            scrollMessageListToPosition(messageItemAdapter.getCount() - 1, 0);
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                scrollMessageListToPosition(messageItemAdapter.getCount() - previousItemCount, loadingView.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            // Group info is only opened for group chats, using the group stored under this chat's
            // id.
            Group group = GroupManager.getInstance().getGroup(chat.getId());
            GroupInfoActivity.start(this, group);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // While paused, the chat is flagged as having newer and older messages; onResume clears
        // both flags.
        chat.setHasNewer(true);
        chat.setHasOlder(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the page tag back so picked-image events go to the chat screen now in front.
        RendaVelBaseActivity.Companion.setPageTag(openTime);
        chat.setHasNewer(false);
        chat.setHasOlder(false);

        // Removes the system notification for this chat, using its id cast to int as the
        // notification id.
        NotifyUtils.cancel2(this, (int) chat.getId());

        ChatManager.getInstance().onChatShown(chat);

        if (null != getMNavBar()) {
            getMNavBar().setLeftText(chatInfo.getTitle(ChatActivity.this));
        }
        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            // For group chats, the adapter's own list-update handler runs on every resume.
            messageItemAdapter.onListUpdate();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Whatever is in the input, possibly an empty string, is saved as the chat's draft each
        // time the screen stops; initViews restores it on the next open.
        String content = inputEditText.getText() == null ? "" : inputEditText
                .getText().toString();

        chatManager.saveDraft(chat, content);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch on the list while the keyboard or attachment panel is open only closes them and
        // is consumed, so it does not reach the list or its rows.
        if (getMIsKeyboardShowing() || itemGroupView.getVisibility() == View.VISIBLE) {
            AndroidPlatformUtil.hideSoftInput(this);
            itemGroupView.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void registerListeners() {
        sendButton.setOnClickListener(this);
        messageItemList.registerOnListUpdateListener(this);
        messageListView.setOnScrollListener(this);
        messageListView.setOnTouchListener(this);
        addPhotoImage.setOnClickListener(this);
        voiceControlImage.setOnClickListener(this);
        recordLayout.setOnTouchListener(recordView);
        recordButton.setOnTouchListener(recordView);
        recordView.setOnStatusChangeListener(this);
        photoText.setOnClickListener(this);
        bonusText.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        dailyRedPaperImage.setOnClickListener(this);
        startDialogueText.setOnClickListener(this);
        findViewById(R.id.vgCheckInRank).setOnClickListener(this);

        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            GroupManager.getInstance().addListener(this);
        }
        // Mainland builds start in voice mode; performClick goes through onClick and
        // toggleVoiceInput. The visibility check keeps a second click from switching back to text.
        if (BaseApp.isMainlandBuild() && recordLayout.getVisibility() != View.VISIBLE) {
            voiceControlImage.performClick();
        }
        // A prepareAbility always hides the add-photo button. kText hides the voice toggle and
        // shows send. kVoice forces voice mode and then hides the toggle so it cannot be left,
        // with the visibility check again skipping the click when the mainland step already
        // switched. kVoiceAndText shows send.
        if (null != prepareAbility) {
            addPhotoImage.setVisibility(View.GONE);
            if (PrepareConfig.PrepareAbility.kText == prepareAbility) {
                voiceControlImage.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            } else if (PrepareConfig.PrepareAbility.kVoice == prepareAbility) {
                if (recordLayout.getVisibility() != View.VISIBLE) {
                    voiceControlImage.performClick();
                }
                voiceControlImage.setVisibility(View.GONE);
            } else if (PrepareConfig.PrepareAbility.kVoiceAndText == prepareAbility) {
                sendButton.setVisibility(View.VISIBLE);
            }
        }


        if (shouldShowDialogueNotify()) {
            dialogueNotifyImage.setVisibility(View.VISIBLE);
        } else {
            dialogueNotifyImage.setVisibility(View.GONE);
        }
    }

    /**
     * {@link VoiceRecordPressAndHoldView.OnStatusChangeListener}
     */
    @Override
    public void onStatusChanged(VoiceRecordPressAndHoldView.Status status) {
        LogEx.d("status: " + status);

        // The record button's text and pressed state follow the recorder: idle or finished,
        // recording, or waiting to cancel on release.
        switch (status) {
            case kIdle:
            case kRecordSucc:
                recordButton.setText(getString(R.string.hold_to_record));
                recordButton.setPressed(false);
                break;
            case kRecording:
                recordButton.setText(getString(R.string.release_to_end));
                recordButton.setPressed(true);
                break;
            case kRecordWaitCancel:
                recordButton.setText(getString(R.string.release_to_cancel));
                recordButton.setPressed(true);
                break;
            default:
                break;
        }
        // Only a successful recording is sent.
        if (VoiceRecordPressAndHoldView.Status.kRecordSucc == status) {
            sendVoiceRecord();
        }
    }

    /**
     * {@link Chat.OnSendMessageListener}
     */
    @Override
    public void onMessageSent(ChatMessageType chatMessageType) {
    }


    /**
     * 显示签到团的红包
     *
     * @param redPaperId    红包 ID，点击时需要跳转的红包
     * @param screenTitle   标题
     * @param screenContent 内容
     * @param isOpen        是否已经打开该红包
     */
    private void showCheckInRedPaper(Long redPaperId, String screenTitle, String screenContent,
                                     boolean isOpen) {
        // The dialog's callback reports whether the user chose to jump, and only then is the
        // red-packet detail opened.
        CheckInRedPaperDialog.showDialog(
                screenTitle,
                screenContent,
                isOpen,
                ChatActivity.this,
                isJump -> openRedPaperDetail(redPaperId, isJump));
    }

    private static void openNoteList(boolean isOpen) {
        if (isOpen) {
            // 笔记
            ARouter.getInstance().build("/note/activity/list").navigation();
        }
    }

    private void sendTextMessage() {
        String sendText = inputEditText.getText().toString();
        if (TextUtils.isEmpty(sendText)) {
            return;
        }

        // The input is kept when sendAtMessage returns false, so the user can retry. After a send,
        // clearing the input runs afterTextChanged, which in a group chat also empties
        // memberInfoMap.
        if (!chat.sendAtMessage(memberInfoMap, sendText, 1)) {
            return;
        }

        inputEditText.setText("");
    }

    // 切换输入状态
    private void toggleVoiceInput() {
        // Voice mode shows the record area, hides the input and keyboard. Text mode restores them,
        // shows the keyboard, and clears the input, which also resets the send, add-photo and
        // badge views through the watcher.
        if (recordLayout.getVisibility() == View.GONE) {
            voiceControlImage
                    .setImageResource(R.drawable.bg_start_text_message);
            recordLayout.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.GONE);
            AndroidPlatformUtil.hideSoftInput(ChatActivity.this);
        } else {
            voiceControlImage
                    .setImageResource(R.drawable.bg_start_voice_message);
            recordLayout.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);
            inputEditText.setText("");
            AndroidPlatformUtil.showSoftInput(inputEditText, ChatActivity.this);
        }
    }

    private void sendCourseShare(boolean tag) {
        // Called with the confirm dialog's result; the share is sent only when confirmed.
        if (tag) {
            chat.sendMessageOfType(shareContent.getType(),
                    shareContent.isEnabled(), shareContent.getContent(), 1);
        }
    }

    private boolean redirectToMeiqia(Context context, ChatInfo chatInfo) {
        // Redirects only in non-global builds, after the "mei_qia_started" flag is set, and when
        // the chat's id equals the signed-in user's id. Returning true makes initData return
        // false.
        if (BaseApp.getInstance().isNotGlobalBuild() && SPUtil.getBoolean("mei_qia_started", false)
                && null != chatInfo
                && BaseApp.getInstance().getUserId() == chatInfo.getId()) {
            AccountImpl account = AccountImpl.getCurrentInstance();

            // The current account's name, avatar, server id and profile page link are passed as
            // client info for the customer-service conversation.
            HashMap<String, String> clientInfo = new HashMap<>();
            clientInfo.put("name",account.getName());
            clientInfo.put("avatar",account.getAvatar());
            clientInfo.put("server_id",Long.toString(BaseApp.getInstance().getUserId()));
            String webClient = "https://console.example:30000/opview/r.html#/user/" + account.getUserId();
            clientInfo.put("个人主页",webClient);

            Intent build = new MQIntentBuilder(context, CustomizedMQConversationActivity.class)
                    .setCustomizedId(Long.toString(account.getUserId()))
                    .updateClientInfo(clientInfo)
                    .build();
            context.startActivity(build);
            return true;
        }
        return false;
    }

    /**
     * 发送对话消息
     */
    private void sendDialogueText(boolean hasClicked, String dialogueText) {
        // Dialogue text is sent only when the dialog reports a click and the text is not empty; it
        // goes out with the current mention map and leaves the input untouched.
        if (hasClicked && !TextUtils.isEmpty(dialogueText)) {
            UMAnalyticsHelper.reportEvent(ChatActivity.this, "Dialogue_Page", "发送点击");
            chat.sendAtMessage(memberInfoMap, dialogueText, 1);
        }
    }

    private boolean shouldShowDialogueNotify() {
        // The dialogue badge shows only while the add-photo button is visible and the promotion
        // has never been clicked.
        return addPhotoImage.getVisibility() == View.VISIBLE
                && !SPUtil.getBoolean("has_clicked_dialog_promotion", false);
    }

    private void scrollMessageListToPosition(int index, int top) {
        LogEx.d("scrollMessageListToPosition " + index);
        // The adapter is set again each time, then the loading bar is hidden and the list jumps so
        // that the item at index sits top pixels below the list's top.
        messageListView.setAdapter(messageItemAdapter);
        loadingView.setVisibility(View.GONE);
        messageListView.setSelectionFromTop(index, top);
    }

    private boolean onInputTouched(View view, MotionEvent event) {
        itemGroupView.setVisibility(View.GONE);
        return false;
    }

    @SensorsDataInstrumented
    private void onOfficialFaqClick(View view) {
        ServerAccountProfile profile = ServerAccountProfile.getInstance();
        // Falls back to region code 0 when no server profile is available.
        int regionCode = profile != null ? profile.getTeacherRegion() : 0;

        RouterConstants.INSTANCE.navigateHttp(this, RendaVelAppUrlSuffix.kBeOfficialTeacherFAQ.getSuffix() + regionCode, new Param());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void startChatForGroup(Context context, Group group) {
        // A group chat is opened with no shared content.
        startChat(context, ChatManager.getInstance().getGroupChatInfo(group), null);
    }

    public static void startChat(Context context, ChatInfo chatInfo, RendaVelShareContent shareContent) {
        startChatWithShare(context, chatInfo, shareContent, false);
    }

    /**
     * Launches through the router with no Context and with FLAG_ACTIVITY_NEW_TASK, so it can be
     * called from outside an activity; "confirm" decides whether shared content waits for the
     * user's approval.
     */
    public static void startChatWithShare(Context context, ChatInfo chatInfo, RendaVelShareContent shareContent,
                                          boolean confirm) {
        Param param = new Param();
        param.put("chat_info", chatInfo);
        param.put("confirm", confirm);
        param.put("share_content", shareContent);
        param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);

        RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);
    }

    /**
     * Passes prepareAbility to fix the input mode and "show_history" to choose whether earlier
     * messages are loaded; "confirm" is always false here.
     */
    public static void startChatWithAbility(Context context, ChatInfo chatInfo, PrepareConfig.PrepareAbility prepareAbility, boolean needLoadMoreMessage) {
        Param param = new Param();
        param.put("chat_info", chatInfo);
        param.put("show_history", needLoadMoreMessage);
        param.put("confirm", Boolean.FALSE);
        param.put("ability", prepareAbility);
        param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
        RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);
    }


    public static void startChatForMember(Context context, MemberInfo memberInfo) {
        // A member chat opened this way has no ability restriction and loads its history.
        startChatForMemberWithAbility(context, memberInfo, null, true);
    }

    public static void startChatForMemberWithAbility(Context context, MemberInfo memberInfo, PrepareConfig.PrepareAbility prepareAbility, boolean needLoadMoreMessage) {
        startChatWithAbility(context, ChatManager.getInstance().getMemberChatInfo(memberInfo), prepareAbility, needLoadMoreMessage);
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }
}
