/*
 * A custom frame view for one participant tile: an avatar, an optional online-count label and a
 * video view placed in a rounded container. It is built from XML through inflate, so
 * onFinishInflate looks up the child views before any setter runs. setUpVideoView moves a given
 * video view into the container directly above the avatar, hidden until setVideoViewVisible shows
 * it. While attached, the view is registered on the default EventBus.
 */
package com.rendavel.classroom.newroom.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.CornerFrameLayout;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.rendavel.classroom.R;
import com.rendavel.classroom.base.utils.ViewUtils;
import com.rendavel.onlineclass.classroom.listener.VideoViewManager;
import com.rendavel.rtc.rtc.utils.ClassRoomEvent;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

public class RecordUserView extends FrameLayout implements VideoViewManager {

  private TextView onlineCountView;
  private ImageView avatarView;

  private CornerFrameLayout cornerContainer;
  private View videoView;

  /**
   * The inflated root is cast, so the layout's root must be this class. attachToRoot is false,
   * which leaves adding the view to the container to the caller.
   */
  public static RecordUserView inflate(Context context, ViewGroup container) {
    return (RecordUserView) LayoutInflater.from(context)
        .inflate(R.layout.view_course_record_user, container, false);
  }

  public RecordUserView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registering on attach and unregistering on detach keep the subscription matched to the
    // window lifecycle, so a detached tile gets no events.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // This runs after the XML children exist, so the lookups succeed. A view made with the
    // constructor alone would leave these fields null.
    initViews();
  }

  private void initViews() {
    cornerContainer = findViewById(R.id.container);
    avatarView = (ImageView) findViewById(R.id.img_avatar);
    onlineCountView = (TextView) findViewById(R.id.tv_online_count);
  }

  public void setUserId(long userId) {

  }

  /**
   * Setting a count also makes the label visible, which undoes an earlier
   * setOnlineCountVisible(false).
   */
  public void setOnlineCount(String count) {
    if (null != onlineCountView) {
      onlineCountView.setText(count);
      ViewUtil.setVisible(true, onlineCountView);
    }
  }

  @Override
  public void setUpVideoView(View videoView) {
    if (null == videoView) {
      return;
    }
    // A view can have only one parent, so the new view is taken from its old parent and the
    // current video view is removed from this container. A null input returns early and leaves the
    // current video in place.
    ViewUtils.removeFromParent(videoView);
    ViewUtils.removeFromParent(this.videoView);

    this.videoView = videoView;

    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.videoView.setLayoutParams(param);

    // place the video right above the avatar
    int indexOfChild =  cornerContainer.indexOfChild(avatarView);
    this.videoView.setVisibility(View.GONE);
    // Inserting at the avatar's index + 1 draws the video over the avatar. For example, with the
    // avatar at index 0 the video goes to index 1. cornerContainer must already be set by
    // initViews.
    cornerContainer.addView(this.videoView, indexOfChild + 1);
    // The tag stores this tile, so the owning tile can be read back from the video view.
    videoView.setTag(this);
  }

  public void setUserAvatar(String avatar) {
    ImageLoaderImpl.getInstance().displayImage(avatar, avatarView);
  }

  public void setContainerCornerSize(int cornerSize, Drawable bgDrawable) {
    if (null != cornerContainer) {
      cornerContainer.setCornerSize(cornerSize);
      cornerContainer.setBackground(bgDrawable);
    }
  }

  public void setVideoViewVisible(boolean visible) {
    ViewUtil.setVisible(visible, videoView);
  }

  public View getVideoView() {
    return videoView;
  }

  public void setOnlineCountVisible(boolean visible) {
    ViewUtil.setVisible(visible, onlineCountView);
  }

  public void setUserAvatarVisible(boolean visible) {
    ViewUtil.setVisible(visible, avatarView);
  }

  /**
   * EventBus calls this on the main thread for each posted Event while the view is attached. Null
   * events and every type other than the first-frame event return at once.
   */
  public void onEventMainThread(Event event) {
    if (event == null || event.getType() != ClassRoomEvent.ReceiveFirstFrameEvent) {
      return;
    }
    if (event.getData() != null) {
      event.getData().toString();
    }
  }
}
