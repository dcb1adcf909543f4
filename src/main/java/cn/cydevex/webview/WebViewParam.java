/*
 * Collects the settings a web view page is opened with: title, subtitle, URL, background color,
 * theme, and flags for fullscreen, immersive mode, status bar, title bar, back icon, landscape and
 * orientation handling. Most settings arrive through setUrl, which stores the URL and runs
 * parseParams. That method reads the known query keys and overwrites only the flags whose keys it
 * finds. It also passes this object and the URL to the shared urlHandler hook and may append a
 * marker parameter to the URL. buildPostData turns the postParams list into a form body.
 */
package cn.cydevex.webview;

import android.graphics.Color;
import android.net.Uri;

import cn.cydevex.web.PostUrlParam;
import cn.cydevex.web.WebBridge;

import com.obvalia.router.Route;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function2;

public class WebViewParam implements Serializable {

    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeType {
    }

    /**
     * Static, so one handler is shared by every instance and is not written when an instance is
     * serialized. parseParams calls it only when the URL has a query that parsed. The call comes
     * after the fullscreen keys are read and before the orientation, color, title-style, theme and
     * orientation-compat keys, so those later keys can overwrite fields the handler sets.
     */
    public static Function2<WebViewParam, String, Void> urlHandler;

    private Serializable extraData;

    private boolean orientationCompatible = false;
    private boolean appendInRendavel = false;
    private boolean fullScreen = false;
    /**
     * Starts true; only parseParams changes it, and only when rendavel_fullscreen resolves to
     * fullscreen.
     */
    private boolean immersive = true;
    private boolean allowOrientationCompat = false;
    private boolean disableBackIcon = false;
    private boolean landscape = false;

