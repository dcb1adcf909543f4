/*
 * Binds a list of Podcast items into reusable rows of a moments feed. getItemView inflates or
 * reuses a row through ViewHolder, then fills in the author, time and region, the follow button,
 * the media (video cover, audio player with photos, or photos alone), text, topic, counters,
 * review status, report button and country flag, and attaches each clickable view to a private
 * handler. The handlers send analytics, call PodcastOperation, FollowManager or routed services,
 * and on success change the Podcast in place and call notifyDataSetChanged, so the next bind shows
 * the new state. Flags in MomentsAdapterOption control which optional parts appear, and callers
 * register item-click and voice-start callbacks through the two setters.
 */
package cn.obvalia.moments.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatMessageType;
import cn.obvalia.moments.R;
import cn.obvalia.moments.dialog.ReportMomentDialog;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.operation.PodcastOperation;
import cn.obvalia.picture.utils.InnerPhotoThumbnailDisplayAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.IpRegionInfo;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.voice.VoiceNotifyViewController;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.talk.baseui.utils.voice.view.VoicePlayView;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.utils.Event;
import com.obvalia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import kotlin.Unit;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Each handler marked SensorsDataInstrumented calls trackViewOnClick with its clicked view on
 * every exit path, including early returns, so click tracking fires even when the action does
 * nothing.
 */
public class MomentsAdapter extends AbsMomentAdapter {
    /**
     * Read during binding: showReport controls whether the region text is appended, autoPlay
     * controls the follow button, muted controls the review-status badge, and reportListener
     * controls the report button and is handed to the report dialog.
     */
    private final MomentsAdapterOption option;

    private OnVoiceStart onVoiceStart;

    private OnItemClickEventHandler onItemClickEventHandler;

    /**
     * One flag is shared by the whole adapter, not kept per item, so while any like request is
     * pending, like taps on every row are ignored. Both like callbacks clear it, so a request that
     * never calls back leaves liking blocked.
     */
    private boolean likeInProgress = false;

    /**
     * The context is cast to Activity for route navigation, the report dialog and the share panel,
     * so the adapter must be built with an Activity context.
     */
    public MomentsAdapter(Context context, BaseList<? extends Podcast> list, MomentsAdapterOption option) {
        super(context, list);
        this.option = option;
    }

