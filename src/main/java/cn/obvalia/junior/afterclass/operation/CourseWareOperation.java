package cn.obvalia.junior.afterclass.operation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课件相关接口
 */
public class CourseWareOperation {
    /**
     * 获取官方的课件
     */
    public static void getOfficialCourseWare(long courseId, final OnGetOfficialCourseWare onGetCourseWare) {
        // A null context is passed, so the lifecycle owner is whatever
        // HttpTaskBuilder.toLifecycleOwner derives from null.
        requestOfficialCourseWare(null, courseId, onGetCourseWare);
    }

    /**
     * 从后台请求官方的课件
     */
    public static void requestOfficialCourseWare(@Nullable Context context, long cid, final OnGetOfficialCourseWare onGetCourseWare) {
        JSONObject parameter = new JSONObject();
        // If put throws, the exception is swallowed and the request is still built with whatever
        // the parameter object holds.
        try {
            parameter.put("cid", cid);
        } catch (JSONException ignored) {
        }
        new HttpTaskBuilder("/ugc/curriculum/base/coursewarex/pub/lite/get")
                .putParams(parameter)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener(task -> handleCourseWareResult(onGetCourseWare, task))
                .build();
    }

    /**
     * A successful response missing "ent" or "ent.data" still counts as success: the callback gets
     * an empty list and false. Pictures are parsed in array order, so page i of the result comes
     * from element i of "pictures". With three picture objects, the result holds three parsed
     * entries.
     */
    private static void handleCourseWareResult(OnGetOfficialCourseWare onGetCourseWare, HttpTask task) {
        if (task.result.success) {
            boolean verifyCourseWare = false;
            ArrayList<InnerContent> contents = new ArrayList<>();
            JSONObject ent = task.result.data.optJSONObject("ent");
            JSONObject jsonData = null == ent ? null : ent.optJSONObject("data");

            if (null != jsonData) {
                JSONArray pictures = jsonData.optJSONArray("pictures");
                verifyCourseWare = jsonData.optBoolean("copyright");
                for (int i = 0; null != pictures && i < pictures.length(); i++) {
                    contents.add(InnerContent.parse(pictures.optJSONObject(i)));
                }
            }

            // The callback is optional; both branches skip it when null.
            if (null != onGetCourseWare) {
                onGetCourseWare.onSuccess(contents, verifyCourseWare);
            }
        } else {
            if (null != onGetCourseWare) {
                onGetCourseWare.onFailure(task.result.getErrorMessage());
            }
        }
    }

    public interface OnGetOfficialCourseWare {
        void onSuccess(ArrayList<InnerContent> contents, boolean verifyCourseWare);

        void onFailure(String reason);
    }

    public interface OnSetOfficialCourseWare {

    }

    public interface OnGetCourseWareRemark {

    }
}
