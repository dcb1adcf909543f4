/*
 * Lists the courses the user created and lets them start new ones. `initData` takes the shared
 * `MyCourseList`, and `initViews` adds a clickable tip header, binds the list to `MyLessonAdapter`
 * and starts loading. `registerListeners` needs `initViews` to have run first: it subscribes to
 * list updates and routes the adapter's create-class callback to `openCourse`. `onListUpdate`
 * shows the list when it has items, or a web prompt fragment when it is empty. Editing goes
 * through `openCourse`, which fetches the course detail and opens the create screen with request
 * code 1000; a `RESULT_OK` for that code refreshes the list.
 */
package com.obvalia.course.create.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.fragment.BaseExportMethodFragment;
import com.obvalia.baselogic.utils.HeaderTextViewUtil;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.create.CourseCreateActivity;
import com.obvalia.course.create.model.CreateType;
import com.obvalia.course.databinding.ActivityCourseMyCreateBinding;
import com.obvalia.course.operation.CourseOperation2;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.profile.account.Privilege;
import com.obvalia.talk.profile.account.ServerAccountProfile;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

@Route(path = "/course/activity/my/created")
public class MyCreatedCourseActivity extends BaseBindingActivity<RendaVelViewModel, ActivityCourseMyCreateBinding> implements BaseList.OnListUpdateListener {

    private MyCourseList courseList;

    private MyLessonAdapter lessonAdapter;

    private Fragment promptFragment;

    private void handleCourseResult(Course course, HttpTask httpTask) {
        // The progress HUD shown by `openCourse` is dismissed first, so it goes away on both
        // success and failure.
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            JSONObject jsonObject = result.data.optJSONObject("ent");
            // The same `Course` object from the list is updated in place from data.ent.info before
            // it is handed to the create screen.
            course.fromJson(jsonObject.optJSONObject("info"));
            // Request code 1000 is the one `onActivityResult` checks to refresh after an edit.
            CourseCreateActivity.launch(this, course, CreateType.kClassCourse, 1000);
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * selected is the label picked in the action sheet and is matched against the two create labels.
     * Any other value does nothing. New creations use request code 0, so only onResume refreshes
     * the list after them.
     */
    private void onCreateTypeSelected(String courseCreate, String classCourseCreate, String selected) {
        if (selected.equals(courseCreate)) {
            UMAnalyticsHelper.reportEventWithTag(this, "Lesson_List_Page", "\u70b9\u51fb\u521b\u5efa\u666e\u901a\u8bfe\u7a0b");
            CourseCreateActivity.launch(this, null, CreateType.kOrdinaryCourse, 0);
        } else if (selected.equals(classCourseCreate)) {
            UMAnalyticsHelper.reportEventWithTag(this, "Lesson_List_Page",
                    "\u70b9\u51fb\u521b\u5efa\u5c0f\u73ed\u8bfe");
            CourseCreateActivity.launch(this, null, CreateType.kClassCourse, 0);
        }
    }

    private void openCourse(Course course) {
        XCProgressHUD.show(this);
        // The callback captures `course`, so `handleCourseResult` updates and opens exactly the
        // course that was tapped.
        CourseOperation2.INSTANCE.loadCurriculumDetail(this, 0, Channel.kAppLogic, course.getCourseId(), 0, (httpTask) -> handleCourseResult(course, httpTask));
    }

    private void showCreatePrompt() {
        // The fragment is stored in `promptFragment` so `onKeyDown` can hand key events to it.
        promptFragment = (Fragment) ARouter.getInstance().build("/webview/web/fragment/palfishwebview")
                .withBoolean("fragmentShowNavBar", false)
                .withString("url", RendaVelAppUrlSuffix.kCreateCoursePrompt.getValue()).navigation();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // `replace` swaps out whatever the container holds, so showing the prompt again does not
        // stack fragments.
        fragmentTransaction.replace(R.id.flFragmentContainer, promptFragment);
        fragmentTransaction.commit();
    }

    private boolean hasCreatePrivilege() {
        // Only the `kAuditThrough` privilege may create courses; every other value leads to the
        // explanatory dialog in `onNavBarRightViewClick`.
        return ServerAccountProfile.getInstance().getPrivilege() == Privilege.kAuditThrough;
    }

    private void updateRightBadge() {
        // The badge shows until the "create_course" flag is stored as true; it defaults to false,
        // so a new user sees it.
        getMNavBar().setRightBadgeVisible(!SPUtil.getBoolean("create_course", false));
    }

    @SensorsDataInstrumented
    private void onCreatePromptClick(View view) {
        UMAnalyticsHelper.reportEventWithTag(this, "Lesson_List_Page", "\u8bfe\u7a0b\u521b\u5efa\u987b\u77e5\u70b9\u51fb");
        // Opens the same prompt URL as `showCreatePrompt`, but as a full web page rather than an
        // embedded fragment.
        ARouter.getInstance().build("/webview/web/webview")
                .withString("url", RendaVelAppUrlSuffix.kCreateCoursePrompt.getValue()).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_my_create;
    }


    @Override
    protected boolean initData() {
        this.courseList = MyCourseList.getInstance();
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.my_course));

