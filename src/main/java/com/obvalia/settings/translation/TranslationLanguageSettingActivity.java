/*
 * Routed screen that hosts the fragment for choosing the translation target language. initData
 * injects the routed extras first, then decides whether to continue. With checkLanguageExist set,
 * it continues only when no language has been saved yet. initViews then builds the fragment
 * through its route, passing both values as arguments, and places it in the root view with a fade.
 */
package com.obvalia.settings.translation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.weldalor.im.chat.ChatMessage;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.settings.R;
import com.obvalia.settings.databinding.ActivityTranslationLanguageBinding;
import com.obvalia.talk.baseservice.lanugage.Language;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

@Route(path = "/rendavel_settings/trans/language")
public class TranslationLanguageSettingActivity
        extends BaseBindingActivity<RendaVelViewModel, ActivityTranslationLanguageBinding> {

    @Autowired(name = "chatMessage")
    ChatMessage sMessage;

    @Autowired(name = "check_language_exist")
    boolean checkLanguageExist;


    @Override
    protected boolean initData() {
        // Must run before checkLanguageExist is read, or the field still holds its default false.
        ARouter.getInstance().inject(this);
        if(checkLanguageExist){
            Language language = Language.loadSaved();
            // Returns false when a language is already saved; what the base class does with false
            // is decided there.
            return language == null;
        }
        return true;
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_translation_language;
    }

    @Override
    protected void initViews() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The message is passed on under "sMessage", the key the fragment's injection reads, not
        // under "chatMessage", the key this activity received it under.
        Fragment languageSettingFragment = (Fragment) ARouter.getInstance().build("/rendavel_settings/language/fragment")
                .withBoolean("check_language_exist", checkLanguageExist)
                .withSerializable("sMessage", sMessage)
                .navigation();
        transaction.replace(R.id.rootView, languageSettingFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
