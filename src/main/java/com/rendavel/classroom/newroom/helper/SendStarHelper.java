package com.rendavel.classroom.newroom.helper;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.rendavel.classroom.adapter.ClassCourseLevelAdapter;
import com.rendavel.onlineclass.widgets.ClassRoomUserView;
import com.rendavel.onlineclass.widgets.PictureBookUserView;
import com.rendavel.rtc.callback.RtcCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stars in class: giving them to members (count and animation on their views), the star
 * pictures of the picture book room, and the level list a teacher picks a student's level from.
 */
public class SendStarHelper {
    private static final long MASK_MS = 1500L;
    private static final long PICTURE_MS = 2000L;

    /**
     * users holds uids, or objects with "uid" and the new "starCount". Each named member's view
     * plays the star animation; the mask view shows while it runs.
     */
    public static void sendStar(Map<Long, ClassRoomUserView> userViews, FrameLayout rootView, JSONArray users,
                                RtcCallback callback, int maskId) {
        int sent = 0;
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject object = users.optJSONObject(i);
            long uid = object != null ? object.optLong("uid") : users.optLong(i);
            ClassRoomUserView view = userViews == null ? null : userViews.get(uid);
            if (view == null) {
                continue;
            }
            if (object != null && object.has("starCount")) {
                view.setStarCount(object.optInt("starCount"));
            }
            view.playStarAnimation();
            sent++;
        }
        final View mask = rootView == null ? null : rootView.findViewById(maskId);
        if (mask != null && sent > 0) {
            mask.setVisibility(View.VISIBLE);
            mask.postDelayed(() -> mask.setVisibility(View.GONE), MASK_MS);
        }
        if (callback != null) {
            Param param = new Param();
            param.put("count", sent);
            callback.onSuccess(param);
        }
    }

    /**
     * Shows the level list for member uid; picking a level (or the selected one again) closes it.
     */
    public static void showStarLevel(Activity activity, Map<Long, ClassRoomUserView> userViews, View levelView,
                                     ListView levelListView, long uid, ClassCourseLevel selected,
                                     ArrayList<ClassCourseLevel> levels) {
        if (activity == null || levelView == null || levelListView == null || levels == null) {
            return;
        }
        if (userViews != null && !userViews.containsKey(uid)) {
            return;
        }
        levelListView.setAdapter(new ClassCourseLevelAdapter(activity, selected, levels,
                level -> levelView.setVisibility(View.GONE)));
        levelView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows each picture of urlList in the middle of the room for two seconds, then removes it.
     */
    public static void showSendStar(Handler handler, Map<Long, PictureBookUserView> userViews, List<ImageView> imageViews,
                                    FrameLayout rootView, JSONArray urlList, RtcCallback callback) {
        if (rootView != null && urlList != null) {
            for (int i = 0; i < urlList.length(); i++) {
                String url = urlList.optString(i);
                if (url == null || url.isEmpty()) {
                    continue;
                }
                final ImageView image = new ImageView(rootView.getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                rootView.addView(image, lp);
                ImageLoaderImpl.instance().displayImage(url, image);
                imageViews.add(image);
                handler.postDelayed(() -> {
                    rootView.removeView(image);
                    imageViews.remove(image);
                }, PICTURE_MS);
            }
        }
        if (callback != null) {
            callback.onSuccess(new Param());
        }
    }
}
