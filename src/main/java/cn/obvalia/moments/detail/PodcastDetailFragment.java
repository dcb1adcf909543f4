/*
 * Shows one podcast with its comments below it. The podcast comes either from a serialized
 * argument or from a fetch by id, and is drawn into a header view placed above the comment rows.
 * Arguments are read in initData, which also creates the CommentList; initViews binds that list
 * and refreshes it. Every list update then fetches the podcast detail again, rebinds the header,
 * updates the nav bar and posts an update event. Comments with photos are sent only after the
 * photos upload. A shared active-page timestamp decides whether this page takes the photos chosen
 * in the picker.
 */
package cn.obvalia.moments.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.voice.AudioUploadOperation;
import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.PodcastDetailHeaderHolder;
import cn.obvalia.moments.databinding.MomentsFragmentCommentForHeaderBinding;
import cn.obvalia.moments.model.CommentList;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.model.PodcastByUidList;
import cn.obvalia.moments.model.PodcastEventType;
import cn.obvalia.moments.operation.PodcastOperation;
import cn.obvalia.picture.model.SelectLocalPictureOption;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.comment.Comment;
import com.obvalia.baselogic.comment.CommentAdapter;
import com.obvalia.baselogic.comment.CommentView;
import com.obvalia.baselogic.comment.opertaion.CommentOperation;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.service.PictureService;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈详情
 */
