/*
 * Shows the chat conversations held by the shared ChatManager in a pull-to-refresh list, with a
 * header that carries a search entry, a group-search row, an empty-state tip and an operation
 * banner. initData gets the manager and may drop one fixed single chat. initViews builds the
 * header and adapter, then registers this fragment for list updates, dependable push messages and
 * refresh gestures, and onDestroy undoes those registrations. Manager list updates drive the empty
 * state, and item clicks open different screens depending on chat and message type. A
 * pull-to-refresh only offers to mark every chat read, and mainland builds swap the navigation bar
 * for a custom top bar and report page-view and stay-time events.
 */
package com.rendavel.chat.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.queryview.view.BaseRefreshRecyclerView;
import cn.cydevex.ui.widget.queryview.view.LinearRecycleView;
import cn.weldalor.im.chat.ChatEventType;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.IChatIdentifier;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.R;
import com.rendavel.chat.databinding.FragmentMessageBinding;
import com.rendavel.chat.group.GroupDiscoverActivity;
import com.rendavel.chat.notice.NoticeMessageActivity;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.advertise.OperationView;
import com.obvalia.baselogic.advertise.model.Advertise;
import com.obvalia.baselogic.advertise.operation.AdvertiseOperation;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.autosize.RendaVelAdapt;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;

