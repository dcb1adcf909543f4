/*
 * Sends classroom requests to the server and passes results to the view or to callbacks. Most
 * public methods build a JSONObject, post it through ClassServerHelper to a path, and handle the
 * reply in a listener or private handler. The handler checks task.result.success, reads the ent or
 * ext object, and then calls the view, shows a toast, or ignores the reply. The view and the
 * problem type list are shared with these asynchronous handlers; release clears both, so callbacks
 * check view for null. Photo upload first compresses the image to a temp file, then uploads it and
 * reports an InnerPhoto, or null on failure.
 */
package com.rendavel.onlineclass.classroom.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.cydevex.util.image.Util;
import cn.weldalor.im.picture.PictureMessageContent;
import cn.weldalor.im.picture.PictureMessageTask;
import cn.obvalia.talk.module.classroom.classroom.R;

import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.rendavel.onlineclass.classroom.listener.OnReportCompleteCallback;
import com.rendavel.onlineclass.classroom.model.ProblemType;
import com.rendavel.onlineclass.helper.ClassServerHelper;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.toast.ToastCompat;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomPresenter implements ClassroomContract.Presenter {

    /**
     * Set to null by release, after which pending responses no longer reach the view.
     */
    private ClassroomContract.View view;
    /**
     * Filled by responses to loadProblemTypes. Entries are appended without clearing, so repeated
     * loads accumulate entries.
     */
    private ArrayList<ProblemType> problemTypes;

    public ClassroomPresenter(ClassroomContract.View view) {
        this.problemTypes = new ArrayList<>();
        this.view = view;
    }

    /**
     * Static and fire-and-forget, because no listener handles the response.
     */
    public static void confirmAbsentRecording(Long lessonId){
        new HttpTaskBuilder("/teacherapi/feedback/applyabsentrecording/confirm")
                .putParam("lessonid", lessonId).execute();
    }

    /**
     * The owner comes from the request so the view can receive it with the ent fields. Missing
     * keys fall back to 0 or false through the opt getters. A failure shows a short toast instead
     * of calling the view.
     */
    private void handleTogetherInfo(long owner, HttpTask task) {
        if (task.result.success) {
            JSONObject data = task.result.data.optJSONObject("ent");
            if (view != null && data != null) {
                view.showTogetherInfo(owner, data.optInt("cn"),
                        data.optBoolean("isfollow"), data.optLong("uid"));
            }
        } else {
            ToastCompat.makeText(ContextUtil.getContext(), task.result.getErrorMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failure is silent here. If ext exists but has no questions array, formatQuestions returns
     * "" and showQuestions receives an empty string.
     */
    private void handleQuestions(HttpTask task) {
        if (task.result.success) {
            JSONObject ext = task.result.data.optJSONObject("ext");
            if (view != null && ext != null) {
                view.showQuestions(formatQuestions(ext.optJSONArray("questions")));
            }
        }
    }

    /**
     * Empty handler for requests whose response is not needed.
     */
    private static void ignoreResult(HttpTask task) {
    }

    /**
     * The callback may be null, and in that case both success and failure are dropped.
     */
    private static void handleReportResult(OnReportCompleteCallback callback, HttpTask task) {
        if (task.result.success) {
            if (callback != null) {
                callback.onReportSuccess();
            }
        } else {
            if (callback != null) {
                callback.onReportFailed(task.result.getErrorMessage());
            }
        }
    }

    private void handleLevelChangeResult(HttpTask task) {
        if (task.result.success) {
            if (view != null) {
                view.onReportSucceeded();
            }
        } else {
            RendavelToastUtils.instance.showLongToast(task.result.getErrorMessage());
        }
    }

    /**
     * Posts an empty body. Each object item becomes a ProblemType of its key and value, with
     * missing strings read as "" by optString; items that are not objects are skipped.
     */
    private void requestProblemTypes() {
        JSONObject json = new JSONObject();
        ClassServerHelper.postRequest("/teacherapi/feedback/report/issue/rtype", json,
                new HttpTask.Listener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (task.result.success) {
                            JSONObject ent = task.result.data.optJSONObject("ent");
                            if (ent != null) {
                                JSONArray items = ent.optJSONArray("items");
                                //解析成功
                                if (items != null) {
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject item = items.optJSONObject(i);
                                        if (item != null) {
                                            // The list is recreated here because release may set
                                            // it to null before the response arrives.
                                            if (problemTypes == null) {
                                                problemTypes = new ArrayList<>();
                                            }
                                            problemTypes.add(new ProblemType(item.optString("key"),
                                                    item.optString("value")));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * kid is added only when positive, and remark only when non-empty, under the key content. JSON
     * errors are swallowed, so the request is still sent with the fields put before the failure.
     */
    public static void sendOperationLog(long stuId, long lessonId, long roomId, String role, int opTypeId, String remark) {
        JSONObject json = new JSONObject();
        try {
            long kid = NewClassRoomHelper.kid;
            if (kid > 0) {
                json.put("kid", kid);
            }
            json.put("uid", stuId);
            json.put("lessonid", lessonId);
            json.put("roomid", roomId);
            json.put("role", role);
            json.put("optypeid", opTypeId);
            if (!TextUtils.isEmpty(remark)) {
                json.put("content", remark);
            }
        } catch (Throwable e) {
            //ignore
        }
        ClassServerHelper.postRequest("/rtc/rtcoplog/rtcoperationlog", json,
                task -> ignoreResult(task));
    }

    /**
     * Builds one numbered line per entry in the form "n.qname:answer". An answer longer than 100
     * characters gets a newline before its line. For example, two short answers give
     * "1.A:x\n2.B:y\n". An entry that is not an object throws and is skipped, but numbering
     * follows the index, so one number is missing.
     */
    public String formatQuestions(JSONArray questions) {
        if (questions == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < questions.length(); i++) {
            try {
                String answer = questions.getJSONObject(i).optString("answer", "");
                //大于100个字，换行
                if (answer.length() > 100) {
                    sb.append("\n");
                }
                // i + 1 is added as an int before the string join, so index 0 appears as "1.".
                sb.append(i + 1 + ".");
                sb.append(questions.getJSONObject(i).optString("qname", ""));
                sb.append(":");
                sb.append(answer);
                sb.append("\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * On success, the success toast appears only when ent is present. The operation log with type
     * 53 and the problem text is sent on every success, with or without ent.
     */
    public void submitFeedback(final long stuId, final long roomId, final long lessonId, final long teaId,
                               final String problem, @Nullable String remark) {
        try {
            JSONObject json = new JSONObject();
            json.put("lessonid", lessonId);
            json.put("stuid", stuId);
            json.put("teaid", teaId);
            json.put("roomid", roomId);
            json.put("problem", problem);
            if (!TextUtils.isEmpty(remark)) {
                json.put("remark", remark);
            }
            ClassServerHelper.postRequest("/teacherapi/feedback/up", json, new HttpTask.Listener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    if (task.result.success) {
                        JSONObject ent = task.result.data.optJSONObject("ent");
                        if (ent != null) {
                            RendavelToastUtils.instance.showLongToastRes(R.string.report_issue_reason_success);
                        }
                        sendOperationLog(stuId, lessonId, roomId, "学生", 53, problem);
                    } else {
                        RendavelToastUtils.instance.showLongToast(task.result.getErrorMessage());
                    }
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the live list, so callers see later additions and share any changes; the list is
     * recreated empty if release set it to null.
     */
    public ArrayList<ProblemType> getProblemTypes() {
        if (problemTypes == null) {
            problemTypes = new ArrayList<>();
        }
        return problemTypes;
    }

    public void requestTogetherInfo(long owner, long lessonId) {
        JSONObject json = new JSONObject();
        try {
            json.put("owner", owner);
            json.put("lessonid", lessonId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ClassServerHelper.postRequest("/ugc/curriculum/section/together/info", json,
                task -> handleTogetherInfo(owner, task));
    }

    public void requestHoldTip(long lessonId) {
        JSONObject json = new JSONObject();
        try {
            json.put("lessonid", lessonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClassServerHelper.postRequest("/ugc/curriculum/classroom/hold/tip/get", json,
                task -> handleQuestions(task));
    }


    /**
     * Unlike the other requests, the post is inside the try block, so a JSON error means nothing
     * is sent and the callback is never called. url is added only when non-empty.
     */
    public void reportIssue(long lessonId, long secId, long reportId, long teaId, String remark,
                            String reportReasonKey, String reportUrl, OnReportCompleteCallback onReportCompleteCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("lessonid", lessonId);
            json.put("secid", secId);
            json.put("teaid", teaId);
            json.put("id", reportId);
            json.put("remark", remark);
            json.put("rtype", reportReasonKey);
            if (!TextUtils.isEmpty(reportUrl)) {
                json.put("url", reportUrl);
            }
            ClassServerHelper.postRequest("/teacherapi/feedback/report/issue", json,
                    task -> handleReportResult(onReportCompleteCallback, task));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadProblemTypes() {
        requestProblemTypes();
    }

    /**
     * Clears the list before setting it to null, so anyone holding the list from getProblemTypes
     * sees it emptied.
     */
    public void release() {
        view = null;
        problemTypes.clear();
        problemTypes = null;
    }

    /**
     * lessonInfo is sent under the key level.
     */
    public void changeLessonLevel(long stuId, long lessonId, int lessonInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("level", lessonInfo);
            json.put("stuid", stuId);
            json.put("lessonid", lessonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClassServerHelper.postRequest("/ugc/curriculum/classroom/lesson/chg", json,
                task -> handleLevelChangeResult(task));
    }

    /**
     * Without a view or with an empty path, the method returns with no callback and no loading
     * state.
     */
    public void uploadPhoto(String path) {
        if (view == null || TextUtils.isEmpty(path)) {
            return;
        }

        // The temp file name is the temp directory path joined directly with the current
        // millisecond count.
        final long tick = System.currentTimeMillis();
        final String tmpCompressPath = PathManager.getInstance().getTempDir() + tick;
        // If compression fails, the view gets null right away, and the loading state is never
        // shown.
        if (!Util.compressImage(new File(path), new File(tmpCompressPath), Util.DEFAULT_COMPRESS_QUALITY)) {
            view.onPhotoUploaded(null);
            return;
        }

        view.showUploading(true);
        PictureMessageContent pictureMessageContent = new PictureMessageContent(tmpCompressPath,
                tmpCompressPath);
        // On failure, the loading state is hidden and null is reported only while a view is
        // attached, but the error toast shows even after release.
        PictureMessageTask.uploadPicture(pictureMessageContent.toJson().toString(), new PictureMessageTask.OnUploadPicture() {
            @Override
            public void onFail(String errorInfo) {
                if (view != null) {
                    view.showUploading(false);
                    view.onPhotoUploaded(null);
                }
                RendavelToastUtils.instance.showLongToast(errorInfo);
            }

            @Override
            public void onSuccess(String contentJson) {
                if (view != null) {
                    view.showUploading(false);
                    PictureMessageContent content = new PictureMessageContent().fromJson(contentJson);
                    final InnerPhoto photo = new InnerPhoto(content.getTinyUrl(),
                            content.getOriginUrl());
                    view.onPhotoUploaded(photo);
                }
                // The analytics event is reported on every successful upload, even if the view has
                // been released.
                UMAnalyticsHelper.reportEventWithTag(ContextUtil.getContext(), "Mini_Classroom", "上传图片功能使用");
            }
        });
    }
}
