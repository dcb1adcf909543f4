/*
 * Runs a lesson-preparation classroom screen. initData copies the launch extras into fields and
 * into the shared NewClassRoomHelper, and buildClassroomUrl turns them into the page address
 * stored in roomName. setUpVideoViews gives every user view a video view from the RTC engine. The
 * orientation follows the extras or the room code each time the screen resumes. Closing finishes
 * the screen and, two seconds later, asks the classroom service to open the prepare room again
 * with the same ids.
 */
package com.rendavel.classroom.newroom;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.cydevex.ui.ViewUtil;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.rendavel.onlineclass.utils.HashMap;
import com.rendavel.onlineclass.widgets.ClassRoomDragView;
import com.rendavel.onlineclass.widgets.ClassRoomUserView;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.service.ClassRoomService;
import com.obvalia.utils.AndroidPlatformUtil;

import java.io.File;
import java.util.Locale;
import java.util.Map;

@Route(path = "/onlineclass/classroom/prepare")
public class ClassRoomPrepareActivity extends ClassRoomNewActivity {

    /**
     * Launch ids read in initData. Missing extras stay 0 and are then sent as 0, both in the page
     * query and when the prepare room is reopened.
     */
    private long kidId;
    private long roomId;
    private long secId;
    private int prepareStatus;
    private int orientation;
    private String projectPath;
    private String testUrl;

    /**
     * Landscape when the orientation extra is 1 or the room code contains orientation=1. For
     * example, a room code "a=2&orientation=1" gives landscape even when the extra is 0.
     */
    private boolean isLandscapeOrientation() {
        return orientation == 1 || (roomCode != null && roomCode.contains("orientation=1"));
    }

    /**
     * Runs when the delayed close fires, so the top activity is read at that moment and not when
     * the close started. Nothing happens if the ARouter lookup returns no service.
     */
    private void openClassRoomService() {
        ClassRoomService classRoomService = (ClassRoomService) ARouter.getInstance()
                .build("/classroom/service/classroom").navigation();
        if (classRoomService != null) {
            classRoomService.openPrepareRoom(RendaVelBaseActivity.Companion.getTopActivity(), kidId, secId, prepareStatus, roomId);
        }
    }

    @Override
    public void setUserViewPosition(long userId, double scaleX, double scaleY) {
        ClassRoomDragView classRoomDragView = dragViews.get(userId);
        if (classRoomDragView != null) {
            // A zero position for an expanded view collapses it instead of moving it. Users
            // without a drag view are ignored entirely.
            if (classRoomDragView.isExpanded() && scaleX == 0 && scaleY == 0) {
                classRoomDragView.collapse();
            } else {
                super.setUserViewPosition(userId, scaleX, scaleY);
            }
        }
    }

    @Override
    public void onDragEnd(MemberInfo memberInfo, int x, int y) {
        ClassRoomUserView classRoomUserView = userViews.get(memberInfo.getUserId());
        View cameraView = classRoomUserView.getVideoView();
        if (cameraView != null && cameraView.getVisibility() == View.GONE) {
            ImageView avatar = new ImageView(this);
            avatar.setOnTouchListener(touchListener);
            avatar.setTag(classRoomUserView);

            ImageLoaderImpl.getInstance().displayImage(((ClassRoomUserView) classRoomUserView).getUserInfo().getAvatarUrl(), avatar);
        }

        // The base drag handling runs in every case, after the avatar step.
        super.onDragEnd(memberInfo, x, y);
    }

    @Override
    public int getUploadType() {
        return 6;
    }

    @Override
    protected boolean useCameraEngine(int engineType) {
        // The camera engine is off here, whatever engine type is asked about.
        return false;
    }


