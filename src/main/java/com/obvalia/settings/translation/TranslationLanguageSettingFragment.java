/*
 * Lets the user pick a translation target language and save it. When the fragment is opened for a
 * chat message, it also translates that message into the chosen language. initData injects routed
 * arguments. initViews creates an empty adapter, adds a prompt header only when a message was
 * passed, and starts loading the language list from the server. The loaded list marks the saved
 * language as selected, or the first one when none is saved. Save stores the selection and then
 * either requests a translation or simply leaves; back leaves without saving.
 */
package com.obvalia.settings.translation;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.weldalor.im.chat.ChatEventType;
import cn.weldalor.im.chat.ChatMessage;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.network.HttpTask;
import com.obvalia.settings.R;
import com.obvalia.settings.databinding.FragmentTranslationLanguageBinding;
import com.obvalia.talk.baseservice.lanugage.Language;
import com.obvalia.talk.baseservice.lanugage.LanguageOperation;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

@Route(path = "/rendavel_settings/language/fragment")
public class TranslationLanguageSettingFragment extends BaseFragment<FragmentTranslationLanguageBinding> {


    @Autowired(name = "sMessage")
    ChatMessage sMessage;

    @Autowired(name = "check_language_exist")
    boolean checkLanguageExist;


    private TranslationLanguageAdapter adapter;
    private ArrayList<Language> languages;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_translation_language;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected boolean initData() {
        UMAnalyticsHelper.onEvent(getMActivity(), "setting", "点击\"翻译的目标语言\"");
        // Injection must come before checkLanguageExist is read below.
        ARouter.getInstance().inject(this);
        // With checkLanguageExist set, setup continues only when no language has been saved yet.
        if(checkLanguageExist){
            Language language = Language.loadSaved();
            return language == null;
        }
        return true;
    }

    private void loadLanguages() {
        LanguageOperation.fetchLanguages(getMActivity(), task -> {

            TranslationLanguageSettingFragment.this.handleLoadLanguagesResult(task);
        });
    }

    private TextView createHeaderView() {
        TextView view = new TextView(getMActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width header whose height
        // fits its text.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        view.setPadding(0, AndroidPlatformUtil.dpToPx(30.0F, getMActivity()),
                0, AndroidPlatformUtil.dpToPx(15.0F, getMActivity()));
        view.setTextColor(getResources().getColor(R.color.text_color_92));
        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.getPaint().setTextSize(ResourcesUtils.getDimension(getMActivity(),
                R.dimen.text_size_14));
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setText(getString(R.string.setting_activity_translation_language_prompt));
        return view;
    }

    private void handleLoadLanguagesResult(HttpTask task) {
        if (task.result.success) {
            JSONArray rows = task.result.data.optJSONArray("lans");
            // A missing or empty "lans" array leaves the current list untouched; no toast is shown
            // in that case.
            if (null != rows && rows.length() > 0) {

                // A fresh list replaces the previous one on each successful load.
                languages = new ArrayList<>();
                Language language = Language.loadSaved();
                for (int i = 0; i < rows.length(); i++) {
                    Language data = new Language().fromJson(rows.optJSONObject(i));
                    // Languages are matched by code alone. Example: saved code "en" with rows
                    // coded fr, en, de marks only the second row.
                    if (language != null && language.getCode().equals(data.getCode())) {
                        data.setDefault(true);
                    } else {
                        data.setDefault(false);
                    }
                    languages.add(data);
                }
                // With nothing saved, the first row is preselected so save has a selection. If a
                // saved code matches no row, nothing is selected.
                if (null == language && languages.size() > 0) {
                    languages.get(0).setDefault(true);
                } else if (null != language) {
                    LogEx.info(language.toString());
                }
                adapter.setLanguages(languages);
            }
        } else {
            RendavelToastUtils.instance.showShortToast(task.result.getErrorMessage());
        }
    }

    @SensorsDataInstrumented
    private void onSaveClick(View view) {
        saveLanguage();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Goes back through the fragment transactor when hosted by one, otherwise through the
        // activity's back handling. Nothing is saved on this path.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(Activity.RESULT_OK, null);
        } else if (getMActivity() != null) {
            getMActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * On success the message takes the returned "rs" text, and a translation event is posted on
     * the default EventBus. The fragment leaves in either case, so a failed translation closes
     * without a message.
     */
    private void handleSaveResult(HttpTask task) {
        if (task.result.success) {
            sMessage.setTranslation(task.result.data.optString("rs"));
            EventBus.getDefault().post(new Event(ChatEventType.kMessageTranslation));
        }
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(Activity.RESULT_OK, null);
        } else if (getMActivity() != null) {
            getMActivity().finish();
        }
    }


    private void saveLanguage() {
        UMAnalyticsHelper.onEvent(getMActivity(), "setting", "设置\"翻译的目标语言\"");
        // The selection is saved before translating, and the translate call reads it back through
        // loadSaved. The selection is null when a saved code matched no loaded row.
        Language.saveLanguage(this.adapter.getSelectedLanguage());
        if (null != sMessage) {
            LanguageOperation.translate(getMActivity()
                    , Language.loadSaved(), sMessage.getContent(),
                    task -> handleSaveResult(task));
        } else {
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactBack(Activity.RESULT_OK, null);
            } else if (getMActivity() != null) {
                getMActivity().finish();
            }
        }

    }

    @Override
    protected void initViews() {
        // The prompt header appears only when a message is being translated.
        if (null != sMessage) {
            dataBindingView.languageList.addHeaderView(createHeaderView());
        }

        // languages is still null at this point, so the adapter starts empty until the load result
        // calls setLanguages.
        adapter = new TranslationLanguageAdapter(getMActivity(), languages);
        dataBindingView.languageList.setAdapter(adapter);

        // Called after the adapter exists, because the result handler writes into it.
        loadLanguages();

        dataBindingView.navBar.setOnRightTextClick(this::onSaveClick);
        dataBindingView.navBar.setBackViewClickListener(this::onBackClick);
    }


}