@Route(path = "/message/fragment/list", name = "老师端消息页面")
public class MessageFragment extends BaseFragment<FragmentMessageBinding>
        implements BaseRefreshRecyclerView.OnRefreshListener<LinearRecycleView>, ChatManager.MessageHandler, BaseList.OnListUpdateListener, RendaVelAdapt {

    /**
     * Assigned in initData; updateEmptyState, bindListeners and the adapter all rely on it being
     * set before initViews runs.
     */
    private ChatManager chatManager;
    private ChatInfoAdapter chatInfoAdapter;
    /**
     * Empty-list tip inside the header; it is null until createHeaderView runs, which is why
     * updateEmptyState checks it.
     */
    private TextView noMessageTip;
    /**
     * Holds the onStart timestamp until onStop overwrites it with the elapsed milliseconds; it is
     * only maintained in mainland builds.
     */
    private long startTimeMillis;

    /**
     * Fixed identifier for the single chat with id 1, used only in initData to look up and remove
     * that conversation for inter students.
     */
    private static final class RendaVelTeamIdentifier implements IChatIdentifier {
        @Override
        public ChatType getChatType() {
            return ChatType.kSingleChat;
        }

        @Override
        public long getId() {
            return 1L;
        }
    }

    /**
     * Shows the header tip and the list's empty view when the manager has no chats and hides both
     * otherwise; it runs once after the header exists and again on every manager list update.
     */
    private void updateEmptyState() {
        if (chatManager.itemCount() == 0) {
            if (noMessageTip != null) {
                noMessageTip.setVisibility(View.VISIBLE);
            }

            dataBindingView.messageList.showEmptyState();
        } else {
            if (noMessageTip != null) {
                noMessageTip.setVisibility(View.GONE);
            }

            dataBindingView.messageList.hideEmptyState();
        }
    }

    /**
     * Builds the list header and captures noMessageTip from it, so it must run before
     * updateEmptyState can toggle the tip.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(getMActivity()).inflate(R.layout.view_header_chat_message, null);
        TextView titleView = headerView.findViewById(R.id.searchViewTitle);
        titleView.setText(R.string.message_search_contacts);

        noMessageTip = headerView.findViewById(R.id.text_no_message_tip);
        // 初始化群搜索按钮
        View groupSearchView = headerView.findViewById(R.id.view_group_search);
        // The header is inflated with no parent, so the row gets explicit params: match-parent
        // width and 48 dp converted to pixels for this screen.
        groupSearchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AndroidPlatformUtil.dpToPx(48.0F, getMActivity())));
        groupSearchView.setOnClickListener(this::onSearchClick);
        OperationView operationView = headerView.findViewById(R.id.ov_operation);
        operationView.setOnClick(this::trackCoinMallClick);
        // Mainland builds hide the group-search row, hide the banner for inter students and
        // otherwise fill it from an advertise request; other builds leave both as the layout
        // defines them.
        if (BaseApp.isMainlandBuild()) {
            groupSearchView.setVisibility(View.GONE);
            if (InterStudentHelper.INSTANCE.isInterStudent()) {
                operationView.setVisibility(View.GONE);
            } else {
                AdvertiseOperation.requestAdvertise(getActivity(), 1, new AdvertiseOperation.OnGetAdvertiseList() {
                    @Override
                    public void onSuccess(@NotNull ArrayList<Advertise> advertiseList) {
                        // The request completes asynchronously, so its result is applied only
                        // while the host activity exists and is not finishing. An empty list hides
                        // the banner; otherwise only the first advertise is shown.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (advertiseList.isEmpty()) {
                                operationView.setVisibility(View.GONE);
                            } else {
                                operationView.setVisibility(View.VISIBLE);
                                operationView.setAdvertise(advertiseList.get(0));
                            }
                        }

                    }

                    @Override
                    public void onFailed(String error) {
                        operationView.setVisibility(View.GONE);
                    }
                });
            }
        }

        return headerView;
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "message_tab", "点击搜索");
        SearchUserInfoActivity.launch(getMActivity());

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void trackCoinMallClick() {
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "message_tab", "消息页面点击星币商城数据（消息页点击运营位)");
    }

    /**
     * Back action for the custom top bar: it returns RESULT_OK with no data through the fragment
     * transactor when one is attached, and otherwise falls back to the activity's back handling.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        if (null != getMFragmentTransactor()) {
            getMFragmentTransactor().transactBack(Activity.RESULT_OK, null);
        } else {
            getActivity().onBackPressed();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same back handling, wired to the navigation bar used in non-mainland builds.
     */
    @SensorsDataInstrumented
    private void onNavBackClick(View v) {
        if (null != getMFragmentTransactor()) {
            getMFragmentTransactor().transactBack(Activity.RESULT_OK, null);
        } else {
            getActivity().onBackPressed();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理消息列表单击事件
     */
    private void onChatItemClick(ChatInfo chatInfo) {
        // Group-apply entries open the group apply message screen. Notice entries open the moments
        // page for followed-podcast messages, or the notice screen for types the manager classes
        // as notice messages, and any other notice type does nothing. All remaining chat types
        // open the chat screen.
        if (chatInfo.getChatType() == ChatType.kGroupApply) {
            ARouter.getInstance().build("/message/activity/group/apply/message").navigation();
        } else if (chatInfo.getChatType() == ChatType.kNotice) {
            if (chatInfo.getMessageType() == ChatMessageType.kFollowedPodcastMessage) {
                ARouter.getInstance().build("/moments/main").navigation();
            } else if (ChatManager.getInstance().isNoticeMessageType(chatInfo.getMessageType())) {
                UMAnalyticsHelper.reportEventWithTag(getMActivity(), "message_tab", "点击【播客评论】");
                NoticeMessageActivity.Companion.open(getMActivity(), chatInfo);
            }
        } else {
            ChatActivity.startChat(getMActivity(), chatInfo, null);
        }
    }




    @SensorsDataInstrumented
    private void onSearchViewClick(View v) {
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "message_tab", "点击搜索");
        SearchUserInfoActivity.launch(getMActivity());

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGroupSearchClick(View v) {
        openGroupDiscover();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Only ends the refresh indicator; nothing is reloaded, because the adapter reads its chats
     * straight from the manager.
     */
    private void finishRefreshAfterPost() {
        dataBindingView.messageList.onRefreshComplete();
    }

    /**
     * Dialog result from onRefresh; all chats are marked read only when the user confirms.
     */
    private void onMarkReadConfirmed(boolean isConfirm) {
        if (isConfirm) {
            //全部标记已读
            chatManager.markAllRead();
        }
    }

    private void finishRefreshAfterLoad() {
        dataBindingView.messageList.onRefreshComplete();
    }


    private void openGroupDiscover() {
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "message_tab", "点击搜索群");
        GroupDiscoverActivity.Companion.start(getMActivity());
    }

    /**
     * Called last in initViews, so push, refresh and list-update callbacks arrive only after the
     * header tip and adapter exist.
     */
    private void bindListeners() {
        ChatManager.getInstance().registerMessageHandler(ChatType.kDependablePushMessage, this);
        dataBindingView.messageList.setOnRefreshListener(this);
        chatManager.registerOnListUpdateListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    protected boolean initData() {
        chatManager = ChatManager.getInstance();

        // For inter students, the fixed chat of RendaVelTeamIdentifier is removed from the
        // manager's list, if present, before any view reads that list.
        if (InterStudentHelper.INSTANCE.isInterStudent()) {
            ChatInfo chatInfo = chatManager.getChatInfo(new RendaVelTeamIdentifier());
            if (chatInfo != null) {
                chatManager.removeChatInfo(chatInfo);
            }
        }

        return true;
    }

    @Override
    protected void initViews() {
        if (BaseApp.isMainlandBuild()) {
            // Page-view event sent with client_ts 0; the stay time is reported separately from
            // onStop.
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(), false, 1, Util.buildParams("refer_url", "unknown", "client_ts", 0), "1.2_A512447_page.2_Default_area.2_A512448_ele");
            if (dataBindingView.navigationBar != null) {
                dataBindingView.navigationBar.setVisibility(View.GONE);
            }

            dataBindingView.contentLayout.setVisibility(View.VISIBLE);
            dataBindingView.firstImage.setOnClickListener(this::onBackClick);

            // In immersive mode the top bar extends under the status bar: its height becomes 48 dp
            // plus the status bar height, and that height is added as top padding. For example, at
            // density 3 with a 72 px status bar the bar is 144 + 72 = 216 px tall and its content
            // starts 72 px down.
            if (ImmersionUtil.INSTANCE.isImmersive()) {
                int statusHeight = AndroidPlatformUtil.getStatusBarHeight(getActivity());
                ViewGroup.LayoutParams layoutParams = dataBindingView.contentLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = AutoSizeUtils.dp2px(getActivity(), 48) + statusHeight;
                    dataBindingView.contentLayout.setPadding(0, statusHeight, 0, 0);
                }
            }
        } else {
            if (dataBindingView.navigationBar != null) {
                dataBindingView.navigationBar.setVisibility(View.VISIBLE);
            }

            dataBindingView.contentLayout.setVisibility(View.GONE);
            dataBindingView.navigationBar.setBackViewClickListener(this::onNavBackClick);
        }

        // The adapter reads chats from the manager directly and is detached again in onDestroy.
        chatInfoAdapter = new ChatInfoAdapter(getMActivity(), chatManager);
        chatInfoAdapter.setClickListener(this::onChatItemClick);

        // Adding the header assigns noMessageTip, which the updateEmptyState call below depends
        // on.
        dataBindingView.messageList.getRefreshableView().addHeaderView(createHeaderView());
        dataBindingView.messageList.getRefreshableView().setAdapter(chatInfoAdapter);
        dataBindingView.secondImage.setOnClickListener(this::onSearchViewClick);
        dataBindingView.navigationBar.setOnRightViewClickListener(this::onGroupSearchClick);

        updateEmptyState();

        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // chatInfoAdapter is non-null only after initViews has run, which is also when the list
        // listener was registered, so both are undone together.
        if (chatInfoAdapter != null) {
            chatManager.unregisterOnListUpdateListener(this);
            chatInfoAdapter.detach();
        }

        ChatManager.getInstance().unregisterMessageHandler(ChatType.kDependablePushMessage, this);
    }

    @Override
    public void onEventMainThread(@NotNull Event event) {
        super.onEventMainThread(event);

        // Every event first goes through the base handler; only set-top chat events are
        // additionally reported here.
        if (event.getType() == ChatEventType.kSetTop) {
            UMAnalyticsHelper.reportEventWithTag(BaseApp.getAppContext(), "message_tab", "置顶成功");
        }
    }


    @Override
    public void onListUpdate() {
        updateEmptyState();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BaseApp.isMainlandBuild()) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseApp.isMainlandBuild()) {
            // Turns the stored start time into the visible duration. For example, a start of 10000
            // and a stop at 13500 gives 3500 ms, which is reported as client_ts.
            startTimeMillis = System.currentTimeMillis() - startTimeMillis;
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(), false, 7, Util.buildParams("refer_url", "unknown", "client_ts", startTimeMillis), "1.2_A512447_page.2_Default_area.2_A608750_ele");
        }
    }

    @Override
    public boolean filterMessage(ChatMessage chatMessage) {
        // Answers true only for followed-podcast messages; what a true answer causes is up to
        // ChatManager.
        return chatMessage.getMessageType() == ChatMessageType.kFollowedPodcastMessage;
    }

    @Override
    public void onLoadMore(@Nullable BaseRefreshRecyclerView<LinearRecycleView> baseRecycleView) {
        // Load-more has nothing to fetch; it only ends the indicator on a later message-loop pass.
        dataBindingView.messageList.post(this::finishRefreshAfterLoad);
    }

    @Override
    public void onRefresh(@Nullable BaseRefreshRecyclerView<LinearRecycleView> baseRecycleView) {
        // A pull-to-refresh does not reload. It ends the spinner on a later pass and asks whether
        // to mark every chat read, with the dialog's confirm button relabelled.
        dataBindingView.messageList.post(this::finishRefreshAfterPost);

        SDAlertDlg alert = SDAlertDlg.showMessage(getString(R.string.message_refresh_unread_count),
                getMActivity(), this::onMarkReadConfirmed);
        alert.setConfirmText(getString(R.string.ok));
    }
}