    @Override
    protected boolean buildClassroomUrl(int width, int height) {
        // A non-empty test URL is used as the page unchanged and skips all building below.
        if (!TextUtils.isEmpty(testUrl)) {
            roomName = testUrl;
            return false;
        }

        // With no test URL and no project path there is nothing to build. This is the only case
        // that returns true.
        if (TextUtils.isEmpty(projectPath)) {
            return true;
        }
        String path = projectPath;
        if (!projectPath.startsWith("http") && !projectPath.startsWith("file")) {
            path = Uri.fromFile(new File(projectPath)).toString();
        }

        // A room code is appended as the query, with '?' added only when it lacks one.
        // isplayback=1 in the result turns useRtcProxy on, and any other value turns it off.
        if (!TextUtils.isEmpty(roomCode)) {
            if (roomCode.startsWith("?")) {
                roomName = path + roomCode;
            } else {
                roomName = path + "?" + roomCode;
            }
            Uri uri = Uri.parse(roomName);
            useRtcProxy = uri != null && TextUtils.equals(uri.getQueryParameter("isplayback"), "1");
        } else {
            StringBuilder params = new StringBuilder("");
            // Without a room code only the teacher app builds a query; otherwise roomName keeps
            // its earlier value. For example, kid 5, secid 6, roomid 7, prepareStatus 1 and a bar
            // height of 24 give
            // path?kid=5&secid=6&roomid=7&prepareStatus=1&statusBarHeight=24#/prepare.
            if (BaseApp.isTeacherApp()) {
                int statusBarHeight = AndroidPlatformUtil.getStatusBarHeight(this);
                params.append("%s?kid=%d&secid=%d&roomid=%d&prepareStatus=%d&statusBarHeight=%d");
                params.append("#/prepare");
                roomName = String.format(Locale.US, params.toString(), path, kidId, secId, roomId, prepareStatus, statusBarHeight);
            }
        }

        return false;
    }

    @Override
    public void closeClassroom() {
        // The reopen is scheduled only when some activity is on top right after finishing. It then
        // fires two seconds later on the main thread.
        finish();
        if (RendaVelBaseActivity.Companion.getTopActivity() != null) {
            new Handler(Looper.getMainLooper()).postDelayed(ClassRoomPrepareActivity.this::openClassRoomService, 2000);
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public boolean initData() {
        // Extras missing from the intent default to 0, or to null for the strings. The helper's
        // roomId is set before super.initData is called.
        kidId = getIntent().getLongExtra("kid", 0);
        roomId = getIntent().getLongExtra("roomId", 0);
        secId = getIntent().getLongExtra("secId", 0);
        prepareStatus = getIntent().getIntExtra("prepareStatus", 0);
        classTag = getIntent().getStringExtra("project_name");
        projectPath = getIntent().getStringExtra("project_path");
        orientation = getIntent().getIntExtra("orientation", 0);
        testUrl = getIntent().getStringExtra("test_url");
        roomCode = getIntent().getStringExtra("extra");

        NewClassRoomHelper.roomId = roomId;
        super.initData();
        return true;
    }

    @Override
    protected boolean hideStatusBar() {
        return true;
    }


    @Override
    protected void setUpVideoViews(RTCEngine rtcEngine, final RtcEngineOptions rtcEngineOptions) {
        // Returns early with a log line when either the engine or the user view map is absent.
        if (rtcEngine == null || userViews == null) {
            TKLog.info("classroom", "rtcEngine or mUserViews invalid");
            return;
        }

        // Each user view gets a new engine view, and both carry the shared touch listener, so a
        // drag works on the video as well as on its frame.
        for (Map.Entry<Long, ClassRoomUserView> entry : userViews.entrySet()) {
            long key = entry.getKey();
            ClassRoomUserView value = entry.getValue();
            View view = rtcEngine.createView(rtcEngineOptions.useCameraEngine(), NewClassRoomHelper.shouldUseNewVideoSystem());
            value.setUpVideoView(view);
            view.setOnTouchListener(touchListener);
            value.setOnTouchListener(touchListener);

            if (videoViews == null) {
                videoViews = new HashMap<>();
            }
            videoViews.put(key, view);
        }

        // The entry for this.userId becomes the local preview. Every other entry is bound as that
        // user's remote stream on the activity's rtcEngine field.
        this.rtcEngine.setLocalView(videoViews.get(this.userId));
        for (Map.Entry<Long, View> entry : videoViews.entrySet()) {
            if (this.userId != entry.getKey()) {
                this.rtcEngine.setRemoteVideoView(entry.getValue(), entry.getKey());
            }
        }

        // All drag views are hidden once the video views are attached.
        for (Map.Entry<Long, ClassRoomDragView> entry : dragViews.entrySet()) {
            ViewUtil.setVisible(false, entry.getValue());
        }
    }

    @Override
    protected void onResume() {
        // The orientation is reapplied on every resume, after the base resume work.
        super.onResume();
        // 动态设置横竖屏
        setRequestedOrientation(isLandscapeOrientation() ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
