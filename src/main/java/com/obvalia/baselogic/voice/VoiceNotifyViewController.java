/*
 * Shows an ongoing media-control notification for one voice clip and keeps it in step with the
 * shared VoicePlayer. showNotification records the clip and registers this object as a player
 * listener when the player's current source is that clip. It then builds a RemoteViews with the
 * title, the info text and a play or pause button wired to broadcasts. Later player status changes
 * re-show the notification on play or pause and cancel it on idle. dismissNotification both
 * cancels the notification and unregisters the listener.
 */
package com.obvalia.baselogic.voice;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.weldalor.im.util.NotifyUtils;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.utils.ContextUtil;

/**
 * 通知语音控制类
 */
public class VoiceNotifyViewController implements VoicePlayer.OnStatusChangedListener {
    //  通知栏ID
    private static int notifyId = -10000;
    // 实例
    private static VoiceNotifyViewController instance;
    // 锁对象为单例服务
    private static final Object lock = new Object();
    // 通知栏布局
    private RemoteViews remoteViews;
    // 播放器
    private VoicePlayer player = VoicePlayer.getInstance();
    // 语音资源
    private String voiceUrl;
    // 标题
    private String title;
    // 音频信息
    private String audioInfo;

    /**
     * 获取实例对象
     *
     * @return VoiceNotifyViewController
     */
    public static VoiceNotifyViewController getInstance() {
        // The lock lets the lazy creation run at most once, even when several threads call this at
        // the same time.
        synchronized (lock) {
            if (null == instance) {
                instance = new VoiceNotifyViewController();
            }
        }
        return instance;
    }


    @Override
    public void onStatusChanged(VoicePlayerStatus status) {
        switch (status) {
            // kPause falls through to kPlaying, so both states rebuild the notification;
            // showNotification then picks the play or pause icon from the live player status.
            case kPause:
            case kPlaying: {
                // Reacts only while this controller is the player's sole registered listener.
                if (player.getListenerCount() == 1) {
                    showNotification(title, audioInfo, voiceUrl);
                }
            }
            break;
            case kIdle: {
                if (player.getListenerCount() == 1) {
                    dismissNotification();
                }
            }
            break;
        }
    }

    /**
     * 隐藏通知栏
     */
    public void dismissNotification() {
        NotifyUtils.cancelNotification(BaseApp.getApplication(),
                notifyId);
        // Unregisters under the URL stored by the last showNotification call.
        player.unregisterListener(voiceUrl, this);
    }

    /**
     * 显示通知栏控制
     *
     * @param title     标题
     * @param audioInfo 音频信息
     * @param voiceUrl  音频资源
     */
    public void showNotification(String title, String audioInfo, String voiceUrl) {

        // A listener registered for an earlier source is removed before the source changes.
        if (this.voiceUrl != null && !this.voiceUrl.equals(voiceUrl)) {
            player.unregisterListener(this.voiceUrl, this);
        }
        this.voiceUrl = voiceUrl;
        this.title = title;
        this.audioInfo = audioInfo;

        boolean isPlaying = false;
        // Only the playing state shows the pause icon and pause action. Preparing, or any other
        // state with the same source, keeps the listener registered but shows play. A different
        // source removes the listener, so status changes for another clip no longer reach this
        // controller.
        if (player.getStatus() == VoicePlayerStatus.kPlaying
                && player.getCurrentSource().equals(voiceUrl)) {
            player.registerListener(this.voiceUrl, this);
            isPlaying = true;
        } else if (player.getStatus() == VoicePlayerStatus.kPreparing
                && player.getCurrentSource().equals(voiceUrl)) {
            player.registerListener(this.voiceUrl, this);
        } else if (player.getCurrentSource().equals(voiceUrl)) {
            player.registerListener(this.voiceUrl, this);
        } else {
            player.unregisterListener(this.voiceUrl, this);
        }

        int resId = isPlaying ? R.mipmap.notify_pause : R.mipmap.notify_play;
        // The layout is inflated once and then reused; each later call only rewrites the logo, the
        // button image, the texts and the click targets.
        if (null == remoteViews) {
            remoteViews = new RemoteViews(ContextUtil.getContext().getPackageName(),
                    R.layout.view_voice_system_control);
            remoteViews.setImageViewResource(R.id.imvLogo, BaseApp.getAppConfig().getDefaultLogoRes());
        }
        remoteViews.setImageViewResource(R.id.imvLogo, BaseApp.getAppConfig().getLogoRes());
        remoteViews.setImageViewResource(R.id.imvController, resId);
        remoteViews.setTextViewText(R.id.tvAudioTitle, title);
        remoteViews.setTextViewText(R.id.tvAudioInfo, audioInfo);

        PendingIntent pendingIntent;
        // All three broadcasts use request code 0, but their different actions keep them as
        // separate PendingIntents.
        if (isPlaying) {
            Intent pauseIntent = new Intent("com.obvalia.talk.baseui.utils.voice.pause");
            pauseIntent.putExtra("voice_controller", "pause");
            pendingIntent = PendingIntent
                    .getBroadcast(BaseApp.getApplication(), 0, pauseIntent,
                            0);
        } else {
            Intent resumeIntent = new Intent("com.obvalia.talk.baseui.utils.voice.play");
            resumeIntent.putExtra("voice_controller", "play");
            pendingIntent = PendingIntent
                    .getBroadcast(BaseApp.getApplication(), 0, resumeIntent,
                            0);
        }

        Intent closeIntent = new Intent("com.obvalia.talk.baseui.utils.voice.close");
        closeIntent.putExtra("voice_controller", "close");
        PendingIntent closePendingIntent = PendingIntent
                .getBroadcast(BaseApp.getApplication(), 0, closeIntent,
                        0);

        remoteViews.setOnClickPendingIntent(R.id.imvController, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.imvClose, closePendingIntent);
        // FLAG_NO_CLEAR keeps the user from clearing the notification. The fixed notifyId makes
        // every call replace the same notification instead of adding a new one.
        NotifyUtils.notifyCustomView(BaseApp.getApplication(),
                BaseApp.getAppConfig().getLogoRes(),
                BaseApp.getApplication().getString(R.string.app_name),
                notifyId, Notification.FLAG_NO_CLEAR, remoteViews);
    }
}
