package com.rendavel.classroom.builder;

import android.app.Activity;

import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.onlineclass.classroom.model.NetWorkStatus;

import java.util.List;

/**
 * Server calls made before entering a classroom, and reading the engines' network samples.
 */
public class ClassroomOperation {

    /**
     * Asks which kind of classroom the lesson has (ent.rtcver, ent.ctype, ent.status, ent.roomid);
     * uri may be a full url on a backup host.
     */
    public static void requestLessonCheck(Activity activity, long classId, String uri, String idName,
                                          HttpTask.Listener listener) {
        new HttpTaskBuilder(uri)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .putParam(idName, classId)
                .setListener(listener)
                .execute();
    }

    /**
     * Fetches the lesson detail the old classroom opens with.
     */
    public static void requestLessonDetail(Activity activity, long classId, String uri, String idName,
                                           final OnGetCourseClassLessonListener listener) {
        new HttpTaskBuilder(uri)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .putParam(idName, classId)
                .setListener(task -> {
                    if (!task.result.success) {
                        listener.onError(task.result.getErrorMessage());
                        return;
                    }
                    Lesson lesson = Lesson.fromDetail(task.result.data);
                    if (lesson == null) {
                        listener.onError("lesson detail invalid");
                    } else {
                        listener.onSuccess(lesson);
                    }
                })
                .execute();
    }

    /**
     * Reads one network sample of the engines. Agora's quality (code 8010) runs 1 (excellent) to
     * 6 (down), uid 0 being the local user; Zego's play quality (8110) runs 0 (excellent) to 3
     * (poor). A member gone offline (8026) or whose streams were deleted (8113) is lost. A remote
     * uid of -1 means the sample is about the local user only.
     */
    public static UserNetworkBean buildNetworkBean(long userId, int code, Param classInfo) {
        UserNetworkBean bean = new UserNetworkBean();
        bean.localUid = userId;
        bean.remoteUid = -1;
        if (classInfo == null) {
            return bean;
        }
        switch (code) {
            case 8010: {
                long uid = classInfo.getLong("uid", 0);
                int quality = Math.max(classInfo.getInt("txQuality", 0), classInfo.getInt("rxQuality", 0));
                NetWorkStatus status = quality >= 6 ? NetWorkStatus.lost
                        : (quality >= 3 ? NetWorkStatus.bad : NetWorkStatus.good);
                if (uid == 0 || uid == userId) {
                    bean.localStatus = status;
                } else {
                    bean.remoteUid = uid;
                    bean.remoteStatus = status;
                }
                break;
            }
            case 8026:
                bean.remoteUid = classInfo.getLong("uid", -1);
                bean.remoteStatus = NetWorkStatus.lost;
                break;
            case 8113: {
                Object uids = classInfo.get("uids");
                if (uids instanceof List && !((List<?>) uids).isEmpty()) {
                    Object first = ((List<?>) uids).get(0);
                    if (first instanceof Number) {
                        bean.remoteUid = ((Number) first).longValue();
                        bean.remoteStatus = NetWorkStatus.lost;
                    }
                }
                break;
            }
            default: {
                long uid = classInfo.getLong("uid", -1);
                int quality = classInfo.getInt("quality", 0);
                NetWorkStatus status = quality >= 2 ? NetWorkStatus.bad : NetWorkStatus.good;
                if (uid == -1 || uid == userId) {
                    bean.localStatus = status;
                } else {
                    bean.remoteUid = uid;
                    bean.remoteStatus = status;
                }
                break;
            }
        }
        return bean;
    }

    public interface OnGetCourseClassLessonListener {
        void onSuccess(Lesson lesson);

        void onError(String error);
    }

    /**
     * One network sample: the local user's status and, when remoteUid is not -1, one remote
     * member's.
     */
    public static class UserNetworkBean {
        private long localUid;
        private long remoteUid;
        private NetWorkStatus localStatus = NetWorkStatus.good;
        private NetWorkStatus remoteStatus = NetWorkStatus.good;

        public long getLocalUid() {
            return localUid;
        }

        public long getRemoteUid() {
            return remoteUid;
        }

        public NetWorkStatus getLocalStatus() {
            return localStatus;
        }

        public NetWorkStatus getRemoteStatus() {
            return remoteStatus;
        }
    }
}
