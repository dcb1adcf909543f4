/*
 * Hosts a routed web page in a single-fragment activity. initData injects the routed extras and
 * rejects an empty or forbidden URL. It then reads display flags from the URL's query string and
 * builds the web fragment with all extras passed on, replacing the root view with it. Those flags
 * later decide the requested orientation in onResume, whether a screenshot is handled, and whether
 * full screen is reapplied when focus returns. Back presses and activity results go to the
 * fragment or fragments first.
 */
package com.obvalia.web.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.TagGet;
import com.obvalia.baselogic.UrlGet;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.fragment.DefaultFragmentTransactor;
import com.obvalia.baselogic.fragment.FragmentTransactor;
import com.obvalia.log.Param;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.web.ForbiddenWebSet;
import com.obvalia.web.R;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/webview/web/webview")
public class WebViewActivity extends RendaVelBaseActivity implements UrlGet, TagGet, CustomAdapt {
    public static final String HIDE_SCREENSHOT_QR = "hide_screenshot_QR";
    public static final String RENDAVEL_IMMERSIVE = "rendavel_immersive";
    public static final String RENDAVEL_FULLSCREEN = "rendavel_fullscreen";
    public static final String RENDAVEL_ORIENTATION = "rendavel_orientation";

    private static final String PARAM_DEFAULT_TRUE_VALUE = "1";
    private static final String PARAM_START = "?";
    private static final String PARAM_DIVIDER = "&";
    private static final String URL = "url";
    private static final String UTF8 = "UTF-8";
    public static final String IN_RENDAVEL = "in_rendavel";
    public static final String SOURCE_TYPE = "source_type";

    private boolean bIsHideScreenShotQR = false;
    private boolean bIsImmersiveMode = false;
    private boolean bIsFullScreen = false;
    protected boolean bIsOrientationLandscape = false;

    @Autowired(desc = "页面标题，显示在导航栏上", name = "title")
    String mTitle;

    @Autowired(desc = "当前页面地址", name = "url")
    String mUrl;

    @Autowired(name = "right_data_url")
    String rightViewDataUrl;

    @Autowired(name = "right_data_res")
    int rightViewDataRes;

    @Autowired(name = "share_title")
    String mShareTitle;

    @Autowired(name = "share_content")
    String mShareContent;

    @Autowired(name = "share_url")
    String mShareUrl;

    @Autowired(name = "share_image")
    String mShareImage;

    @Autowired(name = "share_message")
    String mShareMessage;

    private RendaVelWebViewFragment webViewFragment;

    /**
     * Parses "a=1&flag&b=x%20y" into {a:"1", flag:"1", b:"x y"}, keeping insertion order. A later
     * duplicate key overwrites the earlier value, and a pair that fails to decode is dropped
     * silently.
     */
    private Map<String, String> splitQuery(String query) {
        Map<String, String> queryPairs = new LinkedHashMap<>();
        if (null != query) {
            String[] pairs = query.split(PARAM_DIVIDER);
            for (String pair : pairs) {
                try {
                    int idx = pair.indexOf("=");
                    // The pair splits at the first '=' only, so "k=a=b" gives the value "a=b".
                    if (idx >= 0) {
                        queryPairs.put(URLDecoder.decode(pair.substring(0, idx), UTF8),
                                URLDecoder.decode(pair.substring(idx + 1), UTF8));
                    } else {
                        // A bare key with no '=' counts as switched on and gets the value "1".
                        queryPairs.put(URLDecoder.decode(pair, UTF8),
                                PARAM_DEFAULT_TRUE_VALUE);
                    }
                } catch (Exception e) {
                   //ignore all exception
                }
            }
        }
        return queryPairs;
    }

    @Override
    public boolean checkIsBaseOnWidth() {
        return isBaseOnWidth();
    }

    /**
     * Portrait is the default, and only rendavel_orientation=h selects landscape. For example,
     * "...?rendavel_orientation=h" sets the field to true.
     */
    protected void checkOrientation(Map<String, String> params) {
        if (null != params && params.containsKey(RENDAVEL_ORIENTATION)) {
            this.bIsOrientationLandscape = "h".equals(params.get(RENDAVEL_ORIENTATION));
        } else {
            this.bIsOrientationLandscape = false;
        }
    }

    @Override
    public float getBaseSizeInDP() {
        return getSizeInDp();
    }

