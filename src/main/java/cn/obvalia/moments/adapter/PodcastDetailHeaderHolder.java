/*
 * Builds the header of a podcast detail page and fills it from a Podcast. The header has an author
 * row (avatar, nickname, official badge, country flag, follow and report buttons), a body that
 * depends on the podcast type, and like and comment counters with a grid of likers. The
 * constructor inflates the layout, looks up the views that are always present and sends their
 * clicks to onClick. bindPodcast must run before the profile, like, follow, likers and report
 * handlers do more than click tracking, because each of them checks podcast for null first. The
 * body comes from one of three ViewStubs, inflated on the first bind. Liking, following and
 * playing change the held Podcast in place, redraw part of the header and post an EventBus event
 * carrying that same object.
 */
package cn.obvalia.moments.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.list.GridViewInScrollView;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.moments.R;
import cn.obvalia.moments.detail.PodcastLikersActivity;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.model.PodcastEventType;
import cn.obvalia.moments.model.PodcastLikeList;
import cn.obvalia.moments.operation.PodcastOperation;
import cn.obvalia.picture.utils.InnerPhotoThumbnailDisplayAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.IpRegionInfo;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.voice.VoiceNotifyViewController;
import com.obvalia.baselogic.widgets.CopyableTextView;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.talk.baseui.utils.voice.controller.VoiceControlView;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class PodcastDetailHeaderHolder implements View.OnClickListener {

    private View rootView;
    private Podcast podcast;
    /**
     * Null until one of the three body stubs is inflated. All three inflate methods use this null
     * as their only guard, so whichever runs first is the only one that inflates anything.
     */
    private CopyableTextView contentView;
    private GridViewInScrollView photosGrid;
    private ImageView avatar;
    /**
     * Set while a like request is running. onClick ignores further like taps until one of the two
     * like callbacks clears it.
     */
    private boolean likeInProgress = false;
    /**
     * Written only in the memberInfo branch of bindPodcast, and read right after that branch to
     * load the avatar image.
     */
    private String avatarUrl = "";
    /**
     * The label from the most recent bindPodcast call, kept so that recordPlay can rebind with it.
     */
    private String boundLabel;
    private TextView nicknameView;
    private TextView followButton;
    private ImageView flagView;
    private View likersLayout;
    private TextView likeCountView;
    private TextView createTimeView;
    private TextView replyCountView;
    private TextView commentCountView;
    private TextView labelView;
    private TextView officialLabel;
    private TextView detailView;
    private TextView titleView;
    private VoiceControlView voiceControl;
    private TextView listenCountView;
    private TextView videoLengthView;
    private ImageView posterView;
    private View commentDivider;
    private Context context;

    /**
     * Created on the first bind, keyed by the id of the podcast bound then, and reused by every
     * later bind. It is reloaded on each bind and after each successful like.
     */
    private PodcastLikeList likeList;
    private GridView likersGrid;
    private TextView reportView;
    private TextView likerCountView;
    /**
     * Analytics tag sent with every event this header reports; it is fixed per instance from the
     * build type.
     */
    private final String pageSource =
            BaseApp.isGlobalBuild() ? "podcast_servicer" : "podcast_customer";

    /**
     * The layout is inflated with no parent, which is why the lint check is suppressed; the caller
     * attaches the root. Views inside the ViewStubs do not exist yet. bindClickListeners must run
     * after bindViews because it dereferences the fields that bindViews sets.
     */
    @SuppressLint("InflateParams")
    public PodcastDetailHeaderHolder(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.moments_view_header_podcast_detail, null);
        // The root's tag points back to this holder, so anything that has only the view can reach
        // the holder.
        rootView.setTag(this);
        bindViews();
        bindClickListeners();
    }

    private void bindViews() {
        avatar = rootView.findViewById(R.id.pvAvatar);
        labelView = rootView.findViewById(R.id.tvLabel);
        officialLabel = rootView.findViewById(R.id.tvOfficial);
        nicknameView = rootView.findViewById(R.id.tvNickname);
        createTimeView = rootView.findViewById(R.id.tvCreateTime);

        likeCountView = rootView.findViewById(R.id.tvLikeCount);
        followButton = rootView.findViewById(R.id.tvFollow);
        commentCountView = rootView.findViewById(R.id.tvCommentCount);
        replyCountView = rootView.findViewById(R.id.tvReplyCount);

        likerCountView = rootView.findViewById(R.id.tvLikerCount);
        detailView = rootView.findViewById(R.id.tvDetail);
        likersGrid = rootView.findViewById(R.id.gvLikers);

        commentDivider = rootView.findViewById(R.id.commentDivider);
        likersLayout = rootView.findViewById(R.id.vgLikers);
        reportView = rootView.findViewById(R.id.tvReport);

        flagView = rootView.findViewById(R.id.imvFlag);
    }

    /**
     * Body for text, photo and picture-book podcasts. The photo grid starts with an adapter
     * holding null photos, and bindPodcast replaces that adapter on every bind.
     */
    private void inflateContentStub() {
        if (null == contentView) {
            ViewStub stub = rootView.findViewById(R.id.vs_header_podcast_detail_moment);
            stub.inflate();
            photosGrid = rootView.findViewById(R.id.lvPhotos);
            contentView = rootView.findViewById(R.id.tvContent);
            InnerPhotoThumbnailDisplayAdapter photoAdapter = new InnerPhotoThumbnailDisplayAdapter(context, null);
            photosGrid.setAdapter(photoAdapter);
        }
    }

    /**
     * Body for audio podcasts. It also routes the player's start, pause, continue and stop actions
     * to onVoicePlayerAction.
     */
    private void inflateAudioStub() {
        if (null == contentView) {
            ViewStub stub = rootView.findViewById(R.id.vs_header_podcast_detail_audio);
            stub.inflate();
            voiceControl = rootView.findViewById(R.id.voiceControlView);
            photosGrid = rootView.findViewById(R.id.lvPhotos);
            contentView = rootView.findViewById(R.id.tvContent);
            titleView = rootView.findViewById(R.id.tvTitle);
            InnerPhotoThumbnailDisplayAdapter photoAdapter = new InnerPhotoThumbnailDisplayAdapter(context, null);
            photosGrid.setAdapter(photoAdapter);
            voiceControl.setOnVoicePlayerActionListener(this::onVoicePlayerAction);
        }
    }

    /**
     * Redraws every like-related view from podcast alone, so podcast must already be set. Example:
     * a count of 0 shows the plain like label, the grey unlike icon, and hides both the likers row
     * and the link to the full likers list. A count of 2 shows "2", the likers row and its count
     * text, but still hides that link. A count of 3 shows all of them.
     */
    private void refreshLikes() {
        if (podcast.getLikeCount() > 0) {
            likeCountView.setText(formatCount(podcast.getLikeCount()));
        } else {
            likeCountView.setText(context.getString(R.string.moment_item_like));
        }

        if (podcast.isLike()) {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_like, 0, 0, 0);
            likeCountView.setTextColor(ResourcesUtils.getColor(context, R.color.moments_base_color));
        } else {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_unlike, 0, 0, 0);
            likeCountView.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92));
        }

        if (podcast.getLikeCount() > 0) {
            likersLayout.setVisibility(View.VISIBLE);
            likerCountView.setText(context.getString(R.string.moment_liker_count, podcast.getLikeCount()));
        } else {
            likersLayout.setVisibility(View.GONE);
        }

        if (podcast.getLikeCount() > 2) {
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
    }

    /**
     * Body for video podcasts. Tapping the play image opens the video player.
     */
    private void inflateVideoStub() {
        if (null == contentView) {
            ViewStub stub = rootView.findViewById(R.id.vs_header_podcast_detail_video);
            stub.inflate();
            contentView = rootView.findViewById(R.id.tvContent);
            titleView = rootView.findViewById(R.id.tvTitle);
            listenCountView = rootView.findViewById(R.id.tvListenCount);
            videoLengthView = rootView.findViewById(R.id.tvVideoLength);
            posterView = rootView.findViewById(R.id.imvVideoPoster);

            // poster spans the screen width minus margins, with a 4:3 aspect ratio
            int poserWidth = AndroidPlatformUtil.getScreenWidth(context) - AndroidPlatformUtil.dpToPx(30.0f, context);
            // Integer math, for example: a 1080 px screen minus 30 dp at density 3 (90 px) gives
            // 990 px wide; 990 * 480 / 640 = 742.5, which truncates to 742 px tall.
            int poserHeight = poserWidth * 480 / 640;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(poserWidth, poserHeight);
            posterView.setLayoutParams(params);
            View playViewBack = rootView.findViewById(R.id.imvPlay);
            playViewBack.setOnClickListener(this::onPlayVideoClick);
        }
    }

    /**
     * Only these seven views share onClick. The video play button and the audio player get their
     * own handlers when their stubs are inflated.
     */
    private void bindClickListeners() {
        nicknameView.setOnClickListener(this);
        avatar.setOnClickListener(this);
        followButton.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        replyCountView.setOnClickListener(this);
        reportView.setOnClickListener(this);
    }

    /**
     * Formats with %d in the default locale, so a locale with its own digit set gets those digits.
     * No grouping separator is added because the format has no ',' flag.
     */
    private String formatCount(int count) {
        return String.format(Locale.getDefault(), "%d", count);
    }

    /**
     * kStart counts a play (recordPlay also rebinds the header), reports an analytics event, shows
     * the playback notification and posts a kStartPlay event with a VoiceMessage. kPause and
     * kContinue only refresh the notification. kStop dismisses it. Any other action is ignored.
     * The notification and the message dereference podcast and memberInfo, so they assume a bound
     * podcast that has author info.
     */
    private void onVoicePlayerAction(VoicePlayerTagInterface tagInterface, VoicePlayerAction action) {
        if (action == VoicePlayerAction.kStart) {
            recordPlay();
            UMAnalyticsHelper.reportEventWithTag(context, pageSource, "点击播放按钮");
            VoiceNotifyViewController.getInstance().showNotification(podcast.title(), podcast.memberInfo().nickName(), voiceControl.getUriTag());

            Event event = new Event(VoicePlayer.EventType.kStartPlay);
            // The cover image is the first photo's URL when the podcast has photos. The tag from
            // voiceControl ties the message to the clip that is playing.
            VoicePlayer.VoiceMessage voiceMessage = new VoicePlayer.VoiceMessage(
                    podcast.photos() != null && podcast.photos().size() > 0 ? podcast.photos().get(0).getUrl() : "",
                    context.getString(R.string.voice_close_title_podcast, podcast.title()),
                    voiceControl.getUriTag(), R.mipmap.podcast_default_image_roune);

            event.setData(voiceMessage);
            EventBus.getDefault().post(event);
        } else if (action == VoicePlayerAction.kPause) {
            VoiceNotifyViewController.getInstance().showNotification(podcast.title(), podcast.memberInfo().nickName(), voiceControl.getUriTag());

        } else if (action == VoicePlayerAction.kContinue) {
            VoiceNotifyViewController.getInstance().showNotification(podcast.title(), podcast.memberInfo().nickName(), voiceControl.getUriTag());
        } else if (action == VoicePlayerAction.kStop) {
            VoiceNotifyViewController.getInstance().dismissNotification();
        }
    }

    @SensorsDataInstrumented
    private void onPlayVideoClick(View view) {
        if (null == this.podcast) {
            // Every exit path calls SensorsDataAutoTrackHelper.trackViewOnClick with the clicked view.
            // The same pattern holds for each early return in onClick.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        recordPlay();
        ARouter.getInstance().build("/media/video/play")
                .withString("video_path", this.podcast.getVideoUrl())
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Wired only for picture-book podcasts, through the photo adapter's callback. It navigates
     * only when the podcast's route is non-empty. The cast means this path needs the holder to
     * have been built with an Activity context.
     */
    private void onPictureBookClick(Podcast podcast) {
        UMAnalyticsHelper.reportEventWithTag(context, pageSource, "点击绘本作品");
        String route = podcast.getRoute();
        if (route != null && route.length() > 0) {
            RouterConstants.INSTANCE.navigate((Activity)context, route, new Param());
        }
    }

    /**
     * The play count is increased locally before reporting, and the header is then rebound.
     * Rebinding passes the last bound label, and it also refreshes the likers list
     * again.
     */
    private void recordPlay() {
        podcast.increasePlayCount();
        if (null != this.podcast) {
            PodcastOperation.reportPlay(context, podcast.podcastId(), null);
        }
        // Rebinding the same object is what makes the higher play count show in the audio player
        // or the video listen count.
        bindPodcast(podcast, boundLabel);
    }

    /**
     * The holder never attaches this view itself.
     */
    public View getView() {
        return rootView;
    }

    /**
     * true shows the followed text in the base colour on the unfollow background. false shows the
     * follow text in white on the follow background. bindPodcast calls this with FollowManager's
     * current state, and a successful toggle calls it with the result.
     */
    public void setFollowState(boolean followState) {
        if (followState) {
            followButton.setText(context.getString(R.string.already_followed));
            followButton.setTextColor(ResourcesUtils.getColor(context, R.color.moments_base_color));
            followButton.setBackgroundResource(R.drawable.moments_bg_unfollow_button);
        } else {
            followButton.setText(context.getString(R.string.favourite));
            followButton.setTextColor(ResourcesUtils.getColor(context, R.color.white));
            followButton.setBackgroundResource(R.drawable.moments_bg_follow_button);
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Runs first for every click, including the early-return paths.
        AutoClickHelper.onClick(v);

        // The reply action is left entirely to the listener; a tap does nothing when none is set.
        if (R.id.tvReplyCount == v.getId()) {
            if (null != replyListener) {
                replyListener.onReplyClick();
            }
        } else if (R.id.tvNickname == v.getId() || R.id.pvAvatar == v.getId()) {
            // The profile service is looked up through ARouter on each tap and opens the author's
            // profile.
            if (null != podcast && null != podcast.memberInfo()) {
                ProfileService profileService = (ProfileService)
                        ARouter.getInstance().build("/app_common/service/profile").navigation();
                profileService.openProfile(context, podcast.memberInfo());
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (R.id.tvDetail == v.getId()) {
            // Opens the full likers list with the podcast id and the current local like count.
            if (null != podcast) {
                PodcastLikersActivity.launch(context,
                        podcast.podcastId(),
                        podcast.getLikeCount());
            }

        } else if (R.id.tvLikeCount == v.getId()) {
            // Repeat taps during a request return before the analytics event, so only the first
            // tap is reported. A tap with no podcast bound is still reported, because that check
            // comes after the event.
            if (likeInProgress) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            UMAnalyticsHelper.reportEventWithTag(context, pageSource, "点赞");
            if (null == podcast) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            likeInProgress = true;
            // Asks for the opposite of the current like state. On success the local state is set
            // from the result, the count moves by one, the like views and the likers grid are
            // reloaded, and kUpdatePodcastList is broadcast with this Podcast. Failure clears the
            // flag and shows the server message. Nothing local changed before the request, so
            // there is nothing to undo.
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
                            refreshLikes();
                            likeList.refresh();
                            Event event = new Event(PodcastEventType.kUpdatePodcastList);
                            event.setData(podcast);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onLikeFailed(String s) {
                            likeInProgress = false;
                            RendavelToastUtils.instance.showLongToast(s);
                        }
                    });

        } else if (R.id.tvFollow == v.getId()) {
            if (null == podcast || null == podcast.memberInfo()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // FollowManager decides the direction of the toggle. The follow flag in the callback
            // sets the button, the toast and the analytics tag, and the podcast is broadcast so
            // that lists elsewhere can pick up the new follow state.
            FollowManager.getInstance().toggleFollow(context,
                    podcast.memberInfo().id(), new FollowManager.OnFollowResultListener() {
                        @Override
                        public void onFollowFailed(long l, boolean follow, String message) {
                            RendavelToastUtils.instance.showShortToast(message);
                        }

                        @Override
                        public void onFollowSucceeded(long l, boolean follow) {
                            setFollowState(follow);
                            if (follow) {
                                RendavelToastUtils.instance.showLongToast(
                                        context.getString(R.string.servicer_follow_success));
                                UMAnalyticsHelper.reportEventWithTag(context, pageSource, "关注老师");
                            } else {
                                RendavelToastUtils.instance.showShortToast(
                                        context.getString(R.string.servicer_unfollow_success));
                                UMAnalyticsHelper.reportEventWithTag(context, pageSource, "取消关注老师");
                            }
                            Event event = new Event(PodcastEventType.kUpdatePodcastList);
                            event.setData(podcast);
                            EventBus.getDefault().post(event);
                        }
                    });
        } else if (R.id.tvReport == v.getId()) {
            if (null == podcast) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            UMAnalyticsHelper.reportEventWithTag(context, pageSource, "举报按钮点击");

            // Opens the report page with the podcast id under the key "lId".
            ARouter.getInstance().build("/report/activity/illegality")
                    .withLong("lId", podcast.podcastId())
                    .navigation();
        }
        // Tracking for every path that falls through to here; each early return makes its own
        // call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing when podcast is null, and leaves the previous content on screen. It can run
     * many times on the same holder: recordPlay calls it again with the same object. Each branch
     * below sets every view it controls, so a rebind overwrites the earlier values.
     */
    public void bindPodcast(Podcast podcast, String label) {
        if (null == podcast) {
            return;
        }
        boundLabel = label;

        if (null == likeList) {
            likeList = new PodcastLikeList(podcast.podcastId());
            // Caps the likers grid request at 18 entries.
            likeList.setmLimit(18);
            PodcastLikerAdapter adapter = new PodcastLikerAdapter(context, likeList);
            likersGrid.setAdapter(adapter);
        }
        likeList.refresh();


        this.podcast = podcast;
        // Relative creation time first. The region text is added after two spaces only when it is
        // non-empty.
        createTimeView.setText(TimeUtil.getTimeAgo(podcast.createTime()));

        String ipRegion = IpRegionInfo.Companion.from(podcast.getIpRegionInfo()).
                getRegionTextSince(podcast.createTime());
        if (!TextUtils.isEmpty(ipRegion)) {
            createTimeView.append("  " + ipRegion);
        }

        if (null != this.podcast.memberInfo()) {
            // Member category 2 shows the official badge; every other author has it hidden.
            boolean server = null == podcast || null == podcast.memberInfo()
                    ? false
                    : podcast.memberInfo().isCategory(2);

            if (server) {
                officialLabel.setVisibility(View.VISIBLE);
            } else {
                officialLabel.setVisibility(View.GONE);
            }

            nicknameView.setText(this.podcast.memberInfo().nickName());
            avatarUrl = this.podcast.memberInfo().getAvatar();
            // Uses FollowManager's local state; no request is made here.
            setFollowState(FollowManager.getInstance().isFollowed(this.podcast.memberInfo().id()));

            // The flag is hidden first and shown only when a country's string code equals the
            // author's code and that country has a flag. The loop stops at the first matching
            // code, and no match leaves the flag hidden.
            flagView.setVisibility(View.GONE);
            if (null != this.podcast.memberInfo() &&
                    !TextUtils.isEmpty(this.podcast.memberInfo().countryCode())) {
                for (Country country : CountryDataManager.getInstance().getCountryList()) {
                    if (country.countryStringCode().equals(this.podcast.memberInfo().countryCode())) {
                        if (country.countryFlag() != null) {
                            flagView.setVisibility(View.VISIBLE);
                            ImageLoaderImpl.getInstance().displayImage(country.countryFlagUrl(), flagView);
                        }
                        break;
                    }
                }
            }
            // On the viewer's own podcast both the follow and report buttons are hidden.
            if (this.podcast.memberInfo().id() == AccountImpl.getInstance().getUserId()) {
                followButton.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without author info the follow button, badge, nickname and flag are cleared. The
            // report button keeps whatever visibility it had before.
            followButton.setVisibility(View.GONE);
            officialLabel.setVisibility(View.GONE);
            nicknameView.setText("");
            flagView.setVisibility(View.GONE);
        }

        // The default avatar is shown while loading and when the URL cannot be loaded.
        ImageLoaderImpl.getInstance().displayCircleImage(avatarUrl, avatar, R.drawable.default_avatar);

        if (!TextUtils.isEmpty(label)) {
            labelView.setVisibility(View.VISIBLE);
            // whole label in grey at 14sp
            labelView.setText(SpanUtils.setColorAndSize(
                    0,
                    label.length(),
                    label,
                    ResourcesUtils.getColor(context, R.color.text_color_92),
                    AndroidPlatformUtil.spToPx(14.0f, context)));
        } else {
            labelView.setVisibility(View.GONE);
        }

        // Audio and video both take contentView and titleView from their stub. Their text is set
        // even when it is empty, unlike the text and photo branch, which hides empty content.
        if (podcast.getType() == Podcast.Type.kAudio || podcast.getType() == Podcast.Type.kVideo) {
            if (podcast.getType() == Podcast.Type.kAudio) {
                inflateAudioStub();
                // Binds the clip and its duration and shows the play count, then swaps the stub's
                // empty photo adapter for one holding this podcast's photos.
                voiceControl.bindVoice(podcast.audio(), podcast.audioDuration());
                voiceControl.setPlayCount(podcast.playCount());
                InnerPhotoThumbnailDisplayAdapter photoAdapter =
                        new InnerPhotoThumbnailDisplayAdapter(context, podcast.photos());
                photosGrid.setAdapter(photoAdapter);
            } else if (podcast.getType() == Podcast.Type.kVideo) {
                inflateVideoStub();
                listenCountView.setText(formatCount(podcast.playCount()));
                // A duration of zero or less clears the label instead of showing a formatted time.
                if (podcast.getVideoDuration() > 0) {
                    videoLengthView.setText(FormatUtils.formatMinuteSecond(podcast.getVideoDuration()));
                } else {
                    videoLengthView.setText("");
                }
                ImageLoaderImpl.getInstance().displayImage(podcast.getVideoCoverUrl(), posterView);
            }
            contentView.setText(podcast.content());
            titleView.setText(podcast.title());
        } else {
            // Every type other than audio and video uses the text and photo body.
            inflateContentStub();
            if (TextUtils.isEmpty(podcast.content())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(podcast.content());
            }

            // Only picture books get the play overlay drawable and a click callback that runs
            // onPictureBookClick. Other types pass 0 and null.
            InnerPhotoThumbnailDisplayAdapter photoAdapter =
                    new InnerPhotoThumbnailDisplayAdapter(context, podcast.photos(), 0,
                            podcast.getType() ==  Podcast.Type.kPictureBook ?
                    R.drawable.play_picture_book : 0,
                            podcast.getType() ==  Podcast.Type.kPictureBook ?
                                    () -> onPictureBookClick(podcast) : null);
            photosGrid.setAdapter(photoAdapter);
        }

        // The divider shows when there is at least one reply or like. For example, 0 replies and 1
        // like keep it visible.
        if (podcast.replyCount() < 1 && podcast.getLikeCount() < 1) {
            commentDivider.setVisibility(View.GONE);
        } else {
            commentDivider.setVisibility(View.VISIBLE);
        }

        // With no replies the comment count is hidden and the reply button shows the generic
        // comment label. Otherwise the count text is shown and the button shows the number.
        if (podcast.replyCount() < 1) {
            commentCountView.setVisibility(View.GONE);
            replyCountView.setText(context.getString(R.string.moment_item_comment));
        } else {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(context.getString(R.string.my_news_detail_comment_count, podcast.replyCount()));
            replyCountView.setText(formatCount(this.podcast.replyCount()));
        }
        // Runs last, after this.podcast has been assigned, because refreshLikes reads only that
        // field.
        refreshLikes();
    }

    /**
     * Only one listener is kept. Each call replaces the previous one, and null removes it.
     */
    public void setReplyButtonClickListener(OnReplyButtonClick listener) {
        this.replyListener = listener;
    }

    /**
     * Callback for taps on the reply button.
     */
    public interface OnReplyButtonClick {
        void onReplyClick();
    }

    private OnReplyButtonClick replyListener;
}