    private String title = "";
    private String subtitle = "";
    private String route;//web 页面带的路由的信息
    private String url = "";
    /**
     * ARGB color int; the default 0xffffffff is opaque white, and a bg_color query key replaces
     * it.
     */
    private int backgroundColor = 0xffffffff;
    private int requestCode = 1001;
    private ArrayList<PostUrlParam> postParams;
    private boolean shownInPopup = false;
    private WebViewFragment.RightTopCornerClickData rightTopCornerClickData;
    private boolean hideStatusBar = false;
    private boolean showTitleBar = true;
    private boolean whiteTitle;
    private String theme;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtraData(Serializable data) {
        extraData = data;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * A null URL is stored as an empty string. Call setAppendInRendavel and
     * setAllowOrientationCompat first, because parseParams reads them here.
     */
    public void setUrl(String urlString) {
        if (urlString == null) {
            urlString = "";
        }
        this.url = urlString;
        // Runs on every call, so a second setUrl re-reads the new URL, while flags whose keys the
        // new URL lacks keep the values from earlier calls.
        parseParams();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setAllowOrientationCompat(boolean allowOrientationCompat) {
        this.allowOrientationCompat = allowOrientationCompat;
    }

    public void setAppendInRendavel(boolean appendInRendavel) {
        this.appendInRendavel = appendInRendavel;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isShownInPopup() {
        return shownInPopup;
    }

    public WebViewFragment.RightTopCornerClickData getRightTopCornerClickData() {
        return rightTopCornerClickData;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Joins postParams as key=value pairs separated by '&', writing keys and values as given with
     * no encoding; for pairs (a,1) and (b,2) the result is "a=1&b=2". A null list gives an empty
     * string.
     */
    public String buildPostData() {
        if (postParams == null) {
            return "";
        }

        StringBuilder strBuilder = new StringBuilder("");
        int i = 0;
        for (; i < postParams.size() - 1; ++i) {
            PostUrlParam paramPair = postParams.get(i);
            strBuilder.append(paramPair.getKey());
            strBuilder.append("=");
            strBuilder.append(paramPair.getValue());
            strBuilder.append("&");
        }
        // The last pair is written after the loop so the body gets no trailing '&'.
        PostUrlParam paramPair = postParams.get(i);
        strBuilder.append(paramPair.getKey());
        strBuilder.append("=");
        strBuilder.append(paramPair.getValue());

        return strBuilder.toString();
    }

    public String getRoute() {
        return route;
    }

    public Serializable getExtraData() {
        return extraData;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTheme() {
        return theme;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public boolean isOrientationCompatible() {
        return orientationCompatible;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isWhiteTitle() {
        return whiteTitle;
    }

    public boolean isDisableBackIcon() {
        return disableBackIcon;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void parseParams() {
        // This value is kept when the URL has no '?' or query parsing throws
        // UnsupportedEncodingException; otherwise the query branch below reassigns
        // orientationCompatible.
        if (url.contains("punch/detail")) {
            //针对打卡详情页处理
            orientationCompatible = WebViewConfigManager.getInstance().getConfig().orientationCompatEnabled;
        }
        if (url.contains("?")) {
            try {
                // The query is everything after the first '?'. If parseQuery throws
                // UnsupportedEncodingException, every query key is skipped, yet the marker append
                // at the end still runs.
                Map<String, String> paramMap = WebBridge.parseQuery(url.substring(url.indexOf('?') + 1));
                // The route is taken only when it is the sole query parameter, the host is
                // m.weldalor.com and the router accepts it. For example, "?route=x&k=1" sets
                // nothing.
                if (paramMap.size() == 1 && paramMap.containsKey("route")) {
                    Uri uri = Uri.parse(url);
                    String route = paramMap.get("route");
                    if ("m.weldalor.com".equals(uri.getHost()) && Route.instance().canRoute(route)) {
                        this.route = route;
                    }
                }
                // The fullscreen-related keys are read only when rendavel_fullscreen is present.
                // Each flag compares the trimmed value with "1".
                if (paramMap.containsKey("rendavel_fullscreen")) {
                    fullScreen = paramMap.get("rendavel_fullscreen").trim().equals("1");
                    if (paramMap.containsKey("disable_back_icon")) {
                        disableBackIcon = paramMap.get("disable_back_icon").trim().equals("1");
                    }

                    // In fullscreen without rendavel_immersive the page is not immersive. Outside
                    // fullscreen, immersive keeps its earlier value.
                    if (fullScreen && paramMap.containsKey("rendavel_immersive")) {
                        immersive = paramMap.get("rendavel_immersive").trim().equals("1");
                    } else if (fullScreen) {
                        immersive = false;
                    }

                    // Whenever rendavel_fullscreen is present, this overrides any earlier
                    // setHideStatusBar call.
                    if (fullScreen && paramMap.containsKey("rendavel_hide_status_bar")) {
                        hideStatusBar = paramMap.get("rendavel_hide_status_bar").trim().equals("1");
                    } else {
                        hideStatusBar = false;
                    }
                }

                if (urlHandler != null) {
                    urlHandler.invoke(this, url);
                }

                // "h" after trimming sets landscape; any other value clears it, and without the
                // key the earlier value stays.
                if (paramMap.containsKey("rendavel_orientation")) {
                    landscape = paramMap.get("rendavel_orientation").trim().equals("h");
                }

                if (paramMap.containsKey("bg_color")) {
                    // An unknown color string makes parseColor throw IllegalArgumentException,
                    // in which case the current background color is kept.
                    try {
                        backgroundColor = Color.parseColor(paramMap.get("bg_color"));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                if (paramMap.containsKey("title-style")) {
                    // Unlike the flags above, the value is neither trimmed nor case-folded, so
                    // only the exact string "white" sets whiteTitle; any other value clears it.
                    whiteTitle = "white".equals(paramMap.get("title-style"));
                }

                if (paramMap.containsKey("theme")) {
                    // theme stays null until a URL with a theme key is parsed.
                    theme = paramMap.get("theme");
                }

                if (paramMap.containsKey("orientation_compatitable")) {
                    orientationCompatible = !paramMap.get("orientation_compatitable").trim().equals("true") &&
                            allowOrientationCompat &&
                            WebViewConfigManager.getInstance().getConfig().orientationCompatEnabled;
                } else {
                    // Without the key, orientation compat needs both the caller's
                    // allowOrientationCompat and the config's orientationCompatEnabled.
                    orientationCompatible = allowOrientationCompat && WebViewConfigManager.getInstance().getConfig().orientationCompatEnabled;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (appendInRendavel && !WebBridge.isFileUrl(url)) {
            if (url.contains("?")) {
                url = url + "&inpalfish=1";
            } else {
                url = url + "?inpalfish=1";
            }
        }
    }

    public void setRightTopCornerClickData(WebViewFragment.RightTopCornerClickData rightTopCornerClickData) {
        this.rightTopCornerClickData = rightTopCornerClickData;
    }

    public void setHideStatusBar(boolean hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
    }
}
