/*
 * Edits the English name in a single-line field prefilled from the keyName extra, and caps the
 * input at 16 GBK bytes as it is typed. A trimmed, non-blank value goes to the account task. On
 * success the activity finishes with RESULT_OK, which the account info screen answers by
 * refreshing the profile.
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
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.StringUtil;

@Route(path = "/junior_setting/english/name", name = "设置英文名")
public class JuniorModifyEnglishNameActivity extends EditTextActivity implements AccountTaskCallbackBase {

    /**
     * Filled by inject in initData from the intent's keyName extra; null when that extra is
     * absent.
     */
    @Autowired(name = "keyName", desc = "原英文名")
    String englishName;

    @Override
    protected boolean initData() {
        // Fills englishName, which initContent then places in the edit field.
        ARouter.getInstance().inject(this);
        title = getString(R.string.tips_change_english_name);
        content = getString(R.string.commit);
        hint = getString(R.string.tips_input_english_name);
        return true;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mBindingView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // limit the name to 16 bytes in GBK encoding
                String name = s.toString();
                boolean needCut = false;
                // Drops one char from the end until the GBK length is at most 16. GBK takes one
                // byte per ASCII char and two per CJK char, so nine CJK chars (18 bytes) become
                // eight (16 bytes).
                while (StringUtil.byteLength(name, "GBK") > 16) {
                    name = name.substring(0, name.length() - 1);
                    needCut = true;
                }

                if (needCut) {
                    // setText fires afterTextChanged again, but the text is now within the limit,
                    // so no further cut happens; the cursor then moves to the end.
                    mBindingView.editText.setText(name);
                    mBindingView.editText.setSelection(mBindingView.editText.getText().length());
                }
            }
        });
    }

    @Override
    protected void initContent() {
        mBindingView.editText.setSingleLine();
        mBindingView.editText.setText(englishName);
        mBindingView.editText.setSelection(mBindingView.editText.length());
        mBindingView.textTip.setVisibility(View.GONE);
    }

    @Override
    protected void saveText(String text) {
        // Surrounding spaces are removed first, so input of only spaces gets the not-null toast
        // instead of a request.
        text = text.trim();
        if (!TextUtils.isEmpty(text)) {
            // The HUD stays until onFinish dismisses it, on success or failure.
            XCProgressHUD.show(this);
            AccountHelper.INSTANCE.getAccount2().getTask().modifyEnglishName(text, this);
        } else {
            RendavelToastUtils.instance.showShortToast(getString(R.string.tips_english_name_not_null));
        }
    }

    @Override
    public void onFinish(boolean success, String errmsg) {
        XCProgressHUD.dismiss(this);
        if (success) {
            RendavelToastUtils.instance.showShortToast(getString(R.string.tips_change_english_name_success));
            // RESULT_OK tells the opener the change was saved; for request 1006 the account info
            // screen refreshes the profile on it.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            RendavelToastUtils.instance.showShortToast(errmsg);
        }
    }
}