    @SensorsDataInstrumented
    private void onFollowClick(Podcast podcast, View view) {
        // With no author info there is no user id to follow, so only the click is tracked.
        if (podcast.memberInfo() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The follow analytics are sent only when the tap will follow. Unfollowing an author
        // already followed sends nothing.
        if (!FollowManager.getInstance().isFollowed(podcast.memberInfo().getUserId())) {
            UMAnalyticsHelper.onEvent(context, "into_moments", "click_follow");

            UMAnalyticsHelper.trackClick(context, false, 2, Util.getTrackInfo(),
                    "1.2_A512480_page.2_Default_area.2_A512483_ele");
        }
        FollowManager.getInstance().toggleFollow(context, podcast.memberInfo().getUserId(), new FollowManager.OnFollowResultListener() {
            @Override
            public void onFollowFailed(long uid, boolean follow, String errorMsg) {
                RendavelToastUtils.instance.showShortToast(errorMsg);
            }

            @Override
            public void onFollowSucceeded(long uid, boolean follow) {
                // Binding reads follow state from FollowManager.isFollowed, not from this podcast
                // flag. The rebind picks up whatever FollowManager holds after the toggle.
                podcast.setFollowed(follow);
                MomentsAdapter.this.notifyDataSetChanged();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPlayVideoClick(Podcast podcast, View view) {
        // The play count is raised locally before the server report, so the new count shows at
        // once. It is not rolled back if reportPlay fails.
        podcast.increasePlayCount();
        UMAnalyticsHelper.onEvent(context, "into_moments", "click_play_vidio");

        reportPlay(podcast.podcastId());
        ARouter.getInstance().build("/media/video/play")
                .withString("video_path", podcast.getVideoUrl())
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Handles playback events from a row's voice view. Start notifies the registered listener,
     * counts and reports the play, shows the playback notification and posts a start-play event.
     * Pause and Continue refresh the notification with the same title and name, Stop dismisses it,
     * and any other action is ignored.
     */
    private void onVoicePlayerAction(
            Podcast podcast,
            ViewHolder holder,
            final VoicePlayerTagInterface uriTag,
            final VoicePlayerAction action) {
        if (action == VoicePlayerAction.kStart) {
            UMAnalyticsHelper.onEvent(context, "into_moments", "click_play_voice");

            if (this.onVoiceStart != null) {
                this.onVoiceStart.onStart();
            }

            podcast.increasePlayCount();

            reportPlay(podcast.podcastId());
            String nickName = podcast.memberInfo() == null ? "" : podcast.memberInfo().getRemarkOrName();
            VoiceNotifyViewController.getInstance()
                    .showNotification(podcast.title(), nickName, holder.voicePlayView.getUriTag());

            Event event = new Event(VoicePlayer.EventType.kStartPlay);
            // The first photo's tiny URL serves as the event image. A null or empty photo list
            // gives "" instead.
            String imgUrl = (podcast.photos() != null) && (podcast.photos().size() > 0)
                    ? (podcast.photos().get(0)).getTinyUrl() : "";
            // The notification title is a formatted string resource with the podcast title filled
            // in.
            String notifyTitle = context.getString(R.string.voice_close_title_podcast, podcast.title());
            event.setData(new VoicePlayer.VoiceMessage(imgUrl, notifyTitle,
                    holder.voicePlayView.getUriTag(), R.mipmap.podcast_default_image_roune));
            EventBus.getDefault().post(event);
        } else if (action == VoicePlayerAction.kPause) {
                String name = podcast.memberInfo() != null ? podcast.memberInfo().getRemarkOrName() : "";
                VoiceNotifyViewController.getInstance().showNotification(podcast.title(),
                        name, holder.voicePlayView.getUriTag());
        }
        else if (action == VoicePlayerAction.kContinue) {
            String name = podcast.memberInfo() != null ? podcast.memberInfo().getRemarkOrName() : "";
            VoiceNotifyViewController.getInstance().showNotification(podcast.title(),
                    name, holder.voicePlayView.getUriTag());
        }
        else if (action == VoicePlayerAction.kStop) {
            VoiceNotifyViewController.getInstance().dismissNotification();
        }
    }

    @SensorsDataInstrumented
    private void onContentClick(Podcast podcast, View view) {
        // Content taps pass index 0 and comment taps pass index 1 to the same handler. Here,
        // tracking happens only when a handler is registered, while onCommentClick tracks either
        // way.
        if (this.onItemClickEventHandler != null) {
            UMAnalyticsHelper.trackClick(context, false, 2, Util.getTrackInfo(),
                    "1.2_A512480_page.2_Default_area.2_A512484_ele");
            this.onItemClickEventHandler.onItemClick(podcast.podcastId(), 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTagClick(Podcast podcast, View view) {
        UMAnalyticsHelper.onEvent(context, "into_moments", "click_tag");
        // The activity id becomes a string by concatenation, so an id of 42 is sent as "42",
        // together with the activity name.
        ARouter.getInstance()
                .build("/moments/topicList")
                .withString("labelId", podcast.getActivity() + "")
                .withString("labelText", podcast.getActivityName())
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onLikeClick(Podcast podcast, View v) {
        if (likeInProgress) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        likeInProgress = true;
        UMAnalyticsHelper.trackClick(context, false, 2, Util.getTrackInfo(),
                "1.2_A512480_page.2_Default_area.2_A512485_ele");
        UMAnalyticsHelper.onEvent(context, "into_moments", "click_like");
        // Requests the opposite of the current like state. The local flag and count change only in
        // onLikeSucceeded, by exactly one in the direction the server confirmed.
        PodcastOperation.setMomentLike(context, podcast.podcastId(),
                !podcast.isLike(), new PodcastOperation.OnSetMomentLike() {
                    @Override
                    public void onLikeSucceeded(boolean like) {
                        likeInProgress = false;
                        podcast.setIsLike(like);

                        if (like) {
                            podcast.likeCountIncrease();
                        } else {
                            podcast.likeCountDecrease();
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onLikeFailed(String err) {
                        likeInProgress = false;
                        // On failure the podcast is left unchanged and the error text is shown in
                        // a long toast.
                        RendavelToastUtils.instance.showLongToast(err);
                    }
                });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCommentClick(Podcast podcast, View v) {
        if (onItemClickEventHandler != null) {
            onItemClickEventHandler.onItemClick(podcast.podcastId(), 1);
        }
        UMAnalyticsHelper.trackClick(context, false, 2, Util.getTrackInfo(),
                "1.2_A512480_page.2_Default_area.2_A512486_ele");
        UMAnalyticsHelper.onEvent(context, "into_moments", "click_comment");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onShareClick(Podcast podcast, View view) {
        sharePodcast(podcast);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onRouteClick(Podcast podcast) {
        String route = podcast.getRoute();
        // Null or empty routes do nothing. Only picture-book photo taps reach this method.
        if (route != null && !route.isEmpty()) {
            RouterConstants.INSTANCE.navigate((Activity) context,
                route, new Param());
        }
    }

    /**
     * The share count is recorded on the server and raised locally only when the share panel
     * reports success. The method returns null to satisfy the Unit return type of the share
     * callback.
     */
    private Unit onShareResult(Podcast podcast, Boolean success,
                               SocialConfig.SocialType socialType) {
        if (success) {
            PodcastOperation.setShareInfo(context, podcast.podcastId());
            podcast.shareCountIncrease();
            notifyDataSetChanged();
        }

        return null;
    }

    /**
     * Unlike onShareResult, this callback records and counts the share without checking any
     * result.
     */
    private Unit onShareDone(Podcast podcast) {
        PodcastOperation.setShareInfo(context, podcast.podcastId());

        podcast.shareCountIncrease();
        notifyDataSetChanged();

        return null;
    }

    private void showReportDialog(Podcast podcast) {
        ReportMomentDialog dialog = new ReportMomentDialog((Activity) context, podcast);
        dialog.setListener(option.reportListener);
        dialog.show();
    }

    /**
     * A successful report only triggers a rebind. A failed one is ignored, and the play count
     * already raised by the caller stays as it is.
     */
    private void reportPlay(long podcastId) {
        PodcastOperation.reportPlay(context, podcastId,
                new PodcastOperation.OnReportPlay() {
                    @Override
                    public void onPlaySucceeded() {
                        MomentsAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onPlayFailed() {

                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindPhotos(final ViewHolder holder, Podcast podcast) {
        // An article with no photos hides the whole podcast info block and binds nothing more.
        // getItemView makes the block visible again before each bind, so recycled rows recover.
        if (podcast.getType() == Podcast.Type.kArticle &&
                (podcast.photos() == null || podcast.photos().isEmpty())) {
            holder.podcastInfo.setVisibility(View.GONE);
            return;
        }

        holder.podcastInfo.setVisibility(View.VISIBLE);

        InnerPhotoThumbnailDisplayAdapter.OnItemClick onItemClick = null;
        // Only picture books get a photo tap action and a badge. Other types pass a null click
        // handler and badge id 0.
        if (podcast.getType() == Podcast.Type.kPictureBook) {
            onItemClick = () -> MomentsAdapter.this.onRouteClick(podcast);
        }

        int badgeDrawableId = 0;
        if (podcast.getType() == Podcast.Type.kPictureBook) {
            badgeDrawableId = R.drawable.play_picture_book;
        }

        int finalBadgeDrawableId = badgeDrawableId;
        InnerPhotoThumbnailDisplayAdapter adapter = new InnerPhotoThumbnailDisplayAdapter(context,
                podcast.photos(), 0, finalBadgeDrawableId, onItemClick);
        // A 6dp corner radius, the same radius used for the video cover in getItemView.
        adapter.setCornerRadius(AutoSizeUtils.dp2px(context, 6));
        holder.photosGridView.setAdapter(adapter);
        // A release after a move over the photo grid is forwarded to the item container
        holder.photosGridView.setOnTouchListener(new View.OnTouchListener() {
            boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    moved = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moved = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (moved) {
                        UMAnalyticsHelper.onEvent(context, "into_moments", "click_look_pic");
                        holder.itemContainer.performClick();
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    moved = false;
                }
                return false;
            }
        });
    }

    /**
     * Opens the share panel for one podcast. The media type is video for video posts, music for
     * audio posts and web page for everything else. The share URL is the podcast suffix with the
     * podcast id appended, and the in-app share content is the podcast link serialized as share
     * JSON.
     */
    private void sharePodcast(Podcast podcast) {
        if (podcast == null) {
            return;
        }

        UMAnalyticsHelper.trackClick(context, false, 2, Util.getTrackInfo(),
                "1.2_A512480_page.2_Default_area.2_A512487_ele");

        ViewModuleShare.WXMediaType wxMediaType = ViewModuleShare.WXMediaType.kWebPage;

        if (podcast.getType() == Podcast.Type.kVideo) {
            wxMediaType = ViewModuleShare.WXMediaType.kVideo;
        } else if (podcast.getType() == Podcast.Type.kAudio) {
            wxMediaType = ViewModuleShare.WXMediaType.kMusic;
        }

        MemberInfo shareMember = podcast.memberInfo();
        // The author's name comes before a fixed invitation text. Without author info the name
        // part is empty, so only the fixed text remains.
        String shareTitle = (shareMember == null ? "" : shareMember.getName()) + "邀你观看TA的精彩作品";
        String shareContent = podcast.content();
        RendaVelShareContent rendaVelShareContent = new RendaVelShareContent(
                ChatMessageType.kSharePodcast,
                podcast.getRendaVelLink().toJsonShare().toString());

        // The share service is looked up through the router and cast directly, so a missing
        // service would fail at this cast or at the following call.
        ShareService service = (ShareService) ARouter.getInstance().build("/app_common/service/share").navigation();
        // Both the result callback and the done callback are passed in. Each one records and
        // counts a share when it runs.
        service.openSharePanel((Activity) context, wxMediaType, context.getString(R.string.my_news_share),
                shareTitle, shareContent, shareMember == null ? "" : shareMember.getAvatar(),
                RendaVelShareUrlSuffix.kPodcastShareUrl.getSuffix() + podcast.podcastId(),
                rendaVelShareContent, (success, socialType) -> onShareResult(podcast, success, socialType),
                () -> onShareDone(podcast), podcast.audio(),
                true);
    }

    @SensorsDataInstrumented
    private static void onUserNameClick(ViewHolder holder, View v) {
        holder.avatar.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAvatarClick(MemberInfo memberInfo, View v) {
        UMAnalyticsHelper.trackClick(context, false, 2, Util.getTrackInfo(),
                "1.2_A512480_page.2_Default_area.2_A512482_ele");
        UMAnalyticsHelper.onEvent(context, "into_moments", "click_photo");

        // Tracking always fires, but the profile opens only when author info exists.
        if (memberInfo != null) {
            ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            profileService.openProfile(context, memberInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReportClick(Podcast podcast, View v) {
        showReportDialog(podcast);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override
    protected View getItemView(final int index, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent means the root's layout_ attributes from the layout
            // file are not applied here.
            view = LayoutInflater.from(context).inflate(R.layout.moments_view_item_moments,
                    null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Podcast podcast = list.itemAt(index);

        // Reset to visible on every bind, because bindPhotos may have hidden it for a previous
        // article without photos.
        holder.podcastInfo.setVisibility(View.VISIBLE);

        final MemberInfo memberInfo = podcast.memberInfo();

        holder.avatarContainer.setVisibility(View.VISIBLE);
        holder.userInfo.setVisibility(View.VISIBLE);
        ImageLoaderImpl.getInstance().displayCircleImage((memberInfo == null) ? null : memberInfo.getAvatar(), holder.avatar, R.drawable.default_avatar);
        holder.userName.setText((memberInfo == null) ? null : memberInfo.getRemarkOrName());
        holder.userName.setOnClickListener(v -> MomentsAdapter.onUserNameClick(holder, v));

        holder.avatar.setOnClickListener(v -> MomentsAdapter.this.onAvatarClick(memberInfo, v));

        holder.createTime.setText(TimeUtil.getTimeAgo(podcast.createTime()));

        // The region text is derived from the podcast's IP region info relative to its creation
        // time. It is appended after two spaces only when showReport is set and the text is not
        // empty.
        String areaText = IpRegionInfo.Companion.parse(podcast.getIpRegionInfo()).getRegionTextSince(podcast.createTime());
        if (option.showReport && !TextUtils.isEmpty(areaText)) {
            holder.createTime.append("  " + areaText);
        }

        // The follow button appears only when autoPlay is set and the post is not the current
        // user's own. Without author info the button still shows, in the not-followed style, and
        // tapping it only tracks the click.
        if (!option.autoPlay) {
            holder.followStatus.setVisibility(View.GONE);
        } else {
            if (podcast.memberInfo() == null ||
                    podcast.memberInfo().getUserId() != AccountImpl.getCurrentInstance().getUserId()) {
                holder.followStatus.setVisibility(View.VISIBLE);

                if (podcast.memberInfo() != null && FollowManager.getInstance().isFollowed(podcast.memberInfo().getUserId())) {
                    holder.followStatus.setText(context.getString(R.string.already_followed));
                    holder.followStatus.setTextColor(ResourcesUtils.getColor(context, R.color.moments_base_color));
                    holder.followStatus.setBackgroundResource(R.drawable.moments_bg_unfollow_button);
                } else {
                    holder.followStatus.setText(context.getString(R.string.favourite));
                    holder.followStatus.setTextColor(ResourcesUtils.getColor(context, R.color.c_ffffffff));
                    holder.followStatus.setBackgroundResource(R.drawable.moments_bg_follow_button);
                }

                holder.followStatus.setOnClickListener(v -> MomentsAdapter.this.onFollowClick(podcast, v));
            } else {
                holder.followStatus.setVisibility(View.GONE);
            }
        }

        // Exactly one media layout is shown. Video shows the cover and play button and hides the
        // photo grid. Audio shows the voice player plus photos through bindPhotos. Every other
        // type shows photos only.
        if (podcast.getType() == Podcast.Type.kVideo) {
            holder.podcastInfo.setVisibility(View.VISIBLE);
            holder.videoContainer.setVisibility(View.VISIBLE);
            holder.audioContainer.setVisibility(View.GONE);
            holder.photosGridView.setVisibility(View.GONE);
            ImageLoaderImpl.getInstance().displayRoundedBitmap(podcast.getVideoCoverUrl(), holder.videoPhoto, AutoSizeUtils.dp2px(context, 6));
            holder.videoPlay.setOnClickListener(v -> MomentsAdapter.this.onPlayVideoClick(podcast, v));
        } else if (podcast.getType() == Podcast.Type.kAudio) {
            holder.podcastInfo.setVisibility(View.VISIBLE);
            holder.audioContainer.setVisibility(View.VISIBLE);
            holder.videoContainer.setVisibility(View.GONE);
            holder.photosGridView.setVisibility(View.VISIBLE);
            bindPhotos(holder, podcast);

            // The voice view is hidden when there is no audio, but its action listener is still
            // replaced, so it never keeps the previous item's podcast.
            if (!TextUtils.isEmpty(podcast.audio())) {
                holder.voicePlayView.setVisibility(View.VISIBLE);
                holder.voicePlayView.setData(podcast.audio(), podcast.audioDuration());
            } else {
                holder.voicePlayView.setVisibility(View.GONE);
            }

            holder.voicePlayView.setOnVoicePlayerActionListener((uriTag, action) -> onVoicePlayerAction(podcast, holder, uriTag, action));

        } else {
            holder.podcastInfo.setVisibility(View.VISIBLE);
            holder.photosGridView.setVisibility(View.VISIBLE);
            holder.audioContainer.setVisibility(View.GONE);
            holder.videoContainer.setVisibility(View.GONE);
            bindPhotos(holder, podcast);
        }

        if (TextUtils.isEmpty(podcast.content())) {
            holder.podcastContent.setVisibility(View.GONE);
        } else {
            holder.podcastContent.setVisibility(View.VISIBLE);
            holder.podcastContent.setText(podcast.content());
        }

        holder.itemContainer.setOnClickListener(v -> MomentsAdapter.this.onContentClick(podcast, v));

        // The review badge shows only on the current user's own posts and only when muted is set.
        // Statuses 0 to 2 get a colored label, and 3 and 4 hide the badge. Any other value leaves
        // the badge visible with null text, and its color stays whatever the recycled view last
        // had.
        if (podcast.uid() == AccountImpl.getCurrentInstance().getUserId() && option.muted) {
            holder.status.setVisibility(View.VISIBLE);
            String statusValue = null;
            switch (podcast.getStatus()){
                case 0:
                    holder.status.setTextColor(ResourcesUtils.getColor(context, R.color.c_32d2ff));
                    holder.status.setBackgroundResource(R.drawable.moments_bg_podcast_status_blue);
                    statusValue = "待审核";
                    break;
                case 1:
                    holder.status.setTextColor(ResourcesUtils.getColor(context, R.color.c_ff5532));
                    holder.status.setBackgroundResource(R.drawable.moments_bg_podcast_status_red);
                    statusValue = "审核未通过";
                    break;
                case 2:
                    holder.status.setTextColor(ResourcesUtils.getColor(context, R.color.c_1ce1a8));
                    holder.status.setBackgroundResource(R.drawable.moments_bg_podcast_status_green);
                    statusValue = "审核通过";
                    break;
                case 3:
                    holder.status.setVisibility(View.GONE);
                    statusValue = "屏蔽";
                    break;
                case 4:
                    holder.status.setVisibility(View.GONE);
                    statusValue = "举报超限";
                    break;
            }
            // The label text is set even for statuses 3 and 4, where the badge is hidden.
            holder.status.setText(statusValue);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(podcast.getActivityName())) {
            holder.topicName.setVisibility(View.GONE);
        } else {
            holder.topicName.setVisibility(View.VISIBLE);
            holder.topicName.setText("# " + podcast.getActivityName());
        }

        // The listener is attached even when the topic view is hidden.
        holder.topicName.setOnClickListener(v -> MomentsAdapter.this.onTagClick(podcast, v));

        holder.shareCount.setVisibility(View.VISIBLE);
        // A share count of zero shows the share label instead of "0". The reply and like counts
        // below check for greater than zero, so zero or negative values show their labels.
        if (podcast.getShareCount() == 0) {
            holder.shareCount.setText(R.string.my_news_share);
        } else {
            holder.shareCount.setText(String.format(Locale.getDefault(), "%d", podcast.getShareCount()));
        }

        if (podcast.replyCount() > 0) {
            holder.replyCount.setText(String.format(Locale.getDefault(), "%d", podcast.replyCount()));
        } else {
            holder.replyCount.setText(context.getString(R.string.moment_item_comment));
        }

        if (podcast.getLikeCount() > 0) {
            holder.likeCount.setText(String.format(Locale.getDefault(), "%d", podcast.getLikeCount()));
        } else {
            holder.likeCount.setText(context.getString(R.string.moment_item_like));
        }

        // Liked posts get the filled icon and the base color, while unliked posts get the outline
        // icon and the tip text color.
        if (podcast.isLike()) {
            holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_like, 0, 0, 0);
            holder.likeCount.setTextColor(ResourcesUtils.getColor(context, R.color.moments_base_color));
        } else {
            holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_unlike, 0, 0, 0);
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.moments_base_tip_text_color));
        }

        holder.likeCount.setOnClickListener(v -> onLikeClick(podcast, v));

        holder.replyCount.setOnClickListener(v -> onCommentClick(podcast, v));

        holder.shareCount.setOnClickListener(v -> onShareClick(podcast, v));

        // The && is evaluated before ?:, so the report button shows only when a report listener
        // exists and the post belongs to someone else.
        holder.reportView.setVisibility(option.reportListener != null &&
                podcast.uid() != AccountImpl.getCurrentInstance().getUserId() ? View.VISIBLE : View.GONE);

        holder.reportView.setOnClickListener(v -> onReportClick(podcast, v));

        // The flag is hidden first so recycled rows lose any old flag. The country list is scanned
        // in order, and the first entry whose code matches the author's country ends the scan. The
        // flag shows only if that entry has a flag image.
        holder.flag.setVisibility(View.GONE);
        if (podcast.memberInfo() != null) {
            if (!TextUtils.isEmpty(podcast.memberInfo().getCountry())) {
                for (Country country : CountryDataManager.getInstance().getCountryList()) {
                    if (country.countryStringCode().equals(podcast.memberInfo().getCountry())) {
                        if (null != country.countryFlag()) {
                            holder.flag.setVisibility(View.VISIBLE);
                            holder.flag.setImageBitmap(country.countryFlag().loadBitmap());
                        }
                        break;
                    }
                }

            }
        }
        return view;
    }

    @Override
    public void setOnItemClickListener(OnItemClickEventHandler onItemClickEventHandler) {
        this.onItemClickEventHandler = onItemClickEventHandler;
    }

    @Override
    public void setOnVoiceStart(OnVoiceStart onVoiceStart) {
        this.onVoiceStart = onVoiceStart;
    }

    /**
     * Holds the row's subviews, looked up once at inflation and stored in the row's tag, so
     * recycled rows skip findViewById on every bind.
     */
    private static class ViewHolder {
        RelativeLayout itemContainer;
        RelativeLayout podcastInfo;
        FrameLayout avatarContainer;
        ImageView avatar;
        ImageView flag;
        RelativeLayout userInfo;
        TextView userName;
        TextView followStatus;
        TextView podcastContent;
        FrameLayout videoContainer;
        ImageView videoPhoto;
        ImageView videoPlay;
        LinearLayout audioContainer;
        VoicePlayView voicePlayView;
        GridView photosGridView;
        TextView createTime;
        TextView likeCount;
        TextView replyCount;
        TextView shareCount;
        TextView status;
        TextView topicName;
        TextView reportView;

        ViewHolder(@NonNull View itemView) {
            itemContainer = itemView.findViewById(R.id.rlItemContainer);
            podcastInfo = itemView.findViewById(R.id.rlPodcastInfo);
            avatarContainer = itemView.findViewById(R.id.flAvatarContainer);
            avatar = itemView.findViewById(R.id.imgAvatar);
            flag = itemView.findViewById(R.id.imgFlag);
            userInfo = itemView.findViewById(R.id.rlUserInfo);
            userName = itemView.findViewById(R.id.textUserName);
            followStatus = itemView.findViewById(R.id.textFollowStatus);
            podcastContent = itemView.findViewById(R.id.textPodcastContent);
            videoContainer = itemView.findViewById(R.id.fl_video_container);
            videoPhoto = itemView.findViewById(R.id.img_video_photo);
            videoPlay = itemView.findViewById(R.id.img_video_play);
            audioContainer = itemView.findViewById(R.id.ll_audio_container);
            voicePlayView = itemView.findViewById(R.id.viewVoicePlay);
            photosGridView = itemView.findViewById(R.id.gridViewPhotos);
            createTime = itemView.findViewById(R.id.textCreateTime);
            likeCount = itemView.findViewById(R.id.tvLikeCout);
            replyCount = itemView.findViewById(R.id.tvReplyCount);
            shareCount = itemView.findViewById(R.id.tvShareCount);
            status = itemView.findViewById(R.id.tvStatus);
            topicName = itemView.findViewById(R.id.tvTopicName);
            reportView = itemView.findViewById(R.id.tvReport);
        }
    }
}
