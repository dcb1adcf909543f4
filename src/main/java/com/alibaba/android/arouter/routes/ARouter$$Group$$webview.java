/*
 * Registers the webview group: a provider that opens web pages, a web fragment, a privacy page
 * activity, and default and land webview activities. The fragment and the main activity declare
 * nearly the same share, title and url extras, so a URI can drive either one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.web.component.WebPageService;
import com.obvalia.web.privacy.PrivacyWebActivity;
import com.obvalia.web.ui.RendaVelWebViewFragment;
import com.obvalia.web.ui.WebViewActivity;
import com.obvalia.web.ui.WebViewLandscapeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "webview": one entry per @Route path under "/webview/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$webview implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/webview/service/open/web/page", RouteMeta.build(RouteType.PROVIDER, WebPageService.class, "/webview/service/open/web/page", "webview", null, -1, -2147483648));
    // Most keys are strings (code 8), and right_data_res and source_type are ints (3). The last
    // key uses code 0, the boolean kind, so a URI value of true becomes a boolean true.
    atlas.put("/webview/web/fragment/palfishwebview", RouteMeta.build(RouteType.FRAGMENT, RendaVelWebViewFragment.class, "/webview/web/fragment/palfishwebview", "webview", new HashMap<String, Integer>() {{put("share_content", 8); put("share_title", 8); put("right_data_url", 8); put("right_data_res", 3); put("share_url", 8); put("share_image", 8); put("share_message", 8); put("source_type", 3); put("title", 8); put("url", 8); put("in_rendavel", 0); }}, -1, -2147483648));
    atlas.put("/webview/web/privacy", RouteMeta.build(RouteType.ACTIVITY, PrivacyWebActivity.class, "/webview/web/privacy", "webview", new HashMap<String, Integer>() {{put("title", 8); put("url", 8); }}, -1, -2147483648));
    // Declares the same keys as the fragment route except source_type and the boolean one, so
    // those two are not converted when this activity is opened by URI.
    atlas.put("/webview/web/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/webview/web/webview", "webview", new HashMap<String, Integer>() {{put("share_content", 8); put("share_title", 8); put("right_data_url", 8); put("right_data_res", 3); put("share_url", 8); put("share_image", 8); put("share_message", 8); put("title", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/webview/web/webview/land", RouteMeta.build(RouteType.ACTIVITY, WebViewLandscapeActivity.class, "/webview/web/webview/land", "webview", null, -1, -2147483648));
  }
}
