/*
 * Application subclass that feeds app-specific values to the base application: icons, share logos,
 * app identity, URL suffixes and navigation routes. At startup it sets process-wide
 * pull-to-refresh defaults, passes the current user to a tools manager, hooks feedback and the web
 * bridge, and then starts the feature modules in a fixed sequence. Route and activity choices are
 * made on each call from the pad settings, so they follow whatever those settings report at that
 * moment.
 */
package com.rendavel.spoken;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.web.WebBridge;
import cn.obvalia.junior.afterclass.route.AfterClassModule;
import cn.obvalia.junior.afterclass.route.ClassroomModule;
import cn.obvalia.junior.afterclass.route.OrderModule;
import cn.obvalia.junior.appointment.route.JuniorAppointmentModule;
import cn.obvalia.moments.component.PodcastModule;

import com.alvevel.reading.product.ProductModule;
import com.rendavel.app.common.BaseApplication;
import com.rendavel.app.common.component.MediaModule;
import com.rendavel.app.common.component.SettingsModule;
import com.rendavel.app.common.component.TaskCenterModule;
import com.rendavel.app.common.component.UserInfoModule;
import com.rendavel.app.common.component.UserModule;
import com.rendavel.chat.compoment.MessageModule;
import com.rendavel.profile.component.FansModule;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.obvalia.account.AccountImpl;
import com.obvalia.base.appointment.component.AppointmentModule;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.base.IBaseRoute;
import com.obvalia.baselogic.base.IBaseUrlSuffix;
import com.obvalia.baselogic.base.UIStyleController;
import com.obvalia.baselogic.feedback.FloatingFeedbackManager;
import com.obvalia.baselogic.utils.manage.PadManager;
import com.obvalia.buiredtools.BuiredToolsManager;
import com.obvalia.course.component.CourseModule;
import com.obvalia.intensive_reading.component.IntensiveModule;
import com.obvalia.junior.starcoin.component.StarCoinModule;
import com.obvalia.preview.route.PreviewModule;
import com.obvalia.talk.baseui.widgets.HorRefreshLottieHeader;
import com.obvalia.talk.baseui.widgets.LottieLoadingLayout;
import com.obvalia.talk.baseui.widgets.RefreshLottieHeader;
import com.obvalia.utils.helper.AppHelper;
import com.obvalia.web.WXBindOperator;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationLike extends BaseApplication {

    @Override
    public int getLauncherRectIcon() {
        return R.mipmap.ic_launcher_rect;
    }

    @Override
    public int getShareLogo() {
        return R.drawable.rendavel_share_logo_junior;
    }

    /**
     * Delegates to getLauncherIcon, so changing the launcher icon changes the default icon too.
     */
    @Override
    public int getDefaultIcon() {
        return getLauncherIcon();
    }

    @Override
    public int getShareLogoRect() {
        return R.drawable.rendavel_share_logo_junior_rect;
    }

    @Override
    public int getCheckInShareLogo() {
        return R.mipmap.share_check_in_logo_junior;
    }

    @Override
    public int getLauncherIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getAppType() {
        return 12;
    }

    @Override
    public int getShareLogoRound() {
        return R.drawable.rendavel_share_logo_junior_round;
    }

    @NotNull
    @Override
    public String getAppKey() {
        return "palfih-cn";
    }

    @NotNull
    @Override
    public String getAppSecret() {
        return "";
    }

    @Override
    public boolean isDebuggable() {
        return true;
    }

    /**
     * The layout argument goes unused. These four methods match the creator callback shape so
     * onCreate can pass them as method references.
     */
    private static RefreshHeader createLottieHeader(Context context, RefreshLayout layout) {
        return new RefreshLottieHeader(context);
    }

    /**
     * A RefreshLottieHeader is returned as a footer, which compiles only because that widget is
     * also a RefreshFooter.
     */
    private static RefreshFooter createLottieFooter(Context context, RefreshLayout layout) {
        return new RefreshLottieHeader(context);
    }


    private static RefreshHeader cteateHorLottieHeader(Context context, RefreshLayout layout) {
        return new HorRefreshLottieHeader(context);
    }

    private static RefreshFooter createHorLottieFooter(Context context, RefreshLayout layout) {
        return new HorRefreshLottieHeader(context);
    }

    @NonNull
    @Override
    public IBaseUrlSuffix getUrlSuffix() {
        // Each call builds a new anonymous instance holding fixed path suffixes.
        return new IBaseUrlSuffix() {
            @NonNull
            @Override
            public String getApiSuffix() {
                return "/main/info/policy/wh/user";
            }

            @NonNull
            @Override
            public String getStaticSuffix() {
                return "/main/info/policy/wh/childprivacy";
            }

            @NonNull
            @Override
            public String getWebSuffix() {
                return "/main/info/policy/privacy-kidwh";
            }

            @NonNull
            @Override
            public String getH5Suffix() {
                return "";
            }
        };
    }

    @NonNull
    @Override
    public IBaseRoute getBaseRoute() {

        // Each call builds a new instance. Its route methods ask PadManager every time rather than
        // caching the answer.
        return new IBaseRoute() {
            @NotNull
            @Override
            public String getRegisterRoute() {
                // When pad login is in use the pad register screen is returned; otherwise the
                // standard one.
                if (PadManager.Companion.getInstance().usePadLogin()) {
                    return "/padlogin/login/register/pad";
                }
                return "/login/register/junior";
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean isSdkSupported() {
                // Disabled on Android 8.0 (API 26)
                return Build.VERSION.SDK_INT != 26;
            }

            @NonNull
            @Override
            public String getPhoneVerifyRoute() {
                // Shares the verify-code route, so the pad-login switch applies to phone
                // verification as well.
                return getVerifyCodeRoute();
            }

            @NotNull
            @Override
            public String getVerifyCodeRoute() {
                if (PadManager.Companion.getInstance().usePadLogin()) {
                    return "/padlogin/login/verify_code/pad";
                }
                return "/login/verify_code";
            }

            @NotNull
            @Override
            public String getMainRoute() {
                // Keyed on usePadMain, not usePadLogin, so login and main screens can choose
                // different variants.
                if (PadManager.Companion.getInstance().usePadMain()) {
                    return "/padmain/junior/main/pad";
                }
                return "/main/junior/main";
            }

            @NotNull
            @Override
            public String getLoginRoute() {
                if (PadManager.Companion.getInstance().usePadLogin()) {
                    return "/padlogin/login/login/pad";
                }
                return "/login/login/login";
            }

            @NotNull
            @Override
            public String getDefaultRoute() {
                return "";
            }

            @NotNull
            @Override
            public String getSplashActivityName() {
                // Held as a string, so renaming that activity class is not caught at compile time.
                return "com.obvalia.main.JuniorSplashActivity";
            }

            @NotNull
            @Override
            public String getMainActivityName() {
                // Reads the same usePadMain flag as getMainRoute, which keeps the activity name
                // and the main route on the same variant.
                if (PadManager.Companion.getInstance().usePadMain()) {
                    return "com.obvalia.padmain.JuniorMainPadActivity";
                }
                return "com.obvalia.main.JuniorMainActivity";
            }

            @NonNull
            @Override
            public String getDefaultPath() {
                return "";
            }
        };
    }

    @Override
    public void onCreate() {
        // Base setup runs first because later steps use what the base class exposes, such as
        // getBaseApp().
        super.onCreate();

        // These creators are static defaults. They apply to refresh layouts built after this
        // point, so they are set before any UI exists.
        PullToRefreshBase.setDefaultPullToRefreshHeaderCreator(LottieLoadingLayout::new);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(ApplicationLike::createLottieHeader);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(ApplicationLike::createLottieFooter);
        SmartRefreshHorizontal.setDefaultRefreshHeaderCreator(ApplicationLike::cteateHorLottieHeader);
        SmartRefreshHorizontal.setDefaultRefreshFooterCreator(ApplicationLike::createHorLottieFooter);

        // Takes the account's id and name once at startup. A later sign-in is not passed on by
        // this call.
        BuiredToolsManager.getInstance().setUserInfo(AccountImpl.getCurrentInstance().getUserId(),
                AppHelper.getMappedAppType(), AccountImpl.getCurrentInstance().getUserName());
        UIStyleController.INSTANCE.setStyleType(3);
        // Passes this Application so the manager can register its callbacks on it.
        FloatingFeedbackManager.INSTANCE.registerCallbacks(this);
        BaseApp app = getBaseApp();
        // getBaseApp may return null, and the extra info is set only when it does not.
        if (app != null) {
            app.setExtraInfo("rendavel_spoken");
        }

        // Adds a product field to each header object the web bridge hands over. For a package name
        // of com.example.app the value becomes com.example.app_android.
        WebBridge.setHeadInfoInterceptor(data -> {
            addProductField(data);
        });
        // A page's weixin.bind runs through the app's WXBindOperator.
        WXBindOperator.instance();

        // The modules use different entry methods (init, initialize, registerRoutes, load,
        // initModule), so a module added here must call its own.
        new MediaModule().init();

        new UserInfoModule().init();
        new UserModule().init();
        new SettingsModule().init();
        new TaskCenterModule().init();

        // Fully qualified because the imported SettingsModule is a different class.
        new com.obvalia.junior.settings.component.SettingsModule().init();
        new JuniorAppointmentModule().initialize();
        new AfterClassModule().init();
        new ClassroomModule().init();
        new OrderModule().init();

        new FansModule().init();
        // Fully qualified because the imported ClassroomModule comes from another package.
        new com.rendavel.classroom.component.ClassroomModule().init();
        new MessageModule().init();

        new CourseModule().registerRoutes();
        new PodcastModule().registerRoutes();

        new StarCoinModule().load();
        new IntensiveModule().load();
        new PreviewModule().initModule();

        new ProductModule().init();
        new AppointmentModule().init();
    }

    private void addProductField(JSONObject data) {
        // A JSONException is printed and swallowed, so the header goes on without the field and
        // startup is not interrupted.
        try {
            data.put("product", getPackageName() + "_android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
