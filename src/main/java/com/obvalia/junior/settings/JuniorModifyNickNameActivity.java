/*
 * Shows the shared edit-text screen for changing the account nickname, pre-filled with the current
 * name that ARouter injects from the "keyName" extra. The input is held to at most 16 bytes in GBK
 * encoding, both when it is first filled and on every edit, by dropping trailing characters. On
 * submit, the trimmed text is sent through the account task's modifyNickName with this activity as
 * the callback. onFinish then either returns RESULT_OK and closes, or shows the server message and
 * stays open.
 */
package com.obvalia.junior.settings;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingsActivityEditTextBinding;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.StringUtil;

@Route(path = "/junior_setting/nick/name", name = "设置昵称")
public class JuniorModifyNickNameActivity extends EditTextActivity implements
        AccountTaskCallbackBase {

    /**
     * Filled by ARouter.inject in initData; initContent reads it, so it depends on that injection
     * having run first.
     */
    @Autowired(name = "keyName", desc = "原昵称")
    String nickName;

    @Override
    protected boolean initData() {
        // Injection must run here so nickName holds the old name before the field is filled.
        ARouter.getInstance().inject(this);
        title = getString(R.string.tips_change_nick_name);
        content = getString(R.string.commit);
        hint = getString(R.string.tips_input_nickname);
        return true;
    }

    @Override
    protected void saveText(String s) {
        // Leading and trailing spaces are removed, so an input of only spaces counts as empty and
        // gets the "not null" toast instead of a request.
        String nickname = s.trim();
        if (!TextUtils.isEmpty(nickname)) {
            // The progress HUD stays up until the account task reports back through onFinish,
            // which dismisses it.
            XCProgressHUD.show(this);
            AccountHelper.INSTANCE.getAccount2().getTask().modifyNickName(
                    nickname, this);
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(getString(R.string.tips_nickname_not_null));
        }
    }

    /**
     * Callback from modifyNickName; success must dismiss the HUD and close, while failure keeps
     * the screen open so the user can edit and retry.
     */
    @Override
    public void onFinish(boolean success, String message) {
        XCProgressHUD.dismiss(this);
        if (success) {
            RendavelToastUtils.INSTANCE.showShortToast(getString(R.string.tips_change_nickname_success));
            // RESULT_OK tells the launching screen that the nickname changed before this activity
            // finishes.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(message);
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mBindingView.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each pass removes one character from the end. With two-byte GBK Chinese
                // characters, typing a ninth one makes 18 bytes, and one pass brings it back to
                // 16.
                String nickName = s.toString();
                boolean changed = false;
                // trim the nickname until it fits into 16 GBK bytes
                while (StringUtil.byteLength(nickName, "GBK") > 16) {
                    changed = true;
                    nickName = nickName.substring(0, nickName.length() - 1);
                }

                // setText is only called when something was cut. The setText call fires this
                // watcher again, but that second pass finds 16 bytes or fewer, so changed stays
                // false and the loop ends.
                if (changed) {
                    mBindingView.etInput.setText(nickName);
                    // setText puts the cursor back at the start, so it is moved to the end of the
                    // shortened text.
                    mBindingView.etInput.setSelection(mBindingView.etInput.getText().length());
                }
            }
        });
    }

    @Override
    protected void initContent() {
        mBindingView.etInput.setSingleLine();
        // Applies the same 16-GBK-byte cap to the injected old nickname, so an over-long stored
        // name is shortened before it is shown.
        if (StringUtil.byteLength(nickName, "GBK") > 16) {
            while (StringUtil.byteLength(nickName, "GBK") > 16) {
                nickName = nickName.substring(0, nickName.length() - 1);
            }
            mBindingView.etInput.setText(nickName);
        } else {
            mBindingView.etInput.setText(nickName);
        }
        // The cursor goes to the end so the user can keep typing after the old name.
        mBindingView.etInput.setSelection(mBindingView.etInput.length());
        mBindingView.tvTips.setVisibility(View.GONE);
    }
}
