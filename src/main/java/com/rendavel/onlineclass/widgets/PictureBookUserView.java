/*
 * Builds and drives one participant tile in a picture-book classroom. The tile holds a video
 * surface layered just above the avatar, plus the name, star count, online dot, audio and video
 * icons, centre tip, error text and an optional crown highlight. createUserView inflates the tile,
 * binds a MemberInfo, attaches a hidden SurfaceView, places the tile from the JSON "location"
 * rect, styles its border and adds it to the parent; bindState later pushes a JSON state through
 * the public setters. On both icons a null tag means open and a true tag means closed: the toggles
 * flip the tag and report to the OnAudioVideoClickListener, while setAudioOpen and
 * setVideoViewVisible set it without reporting. The stored location fields let restoreLocation and
 * consumeBackClick put a moved or resized tile back.
 */
package com.rendavel.onlineclass.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.util.listener.SimpleAnimationListener;
import cn.obvalia.talk.module.classroom.classroom.R;

import com.rendavel.classroom.base.model.UserViewStyle;
import com.rendavel.classroom.base.utils.ViewUtils;
import com.rendavel.classroom.base.widgets.ClassRoomCommonView;
import com.rendavel.onlineclass.classroom.listener.VideoViewManager;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.AndroidPlatformUtil;

import org.json.JSONObject;

public class PictureBookUserView extends ClassRoomCommonView implements VideoViewManager {

    /**
     * Inflates with attachToRoot false, so the caller must add the view itself; a null videoView
     * skips setUpVideoView and yields a tile with no video surface.
     */
    public static PictureBookUserView inflate(Context context, ViewGroup parent, View videoView) {

        LayoutInflater inflater = LayoutInflater.from(context);
        PictureBookUserView view = (PictureBookUserView) inflater.inflate(R.layout.view_course_picture_book_user, parent, false);
        view.setUpVideoView(videoView);
        return view;
    }

    public static PictureBookUserView createUserView(ViewGroup parent, MemberInfo user, JSONObject params) {

        // The null video view is replaced just below by an invisible SurfaceView, so the tile
        // always ends up with a surface stacked above the avatar.
        PictureBookUserView view = inflate(parent.getContext(), parent, null);
        view.setUser(user);
        view.setShowAvatarView(false);
        view.setShowInfoView(false);
        SurfaceView videoView = new SurfaceView(parent.getContext());
        ViewUtil.setVisible(false, videoView);
        view.setUpVideoView(videoView);
        // Resolves to the private JSONObject overload, which changes the layout params only when
        // params contains "location".
        view.setLayoutParams(params);

        // The default corner is 10 dp converted to pixels, but a "cornerRadius" from params is
        // used as raw pixels.
        int corner = params.optInt("cornerRadius", AndroidPlatformUtil.dpToPx(10f, parent.getContext()));
        int boarderColor = Color.parseColor("#2C9EEC");
        if (params.has("borderColor")) {
            // force an opaque alpha channel
            boarderColor = 0xff000000 | params.optInt("borderColor");
        }
        // The default width is 2 dp in pixels; a "borderWidth" from params replaces it as raw
        // pixels with no dp conversion.
        int boderWidth = AndroidPlatformUtil.dpToPx(2f, parent.getContext());
        if (params.has("borderWidth")) {
            boderWidth = params.optInt("borderWidth");
        }
        UserViewStyle userViewStyle = new UserViewStyle(boarderColor, boderWidth, corner);
        view.setUserViewStyle(userViewStyle);
        // Added last, so the view joins the parent with its layout params and style already set.
        parent.addView(view);
        return view;
    }

    private void logMessage(String msg) {
        Log.e("===test===", msg);
    }