@Route(path = "/moments/podcast/detail_fragment")
public class PodcastDetailFragment extends BaseFragment<MomentsFragmentCommentForHeaderBinding> implements
        BaseList.OnListUpdateListener,
        CommentView.CommentViewListener,
        FollowManager.OnFollowChangedListener {

    /**
     * The header row of the comment list; it is rebound with the current podcast and user
     * description after every change to the count or the data.
     */
    private PodcastDetailHeaderHolder headerHolder;
    private CommentList commentList;
    private long podcastId;
    private String userDesc;
    private Podcast podcast;
    /**
     * Set from the "showsoft" argument (1 means true) and cleared after the first list update
     * opens the keyboard, so the keyboard opens at most once.
     */
    private boolean showSoftKeyboard = false;
    /**
     * Set only after a comment is sent successfully, and consumed by the next onListUpdate, which
     * scrolls to the comments.
     */
    private boolean scrollToCommentsPending = false;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment; used to run the scroll after the current update finishes.
     */
    private final Handler handler = new Handler();
    /**
     * Built lazily by showMorePopup on first use and reused after that.
     */
    private PopupWindow morePopup;
    /**
     * Set once in initData and used as this page's identity in the active-page check for
     * picture-selection events.
     */
    private long startTime;
    /**
     * Taken from the serialized podcast only when no id argument was given, and copied back onto
     * the podcast after every detail load.
     */
    private String activityName;
    /**
     * Analytics tag chosen once from the build type and passed with every event this page reports.
     */
    private final String userRole = BaseApp.isGlobalBuild()? "podcast_servicer" : "podcast_customer";

    /**
     * isFirstLoading is true only when no podcast existed before this call, so the enter event is
     * reported for a podcast fetched here, not for each reload. The progress HUD is shown before
     * the request and dismissed at the start of the callback, whether the request succeeded or
     * failed.
     */
    private void loadPodcastDetail(final boolean isFirstLoading) {
        XCProgressHUD.show(getMActivity());
        PodcastOperation.queryPodcastDetail(getMActivity(), podcastId, task -> {
            XCProgressHUD.dismiss(getMActivity());
            final HttpEngine.Result result = task.result;
            if (result.success) {
                // The first fetch builds the podcast and takes its member from the first entry of
                // ext.users. Later fetches only reparse info and keep the member already attached.
                if (null == podcast) {
                    podcast = new Podcast();
                    podcast.parse(task.result.data.optJSONObject("ent").optJSONObject("info"));
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.fromJson(task.result.data.optJSONObject("ext").optJSONArray("users").optJSONObject(0));
                    podcast.setMemberInfo(memberInfo);
                } else {
                    podcast.parse(result.data.optJSONObject("ent").optJSONObject("info"));
                }
                podcast.setActivityName(activityName);
                // The follow flag and user description come from the "ext" object. When "userdesc"
                // is missing, the previous description is kept.
                podcast.setFollowed(task.result.data.optJSONObject("ext").optBoolean("isfollowed"));
                JSONObject userDesc = task.result.data.optJSONObject("ext").optJSONObject("userdesc");
                if (userDesc != null) {
                    this.userDesc = userDesc.optString("desc");
                }
                headerHolder.bindPodcast(podcast, this.userDesc);
                if (dataBindingView.navBar != null) {
                    // The owner gets the "more" icon, which opens the share/delete popup. Other
                    // users get the share icon. Both icons route to onMoreClicked.
                    if (podcast.uid() == AccountHelper.INSTANCE.getAccount2().getUserId()) {
                        dataBindingView.navBar.setRightImageResource(R.mipmap.more);
                    } else {
                        dataBindingView.navBar.setRightImageResource(R.mipmap.img_navbar_share);
                    }
                    if (podcast.getType() == Podcast.Type.kArticle) {
                        dataBindingView.navBar.setLeftText(getString(R.string.my_moment_detail));
                    } else {
                        dataBindingView.navBar.setLeftText(getString(R.string.my_news_detail));
                    }
                }
                // Sent after each successful load so that other lists holding this podcast can
                // refresh their copy.
                notifyPodcastUpdated();
                if (isFirstLoading) {
                    reportEnterAnalytics();
                }
            } else {
                // Error code 2 means the podcast is gone. The right icon is removed, the server
                // message replaces the prompt text, and the page goes back after 2000 ms. Any
                // other failure only shows a toast.
                if (result.errorCode == 2) {
                    if (dataBindingView.navBar != null) {
                        dataBindingView.navBar.setRightImageResource(0);
                    }
                    dataBindingView.promptView.setVisibility(View.VISIBLE);
                    dataBindingView.promptView.setText(task.result.getErrorMessage());
                    RendavelToastUtils.getInstance().showShortToast(getString(R.string.moments_has_be_deleted));
                    dataBindingView.promptView.postDelayed(this::goBack, 2000);
                } else {
                    RendavelToastUtils.getInstance().showLongToast(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Only option id 1 is handled. It is the single delete item that onCommentItemLongClick
     * offers, and any other id does nothing.
     */
    private void handleCommentOption(Comment comment, int optionId) {
        switch (optionId) {
            // delete option
            case 1:
                CommentOperation.deleteComment(getMActivity(), podcastId, comment.getCommentId(), new CommentOperation.OnDeleteComment() {
                    @Override
                    public void onDeleteSuccess() {
                        // Once the server confirms, the comment is removed locally, the podcast's
                        // comment count is decreased, and the header and the other listeners are
                        // updated.
                        PodcastDetailFragment.this.commentList.removeItem(comment);
                        podcast.decreaseComment();
                        PodcastDetailFragment.this.headerHolder.bindPodcast(podcast, PodcastDetailFragment.this.userDesc);
                        PodcastDetailFragment.this.notifyPodcastUpdated();
                    }

                    @Override
                    public void onDeleteFailed(String msg) {
                        RendavelToastUtils.getInstance().showLongToast(msg);
                    }
                });
                break;
        }
    }

    /**
     * Prefers the fragment transactor and goes back with result -1. Without a transactor it falls
     * back to the activity's back press, and does nothing if the fragment is detached.
     */
    private void goBack() {
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else {
            if (getMActivity() != null) {
                getMActivity().onBackPressed();
            }
        }
    }

    /**
     * On success the podcast is removed from the user's own news list and the profile service is
     * refreshed. A kDeletePodcast event carrying the id is posted before the page leaves. On
     * failure the page stays and shows the error.
     */
    private void onPodcastDeleted(HttpTask task) {
        XCProgressHUD.dismiss(getMActivity());
        HttpEngine.Result result = task.result;
        if (result.success) {
            PodcastByUidList.getMyNewsList().deleteItem(podcast.podcastId());
            ((ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation()).refresh();
            Event deletePodcast = new Event(PodcastEventType.kDeletePodcast);
            deletePodcast.setData(podcastId);
            EventBus.getDefault().post(deletePodcast);

            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactBack(-1, null);
            } else {
                if (getMActivity() != null) {
                    getMActivity().onBackPressed();
                }
            }
        } else {
            RendavelToastUtils.getInstance().showLongToast(result.getErrorMessage());
        }
    }

    /**
     * isSure is the answer from the confirmation dialog; a false answer does nothing.
     */
    private void deletePodcast(boolean isSure) {
        if (isSure) {
            XCProgressHUD.show(getMActivity());
            PodcastOperation.deletePodcast(getMActivity(), podcastId, task -> onPodcastDeleted(task));
        }
    }

    /**
     * Position 2 is the first row that the click handlers map to a comment (index 0); lower
     * positions are treated as header rows.
     */
    private void scrollToComments() {
        dataBindingView.commentList.getRefreshableView().setSelection(2);
    }

    /**
     * Reached from the owner popup, which exists only after showMorePopup's null check, so the
     * podcast is set when sharePodcast runs.
     */
    @SensorsDataInstrumented
    private void onShareClicked(View view) {
        sharePodcast();
        if (morePopup != null) {
            morePopup.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dismisses the popup first, then asks for confirmation; the dialog's answer is passed to
     * deletePodcast.
     */
    @SensorsDataInstrumented
    private void onDeleteClicked(View view) {
        if (morePopup != null) {
                morePopup.dismiss();
            }
            SDAlertDlg.show(
                getString(R.string.prompt),
                getString(R.string.my_news_update_action_delete_prompt),
                getMActivity(), isSure -> deletePodcast(isSure));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Rows below position 2 are only tracked. Any other row makes its comment the reply target:
     * position 5 maps to commentList item 3.
     */
    @SensorsDataInstrumented
    private void onCommentItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (position < 2) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        dataBindingView.commentView.setCurrentComment(commentList.itemAt(position - 2));
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Returns false on header rows or before the podcast has loaded, so the event is not consumed.
     * Delete is offered only to the comment's author or the podcast's owner. Otherwise the event
     * is still consumed but no sheet is shown.
     */
    private boolean onCommentItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (null == podcast || position < 2) {
            return false;
        }

        final Comment comment = commentList.itemAt(position - 2);
        if (comment.getUserId() == AccountHelper.INSTANCE.getAccount2().getUserId() || podcast.uid() == AccountHelper.INSTANCE.getAccount2().getUserId()) {

            ArrayList<XCEditSheet.Item> items = new ArrayList<>();
            items.add(new XCEditSheet.Item(1, getString(R.string.delete)));
            XCEditSheet.show(getMActivity(), null, items, optionId -> handleCommentOption(comment, optionId));
        }

        return true;
    }

    /**
     * Wired to the reply button in the header.
     */
    private void openCommentInput() {
        dataBindingView.commentView.showKeyboard(getMActivity());
    }

    /**
     * The share/delete choice is made in showMorePopup.
     */
    @SensorsDataInstrumented
    private void onMoreClicked(View view) {
        showMorePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else {
            if (getMActivity() != null) {
                getMActivity().onBackPressed();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Callback for the picture upload. It sends the comment with the uploaded images array and
     * returns null in place of Unit to fit the Kotlin function type.
     */
    private Unit sendCommentWithPhotos(Comment comment, String voice, int timeLength, String text, CommentOperation.OnSendComment onSendComment, JSONArray imagesArray) {
        CommentOperation.addComment(getActivity(), podcastId, comment,
                voice, timeLength, text, imagesArray, onSendComment);
        return null;
    }

    /**
     * Does nothing before a podcast exists, so listeners never receive a null podcast.
     */
    private void notifyPodcastUpdated() {
        if (null == podcast) {
            return;
        }
        Event updateEvent = new Event(PodcastEventType.kUpdatePodcastList);
        updateEvent.setData(podcast);
        EventBus.getDefault().post(updateEvent);
    }

    /**
     * Non-owners skip the popup and share directly. For the owner the popup is inflated once, with
     * share and delete actions, and then shown below the nav bar aligned to the right.
     */
    private void showMorePopup() {
        if (null == podcast) {
            return;
        }
        if (podcast.memberInfo().getUserId() != AccountHelper.INSTANCE.getAccount2().getUserId()) {
            sharePodcast();
            return;
        }
        if (null == morePopup) {
            View contentView = LayoutInflater.from(getMActivity()).inflate(R.layout.moments_popup_podcast_detail, null);
            TextView tvShare = (TextView) contentView.findViewById(R.id.tvShare);
            TextView tvDel = (TextView) contentView.findViewById(R.id.tvDel);
            View vLine = contentView.findViewById(R.id.vLine);
            tvShare.setOnClickListener(v -> onShareClicked(v));
            if (AccountHelper.INSTANCE.getAccount2().getUserId() == podcast.memberInfo().getUserId()) {
                tvDel.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                tvDel.setOnClickListener(v -> onDeleteClicked(v));
            } else {
                tvDel.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }
            morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        morePopup.showAsDropDown(dataBindingView.navBar, 0, 0, Gravity.RIGHT);
    }

    /**
     * Registers this fragment with FollowManager; onDestroy removes it again.
     */
    private void bindListeners() {
        FollowManager.getInstance().addFollowChangedListener(this);
        dataBindingView.commentView.setCommentViewListener(this);
        dataBindingView.commentList.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> onCommentItemClick(parent, view, position, id));
        dataBindingView.commentList.getRefreshableView().setOnItemLongClickListener((parent, view, position, id) ->
                onCommentItemLongClick(parent, view, position, id));
        headerHolder.setReplyButtonClickListener(()-> openCommentInput());
        dataBindingView.navBar.setOnRightViewClickListener(this::onMoreClicked);
        dataBindingView.navBar.setBackViewClickListener(view -> onBackClicked(view));
    }

    /**
     * Picks the enter event id from the podcast type. Picture book, video and audio each have
     * their own id; every other type falls back to the last one.
     */
    private void reportEnterAnalytics() {
        String eventId = podcast.getType() == Podcast.Type.kPictureBook ? "绘本动态进入" :
                podcast.getType() == Podcast.Type.kVideo ? "视频动态进入" :
                        podcast.getType() == Podcast.Type.kAudio ? "语音动态进入" :
                                "图文动态进入";
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), userRole, eventId);
    }

    /**
     * Reports the share click, then opens the share panel. The link is the podcast share URL
     * prefix plus the podcast id, and the podcast's audio is passed along.
     */
    private void sharePodcast() {
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), userRole, "点击分享");
        ShareService service = (ShareService) ARouter.getInstance().build("/app_common/service/share")
                .navigation();

        // Video maps to kVideo and audio to kMusic; every other type is shared as a web page.
        ViewModuleShare.WXMediaType type = podcast.getType() == Podcast.Type.kVideo ?
                ViewModuleShare.WXMediaType.kVideo : podcast.getType() == Podcast.Type.kAudio ? ViewModuleShare.WXMediaType.kMusic
                        : ViewModuleShare.WXMediaType.kWebPage;
        // If the fragment is detached, the click is still reported but no panel opens.
        if (getActivity() != null) {
            String title = podcast.memberInfo().getName() + "邀你观看TA的精彩作品";
            String description = podcast.content();
            String thumbUrl = podcast.memberInfo().getAvatar();
            RendaVelShareContent customObj = new RendaVelShareContent(ChatMessageType.kSharePodcast,
                    podcast.getRendaVelLink().toJsonShare().toString());
            service.openSharePanel(getActivity(), type, getString(R.string.my_news_share), title,
                    description, thumbUrl, RendaVelShareUrlSuffix.kPodcastShareUrl.getUrl() + podcast.podcastId(),
                    customObj, null,
                    null, podcast.audio(), true);
        }
    }

    /**
     * Ignores changes for other users and changes that arrive before the podcast has loaded.
     */
    @Override
    public void onFollowChanged(long uid, boolean followed) {
        if (null == podcast) {
            return;
        }
        if (podcast.uid() != uid) {
            return;
        }
        if (headerHolder != null) {
            headerHolder.setFollowState(followed);
        }
    }

    /**
     * Uploads the recorded file and hands the returned URL to the comment view; a failed upload
     * only shows a toast.
     */
    @Override
    public void onVoiceRecorded(String filename) {
        AudioUploadOperation.uploadAudio(filename, new WebBridge.OnAudioUploaded() {
            @Override
            public void onUploaded(String url) {
                dataBindingView.commentView.sendVoice(url);
            }

            @Override
            public void onUploadFailed(String msg) {
                RendavelToastUtils.getInstance().showLongToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_fragment_comment_for_header;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    /**
     * Returns false when there are no arguments, or when there is neither a non-zero id nor a
     * serialized podcast. The id may arrive as a long or as a string: the string "12345" becomes
     * 12345, while an unparsable string leaves it at 0.
     */
    @Override
    protected boolean initData() {
        if (getArguments() == null) {
            return false;
        }
        // Registers this page as active right away, so that picker events are matched to it.
        startTime = System.currentTimeMillis();
        RendaVelBaseActivity.Companion.setActivePageTime(startTime);

        podcastId = getArguments().getLong("podcastId", 0);
        if (podcastId == 0) {
            String podcastIdStr = getArguments().getString("podcastId");
            if (!TextUtils.isEmpty(podcastIdStr)) {
                try {
                    podcastId = Long.parseLong(podcastIdStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        showSoftKeyboard = getArguments().getInt("showsoft", 0) == 1;
        podcast = (Podcast) getArguments().getSerializable("podcast");
        if (null == podcast && podcastId == 0) {
            return false;
        }
        // When only the serialized podcast is given, its id and activity name are used and the
        // enter event is reported here, because the later detail load will not report it.
        if (podcastId == 0) {
            if (null != podcast) {
                activityName = podcast.getActivityName();
                podcastId = podcast.podcastId();
                reportEnterAnalytics();
            }
        }
        // The comment list is keyed by the resolved id, and this fragment listens for its updates,
        // which drive every detail reload.
        commentList = new CommentList(podcastId);
        commentList.setLifeCycleOwner(getMActivity());
        commentList.registerOnListUpdateListener(this);
        return true;
    }

    /**
     * The header is bound before any load, possibly with a null podcast. The prompt is hidden and
     * preset to the not-exists text, which error code 2 later replaces with the server message.
     */
    @Override
    protected void initViews() {
        dataBindingView.commentView.setAddPhotoVisible(false);
        dataBindingView.commentView.setAddPhotoButtonImageDrawable(ResourcesUtils.getDrawable(getMActivity(), R.drawable.selector_add_photo));
        dataBindingView.promptView.setVisibility(View.GONE);
        dataBindingView.promptView.setText(getString(R.string.podcast_not_exists));

        headerHolder = new PodcastDetailHeaderHolder(getMActivity());
        headerHolder.bindPodcast(podcast, userDesc);

        dataBindingView.commentList.setup();
        dataBindingView.commentList.getRefreshableView().addHeaderView(headerHolder.getView());
        CommentAdapter commentAdapter = new CommentAdapter(getMActivity(), commentList);
        commentAdapter.setShowIpRegion(true);
        dataBindingView.commentList.bindData(commentList, commentAdapter);
        // The first refresh leads to onListUpdate, which starts the first podcast detail load.
        commentList.refresh();

        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 returns an updated podcast under "live", which replaces the current one in
        // the header.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            podcast = (Podcast) data.getSerializableExtra("live");
            headerHolder.bindPodcast(podcast, userDesc);
        }
    }

    /**
     * Removes both listeners that this fragment registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentList != null) {
            commentList.unregisterOnListUpdateListener(this);
        }
        FollowManager.getInstance().removeFollowChangedListener(this);
    }

    @Override
    public void onEventMainThread(@NonNull Event event) {
        super.onEventMainThread(event);
        if (EventTypePicture.kInnerPhotoSelected == event.getType()) {
            // only the page that opened the picker handles the selection
            if (RendaVelBaseActivity.Companion.getActivePageTime() == startTime) {
                ArrayList<String> innerPhotos = (ArrayList<String>) event.getData();
                dataBindingView.commentView.setImage(innerPhotos);
                dataBindingView.commentView.showKeyboard(getMActivity());
            }
        }
    }

    /**
     * Runs after each update of the comment list. A pending scroll is posted so that it runs after
     * the current update has been handled.
     */
    @Override
    public void onListUpdate() {
        if (scrollToCommentsPending) {
            scrollToCommentsPending = false;
            handler.post(() -> scrollToComments());
        }
        // Passes true only while there is no podcast, so the enter event is reported at most once
        // from here.
        loadPodcastDetail(null == podcast);

        if (showSoftKeyboard) {
            showSoftKeyboard = false;
            dataBindingView.commentView.showKeyboard(getMActivity());
        }
    }

    /**
     * Claims the active page again on return, so that picker events reach this page and not one
     * opened after it.
     */
    @Override
    public void onResume() {
        super.onResume();
        RendaVelBaseActivity.Companion.setActivePageTime(startTime);
    }

    /**
     * Hides the keyboard and shows the HUD until the send ends, successfully or not. On success
     * the comment is added and counted, the scroll is marked as pending, the header and listeners
     * are updated and the input is cleared.
     */
    @Override
    public void onCommentSubmitted(final Comment comment, String voice, int timeLength, final String text, final ArrayList<String> images) {
        AndroidPlatformUtil.hideSoftInput(getMActivity());
        XCProgressHUD.show(getMActivity());
        sendComment(comment, voice, timeLength, text, images, new CommentOperation.OnSendComment() {
            @Override
            public void onSendFailed(String errorMsg) {
                XCProgressHUD.dismiss(getMActivity());
                RendavelToastUtils.getInstance().showLongToast(errorMsg);
            }

            @Override
            public void onSendSuccess(Comment comment) {
                XCProgressHUD.dismiss(getMActivity());
                scrollToCommentsPending = true;
                commentList.addItem(comment);
                if (podcast != null) {
                    podcast.increaseComment();
                }
                headerHolder.bindPodcast(podcast, userDesc);
                notifyPodcastUpdated();
                dataBindingView.commentView.clearInput();
                // The reported type follows a fixed order: non-empty text counts as text even when
                // images are attached, then images count as photo, and everything else counts as
                // audio.
                if (!TextUtils.isEmpty(text)) {
                    reportCommentSent("text");
                } else if (images != null && !images.isEmpty()) {
                    reportCommentSent("photo");
                } else {
                    reportCommentSent("audio");
                }
            }
        });
    }

    /**
     * Any type other than "text" or "photo" is reported as a voice comment.
     */
    protected void reportCommentSent(String type) {
        if ("text".equals(type)) {
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), userRole, "文字评论发送成功");
        } else if ("photo".equals(type)) {
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), userRole, "图片评论发送成功");
        } else {
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), userRole, "语音评论发送成功");
        }
    }

    /**
     * With no images, the comment is sent at once with a null images array. Otherwise each local
     * path is wrapped in an InnerPhoto, using the path for both fields, and the comment is sent
     * from the upload callback.
     */
    protected void sendComment(Comment comment, String voice, int timeLength, String text, ArrayList<String> images, CommentOperation.OnSendComment onSendComment) {
        if (null == images || images.size() <= 0) {
            CommentOperation.addComment(getActivity(), podcastId, comment, voice, timeLength, text, null, onSendComment);
        } else {
            ArrayList<InnerPhoto> listImages = new ArrayList<>();
            for (String image : images) {
                listImages.add(new InnerPhoto(image, image, true));
            }
            ((PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation())
                    .uploadPictures(getMActivity(), listImages, this, null,  (imagesArray) -> { return sendCommentWithPhotos(comment, voice, timeLength, text, onSendComment, imagesArray); });
        }
    }

    public void clearCommentInput() {
        dataBindingView.commentView.collapseIfEmpty();
    }

    /**
     * Opens the picker for a single inner photo with no confirm step, using request code 1001.
     * onActivityResult here handles only 1000; the chosen photos are taken from the
     * kInnerPhotoSelected event instead.
     */
    @Override
    public void onAddPhotoClicked() {
        AndroidPlatformUtil.hideSoftInput(getMActivity());
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mSelectCount = 1;
        option.bNeedConfirmSelect = false;
        option.mType = SelectLocalPictureOption.PictureSelectType.kInnerPhoto;
        ARouter.getInstance()
                .build("/image_select/media/select/picture")
                .withSerializable("option", option)
                .navigation(getMActivity(), 1001);
    }
}
