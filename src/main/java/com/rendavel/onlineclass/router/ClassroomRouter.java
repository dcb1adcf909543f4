/*
 * Collects the parameters for entering a classroom, then loads and opens it. A router from
 * create() is configured through the chained with... setters, which all write into one
 * ClassroomEntranceParam. enter() starts the flow: outside the teacher app, type 4 first runs a
 * server base check, and entry then goes through a microphone and camera permission request. Once
 * permission is granted, the offline package for the classroom URL is fetched through
 * OfflinePkgManager while a progress HUD is shown. The classroom is then launched from the local
 * project path or from a downgrade URL; failures show a toast and are logged.
 */
package com.rendavel.onlineclass.router;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import cn.cydevex.offlinepackage.OfflinePkgManager;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.module.classroom.classroom.R;

import com.rendavel.classroom.base.helper.NewClassRoomLargeHelper;
import com.rendavel.onlineclass.helper.ClassRoomDilaogHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.BaseSPConstants;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;

import java.io.File;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomRouter {

    private ClassroomRouter() {
        entranceParam = new ClassroomEntranceParam();
    }

    /**
     * Filled by the setters below and passed as is to ClassroomEntrance when the classroom
     * launches.
     */
    private final ClassroomEntranceParam entranceParam;
    /**
     * An empty value means enterClassroom takes the URL from ClassroomType by classroom type and
     * course type.
     */
    private String customUrl = "";
    /**
     * Read only when customUrl is empty; ClassroomType uses it to choose between the two type-2
     * packages.
     */
    private int courseType;

    /**
     * Both callbacks return Unit for the Kotlin permission helper. The grant callback still checks
     * its Boolean, and a false value only logs.
     */
    private void requestPermissionsAndEnter(Activity activity, int classroomType) {
        PermissionUtil.INSTANCE.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                (Boolean isGranted) -> onPermissionGranted(activity, classroomType, isGranted),
                () -> onPermissionDenied());
    }

    public static ClassroomRouter create() {
        return new ClassroomRouter();
    }

    public ClassroomRouter withProjectUrl(String url) {
        customUrl = url;
        return this;
    }

    public ClassroomRouter withTeacherId(long teacherId){
        // Writes the same value to both secId and rewId; withCourseId does the same, so whichever
        // of the two is called last wins.
        entranceParam.setSecId(teacherId);
        entranceParam.setRewId(teacherId);
        return this;
    }

    public ClassroomRouter withCourseId(long courseId){
        entranceParam.setRewId(courseId);
        entranceParam.setSecId(courseId);
        return this;
    }

    public ClassroomRouter withCourseType(int courseType){
        this.courseType = courseType;
        return this;
    }

    public ClassroomRouter withStudentId(long studentId){
        // The value becomes the param's roomId, which the permission-failure logs and the base
        // check report as the room id.
        entranceParam.setRoomId(studentId);
        return this;
    }

    public ClassroomRouter withLessonId(long lessonId){
        entranceParam.setPreviewId(lessonId);
        return this;
    }

    public ClassroomRouter withUserId(long userId){
        entranceParam.setTaskId(userId);
        return this;
    }

    public ClassroomRouter withTimestamp(long timestamp){
        entranceParam.setCid(timestamp);
        return this;
    }

    public ClassroomRouter withStatus(int status){
        entranceParam.setClassroomVersion(status);
        return this;
    }

    public ClassroomRouter withOption(int option){
        entranceParam.setPrepareStatus(option);
        return this;
    }

    public ClassroomRouter withSource(int source){
        entranceParam.setSrc(source);
        return this;
    }

    public ClassroomRouter withParent(boolean parent){
        entranceParam.setParent(parent);
        return this;
    }

    public ClassroomRouter withPlayback(boolean playback){
        entranceParam.setPlayback(playback);
        return this;
    }

    public ClassroomRouter withExtra(String extra){
        entranceParam.setExtra(extra);
        return this;
    }

    public ClassroomRouter withRoomId(long roomid){
        // The value goes into the param's startTime field; roomId is set only by withStudentId.
        entranceParam.setStartTime(roomid);
        return this;
    }

    public ClassroomRouter withSequenceId(long sequenceId){
        entranceParam.setHomeworkId(sequenceId);
        return this;
    }

    public ClassroomRouter withMode(int mode){
        entranceParam.setIntensiveType(mode);
        return this;
    }

    public ClassroomRouter withOrderId(long orderId){
        entranceParam.setKid(orderId);
        return this;
    }

    public ClassroomRouter withGroupId(long groupId){
        // Stored as lessonId, which checkAndEnter sends to the base check as "lessonid".
        entranceParam.setLessonId(groupId);
        return this;
    }

    public ClassroomRouter withClassId(long classId){
        entranceParam.setOrderid(classId);
        return this;
    }

    public ClassroomRouter withLevel(int level){
        entranceParam.setOrientation(level);
        return this;
    }

    /**
     * The "B" entry replays the lesson, so it is carried as the playback flag.
     */
    public ClassroomRouter withEnableB(boolean enableB){
        // Shares the playback field with withPlayback, so whichever of the two is called later
        // decides.
        entranceParam.setPlayback(enableB);
        return this;
    }

    public ClassroomRouter withPopupHighlight(boolean popupHighlight){
        entranceParam.setPopupHighlight(popupHighlight);
        return this;
    }

    private Unit onPermissionGranted(Activity activity, int classroomType, Boolean isGranted) {
        if (isGranted) {
            enterClassroom(activity, classroomType);
        } else {
            TKLog.info("ClassroomRouter", "permission request failed, roomid: " + entranceParam.getRoomId());
        }
        // A Java method standing in for a Kotlin function that returns Unit may return null here.
        return null;
    }

    private Unit onPermissionDenied() {
        TKLog.info("ClassroomRouter", "permission request failed , roomid: " + entranceParam.getRoomId());
        return null;
    }

    /**
     * Runs only after permission is granted. It picks the package URL and an optional backup
     * version, then drives one OfflinePkgManager listener through update, available, downgrade or
     * not-found outcomes.
     */
    private void enterClassroom(final Activity activity, final int classroomType) {

        //pad座驾数据统计
        if (!BaseSPConstants.INSTANCE.isAnalyticsDisabled()){
            String identity = BaseApp.isJuniorApp() ? "少儿" : "老师";
            UMAnalyticsHelper.reportEvent(activity, "android-detail", identity + "教室内使用机型是否是Pad" + AndroidPlatformUtil.isPad(activity));
        }

        final String url;
        // A URL from withProjectUrl overrides the lookup by type; an empty string from
        // ClassroomType is passed on unchanged.
        if (TextUtils.isEmpty(customUrl)) {
            url = ClassroomType.getOfflineUrl(classroomType, courseType);
        } else {
            url = customUrl;
        }

        TKLog.info("ClassroomRouter", "call getProject() method, url: " + url);
        final String backupUrl;
        // Start of the load; both onAvailable and onProjectNotExist report the elapsed time
        // measured from here.
        final long startTime = System.currentTimeMillis();
        // Only large-classroom devices get a backup version; others pass an empty string. The null
        // checks at both getProjectInLane calls also turn a null version into an empty string.
        if (NewClassRoomLargeHelper.isLargeClassroom(activity)) {
            backupUrl = NewClassRoomLargeHelper.getLargeClassroomVersion(activity);
        } else {
            backupUrl = "";
        }
        final OfflinePkgManager.OPListener listener = new OfflinePkgManager.OPListener() {
            @Override
            public void onUpdating(String projectName, int total, int progress) {
                // The HUD is shown again on each progress step with the latest percentage.
                XCProgressHUD.showWithMessage(activity, "加载中" + progress + "%");
                TKLog.info("ClassroomRouter", "call onUpdating() method, project: " + projectName + ", process: " + progress);
            }

            @Override
            public void onUpdateFinish(String projectName, int status) {
                TKLog.info("ClassroomRouter", "call onUpdateFinish() method, project: " + projectName);
                XCProgressHUD.dismiss(activity);
                // After an update finishes, the same project is requested again with this
                // listener, so the next result comes back to these callbacks.
                OfflinePkgManager.getProjectInLane(url, backupUrl == null ? "" : backupUrl, this);
            }

            @Override
            public void onAvailable(String projectName, String projectPath) {
                TKLog.info("ClassroomRouter", "call onAvailable() method, project: " + projectName + ", localPath: " + projectPath);
                XCProgressHUD.dismiss(activity);
                Param param = new Param();
                param.put("elapsed", System.currentTimeMillis() - startTime);
                param.put("ctype", classroomType);
                param.put("status", 200);
                // Event 9154 is reported with status 200 as soon as a path arrives, before the
                // folder is checked.
                TKLog.report(9154, param);
                File projectFile = new File(projectPath);
                // The classroom launches only if the project folder exists on disk; otherwise a
                // failure toast is shown.
                if (projectFile.exists()) {
                    ClassroomEntrance.Companion.launch(entranceParam, activity, projectPath, projectName, classroomType);
                } else {
                    TKLog.error("ClassroomRouter", "project path not exist : " + projectPath);
                    RendavelToastUtils.INSTANCE.showShortToastRes(R.string.classroom_enter_failure_tip);
                }
            }

            @Override
            public void onDowngrade(String projectName, String backupUrl) {
                XCProgressHUD.dismiss(activity);
                TKLog.info("ClassroomRouter", "call onDowngrade() method, project: " + projectName + ", downgradeUrl: " + backupUrl);
                // A downgrade target is accepted either as an address starting with "http" or as
                // an existing local file. An empty value or anything else shows the failure toast
                // instead.
                if (TextUtils.isEmpty(backupUrl)) {
                    TKLog.error("ClassroomRouter", "downgradeUrl invalid : " + backupUrl);
                    RendavelToastUtils.INSTANCE.showShortToastRes(R.string.classroom_enter_failure_tip);
                } else if (backupUrl.startsWith("http") || new File(backupUrl).exists()) {
                    ClassroomEntrance.Companion.launch(entranceParam, activity, backupUrl, projectName, classroomType);
                } else {
                    TKLog.error("ClassroomRouter", "downgradeUrl not valid : " + backupUrl);
                    RendavelToastUtils.INSTANCE.showShortToastRes(R.string.classroom_enter_failure_tip);
                }
            }

            @Override
            public void onProjectNotExist(String project, int errCode) {
                XCProgressHUD.dismiss(activity);
                TKLog.info("offline_package", "call onProjectNotExist() method, project: " + project);
                RendavelToastUtils.INSTANCE.showShortToastRes(R.string.classroom_enter_failure_tip);
                TKLog.error("ClassroomRouter", "project not exist : " + project + " RomAvailableSize " + OfflinePkgManager.getAvailableRomSize());
                Param param = new Param();
                param.put("elapsed", System.currentTimeMillis() - startTime);
                param.put("ctype", classroomType);
                // Reported under the same event as success, but with status 0, the package error
                // code and the project name.
                param.put("status", 0);
                param.put("errorCode", errCode);
                param.put("error", "project: " + project + " not exist");
                TKLog.report(9154, param);
            }
        };
        OfflinePkgManager.getProjectInLane(url, backupUrl == null ? "" : backupUrl, listener);
    }

    /**
     * The teacher app skips the server check and goes straight to the permission step. Otherwise
     * the lesson and room ids are posted to the base check, with the activity as the lifecycle
     * owner, and the reply is handled in onBaseCheckResult.
     */
    private void checkAndEnter(Activity activity) {
        if (!AppInstanceHelper.isTeacherApp()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lessonid", entranceParam.getLessonId());
                jsonObject.put("roomid", entranceParam.getRoomId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new HttpTaskBuilder("/ugc/curriculum/multiroom/lesson/improvedclass/basecheck")
                    .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                    .setParams(jsonObject)
                    .setListener(task -> {
                        onBaseCheckResult(activity, task);
                    })
                    .execute();
        } else {
            requestPermissionsAndEnter(activity, 4);
        }
    }

    /**
     * A failed request does not block entry and falls back to the permission step. On success,
     * status 0 in the "ent" object enters, any other status shows the record tips dialog instead,
     * and a missing "ent" object ends the flow with nothing shown.
     */
    private void onBaseCheckResult(final Activity activity, HttpTask task) {
        if (task.result.success) {
            JSONObject jsonObject = task.result.data.optJSONObject("ent");
            if (jsonObject != null) {
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    requestPermissionsAndEnter(activity, 4);
                } else {
                    // The dialog's Boolean result goes to ignore, so no entry follows from it
                    // here.
                    ClassRoomDilaogHelper.INSTANCE.showEnterRecordTips(activity, ClassroomRouter::ignore);
                }
            }
        } else {
            requestPermissionsAndEnter(activity, 4);
        }
    }

    private static void ignore(boolean ignore) {

    }

    /**
     * Type 4 goes through checkAndEnter first; any other value, including unknown ones, goes
     * straight to the permission request with its type unchanged.
     */
    public void enter(final Activity activity, final int classroomType) {
        if (classroomType == 4) {
            checkAndEnter(activity);
        } else {
            requestPermissionsAndEnter(activity, classroomType);
        }
    }
}
