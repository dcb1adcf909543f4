/*
 * Puts the eight rendavel_settings routes, five activities and three fragments, into the caller's
 * map. Each path starts with "/rendavel_settings" and each entry carries the group
 * "rendavel_settings"; the underscore is part of both and must match exactly. Only the
 * translation-language activity declares parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.settings.MediaPlayerSelectActivity;
import com.obvalia.settings.SettingActivity;
import com.obvalia.settings.SettingFragment;
import com.obvalia.settings.account.CancelAccountActivity;
import com.obvalia.settings.translation.TranslationLanguageSettingActivity;
import com.obvalia.settings.translation.TranslationLanguageSettingFragment;
import com.obvalia.settings.universal.UniversalActivity;
import com.obvalia.settings.universal.UniversalFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no fields, so loadInto has no order of calls to follow and can fill any number of maps.
 */
public class ARouter$$Group$$rendavel_settings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/rendavel_settings/activity/media/player/select", RouteMeta.build(RouteType.ACTIVITY, MediaPlayerSelectActivity.class, "/rendavel_settings/activity/media/player/select", "rendavel_settings", null, -1, -2147483648));
    atlas.put("/rendavel_settings/cancelaccount", RouteMeta.build(RouteType.ACTIVITY, CancelAccountActivity.class, "/rendavel_settings/cancelaccount", "rendavel_settings", null, -1, -2147483648));
    // The language fragment's path differs in shape from its activity's
    // "/rendavel_settings/trans/language". The two screens share no path segment past the group
    // name.
    atlas.put("/rendavel_settings/language/fragment", RouteMeta.build(RouteType.FRAGMENT, TranslationLanguageSettingFragment.class, "/rendavel_settings/language/fragment", "rendavel_settings", null, -1, -2147483648));
    atlas.put("/rendavel_settings/set/activity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/rendavel_settings/set/activity", "rendavel_settings", null, -1, -2147483648));
    atlas.put("/rendavel_settings/set/fragment", RouteMeta.build(RouteType.FRAGMENT, SettingFragment.class, "/rendavel_settings/set/fragment", "rendavel_settings", null, -1, -2147483648));
    // Two parameters with different type codes: "check_language_exist" with 0 and "chatMessage"
    // with 9. A caller passing either name must match its spelling and case.
    atlas.put("/rendavel_settings/trans/language", RouteMeta.build(RouteType.ACTIVITY, TranslationLanguageSettingActivity.class, "/rendavel_settings/trans/language", "rendavel_settings", new HashMap<String, Integer>() {{put("check_language_exist", 0); put("chatMessage", 9); }}, -1, -2147483648));
    atlas.put("/rendavel_settings/universal", RouteMeta.build(RouteType.ACTIVITY, UniversalActivity.class, "/rendavel_settings/universal", "rendavel_settings", null, -1, -2147483648));
    atlas.put("/rendavel_settings/universal/fragment", RouteMeta.build(RouteType.FRAGMENT, UniversalFragment.class, "/rendavel_settings/universal/fragment", "rendavel_settings", null, -1, -2147483648));
  }
}