    @Nullable
    @Override
    public FragmentTransactor getFragmentTransactor() {
        // The transactor is created lazily once and then reused. Its back action finishes the
        // activity when the param's finish_webviewactivity flag is true, and otherwise falls back
        // to onBackPressed.
        if (null == getMFragmentTransactor()) {
            setMFragmentTransactor(new DefaultFragmentTransactor(this, new FragmentTransactor() {
                @Override
                public void transactBack(int resultCode, @Nullable Param param) {
                    if (null != param && null != param.getParams() && param.getBoolean("finish_webviewactivity")) {
                        WebViewActivity.this.finish();
                    } else {
                        WebViewActivity.this.onBackPressed();
                    }
                }

                @Override
                public boolean transactActivity(@NotNull String s, @NotNull Param param) {
                    // Requests to open an activity are declined by returning false, and fragment
                    // transactions are ignored.
                    return false;
                }

                @Override
                public void transactFragment(@NotNull Fragment fragment, @NotNull Param param) {
                    
                }
            }));
        }
        return getMFragmentTransactor();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    public int getTag() {
        // A tag is returned only for URLs whose path matches one of two fixed paths, ignoring
        // case. Any other URL, or an empty one, gives -1.
        if (!TextUtils.isEmpty(mUrl)) {
            Uri uri = Uri.parse(mUrl);
            String path = uri.getPath();
            if ("/aimath/math-stu/".equalsIgnoreCase(path)
                    || "/aimath/cocos-course-list-sys/web-mobile/".equalsIgnoreCase(path)) {
                return 194951;
            }
        }
        return -1;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected boolean initData() {
        // Injection must come first, because every check and the fragment arguments below read the
        // routed fields.
        ARouter.getInstance().inject(WebViewActivity.this);
        // WEB_VIEW_SOURCE_TYPE_URL_GET is used when the extra is absent.
        int sourceType = getIntent().getIntExtra(SOURCE_TYPE, RendaVelWebViewFragment.WEB_VIEW_SOURCE_TYPE_URL_GET);
        // Returning false here means no fragment is created, so webViewFragment stays unset.
        if (TextUtils.isEmpty(mUrl)
                || ForbiddenWebSet.INSTANCE.isForbiddenUrl(mUrl)) {
            return false;
        }
        if (mUrl.contains(PARAM_START)) {
            String queryParam = mUrl.substring(mUrl.indexOf(PARAM_START) + 1);
            Map<String, String> params = splitQuery(queryParam);
            checkOrientation(params);
            if (params.containsKey(RENDAVEL_IMMERSIVE)) {
                // Only an exact "1" turns the flag on. A bare key also counts, since splitQuery
                // stores "1" for it.
                bIsImmersiveMode = TextUtils.equals(PARAM_DEFAULT_TRUE_VALUE, params.get(RENDAVEL_IMMERSIVE));
            }
            if (params.containsKey(RENDAVEL_FULLSCREEN)) {
                bIsFullScreen = PARAM_DEFAULT_TRUE_VALUE.equals(params.get(RENDAVEL_FULLSCREEN));
            }
            if (params.containsKey(HIDE_SCREENSHOT_QR)) {
                bIsHideScreenShotQR = TextUtils.equals(PARAM_DEFAULT_TRUE_VALUE, params.get(HIDE_SCREENSHOT_QR));
            }
        }
        // The in_rendavel flag is true unless the caller explicitly passed false.
        boolean inRendavel = getIntent().getBooleanExtra(IN_RENDAVEL, true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Passes every routed field to the fragment under the same keys, plus source type and
        // in_rendavel.
        webViewFragment = (RendaVelWebViewFragment) ARouter.getInstance().build("/webview/web/fragment/palfishwebview")
                .withInt(SOURCE_TYPE, sourceType)
                .withBoolean(IN_RENDAVEL, inRendavel)
                .withString("title", mTitle)
                .withString("url", mUrl)
                .withString("right_data_url", rightViewDataUrl)
                .withInt("right_data_res", rightViewDataRes)
                .withString("share_title", mShareTitle)
                .withString("share_content", mShareContent)
                .withString("share_url", mShareUrl)
                .withString("share_image", mShareImage)
                .withString("share_message", mShareMessage)
                .navigation();
        // The fragment replaces whatever is in R.id.rootView. commitAllowingStateLoss lets the
        // commit go ahead even after the state has been saved.
        fragmentTransaction.replace(R.id.rootView, webViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        return true;
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public boolean isBaseOnWidth() {
        // Screen adaptation is based on width in portrait and on height in landscape, with 375 dp
        // as the design size in both cases.
        return !isScreenLandscape();
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Each attached fragment gets the result, including fragments that did not start the
        // request. Null entries are skipped.
        for (final Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment decides first; the activity only goes back when runFragmentMethod returns
        // true.
        if (webViewFragment.runFragmentMethod(new Param())) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The orientation is requested again on every resume, using the sensor variant so the
        // device can flip within the chosen axis.
        if (bIsOrientationLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onScreenShot(@Nullable String path, @NotNull String token, @NotNull String title) {
        // A rendavel hide-screenshot-QR flag of "1" skips the base screenshot handling entirely.
        if (bIsHideScreenShotQR) {
            return;
        }
        super.onScreenShot(path, token, title);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full screen is reapplied each time the window regains focus, but only when both the
        // immersive and the full-screen flags are set.
        if (bIsImmersiveMode && bIsFullScreen && hasFocus) {
            ImmersionUtil.INSTANCE.setFullScreen(this);
        }
    }
}
