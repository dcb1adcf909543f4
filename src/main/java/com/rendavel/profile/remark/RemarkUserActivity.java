/*
 * Edits the remark name shown for a member. The member arrives in the "member_info" extra, and the
 * screen shows the member's name and prefills the current remark, falling back to the name.
 * Tapping the nav bar's right view sends the edited text through UserOperation.setUserRemark. On
 * success it reports an analytics event, updates the member in MemberInfoManager, and returns the
 * remark to the caller with RESULT_OK. On failure it shows the error and stays open.
 */
package com.rendavel.profile.remark;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.weldalor.im.chat.MemberInfoManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.profile.R;
import com.rendavel.profile.operation.UserOperation;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;

@Route(path = "/profile/activity/remark/user", group = "profile")
public class RemarkUserActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private MemberInfo member;
    private TextView nicknameView;
    private EditText remarkEdit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_remark_user;
    }

    @Override
    protected void getViews() {
        nicknameView = findViewById(R.id.tvNickname);
        remarkEdit = findViewById(R.id.etRemarkName);
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    protected boolean initData() {
        member = (MemberInfo) getIntent().getSerializableExtra("member_info");
        // Returns true even when the extra is missing; a null member leaves the fields empty and
        // makes saving do nothing.
        return true;
    }

    @Override
    protected void initViews() {
        if (member != null) {
            nicknameView.setText(getString(R.string.rendavel_name) + member.getName());
            // getRemarkOrName prefills the existing remark, or the plain name when there is none,
            // so saving without edits keeps the displayed value.
            remarkEdit.setText(member.getRemarkOrName());
        }
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onNavBarRightViewClick() {
        if (member == null) {
            return;
        }
        // The text is sent exactly as typed, including an empty string.
        UserOperation.setUserRemark(this, member.getUserId(), remarkEdit.getText().toString(), this::onSetRemarkResult);
    }

    private void onSetRemarkResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            // Category 2 members and all others are reported under the same "set_alias" event with
            // different tags.
            if (member.isCategory(2)) {
                UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "set_alias", "给老师设置备注名成功");
            } else  {
                UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "set_alias", "给学生设置备注名成功");
            }
            RendavelToastUtils.instance.showLongToast(AndroidPlatformUtil.isChineseLanguage() ? "设置备注成功" : "Done");
            // The remark is set on the member before updateFromServer, so the shared member cache
            // receives the new value.
            member.setRemark(remarkEdit.getText().toString());
            MemberInfoManager.getInstance().updateFromServer(member);
            Intent intent = new Intent();
            // The edit text is read again here, so the result carries what the field holds when
            // the request finishes.
            intent.putExtra("remark", remarkEdit.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * Started for a result; on success the caller receives the new text in the "remark" extra.
     */
    public static void start(Activity activity, MemberInfo m, int requestCode) {
        Intent intent = new Intent(activity, RemarkUserActivity.class);
        intent.putExtra("member_info", m);
        activity.startActivityForResult(intent, requestCode);
    }
}
