/*
 * Renames a group. `start` puts the dialog id and current name into the intent, `initData` turns
 * the screen down when no id was passed, and `initViews` pre-fills the input with the cursor at
 * the end. The commit button sends the new name through `GroupOperation.changeGroupName`. On
 * success the name is written into `GroupManager` and the screen closes; on failure the server's
 * error is shown as a toast. The input area's background switches between a pressed and a normal
 * drawable depending on whether the field is empty.
 */
package com.rendavel.chat.group;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.weldalor.im.chat.group.GroupManager;

import com.rendavel.chat.R;
import com.rendavel.chat.operation.GroupOperation;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

public class GroupModifyNameActivity
        extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements View.OnClickListener {
    private Button commitButton;
    private EditText nameInput;
    private long dialogId;
    private LinearLayout inputLayout;

    /**
     * The "dialogId" and "name" extra keys must match the ones read in `initData` and `initViews`.
     */
    public static void start(Context activity, long dialogId, String name) {
        Intent intent = new Intent(activity, GroupModifyNameActivity.class);
        intent.putExtra("dialogId", dialogId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_modify_name;
    }

    @Override
    protected void getViews() {
        commitButton = findViewById(R.id.btnCommit);
        nameInput = findViewById(R.id.etName);
        inputLayout = findViewById(R.id.vgInput);
    }

    @Override
    protected boolean initData() {
        dialogId = getIntent().getLongExtra("dialogId", 0);
        // A missing extra reads as 0, so false here means no group id was supplied.
        return dialogId != 0;
    }

    @Override
    protected void initViews() {
        commitButton.setOnClickListener(this);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The background follows only whether the text is empty: any character gives the
                // pressed look, and clearing the field restores the normal one.
                if (!TextUtils.isEmpty(s)) {
                    inputLayout.setBackgroundResource(R.drawable.et_bg_pressed);
                } else {
                    inputLayout.setBackgroundResource(R.drawable.et_bg_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Set after the watcher is attached, so the pre-filled name triggers `onTextChanged` and
        // the background starts in the matching state.
        nameInput.setText(getIntent().getStringExtra("name"));
        // Places the cursor after the last character, so the user can keep typing or delete from
        // the end.
        Selection.setSelection(nameInput.getText(), nameInput.getText().length());
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
     AutoClickHelper.handleClick(v); int id = v.getId();
        // Only the commit button is handled; clicks from other views just get tracked.
        if (R.id.btnCommit == id) {
            // An empty name sends nothing, but the click is still tracked before returning.
            if (TextUtils.isEmpty(nameInput.getText())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v); return;
            }

            GroupOperation.changeGroupName(
                    this,
                    nameInput.getText().toString(),
                    dialogId,
                    this::handleModifyResult);
        }
    SensorsDataAutoTrackHelper.trackViewOnClick(v); }

    /**
     * Runs when the rename request finishes. The name written to `GroupManager` is read from the
     * input at that moment, not captured when the request was sent.
     */
    private void handleModifyResult(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            GroupManager.getInstance().setGroupName(dialogId, nameInput.getText().toString());
            finish();
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }
}
