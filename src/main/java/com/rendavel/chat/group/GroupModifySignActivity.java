/*
 * Edits a group's sign text, following the same pattern as the rename screen. The dialog id and
 * current text come in through the intent from `start`, and the input is pre-filled with the
 * cursor at the end. Submitting happens through the nav bar's right view, not a button. On success
 * the text is stored in `GroupManager` as the group notice and the screen closes; otherwise the
 * server's error is toasted.
 */
package com.rendavel.chat.group;

import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import cn.weldalor.im.chat.group.GroupManager;

import com.rendavel.chat.R;
import com.rendavel.chat.operation.GroupOperation;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

public class GroupModifySignActivity
        extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private EditText signInput;
    private long dialogId;

    public static void start(Context context, long dialogId, String sign) {
        Intent intent = new Intent(context, GroupModifySignActivity.class);
        intent.putExtra("dialogId", dialogId);
        intent.putExtra("sign", sign);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_modify_sign;
    }

    @Override
    protected void getViews() {
        signInput = findViewById(R.id.etSign);
    }

    @Override
    protected boolean initData() {
        dialogId = getIntent().getLongExtra("dialogId", 0);
        // 0 is the default for a missing extra, so false means no group id was passed.
        return 0 != dialogId;
    }

    @Override
    protected void initViews() {
        signInput.setText(getIntent().getStringExtra("sign"));
        Selection.setSelection(signInput.getText(), signInput.getText().length());
    }

    @Override
    protected void onNavBarRightViewClick() {
        // The base handling runs first; an empty field then stops here without sending a request.
        super.onNavBarRightViewClick();
        if (TextUtils.isEmpty(signInput.getText())) {
            return;
        }

        GroupOperation.changeGroupSign(
                this,
                signInput.getText().toString(),
                dialogId,
                this::handleModifyResult);
    }

    @Override
    protected void registerListeners() {

    }

    private void handleModifyResult(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            // The sign is cached through `setGroupNotice`, using the input's text as it is when
            // the result arrives.
            GroupManager.getInstance().setGroupNotice(dialogId, signInput.getText().toString());
            finish();
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }
}
