/*
 * Hosts one classroom group chat as a panel that slides in from the left. start() puts the Group,
 * title and orientation flag into the intent. initData turns the Group into a ChatInfo through
 * ChatManager. initViews places a ClassRoomChatFragment in vgContent and slides the panel in. The
 * back key, taps on the blank area and the fragment's close button all end in hidePanel, which
 * slides the panel out, sets RESULT_OK and finishes. Bus events go to that fragment: status
 * updates and translations refresh its list, and selected pictures are sent through its Chat.
 */
package com.rendavel.chat.message;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.ChatEventType;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.chat.R;
import com.rendavel.chat.databinding.ActivityClassRoomChatBinding;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import java.util.ArrayList;

import me.jessyan.autosize.internal.CustomAdapt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/message/activity/classroom/chat")
public class ClassRoomChatActivity extends BaseBindingActivity<RendaVelViewModel, ActivityClassRoomChatBinding>
        implements CustomAdapt {

    private ChatInfo chatInfo;
    private boolean portrait;

    private ClassRoomChatFragment chatFragment;

    /**
     * The extras written here are read back in initData and initViews. The caller's
     * onActivityResult receives RESULT_OK under reqCode once hidePanel finishes the activity.
     */
    public static void start(Activity activity, boolean portrait, Group group, String title, int reqCode) {
        Intent intent = new Intent(activity, ClassRoomChatActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("chat_title", title);
        intent.putExtra("portrait", portrait);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Screen-size adaptation takes its settings from isBaseOnWidth and getSizeInDp, so both
     * interfaces give the same answers.
     */
    @Override
    public boolean checkIsBaseOnWidth() {
        return isBaseOnWidth();
    }

    @Override
    public float getBaseSizeInDP() {
        return getSizeInDp();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_class_room_chat;
    }

    @Override
    protected boolean initData() {
        // With no group extra this returns false and chatInfo stays unset. A missing portrait
        // extra counts as false, which leaves the blank tap area visible.
        Group group = (Group)getIntent().getSerializableExtra("group");
        if (group == null) {
            return false;
        }
        portrait = getIntent().getBooleanExtra("portrait", false);
        ChatManager manager = ChatManager.getInstance();
        chatInfo = manager.getChatInfo(group);
        return true;
    }

    @Override
    protected void initViews() {
        chatFragment = ClassRoomChatFragment.newInstance(chatInfo, getIntent().getStringExtra("chat_title"));
        getSupportFragmentManager().beginTransaction().replace(R.id.vgContent, chatFragment).commit();
        // The blank area is shown only when not in portrait, and tapping it closes the panel (see
        // registerListeners).
        if (portrait) {
            mBindingView.blankView.setVisibility(View.GONE);
        } else {
            mBindingView.blankView.setVisibility(View.VISIBLE);
        }
        showPanel();
    }

    /**
     * In portrait, sizes scale against the 375dp base width; in landscape they scale against
     * height.
     */
    @Override
    public boolean isBaseOnWidth() {
        return !isScreenLandscape();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once: hidePanel runs the slide-out and calls finish when the
        // animation ends.
        hidePanel();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEventMainThread(@NotNull Event event) {
        super.onEventMainThread(event);
        if (ChatEventType.kMessageStatusUpdate == event.getType()) {
            this.chatFragment.refreshMessages();
        } else if (EventTypePicture.kMessageImageSelected == event.getType()
        && ClassRoomChatFragment.lastActiveTime == chatFragment.getCreateTime()) {
            ArrayList<String> urls = (ArrayList<String>) event.getData();
            // A null or empty selection sends nothing; otherwise each path becomes its own picture
            // message, in list order.
            if (urls != null && !urls.isEmpty()) {
                for (String url : urls) {
                    chatFragment.getChat().sendPicture(url, 1);
                }
            }
        } else if (ChatEventType.kMessageTranslation == event.getType()) {
            chatFragment.getMessageList().notifyListUpdate();
        }
    }

    @Override
    protected void registerListeners() {
        mBindingView.blankView.setOnClickListener(view -> onClick(view));
    }

    @SensorsDataInstrumented
    private void onClick(View view) {
        // Once the panel has been hidden and set GONE, a tap only records the click for tracking.
        if (mBindingView.vgContent.getVisibility() == View.VISIBLE) {
            hidePanel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The keyboard is hidden first, then vgContent slides from 0 to minus 255dp over 150 ms at
     * constant speed. The finish step sits in the end listener so the activity does not close
     * before the slide is visible.
     */
    public void hidePanel() {
        AndroidPlatformUtil.hideSoftInput(this);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBindingView.vgContent, "translationX", 0, -AndroidPlatformUtil.dpToPx(255.f, this));
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBindingView.vgContent.setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
            }
        });
        animator.start();
    }

    private void showPanel() {
        // The panel is made visible before the animation starts, so it is seen over the whole
        // slide from minus 255dp back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBindingView.vgContent, "translationX", -AndroidPlatformUtil.dpToPx(255.f, this), 0);
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        mBindingView.vgContent.setVisibility(View.VISIBLE);
        animator.start();
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }
}