        getMNavBar().setRightImageResource(R.drawable.group_add);
        updateRightBadge();

        String tip = getString(R.string.self_no_course_tip);
        // The span covers the whole tip, from 0 to its length, so a tap anywhere on it calls
        // `onCreatePromptClick`.
        SpannableString spannableString = SpanUtils.setClickableColor(0, tip.length(), tip, getResources().getColor(R.color.text_color_clickable), false, this::onCreatePromptClick);

        mBindingView.queryListView.getRefreshableView().addHeaderView(
                HeaderTextViewUtil.createHeaderView(this, spannableString));
        lessonAdapter = new MyLessonAdapter(this, courseList);
        lessonAdapter.setUMAnalyticsKeys("Lesson_List_Page", "\u70b9\u51fb\u8bfe\u7a0b");
        mBindingView.queryListView.bind(courseList, lessonAdapter);
        mBindingView.queryListView.refreshFromTop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only edits started from `handleCourseResult` come back with 1000; a canceled result
        // leaves the list unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (courseList != null) {
                courseList.refresh();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the page-entry analytics event once per creation, after the base setup in
        // `super.onCreate`.
        UMAnalyticsHelper.reportEventWithTag(this, "Lesson_List_Page", "\u9875\u9762\u8fdb\u5165");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is a process-wide singleton that outlives this screen, so without this call it
        // would keep calling `onListUpdate` on a destroyed activity.
        courseList.unregisterOnListUpdateListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is first offered to the prompt fragment if it exposes methods; when
        // `runFragmentMethod` returns true, the key counts as handled.
        if (promptFragment instanceof BaseExportMethodFragment) {
            BaseExportMethodFragment exportMethodFragment = (BaseExportMethodFragment) promptFragment;
            Param param = new Param();
            if (exportMethodFragment.runFragmentMethod(param)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onListUpdate() {
        // With at least one course the list is shown; an empty result swaps in the web prompt and
        // hides the list.
        if (courseList.itemCount() > 0) {
            mBindingView.queryListView.setVisibility(View.VISIBLE);
        } else {
            showCreatePrompt();
            mBindingView.queryListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // The flag is stored before the privilege check, so the badge clears even for users who
        // are not allowed to create.
        SPUtil.putBoolean("create_course", true);
        updateRightBadge();

        if (!hasCreatePrivilege()) {
            SDAlertDlg.showMessage(getString(R.string.course_create_privilege_tip), this, null).setCancelButtonVisible(false)
                    .setConfirmText(getString(R.string.dialog_button_i_see));
            return;
        }

        // The two labels are kept as locals and passed to the callback, which compares the picked
        // label against them to choose the course type.
        ArrayList<String> arrayList = new ArrayList<>();
        String courseCreate = getString(R.string.course_create);
        String classCourseCreate = getString(R.string.course_class_create);

        arrayList.add(courseCreate);
        arrayList.add(classCourseCreate);

        XCActionSheet xcActionSheet = XCActionSheet
                .show(this, arrayList, (key) -> onCreateTypeSelected(courseCreate, classCourseCreate, key));
        xcActionSheet.setSupportImmersion(ImmersionUtil.INSTANCE.isEnabled());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list refreshes on every resume, which also covers returning from a new creation
        // started with request code 0.
        courseList.refresh();
    }

    @Override
    protected void registerListeners() {
        courseList.registerOnListUpdateListener(this);
        lessonAdapter.setOnCreateClassListener(this::openCourse);
    }

}
