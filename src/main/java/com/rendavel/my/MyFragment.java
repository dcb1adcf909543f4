/*
 * Drives the profile tab. initData takes the account and profile singletons, registers this
 * fragment for profile updates, skins the header and requests two ad lists. initViews needs the
 * account from initData; it wires clicks, sizes the status-bar spacer, replays a pending voice
 * message, starts update checks and restyles the page for the junior, kid or default style. Each
 * onResume refreshes the SS level, the learning report, the student stats and the status bar, and
 * logs a page event; onPause stops the pulse animation and logs time on the page. Asynchronous
 * callbacks write into the bound views, and listeners are removed in onDestroyView and onDestroy.
 */
package com.rendavel.my;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatEventType;
import cn.weldalor.im.chat.ChatManager;
import cn.wj.android.shadow.ShadowDrawable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.my.databinding.FragmentMyNewBinding;
import com.rendavel.my.operation.AccountOperation;
import com.rendavel.my.operation.StudentOperation;
import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.base.BaseAppHelper;
import com.obvalia.baselogic.base.UIStyleController;
import com.obvalia.baselogic.checkupdate.CheckUpdateManagerWrapper;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.skin.ChangeIconHelper;
import com.obvalia.baselogic.utils.DebugHelper;
import com.obvalia.baselogic.utils.UrlUtils;
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.AdvertiseService;
import com.obvalia.talk.baseservice.service.FloatingViewConfig;
import com.obvalia.talk.baseservice.service.Poster;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.autosize.RendaVelAdapt;
import com.obvalia.utils.helper.AppHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 我的
 */
