/*
 * Shows a bar with the playing clip's avatar, title and a waving animation, driven by EventBus
 * events from VoicePlayer. It listens only while attached to a window. A start event fills in and
 * shows the bar, a stop event hides it, and pause and continue stop and restart the waves.
 */
package com.obvalia.talk.baseui.utils.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import com.obvalia.talk.baseui.widgets.VoiceProcessWavingView;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

public class VoicePlayerCloseBarView extends FrameLayout {

    private PictureView avatarView;
    private TextView titleView;
    private VoiceProcessWavingView wavingView;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing on attach and unsubscribing on detach keeps the bus from delivering to, or
        // holding on to, a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views can be changed
     * here directly. Events of other types, such as the kComplete event VoicePlayer posts, match
     * no branch.
     */
    public void onEventMainThread(Event event) {
        if (VoicePlayer.EventType.kStartPlay == event.getType()) {
            // The data must be a VoiceMessage or null; null skips the title and avatar but still
            // shows the bar.
            VoicePlayer.VoiceMessage voiceMessage = (VoicePlayer.VoiceMessage) event.getData();
            if (null != voiceMessage) {
                titleView.setText(voiceMessage.getTitle());
                // An empty avatar URL falls back to the image resource.
                if (TextUtils.isEmpty(voiceMessage.getAvatarUrl())) {
                    avatarView.setImageResource(voiceMessage.getImageResource());
                } else {
                    avatarView.setData(voiceMessage.toPicture());
                }
            }
            wavingView.startWaving();
            setVisibility(View.VISIBLE);
        } else if ( VoicePlayer.EventType.kStopPlay == event.getType()) {
            setVisibility(View.GONE);
        } else if (VoicePlayer.EventType.kPause == event.getType()) {
            wavingView.stopWaving();
        } else if (VoicePlayer.EventType.kContinue == event.getType()) {
            wavingView.startWaving();
        }
    }

    public VoicePlayerCloseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One row: the avatar, the title taking the rest of the width, then the waves.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The avatar is a 40 dp square; the title's width of 0 with weight 1 is what lets it take
        // the leftover space.
        int avatarSize = AndroidPlatformUtil.dpToPx(40, context);
        avatarView = new PictureView(context);
        row.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        titleView = new TextView(context);
        row.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wavingView = new VoiceProcessWavingView(context, null);
        row.addView(wavingView);
        addView(row);
    }

}
