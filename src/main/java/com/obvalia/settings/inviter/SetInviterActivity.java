/*
 * Screen for entering an invite code. It builds on BaseEditTextActivity, which supplies the title,
 * button, hint, input field and description view that this class fills in. Typing is capped at 16
 * bytes in GBK encoding. On submit, the text is trimmed and sent through
 * InviterOperation.submitInviter. On success the activity returns RESULT_OK, with the inviter
 * under "member_info", to the caller that used startForResult.
 */
package com.obvalia.settings.inviter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obvalia.baselogic.activity.BaseEditTextActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.settings.R;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.StringUtil;

public class SetInviterActivity extends BaseEditTextActivity {

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SetInviterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initData() {
        title = getString(R.string.setting_activity_invitation_title);
        buttonText = getString(R.string.commit);
        hint = getString(R.string.setting_activity_invitation_tip);
        return true;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogEx.info("bytes: " + StringUtil.byteLength(editable.toString(), "GBK"));
                // Cut the input down to at most 16 bytes in GBK encoding
                String content = editable.toString();
                boolean needFormat = false;
                // Drops one character at a time from the end until the GBK byte length is at most
                // 16. Example: 17 ASCII letters lose one. 9 Chinese characters, at 2 bytes each in
                // GBK and so 18 bytes, also lose one to reach 16.
                while (StringUtil.byteLength(content, "GBK") > 16) {
                    content = content.substring(0, content.length() - 1);
                    needFormat = true;
                }
                // The field is only rewritten when something was cut. setText fires this watcher
                // again, which then finds the text within the limit and stops, so this check keeps
                // it from looping.
                if (needFormat) {
                    inputEdit.setText(content);
                    // setText resets the cursor, so it is moved back to the end of the shortened
                    // text.
                    inputEdit.setSelection(inputEdit.getText().length());
                }
            }
        });
    }

    @Override
    protected void setupInput() {
        inputEdit.setSingleLine();
        descView.setVisibility(View.GONE);
    }

    @Override
    protected void submitInput(String text) {
        // Whitespace is trimmed before the empty check, so input of only spaces shows the hint
        // toast instead of sending a request.
        String content = text.trim();
        if (!TextUtils.isEmpty(content)) {
            InviterOperation.submitInviter(getActivity(), content, new InviterOperation.OnSetInviterListener() {
                @Override
                public void onSuccess(MemberInfo member) {
                    UMAnalyticsHelper.onEvent(SetInviterActivity.this, "setting", "输入邀请码成功");
                    Intent intent = new Intent();
                    // member may be null when the response matched no user; the caller then reads
                    // a null extra.
                    intent.putExtra("member_info", member);
                    setResult(Activity.RESULT_OK, intent);
                    SetInviterActivity.this.finish();
                }

                @Override
                public void onFailure(String error) {
                    UMAnalyticsHelper.onEvent(SetInviterActivity.this, "setting", "输入邀请码失败");
                    // The activity stays open after a failure so the user can edit the code and
                    // submit again.
                    RendavelToastUtils.instance.showLongToast(error);
                }
            });
        } else {
            RendavelToastUtils.instance.showShortToast(getString(R.string.setting_activity_invitation_tip));
        }
    }
}
