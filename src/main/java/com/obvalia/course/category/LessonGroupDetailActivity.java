/*
 * Shows the lessons of one course group, with an image header for the group, its name in the nav
 * bar and an optional chat button. initData resolves the group type from the "type" extra or,
 * failing that, from a JSON group in "course_group_string". The LessonGroupLessonList built from
 * that type is bound to the query list view and refreshed. Each finished query calls
 * onQueryFinish, which rebuilds the header, shows the chat button only when the list has an online
 * service, and reloads the header image. The listener is registered in registerListeners and
 * removed in onDestroy.
 */
package com.obvalia.course.category;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydevex.data.list.IQueryList;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.R;
import com.obvalia.course.category.adapter.CategoryLessonAdapter;
import com.obvalia.course.category.list.LessonGroupLessonList;
import com.obvalia.course.category.model.CourseGroup;
import com.obvalia.course.databinding.ActivityLessonListBinding;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.AndroidPlatformUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/course/activity/lesson_group_detail")
public class LessonGroupDetailActivity extends BaseBindingActivity<RendaVelViewModel, ActivityLessonListBinding> implements IQueryList.OnQueryFinishListener {

    private LessonGroupLessonList lessonList;

    private ImageView backgroundView;
    private View groupHeaderView;

    /**
     * Image loader callback that may arrive after the activity is gone, hence the early return. On
     * success the view takes full screen width and a height keeping the bitmap's aspect ratio: a
     * 1080 pixel screen and a 750 by 310 bitmap give 1080 * 310 / 750 = 446 after integer
     * division. Multiplying before dividing keeps the precision that dividing first would lose.
     */
    private void adjustImageLayout(ImageView imageView, boolean result, Bitmap bitmap, String url) {
        if (isDestroy()) {
            return;
        }
        if (result && null != bitmap) {
            int width = AndroidPlatformUtil.getScreenWidth(this);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width * bitmap.getHeight() / bitmap.getWidth()));
        }
    }

    /**
     * Same sizing as adjustImageLayout, but applied to backgroundView, which holds the image of
     * the latest header.
     */
    private void adjustBackgroundLayout(boolean result, Bitmap bitmap, String url) {
        if (isDestroy()) {
            return;
        }
        if (result && null != bitmap) {
            int width = AndroidPlatformUtil.getScreenWidth(this);
            backgroundView.setLayoutParams(new FrameLayout.LayoutParams(width, width * bitmap.getHeight() / bitmap.getWidth()));
        }
    }

    private View createGroupHeader(CourseGroup group) {
        FrameLayout frameLayout = new FrameLayout(this);
        // List-view layout params because the frame is added as a header of the query list.
        frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(this);
        // The image starts 153 dp tall until its bitmap loads and the callback resizes it.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.dpToPx(153.0F, this)));
        ImageLoaderImpl.getInstance().displayImage(group.getBackgroundUrl(), imageView, ((result, bitmap, url) -> adjustImageLayout(imageView, result, bitmap, url)));
        imageView.setOnClickListener(view -> onGroupHeaderClick(group, view));

        frameLayout.addView(imageView);
        // Points backgroundView at this image so onQueryFinish can load into it again.
        backgroundView = imageView;
        return frameLayout;
    }

    @SensorsDataInstrumented
    private void onGroupHeaderClick(CourseGroup courseGroup, View v) {
        // A group without a route does nothing on tap apart from the click tracking.
        if (!TextUtils.isEmpty(courseGroup.getRoute())) {
            RouterConstants.INSTANCE.navigate(this, courseGroup.getRoute(), new Param());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onChatClick(View v) {
        // Uses the online service from the last query; the chat button is only made visible when
        // that value is not null.
        ChatInfo chatInfo = ChatManager.instance().getChatInfo(lessonList.getOnlineService());
        ARouter.getInstance().build("/message/activity/chat")
                .withBoolean("show_history", true)
                .withSerializable("chat_info", chatInfo)
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lesson_list;
    }

    @Override
    protected boolean initData() {
        String type = getIntent().getStringExtra("type");
        // "type" wins, and the JSON extra is only parsed when it is missing or empty. A missing
        // JSON string or bad JSON is caught, leaving type empty, so initData returns false.
        if (TextUtils.isEmpty(type)) {
            try {
                String courseGroupJson = getIntent().getStringExtra("course_group_string");
                type = new CourseGroup().parse(new JSONObject(courseGroupJson)).type();
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(type)) {
            return false;
        }

        lessonList = new LessonGroupLessonList(type);
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setRightText(getString(R.string.spec_detail_more));

        mBindingView.queryListView.setLoadMoreOnLastItemVisible(true);
        mBindingView.queryListView.bind(lessonList, new CategoryLessonAdapter(this, lessonList, Channel.kSpec));

        lessonList.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // lessonList is null when initData returned false, so there is nothing to unregister.
        if (null != lessonList) {
            lessonList.unregisterOnQueryFinishedListener(this);
        }
    }

    @Override
    protected void registerListeners() {
        // Relies on lessonList already existing, since initData creates it.
        lessonList.registerOnQueryFinishListener(this);

        mBindingView.imageView.setOnClickListener(this::onChatClick);
    }


    @Override
    public void onQueryFinish(boolean result, boolean isEmpty, String errMsg) {
        if (result) {
            CourseGroup group = lessonList.getGroup();

            // replace the previous group header with one for the loaded group
            if (null != groupHeaderView) {
                mBindingView.queryListView.getRefreshableView().removeHeaderView(groupHeaderView);
            }

            // createGroupHeader also starts the image load and points backgroundView at the new
            // image.
            groupHeaderView = createGroupHeader(group);
            mBindingView.queryListView.getRefreshableView().addHeaderView(groupHeaderView);
            getMNavBar().setLeftText(group.groupName());

            if (lessonList.getOnlineService() != null) {
                mBindingView.imageView.setVisibility(View.VISIBLE);
            } else {
                mBindingView.imageView.setVisibility(View.GONE);
            }

            getMNavBar().setLeftText(group.groupName());

            // backgroundView is the image just created, so this second load also resizes it,
            // through adjustBackgroundLayout.
            if (null != backgroundView) {
                ImageLoaderImpl.getInstance().displayImage(group.getBackgroundUrl(), backgroundView,
                        (this::adjustBackgroundLayout));
            }

        } else {
            // A failed query hides the chat button but leaves any existing header in place.
            mBindingView.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // The nav bar's right text opens the list of all course groups.
        LessonGroupAllActivity.launch(this);
    }

}