    /**
     * Always rebuilds the style with a 2 dp width and 10 dp corner, so any custom border width,
     * colour or corner from createUserView's params is lost once the crown is toggled; c_ffde00 is
     * used when highlighted, c_2c9eec otherwise.
     */
    private void setHighlight(boolean highlight) {
        ViewUtil.setVisible(highlight, crownView);
        int boderWidth = AndroidPlatformUtil.dpToPx(2f, getContext());
        int corner = AndroidPlatformUtil.dpToPx(10f, getContext());
        if (highlight) {
            UserViewStyle userViewStyle = new UserViewStyle(getResources().getColor(R.color.c_ffde00), boderWidth, corner);
            this.setUserViewStyle(userViewStyle);
        } else {
            UserViewStyle userViewStyle = new UserViewStyle(getResources().getColor(R.color.c_2c9eec), boderWidth, corner);
            this.setUserViewStyle(userViewStyle);
        }
    }

    /**
     * Keys missing from "location" read as 0 through optInt, giving a zero-size tile at 0,0. The
     * rect is also kept in the location fields for restoreLocation and consumeBackClick.
     */
    private void setLayoutParams(JSONObject params) {
        JSONObject location = params.optJSONObject("location");
        if (location != null) {
            int width = location.optInt("width");
            int height = location.optInt("height");
            int lef = location.optInt("left");
            int top = location.optInt("top");

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = lef;
            layoutParams.topMargin = top;
            locationWidth = width;
            locationHeight = height;
            locationLeft = lef;
            locationTop = top;

            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds fresh FrameLayout params from the stored rect, so other settings on the current
     * params, such as gravity, are dropped; before any location is stored this gives a 0×0 tile at
     * 0,0.
     */
    public void restoreLocation() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(locationWidth, locationHeight);
        layoutParams.leftMargin = locationLeft;
        layoutParams.topMargin = locationTop;
        this.setLayoutParams(layoutParams);
    }

    private ImageView crownView;
    private int locationWidth;
    private int locationHeight;
    private int locationLeft;
    private int locationTop;
    /**
     * Only tiles whose layout params are FrameLayout params are handled. The crown is created on
     * the first call, even when show is false, and is added to the tile's parent as a sibling, so
     * the tile must already be attached.
     */
    public void showCrown(boolean show) {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            if (crownView == null) {
                crownView = new ImageView(getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                crownView.setImageResource(R.mipmap.icon_picbook_new_crown);

                int leftOffset = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_6);
                int topOffset = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_7);

                // The crown's offset is fixed when it is created. If the tile sits at leftMargin
                // 100 and space_6 resolves to 12 px, the crown gets leftMargin 88, and it does not
                // follow the tile if the tile is moved later.
                lp.leftMargin = params.leftMargin - leftOffset;
                lp.topMargin = params.topMargin - topOffset;
                crownView.setLayoutParams(lp);
                ((ViewGroup) getParent()).addView(crownView);
            }
            // The crown's visibility and the border colour both follow show.
            setHighlight(show);
        }
        else {
            logMessage("parent params invalid");
        }
    }

    /**
     * Returns the star icon's centre in window coordinates: with the icon at (200, 40) and size
     * 30×20, the result is (215, 50). Before layout the size is 0, so the top-left corner comes
     * back.
     */
    public Point getStarPoint() {
        Point point = new Point();
        int[] loc = new int[2];
        starIcon.getLocationInWindow(loc);
        point.x = loc[0] + (starIcon.getWidth() >> 1);
        point.y = loc[1] + (starIcon.getHeight() >> 1);
        return point;
    }

    FrameLayout infoContainer;
    TextView centerTipView;
    PictureBookCircleView onlineDotView;
    TextView userNameView;
    ImageView videoIcon;
    ImageView audioIcon;
    TextView starCountView;
    View offlineMask;
    ImageView starIcon;
    ImageView sendStarCountAnim;
    TextView errorTipView;
    LinearLayout errorTipContainer;
    private View videoView;
    private Animation starAnimation;
    private MemberInfo user;

    LinearLayout bottomBarContainer;
    private OnAudioVideoClickListener clickListener;

    /**
     * Inflation from XML uses this constructor.
     */
    public PictureBookUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches child views once the layout is inflated. avatarView and cartoonView are not declared
     * in this class, so these assignments fill inherited fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoContainer = (FrameLayout) findViewById(R.id.info_container);
        avatarView = (ImageView) findViewById(R.id.imvAvatar);
        centerTipView = (TextView) findViewById(R.id.tvCenterTip);
        PictureBookCircleView onlineDotView = (PictureBookCircleView) findViewById(R.id.online_dot);
        this.onlineDotView = onlineDotView;
        userNameView = (TextView) findViewById(R.id.tvUserName);
        videoIcon = (ImageView) findViewById(R.id.video_options);
        audioIcon = (ImageView) findViewById(R.id.audio_options);
        starCountView = (TextView) findViewById(R.id.tvStarCount);
        offlineMask = findViewById(R.id.vOfflineMask);
        starIcon = (ImageView) findViewById(R.id.imvStar);
        sendStarCountAnim = (ImageView) findViewById(R.id.send_star_count_anim);
        errorTipView = (TextView) findViewById(R.id.tvErrorTip);
        errorTipContainer = (LinearLayout) findViewById(R.id.llErrorTipContainer);
        bottomBarContainer = (LinearLayout) findViewById(R.id.ll_bottom_bar_container);
        cartoonView = (ImageView) findViewById(R.id.cartoon);

        // Each click is recorded with AutoClickHelper before the toggle and passed to
        // SensorsDataAutoTrackHelper after it.
        findViewById(R.id.audio_options).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.recordClick(v);
                toggleAudio();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.video_options).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.recordClick(v);
                toggleVideo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Does nothing until both a listener and a user are set, so the icon never changes state
     * without a matching report. Closing reports (userId, true, true) and reopening reports
     * (userId, true, false).
     */
    public void toggleVideo() {
        if (clickListener == null || getUser() == null) {
            return;
        }
        if (videoIcon.getTag() == null) {
            videoIcon.setTag(true);

            videoIcon.setImageResource(R.drawable.icon_picbook_video_close);
            if (clickListener != null) {
                clickListener.onAudioVideoClick(getUser().getId(), true, true);
            }
        }
        else {
            videoIcon.setTag(null);
            videoIcon.setImageResource(R.drawable.icon_picbook_video_open);
            if (clickListener != null) {
                clickListener.onAudioVideoClick(getUser().getId(), true, false);
            }
        }
    }

    /**
     * Uses c_FF3332 by default and c_6CEB61 when online.
     */
    public void setOnlineState(boolean online) {
        int idx = R.color.c_FF3332;
        if (online) {
            idx = R.color.c_6CEB61;
        }

        onlineDotView.setBackgroundColor(getResources().getColor(idx));
    }

    // a non-null tag on the video icon marks the video as closed
    public boolean isVideoClosed() {
        return videoIcon != null && videoIcon.getTag() != null;
    }

    /**
     * isVideo tells video from audio; mute is true when the stream is being closed.
     */
    public interface OnAudioVideoClickListener {
        void onAudioVideoClick(long userId, boolean isVideo, boolean mute);
    }

    /**
     * Sets the same tag and icon that toggleAudio uses, without notifying the listener; it does
     * nothing while audioIcon is still null.
     */
    public void setAudioOpen(boolean open) {
        int idx = R.drawable.icon_picbook_audio_open;
        if (!open) {
            idx = R.drawable.icon_picbook_audio_close;
        }
        if (audioIcon != null) {
            audioIcon.setTag(open ? null : true);
            audioIcon.setImageResource(idx);
        }
    }

    /**
     * Follows the same pattern as toggleVideo but reports isVideo as false: (userId, false, true)
     * on closing and (userId, false, false) on reopening.
     */
    public void toggleAudio() {
        if (clickListener == null || getUser() == null) { return;}
        if (audioIcon.getTag() == null) {
            audioIcon.setTag(true);

            audioIcon.setImageResource(R.drawable.icon_picbook_audio_close);
            if (clickListener != null) {
                clickListener.onAudioVideoClick(getUser().getId(), false, true);
            }
        } else {
            audioIcon.setImageResource(R.drawable.icon_picbook_audio_open);
            audioIcon.setTag(null);
            if (clickListener != null) {
                clickListener.onAudioVideoClick(getUser().getId(), false, false);
            }
        }
    }

    public MemberInfo getUser() {
        return user;
    }

    /**
     * Boolean keys that are missing read as false, so an empty state hides both icons, the mask
     * and the crown and marks the user offline; a missing "tip" reads as "" and hides the tip, and
     * a missing "starcn" shows 0.
     */
    public void bindState(JSONObject state) {

        logMessage(state.toString());
        boolean showMask = state.optBoolean("showMask");
        boolean closeAudio = state.optBoolean("closeAudio");
        boolean showCrown = state.optBoolean("showCrown");
        boolean online = state.optBoolean("online");

        boolean showVideoIcon = state.optBoolean("showVideoIcon");
        boolean showAudioIcon = state.optBoolean("showAudioIcon");
        setVideoIconVisible(showVideoIcon);
        setAudioIconVisible(showAudioIcon);

        String tip = state.optString("tip");
        int starcount = state.optInt("starcn");

        setOfflineMaskVisible(showMask);
        setAudioClosed(closeAudio);
        showCrown(showCrown);
        setOnlineState(online);
        // setCenterTips picks its margin from the bottom bar's visibility as it stands before
        // applyBottomBarConfig runs on the next line.
        setCenterTips(tip);
        setStarCount(starcount);
        applyBottomBarConfig(state);
    }

    /**
     * Unlike the other state keys, a missing "showBottomBar" shows the bar.
     */
    private void applyBottomBarConfig(JSONObject state) {
        if (state.has("showBottomBar")) {
            boolean showBottomBar = state.optBoolean("showBottomBar");
            setShowBottomBar(showBottomBar);
        } else {
            setShowBottomBar(true);
        }
    }

    public void setAudioIconVisible(boolean visible) {
        ViewUtil.setVisible(visible, audioIcon);
    }

    public void setVideoIconVisible(boolean visible) {
        ViewUtil.setVisible(visible, videoIcon);
    }

    public void setAudioClosed(boolean closed) {
    }

    /**
     * A null or empty tip hides the view. Otherwise the bottom margin is space_25 while the bottom
     * bar is visible and space_5 when it is not. The cast requires the tip's parent to give it
     * FrameLayout params.
     */
    public void setCenterTips(String tip) {

        boolean show = !TextUtils.isEmpty(tip);
        if (show) {
            ViewGroup.MarginLayoutParams lp = (FrameLayout.LayoutParams) centerTipView.getLayoutParams();
            if (bottomBarContainer.getVisibility() == View.VISIBLE) {
                lp.bottomMargin = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_25);
            } else {
                lp.bottomMargin = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_5);
            }
            centerTipView.setLayoutParams(lp);
        }
        centerTipView.setText(tip);
        ViewUtil.setVisible(show, centerTipView);
    }

    /**
     * The text is set even when it is empty, but the whole container is shown only when there is a
     * message.
     */
    public void setErrorMessage(String error) {

        boolean hasMessage = !TextUtils.isEmpty(error);
        this.errorTipView.setText(error);
        ViewUtil.setVisible(hasMessage, errorTipContainer);
    }

    public void setOfflineMaskVisible(boolean visible) {
        ViewUtil.setVisible(visible, offlineMask);
    }

    /**
     * Holds the pending clear posted by showTips; it is null when no clear is queued.
     */
    private Runnable hideTipsTask;

    /**
     * Shows the tip as the centre tip for durationSeconds, then clears it; a duration of 0 or less
     * keeps it until the next tip. A new tip replaces the pending clear of the last one.
     */
    public void showTips(String tip, double durationSeconds) {
        if (hideTipsTask != null) {
            removeCallbacks(hideTipsTask);
            hideTipsTask = null;
        }
        setCenterTips(tip);
        if (!TextUtils.isEmpty(tip) && durationSeconds > 0) {
            // The runnable clears the field first, so a later showTips does not try to remove a
            // task that has already run.
            hideTipsTask = () -> {
                hideTipsTask = null;
                setCenterTips(null);
            };
            // Seconds are turned into milliseconds and truncated: 2.5 becomes 2500 ms and 0.0004
            // becomes 0 ms, which runs on the next pass.
            postDelayed(hideTipsTask, (long) (durationSeconds * 1000));
        }
    }

    /**
     * Back first puts a view that was moved or resized away from its location (restoreLocation)
     * back there and reports true; a view at its location leaves back to the screen (false).
     */
    public boolean consumeBackClick() {
        // A zero width or height means no location was ever stored from params, so back is never
        // consumed.
        if (locationWidth <= 0 || locationHeight <= 0) {
            return false;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
        // Any difference counts as moved. For example, a stored 300×200 tile at (10, 20) that was
        // widened to MATCH_PARENT (-1) fails the width check, is restored and consumes the back
        // press.
        if (lp.width == locationWidth && lp.height == locationHeight
                && lp.leftMargin == locationLeft && lp.topMargin == locationTop) {
            return false;
        }
        restoreLocation();
        return true;
    }


    public void setUserNickName(String nickName) {
        userNameView.setText(nickName);
    }

    public void setStarCount(int starcount) {
        starCountView.setText(String.valueOf(starcount));
    }

    /**
     * u must not be null, because its avatar and nickname are read straight away.
     */
    public void setUser(MemberInfo u) {
        user = u;
        setUserAvatar(user.getAvatar());
        userNameView.setText(user.getNickName());
    }

    public void setUserNameVisibility(boolean visible) {
        ViewUtil.setVisible(visible, userNameView);
    }

    public void setShowBottomBar(boolean show) {
        ViewUtil.setVisible(show, bottomBarContainer);
    }

    @Override
    public void setShowInfoView(boolean visible) {
        ViewUtil.setVisible(visible, infoContainer);
    }

    /**
     * Keeps the icon tag in step with toggleVideo's rule, so isVideoClosed reflects this call, but
     * it does not notify the listener.
     */
    @Override
    public void setVideoViewVisible(boolean visible) {

        videoIcon.setTag(visible ? null : true);

        int id = visible ? R.drawable.icon_picbook_video_open : R.drawable.icon_picbook_video_close;
        videoIcon.setImageResource(id);

        ViewUtil.setVisible(visible, videoView);
    }

    public void setUpClickListener(OnAudioVideoClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setUpVideoView(View videoView) {
        // A null view leaves the current video view in place.
        if (videoView == null) return;

        // The new view is detached from any previous parent and the old video view is removed, so
        // the tile holds only one video surface.
        ViewUtils.removeFromParent(videoView);
        ViewUtils.removeFromParent(this.videoView);
        this.videoView = videoView;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        this.videoView.setLayoutParams(layoutParams);
        // Inserting at the index after the avatar draws the video over the avatar but under the
        // later children. If the avatar is missing, indexOfChild gives -1 and the video goes to
        // index 0.
        int index = indexOfChild(avatarView);
        this.addView(this.videoView, index + 1 );

        // The tag links the video view back to its owning tile.
        videoView.setTag(this);
    }

    /**
     * Type 1 and type 2 choose their own drawables; any other value uses the three-star drawable.
     */
    public void playStarAnimation(int type) {
        int boarderIcon = R.drawable.picbook_send_star_three;
        if (type == 1) {
            boarderIcon = R.drawable.picbook_send_star_one;
        }
        else if (type == 2) {
            boarderIcon = R.drawable.picbook_send_star_two;
        }

        this.sendStarCountAnim.setImageResource(boarderIcon);

        ViewUtil.setVisible(true, this.sendStarCountAnim);

        // The animation is loaded once and reused; its listener hides the star image when each run
        // ends.
        if (starAnimation == null) {
            starAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.picbook_send_star_translate);
            starAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewUtil.setVisible(false, sendStarCountAnim);
                }
            });
        }

        this.sendStarCountAnim.startAnimation(starAnimation);
    }
}
