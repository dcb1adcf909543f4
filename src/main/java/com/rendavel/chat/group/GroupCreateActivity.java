/*
 * Collects a new group's title, description, one photo and, outside the global build, a type, then
 * creates the group. The nav bar's right action validates the fields and uploads the photo. The
 * upload callback passes the first uploaded photo to createGroup, which sends the request, and
 * onCreateResult handles the reply. Photos picked elsewhere arrive as events and are copied to
 * cache before entering the grid. A back press asks for confirmation when any text was entered.
 */
package com.rendavel.chat.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.weldalor.im.base.Group;
import cn.obvalia.picture.operation.InnerPhotoOperation;
import cn.obvalia.picture.utils.InnerPhotoThumbnailEditAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.R;
import com.rendavel.chat.operation.GroupOperation;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import java.util.ArrayList;

import org.json.JSONArray;

public class GroupCreateActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private View rootView;
    private View groupTypeView;
    private EditText titleEdit;
    private EditText descriptionEdit;
    private GridView photosGrid;
    private RadioButton checkInRadio;
    private TextView checkInGroupView;
    private RadioButton simpleRadio;
    /**
     * Holds the picked photos shown in the grid; its list decides whether an upload happens at
     * all.
     */
    private InnerPhotoThumbnailEditAdapter photoAdapter;
    /**
     * Either "simple" or "check_in", set by the two radio listeners. It starts as "simple", which
     * is what the global build sends, since the type choice is hidden there.
     */
    private String groupType = "simple";

    /**
     * Callback for the discard dialog; only a confirmed choice closes the screen.
     */
    private void finishIfConfirmed(boolean confirmed) {
        if (confirmed) {
            finish();
        }
    }

    private void onPhotosUploaded(JSONArray jsonObjects) {
        // Only the first entry of the upload result becomes the group photo.
        InnerPhoto photo = new InnerPhoto().fromJson(jsonObjects.optJSONObject(0));

        createGroup(photo);
    }

    @SensorsDataInstrumented
    private static void openCheckInInfo(View view) {
        ARouter.getInstance().build("/webview/web/webview")
                .withString("url", RendaVelAppUrlSuffix.kKnowCheckInGroup.value())
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSimpleChecked(CompoundButton buttonView, boolean isChecked) {
        // The two radio buttons are kept mutually exclusive by hand: checking one unchecks the
        // other and records its type. Tracking runs on both checking and unchecking.
        if (isChecked) {
            checkInRadio.setChecked(false);
            groupType = "simple";
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onCheckInChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            simpleRadio.setChecked(false);
            groupType = "check_in";
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        context.startActivity(intent);
    }

    private void createGroup(InnerPhoto photo) {
        String title = titleEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        // Maps the type to the request value: "simple" sends 2 and "check_in" sends 11.
        int groupType = "simple".equals(this.groupType) ? 2 : 11;
        GroupOperation.createGroup(this, title, description,
                groupType, photo, task -> onCreateResult(task));
    }

    private void onCreateResult(HttpTask task) {

        HttpEngine.Result result = task.result;
        if (result.success) {
            // The cached copies made when photos were picked are deleted only after a successful
            // create.
            if (photoAdapter != null) {
                InnerPhotoOperation.deletePhotos(photoAdapter.getPhotos());
            }

            UMAnalyticsHelper.reportEventWithTag(this, "message_tab", "创建群成功");
            ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            if (service != null) {
                // The account profile is reloaded from the server whenever the profile service is
                // found.
                service.getAccountProfile().refreshFromServer();
            }

            Param param = new Param();
            // The new group's dialog id is parsed from the response data and used to open its chat
            // before this screen closes.
            param.put("dialog_id", new Group().mergeFromJson(task.result.data).getDialogId());
            RouterConstants.INSTANCE.navigate(this, "/im/chat/group/:dialog_id", param);

            finish();
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(result.getErrorMessage());
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_create;
    }

    @Override
    protected void getViews() {
        rootView = findViewById(R.id.rootView);
        groupTypeView = findViewById(R.id.vgGroupType);
        titleEdit = findViewById(R.id.etTitle);
        descriptionEdit = findViewById(R.id.etDescription);
        checkInGroupView = findViewById(R.id.tvCheckInGroup);
        photosGrid = findViewById(R.id.gvPhotos);
        checkInRadio = findViewById(R.id.rbTypeCheckInGroup);
        simpleRadio = findViewById(R.id.rbTypeSimpleGroup);
    }

    @Override
    protected boolean initData() {
        photoAdapter = new InnerPhotoThumbnailEditAdapter(this, null, 1);
        return true;
    }

    @Override
    protected void initViews() {
        // Colors the window's root view, not just this layout.
        rootView.getRootView().setBackgroundColor(getResources().getColor(R.color.bg_content));
        int dis = AndroidPlatformUtil.dpToPx(2f, this);
        photosGrid.setNumColumns(2);
        photosGrid.setHorizontalSpacing(dis);
        photosGrid.setVerticalSpacing(dis);
        photosGrid.setAdapter(photoAdapter);
        // The global build hides the type choice, so groupType stays "simple"; otherwise the
        // simple radio starts checked.
        if (BaseApp.isGlobalBuild()) {
            groupTypeView.setVisibility(View.GONE);
        } else {
            groupTypeView.setVisibility(View.VISIBLE);
            simpleRadio.setChecked(true);
            checkInRadio.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes any open alert dialog and goes no further.
        if (SDAlertDlg.dismissIn(this)) {
            return;
        }

        // With both fields empty the screen closes at once; if either has text, the user must
        // confirm discarding it.
        if (TextUtils.isEmpty(descriptionEdit.getText()) &&
                TextUtils.isEmpty(titleEdit.getText())) {
            super.onBackPressed();
        } else {
            SDAlertDlg.show(getString(R.string.prompt),
                    AndroidPlatformUtil.isChineseLanguage() ? "确定放弃创建群?" : "Discard your edit?",
                    GroupCreateActivity.this,
                    which -> finishIfConfirmed(which));
        }
    }

    @Override
    public void onEventMainThread(@NonNull Event event) {
        super.onEventMainThread(event);
        if (event.getType() == EventTypePicture.kInnerPhotoSelected) {
            // Selected photos are copied into the cache first; those copies are what
            // onCreateResult deletes after success.
            photoAdapter.addPhotos(InnerPhotoOperation.copyToCache((ArrayList<InnerPhoto>) event.getData()));
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        // Checks run in the order title, description, photo, and the first failure shows a toast
        // and stops. For example, a title of only spaces trims to empty and fails at once.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            RendavelToastUtils.INSTANCE.showLongToast(AndroidPlatformUtil.isChineseLanguage() ?
                    "请添加标题" : "Please add subject");
            return;
        }
        String desc = descriptionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            RendavelToastUtils.INSTANCE.showLongToast(AndroidPlatformUtil.isChineseLanguage() ?
                    "请添加内容" : "Please add context");
            return;
        }
        // With at least one photo, a progress indicator appears and the upload starts, continuing
        // in onPhotosUploaded. Without a photo nothing is sent.
        if (photoAdapter.getPhotos().size() > 0) {
            XCProgressHUD.show(this);
            InnerPhotoOperation.uploadPhotos(this, photoAdapter.getPhotos(),null,
                    array -> onPhotosUploaded(array));
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(AndroidPlatformUtil.isChineseLanguage() ?
                    "请添加头像" : "Please add icon");
        }

    }

    @Override
    protected void registerListeners() {
        // The radio listeners fire when either button is toggled, keeping groupType in sync with
        // the checked button.
        checkInGroupView.setOnClickListener(GroupCreateActivity::openCheckInInfo);
        simpleRadio.setOnCheckedChangeListener(this::onSimpleChecked);
        checkInRadio.setOnCheckedChangeListener(this::onCheckInChecked);
    }
}