@Route(path = "/my/fragment/junior_my")
public class MyFragment extends BaseFragment<FragmentMyNewBinding> implements View.OnClickListener,
        Account.OnMemberInfoUpdateListener, IAccountProfile.OnProfileUpdateListener, RendaVelAdapt {
    /**
     * 是否junior风格样式
     */
    private final boolean isJuniorStyle = UIStyleController.INSTANCE.isJuniorStyle();

    /**
     * 是否kid风格样式
     */
    private final boolean isKidStyle = UIStyleController.INSTANCE.isKidStyle();

    /**
     * 是否国际学生
     */
    private final boolean isInterStudent = InterStudentHelper.INSTANCE.isInterStudent();

    /**
     * Assigned in initData and read in initViews, so initViews must run after it. Its guest flag
     * decides the avatar and name shown and where an avatar click leads.
     */
    private Account account;

    /**
     * Supplies the display ID and star count. It is registered in initData and unregistered in
     * onDestroyView, so onProfileUpdated only fires while the view exists.
     */
    private CustomerAccountProfile accountProfile;

    /**
     * Built only when a learning report loads, and shared by onResume (restart), onPause (cancel)
     * and the report callbacks (replace or drop).
     */
    private ValueAnimator learningAnimator;

    /**
     * Rounded background handed to ChangeIconHelper both in initData and on every
     * kGetResourceSuccess event, so a reskin repaints this same instance.
     */
    private GradientDrawable avatarBackground;

    /**
     * Latest vertical offset from the scroll listener, compared in updateStatusBar against the
     * space_135 dimension.
     */
    private int scrollY = 0;

    /**
     * Built lazily on the first star-container click and reused afterwards; the rule and record
     * handlers dismiss it.
     */
    @Nullable
    private PopupWindow coinTipsPopup = null;
    /**
     * Millisecond timestamp set in onResume; onPause reports the current time minus this value as
     * client_ts.
     */
    private Long resumeTime = 0L;

    /**
     * Picks the status-bar look from scrollY. Below the space_135 threshold it keeps the
     * false-flag style with no colour change; at or past it, it switches to the true-flag style
     * and paints the bar white. If the threshold resolves to 400 px, 399 keeps the first style and
     * 400 turns white.
     */
    private void updateStatusBar() {
        // The activity window is needed for styling, so a detached fragment does nothing.
        if (null == getActivity()) {
            return;
        }
        if (scrollY < ResourcesUtils.getDimension(getContext(), R.dimen.space_135)) {
            ImmersionUtil.INSTANCE.setStatusBarStyle(getActivity(), false, false);
        } else {
            ImmersionUtil.INSTANCE.setStatusBarStyle(getActivity(), true, false);
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    private void updateUserInfo() {
        // Guests and a missing account get the default avatar and the login prompt instead of
        // profile data.
        if (null != account && !account.isGuest()) {
            ImageLoaderImpl.getInstance().displayCircleImage(account.getAvatar(), getDataBindingView().juniorImgAvatar, R.drawable.default_avatar);
            getDataBindingView().tvName.setText(account.getName());
        } else {
            getDataBindingView().juniorImgAvatar.setImageResource(R.drawable.default_avatar);
            getDataBindingView().tvName.setText(getString(R.string.my_activity_to_login));
        }
    }

    private void checkSsLevel() {
        // The result arrives later in onSsLevelChecked, which guards itself against a detached or
        // destroyed fragment.
        SSLevelStudentChecker.INSTANCE.check(this::onSsLevelChecked);
    }

    private void loadFloatingPoster() {
        AdvertiseService service = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
        int posterType;
        // Poster type follows the style flags, with junior checked first: junior 104, kid 4003,
        // anything else 4.
        if (isJuniorStyle) {
            posterType = 104;
        } else if (isKidStyle) {
            posterType = 4003;
        }else{
            posterType = 4;
        }
        // The show and click callbacks only report analytics; the service owns the floating view
        // itself.
        service.showFloatingView(this, posterType, new FloatingViewConfig.Builder(getContext()).setOnShow(this::onPosterShown).setOnClick(this::onPosterClicked).build());
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function; null is returned on every path.
     */
    private Unit onSsLevelChecked(Boolean sslearning) {
        // The callback can arrive after the fragment is gone, and touching the binding then must
        // be avoided.
        if (null == getContext() || isDestroy()) {
            return null;
        }
        // Menu item 3 is shown only for non-kid styles whose check returned true.
        getDataBindingView().menuContainer.setItemVisible(3, !isKidStyle && sslearning);
        getDataBindingView().entranceView.setSsLevel(sslearning);

        return null;
    }

    private Unit onPosterShown(View view, Poster poster) {
        UMAnalyticsHelper.onEvent(getContext(), "my_tab", "浮动运营位展示");
        String url = "";
        String jumpUrl = poster.getUrl();
        if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("http")) {
            url = jumpUrl.substring(jumpUrl.indexOf("http"));
            if (jumpUrl.contains("/web")) {
                try {
                    // If decoding throws, the still-encoded substring is kept and used for the
                    // tag.
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // The tagged impression event is sent only when a URL was derived; the generic event above
        // is always sent.
        if (!TextUtils.isEmpty(url)) {
            UMAnalyticsHelper.onEvent(getMActivity(), "Touch_Users",
                    String.format(Locale.getDefault(), "MY-AD-%s-展示", UrlUtils.INSTANCE.getUrlTag(url)));
        }
        return null;
    }

    private Unit onPosterClicked(View view, Poster poster) {
        // The click event tags the raw poster URL, without the substring or decoding used on show.
        if (!TextUtils.isEmpty(poster.getUrl())) {
            UMAnalyticsHelper.onEvent(getMActivity(), "Touch_Users",
                    String.format(Locale.getDefault(), "MY-AD-%s-点击", UrlUtils.INSTANCE.getUrlTag(poster.getUrl())));
        }
        return null;
    }

    /**
     * Only the new y offset matters; the status bar is restyled on every scroll step.
     */
    private void onScrollChanged(View view, int x, int y, int oldx, int oldy) {
        this.scrollY = y;
        updateStatusBar();
    }

    @SensorsDataInstrumented
    private void onAvatarClick(View v) {
        //点击跳转修改个人资料
        getDataBindingView().juniorImgAvatar.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRuleClick(View view) {
        // Only the popup's own views call this, and they exist only once coinTipsPopup has been
        // built.
        coinTipsPopup.dismiss();

        if (null != getContext()) {
            // The rule page and its first event need a context; the second report below is sent
            // regardless.
            UMAnalyticsHelper.reportEvent(getMActivity(), false, 1,
                    Util.buildMap("refer_url", "unknown", "client_ts", 0), "1." + 2 + "_A512725_page." + 2 + "_Default_area." + 2
                    + "_A512726_ele");
            ARouter.getInstance().build("/webview/web/webview").withString("url", RendaVelAppUrlSuffix.kStarRule.value())
                    .navigation();
        }

        UMAnalyticsHelper.reportEvent(getMActivity(), false, 2,
                Util.buildMap("refer_url", "unknown"), "1." + 2 + "_Me_kid_page."
                        + 2 + "_Default_area." + 2 + "_A608527_ele");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRecordClick(View view) {
        // Like onRuleClick, reachable only from the built popup, so the popup exists here.
        coinTipsPopup.dismiss();
        if (null != getContext()) {
            ARouter.getInstance().build("/webview/web/webview").withString("url", RendaVelAppUrlSuffix.kStarRecord.value())
                    .navigation();
        }

        UMAnalyticsHelper.reportEvent(getMActivity(), false, 2,
                Util.buildMap("refer_url", "unknown"), "1." + 2 + "_Me_kid_page."
                        + 2 + "_Default_area." + 2 + "_A608528_ele");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setBannerText(String text) {
        // Menu item 6 shows a tip only when the fetched text is non-empty.
        getDataBindingView().menuContainer.setItemTip(6, !TextUtils.isEmpty(text), text);
    }

    private void setStudyMinutes(int hour, int minute) {
        // Only the minute count is shown, followed by the localized minute suffix; for example, 25
        // yields "25" plus that suffix.
        String result = minute + getString(R.string.minute);
        getDataBindingView().tvStudyTime.setText(result);
    }

    private Unit setDiscoverAds(ArrayList<Poster> discoverAds) {
        // Ad callbacks may return after the fragment detaches; the activity check keeps them from
        // touching the menu then.
        if (getMActivity() != null) {
            getDataBindingView().menuContainer.setDiscoverContainerAdData(discoverAds);
        }
        return null;
    }

    private Unit clearDiscoverAds(String msg) {
        if (getMActivity() != null) {
            // On failure the discover container is emptied, so earlier ads do not linger.
            getDataBindingView().menuContainer.setDiscoverContainerAdData(new ArrayList<>());
        }

        return null;
    }

    private Unit clearMyAds(String msg) {
        if (getMActivity() != null) {
            // Same failure handling as for discover ads, applied to the "my" container.
            getDataBindingView().menuContainer.setMyContainerAdData(new ArrayList<>());
        }

        return null;
    }

    private Unit setMyAds(ArrayList<Poster> myAdList) {
        if (getMActivity() != null) {
            getDataBindingView().menuContainer.setMyContainerAdData(myAdList);
        }
        return null;
    }


    /**
     * Runs on every resume. It re-checks the SS level, refetches the report except for kid style
     * and international students, and restarts any animator that onPause cancelled.
     */
    private void startLearningAnimation() {
        checkSsLevel();
        if (!isKidStyle && !isInterStudent) {
            showLearningReport();
        }
        if (null != learningAnimator) {
            learningAnimator.start();
        }
    }

    @Override
    public void onProfileUpdated() {
        // An empty display ID leaves whatever ID text is already shown.
        if (!TextUtils.isEmpty(accountProfile.getDisplayId())) {
            getDataBindingView().tvId.setText(String.format(Locale.getDefault(), "ID:%s", accountProfile.getDisplayId()));
        }
        getDataBindingView().tvStarCount.setText(String.format(Locale.getDefault(), "%d", accountProfile.getStarCount()));

        if (isJuniorStyle) {
            // INVISIBLE rather than GONE keeps the dot's space in the layout when there are no
            // unread messages.
            getDataBindingView().viewUnreadDot.setVisibility(ChatManager.getInstance().getTotalUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onMemberInfoChanged() {
        updateUserInfo();
    }

    private void loadDiscoverAds() {
        // When ads are to be hidden, no discover ads are requested at all.
        if (AppHelper.shouldHideAds()) {
            return;
        }
        AdvertiseService service = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
        if (null != service) {
            int posterType;
            // Discover poster type is 104 for junior style and 502 otherwise.
            if (isJuniorStyle) {
                posterType = 104;
            } else {
                posterType = 502;
            }
            // The success callback fills the container and the failure callback empties it.
            service.getPosters(posterType, this::setDiscoverAds, this::clearDiscoverAds);
        }
    }

    private void loadMyAds() {
        AdvertiseService adService = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
        if (null != adService) {
            int posterType;
            // The "my" poster type is 102 for junior style and 1 otherwise.
            if (isJuniorStyle) {
                posterType = 102;
            } else {
                posterType = 1;
            }
            adService.getPosters(posterType, this::setMyAds, this::clearMyAds);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_new;
    }

    @Override
    protected boolean initData() {
        account = AccountImpl.instance();

        accountProfile = CustomerAccountProfile.instance();
        // Refresh is requested before the listener is registered; the fields are also read
        // directly in initViews.
        accountProfile.refresh();
        accountProfile.registerListener(this);

        avatarBackground = new GradientDrawable();
        avatarBackground.setCornerRadius(getResources().getDimension(R.dimen.space_12));
        // Skins the header views and the avatar background; the same call is repeated when skin
        // resources arrive.
        ChangeIconHelper.getInstance()
                .applyIcons(getDataBindingView().imgHeader, getDataBindingView().tvName, getDataBindingView().tvId,
                        getDataBindingView().tvStarCount, getDataBindingView().constraintStarContainer, avatarBackground, getDataBindingView().vStatusBar);
        // Both ad requests are asynchronous, and their callbacks guard on the activity.
        loadMyAds();
        loadDiscoverAds();

        return true;
    }

    @Override
    protected void initViews() {
        // Only in immersive mode is the spacer resized to the real status-bar height. The cast
        // requires the spacer's parent to be a LinearLayout.
        if (ImmersionUtil.INSTANCE.isImmersionEnabled()) {//设置沉浸式状态栏的高度
            int statusBarHeight = AndroidPlatformUtil.getStatusBarHeight(getActivity());
            if (getDataBindingView().vStatusBar.getLayoutParams() != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getDataBindingView().vStatusBar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                getDataBindingView().vStatusBar.setLayoutParams(layoutParams);
            }
        }

        // Every click source registered here goes to onClick, which branches on the view id.
        rootView.findViewById(R.id.junior_img_avatar).setOnClickListener(this);
        rootView.findViewById(R.id.llAchievementContainer).setOnClickListener(this);
        rootView.findViewById(R.id.imgMessage).setOnClickListener(this);
        getDataBindingView().imgSetting.setOnClickListener(this);
        getDataBindingView().constraintStarContainer.setOnClickListener(this);

        // Paired with removeMemberInfoListener in onDestroy.
        account.addMemberInfoListener(this);

        // If a playing-file record exists, it is read as GBK JSON, parsed into a VoiceMessage and
        // posted as kStartPlay on the default EventBus. A missing file or an unreadable JSON
        // result posts nothing.
        File playingFile = new File(VoicePlayer.getPlayingFilePath());
        if (playingFile.exists()) {
            JSONObject msg = FileEx.readJson(playingFile, "GBK");
            if (null != msg) {
                Event modelEvent = new Event(VoicePlayer.EventType.kStartPlay);
                VoicePlayer.VoiceMessage voiceMessage = new VoicePlayer.VoiceMessage();
                modelEvent.setData(voiceMessage.parse(msg));
                EventBus.getDefault().post(modelEvent);
            }
        }

        // Starts an update check and a check for a pending install each time the views are built.
        CheckUpdateManagerWrapper.getInstance().checkUpdate();
        CheckUpdateManagerWrapper.getInstance().checkPendingInstall();

        String baseUrlName = new DebugHelper(getMActivity()).getBaseUrlName();
        if (!TextUtils.isEmpty(baseUrlName)) {
            getDataBindingView().tvName.setText(baseUrlName);
        }
        if (!TextUtils.isEmpty(accountProfile.getDisplayId())) {
            getDataBindingView().tvId.setText(String.format(Locale.getDefault(), "ID:%s", accountProfile.getDisplayId()));
        }
        getDataBindingView().tvStarCount.setText(String.format(Locale.getDefault(), "%d", accountProfile.getStarCount()));
        updateUserInfo();
        new ShadowDrawable.Builder(getDataBindingView().vgCard)
                .b(ResourcesUtils.getColor(getContext(), R.color.white))
                .g((int) ResourcesUtils.getDimension(getContext(), R.dimen.space_30))
                .e(ResourcesUtils.getColor(getContext(), R.color.c_d1d9e6_40))
                .f((int) ResourcesUtils.getDimension(getContext(), R.dimen.space_10))
                .c(0).d(0).a();
        //滚动时更新状态栏
        getDataBindingView().scrollView.setOnScrollChangeListener((androidx.core.widget.NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        //学员风格
        if (isJuniorStyle) {
            // Junior style uses the orange status bar and star background and shows the message
            // entry and unread dot.
            getDataBindingView().vStatusBar.setBackgroundColor(ResourcesUtils.getColor(getActivity(), R.color.c_ff8000));
            getDataBindingView().constraintStarContainer.setBackground(ResourcesUtils.getDrawable(getActivity(), R.drawable.bg_corner_ff6700));
            getDataBindingView().vgMessage.setVisibility(View.VISIBLE);
            getDataBindingView().viewUnreadDot.setVisibility(View.VISIBLE);
            // International students lose the star, secondary info, secondary entries, learning
            // report and bottom entry.
            if (isInterStudent) {
                getDataBindingView().constraintStarContainer.setVisibility(View.GONE);
                getDataBindingView().vgSecondaryInfo.setVisibility(View.GONE);
                getDataBindingView().vgSecondaryEntry.setVisibility(View.GONE);
                getDataBindingView().vgLearningReport.setVisibility(View.GONE);
                getDataBindingView().vgBottomEntry.setVisibility(View.GONE);
            }
            // Menu items 4 and 5 and the section also depend on international status, while the
            // official-account row depends on its own flag.
            getDataBindingView().menuContainer.setItemVisible(4, !isInterStudent);
            getDataBindingView().menuContainer.setItemVisible(5, !isInterStudent);
            getDataBindingView().menuContainer.setSectionVisible(!isInterStudent);
            getDataBindingView().menuContainer.setOfficialAccountVisible(!InterStudentHelper.INSTANCE.isOfficialAccountHidden());
            // The entrance view is shown only on phones, in mode 2.
            if (AndroidPlatformUtil.isPhone()) {
                getDataBindingView().entranceView.setVisibility(View.VISIBLE);
                getDataBindingView().entranceView.setMode(2);
            } else {
                getDataBindingView().entranceView.setVisibility(View.GONE);
            }
        } else if (isKidStyle) {//学前风格
            // Kid style hides stars and messaging, recolours the stat and name texts, and hides
            // the secondary rows.
            getDataBindingView().vStatusBar.setBackgroundColor(ResourcesUtils.getColor(getActivity(), R.color.c_fff2ef));
            getDataBindingView().constraintStarContainer.setVisibility(View.GONE);
            getDataBindingView().vgMessage.setVisibility(View.GONE);
            getDataBindingView().viewUnreadDot.setVisibility(View.GONE);
            getDataBindingView().tvLevel.setTextColor(ResourcesUtils.getColor(getActivity(), R.color.c_ff5532));
            getDataBindingView().tvStudyTime.setTextColor(ResourcesUtils.getColor(getActivity(), R.color.c_ff5532));
            getDataBindingView().tvAchievementCount.setTextColor(ResourcesUtils.getColor(getActivity(), R.color.c_ff5532));
            getDataBindingView().tvName.setTextColor(ResourcesUtils.getColor(getActivity(), R.color.c_333333));
            getDataBindingView().tvId.setTextColor(ResourcesUtils.getColor(getActivity(), R.color.c_333333));
            getDataBindingView().vgSecondaryInfo.setVisibility(View.GONE);
            getDataBindingView().vgSecondaryEntry.setVisibility(View.GONE);
            //加载修改资料图标
            Drawable dr = ResourcesUtils.getDrawable(getContext(), R.drawable.ic_mine_change_info);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic minimum size first.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            getDataBindingView().tvName.setCompoundDrawables(null, null, dr, null);
            // In kid style, tapping the name behaves like tapping the avatar.
            getDataBindingView().tvName.setOnClickListener(view -> onAvatarClick(view));
            getDataBindingView().vgBottomEntry.setVisibility(View.GONE);
            getDataBindingView().entranceView.setMode(2);
        } else {
            // Default style hides only the messaging entry and its dot.
            getDataBindingView().vgMessage.setVisibility(View.GONE);
            getDataBindingView().viewUnreadDot.setVisibility(View.GONE);
            getDataBindingView().entranceView.setMode(2);
        }
    }

    @Override
    protected void loadData() {
       // Only the floating poster loads here; the ads were requested in initData.
       loadFloatingPoster();
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        AutoClickHelper.trackClick(view);
        int viewId = view.getId();
        if (R.id.imgSetting == viewId) {
            RouterConstants.INSTANCE.openRoute(getMActivity(), "/rendavel_settings/set/activity", new Param());
            CheckUpdateManagerWrapper.getInstance().markUpdateSeen();
            UMAnalyticsHelper.reportEvent(getMActivity(), false, 2,
                    Util.buildMap(), "1." + 2 + "_Me_kid_page."
                            + 2 + "_Default_area." + 2 + "_A608488_ele");
        } else if (R.id.imgMessage == viewId) {
            ARouter.getInstance().build("/message/activity/list").navigation();
        } else if (R.id.junior_img_avatar == viewId) {
            // A logged-in account opens account info; a guest or a null account goes to login. The
            // same event is reported either way.
            if (null != account && !this.account.isGuest()) {
                ARouter.getInstance().build("/junior_setting/junior/account/info").navigation();
            } else {
                BaseAppHelper.INSTANCE.startLogin(getMActivity(), false);
            }
            UMAnalyticsHelper.reportEvent(getMActivity(), false, 2,
                    Util.buildMap(), "1." + 2 + "_Me_kid_page."
                            + 2 + "_Default_area." + 2 + "_A608487_ele");
        } else if (R.id.llAchievementContainer == viewId) {
            // Without an activity it stops early but still records the click tracking.
            if (null == getMActivity()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ARouter.getInstance().build("/badge/junior/center").navigation();
            UMAnalyticsHelper.reportEvent(getMActivity(), false, 2,
                    Util.buildMap(), "1." + 2 + "_Me_kid_page."
                            + 2 + "_Default_area." + 2 + "_A608490_ele");
        } else if (R.id.constraintStarContainer == viewId) {
            // The popup is inflated once. It is focusable and dismissed by outside touches, and it
            // has no background drawable.
            if (null == coinTipsPopup) {
                View coinTipsView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_show_coin_tips, null);
                View starCount = coinTipsView.findViewById(R.id.vgStarCount);
                starCount.setVisibility(View.VISIBLE);
                coinTipsPopup = new PopupWindow(getContext());
                coinTipsPopup.setContentView(coinTipsView);
                coinTipsPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                coinTipsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                coinTipsPopup.setOutsideTouchable(true);
                coinTipsPopup.setFocusable(true);
                coinTipsPopup.setBackgroundDrawable(null);
                View tvShowRule = coinTipsView.findViewById(R.id.tvRule);
                View tvShowRecord = coinTipsView.findViewById(R.id.text_record);
                tvShowRule.setOnClickListener(this::onRuleClick);
                tvShowRecord.setOnClickListener((this::onRecordClick));

            }
            // Each tap toggles the popup: it opens under the star container if hidden and is
            // dismissed if showing.
            if (!coinTipsPopup.isShowing()) {
                coinTipsPopup.showAsDropDown(getDataBindingView().constraintStarContainer);
            } else {
                coinTipsPopup.dismiss();
            }
            UMAnalyticsHelper.reportEvent(getMActivity(), false, 2,
                    Util.buildMap(), "1." + 2 + "_Me_kid_page."
                            + 2 + "_Default_area." + 2 + "_A608489_ele");
        }
        // Click tracking is recorded for every id, including ids with no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != account) {
            // Matches the registration in initViews; the null check covers a fragment destroyed
            // before initData ran.
            account.removeMemberInfoListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Matches registerListener in initData.
        accountProfile.unregisterListener(this);

        if (null != learningAnimator) {
            // Dropping the reference means the next onResume has nothing to restart until a report
            // loads again.
            learningAnimator = null;
        }
    }

    @Override
    public void onEventMainThread(@NotNull Event event) {
        // When skin resources finish loading, the icons are reapplied to the same views and
        // background as in initData.
        if (event.getType() == ChangeIconHelper.ChangeIconState.kGetResourceSuccess) {
            ChangeIconHelper.getInstance().applyIcons(getDataBindingView().imgHeader, getDataBindingView().tvName, getDataBindingView().tvId,
                    getDataBindingView().tvStarCount, getDataBindingView().constraintStarContainer, avatarBackground,
                    getDataBindingView().vStatusBar);
        } else if (ChatEventType.kTotalUnreadMsgCountUpdate == event.getType()) {
            // The unread dot is updated only for junior style, since other styles hide it.
            if (isJuniorStyle) {
                getDataBindingView().viewUnreadDot.setVisibility(ChatManager.getInstance().getTotalUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the pulse while paused; startLearningAnimation restarts it on resume.
        if (null != learningAnimator && learningAnimator.isRunning()) {
            learningAnimator.cancel();
        }
        // client_ts is the time on the page: resumed at 1000 and paused at 4500 gives 3500 ms.
        UMAnalyticsHelper.reportEvent(getMActivity(), false, 7,
                Util.buildMap("refer_url", "unknown", "client_ts",
                        System.currentTimeMillis() - resumeTime), "1." + 2 + "_Me_kid_page." + 2
                        + "_Default_area." + 2 + "_A608749_ele");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status-bar styling follows the data refreshes, so it reflects the current scrollY on
        // return.
        startLearningAnimation();
        loadStudentData();
        updateStatusBar();
        // Set after the work above, so the paused duration does not include the refresh calls.
        resumeTime = System.currentTimeMillis();
        UMAnalyticsHelper.reportEvent(getMActivity(), false, 1,
                Util.buildMap("refer_url", "unknown", "client_ts", 0),
                "1." + 2 + "_Me_kid_page." + 2 + "_Default_area." + 2 + "_A608486_ele");
        UMAnalyticsHelper.logEvent("offical_account_landing_guide", "math_center_pv");
    }


    /**
     * 加载数据
     */
    public void loadStudentData() {

        // Banner text feeds menu item 6 through setBannerText.
        AccountOperation.fetchBannerText(getActivity(), this::setBannerText);

        if (null != account) {
            StudentOperation.INSTANCE.fetchStudentLevel(getActivity(), account.getUserId(), new StudentOperation.OnGetStudentLevel() {
                @Override
                public void onStudentLevel(@NotNull String level) {
                    // Strips the "当前等级" and "Level" labels and trims, so "当前等级 Level 3" becomes "
                    // Level 3", then "  3", then "3". Both patterns have no regex metacharacters.
                    String value = level.replaceAll("当前等级", "");
                    value = value.replaceAll("Level", "").trim();
                    getDataBindingView().tvLevel.setText(value);
                }

                @Override
                public void onStudentLevelFailed(@Nullable String info) {
                    // On failure the level text is cleared.
                    getDataBindingView().tvLevel.setText("");
                }
            });

        }

        StudentOperation.INSTANCE.fetchStudentStudyLength(getActivity(), this::setStudyMinutes);
        if (!isKidStyle) {
            // Kid style hides the achievement display, so the count is not fetched for it.
            StudentOperation.INSTANCE.fetchAchievementCount(getMActivity(), new StudentOperation.OnGetAchievementCount() {
                @Override
                public void onAchievementCount(int count) {
                    // The count is followed by "个"; 12 becomes "12个", and failure shows "0个".
                    getDataBindingView().tvAchievementCount.setText(
                            String.format(Locale.getDefault(), "%d个", count));
                }

                @Override
                public void onAchievementCountFailed(@Nullable String info) {
                    getDataBindingView().tvAchievementCount.setText("0个");
                }
            });
        }
    }

    private void showLearningReport() {
        StudentOperation.INSTANCE.fetchMyLearning(getMActivity(), new StudentOperation.OnShowMyLearning() {
            @Override
            public void onLearningLoaded(@NotNull String title, @NotNull String content, @NotNull String route) {
                // International students are treated as having no report even when one loads.
                if (isInterStudent) {
                    onLearningUnavailable();
                    return;
                }
                UMAnalyticsHelper.onEvent(getContext(), "s_my_profile_page", "学习报告展示");

                getDataBindingView().vgLearningReport.setVisibility(View.VISIBLE);
                getDataBindingView().vgLearningReport.setOnClickListener(view -> openLearningReport("s_my_profile_page",
                        route, view));

                getDataBindingView().tvLearningTitle.setText(title);
                getDataBindingView().tvLearningContent.setText(content);

                // Any running animator is cancelled before being replaced, so only one pulse
                // drives the icon.
                if (null != learningAnimator) {
                    learningAnimator.cancel();
                }
                // The scale runs from 0.9 to 1.1 over 666 ms and reverses forever, so a full
                // grow-and-shrink cycle takes 1332 ms.
                learningAnimator = ValueAnimator.ofFloat(0.9f, 1.1f);
                learningAnimator.setDuration(666);
                learningAnimator.setRepeatCount(ValueAnimator.INFINITE);
                learningAnimator.setRepeatMode(ValueAnimator.REVERSE);
                learningAnimator.addUpdateListener(this::scaleLearningIcon);
                learningAnimator.start();
            }

            @Override
            public void onLearningUnavailable() {
                // Hides the report and drops the animator, so the next onResume has nothing to
                // restart.
                getDataBindingView().vgLearningReport.setVisibility(View.GONE);
                if (null != learningAnimator) {
                    learningAnimator.cancel();
                }
                learningAnimator = null;
            }

            @SensorsDataInstrumented
            private void openLearningReport(String posterName, String route, View v) {
                UMAnalyticsHelper.onEvent(getContext(), posterName, "打开学习报告");
                // Opens the route supplied with the loaded report.
                RouterConstants.INSTANCE.openRoute(getMActivity(), route, new Param());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            private void scaleLearningIcon(ValueAnimator valueAnimator) {
                // The animated value scales both axes equally, giving a uniform pulse.
                getDataBindingView().imgLearningReport.setScaleX((Float) valueAnimator.getAnimatedValue());
                getDataBindingView().imgLearningReport.setScaleY((Float) valueAnimator.getAnimatedValue());
            }
        });
    }
}
