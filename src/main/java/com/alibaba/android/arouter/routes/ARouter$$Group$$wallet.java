/*
 * Adds the twelve wallet-group routes to the caller's map: four activities and eight fragments.
 * Each key equals the path in its RouteMeta, under the group "wallet". Salary-account screens come
 * in edit and view families, each with an activity and three fragments for its account kinds, plus
 * an activity for choosing a location. Only the edit activity declares a parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.wallet.salary.SettingsEditSalaryAccountActivity;
import com.obvalia.wallet.salary.SettingsEditSalaryAccountAirWallexFragment;
import com.obvalia.wallet.salary.SettingsEditSalaryAccountBankFragment;
import com.obvalia.wallet.salary.SettingsEditSalaryAccountPayonnerFragment;
import com.obvalia.wallet.salary.SettingsEditSalaryAccountSelectCreateLocationActivity;
import com.obvalia.wallet.salary.SettingsViewSalaryAccountActivity;
import com.obvalia.wallet.salary.SettingsViewSalaryAccountAirwallexFragment;
import com.obvalia.wallet.salary.SettingsViewSalaryAccountBankFragment;
import com.obvalia.wallet.salary.SettingsViewSalaryAccountPayonnerFragment;
import com.obvalia.wallet.wallet.JuniorMyWalletFragment;
import com.obvalia.wallet.wallet.MyWalletActivity;
import com.obvalia.wallet.wallet.MyWalletFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * loadInto puts twelve distinct keys and reads nothing from the map, so it never depends on what
 * earlier groups added.
 */
public class ARouter$$Group$$wallet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wallet/activity/my", RouteMeta.build(RouteType.ACTIVITY, MyWalletActivity.class, "/wallet/activity/my", "wallet", null, -1, -2147483648));
    // The junior and regular wallet fragments are separate keys under "/wallet/fragment/". The
    // activity at "/wallet/activity/my" points to a different class.
    atlas.put("/wallet/fragment/junior", RouteMeta.build(RouteType.FRAGMENT, JuniorMyWalletFragment.class, "/wallet/fragment/junior", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/fragment/my", RouteMeta.build(RouteType.FRAGMENT, MyWalletFragment.class, "/wallet/fragment/my", "wallet", null, -1, -2147483648));
    // Declares "editMode" with type code 0. Routes of the edit family below declare no parameters.
    atlas.put("/wallet/salary/account/edit", RouteMeta.build(RouteType.ACTIVITY, SettingsEditSalaryAccountActivity.class, "/wallet/salary/account/edit", "wallet", new HashMap<String, Integer>() {{put("editMode", 0); }}, -1, -2147483648));
    // The three edit fragments differ only in the last path segment. The view fragments below
    // repeat those same segments under ".../view/".
    atlas.put("/wallet/salary/account/edit/airwallex", RouteMeta.build(RouteType.FRAGMENT, SettingsEditSalaryAccountAirWallexFragment.class, "/wallet/salary/account/edit/airwallex", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/salary/account/edit/bank", RouteMeta.build(RouteType.FRAGMENT, SettingsEditSalaryAccountBankFragment.class, "/wallet/salary/account/edit/bank", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/salary/account/edit/payonner", RouteMeta.build(RouteType.FRAGMENT, SettingsEditSalaryAccountPayonnerFragment.class, "/wallet/salary/account/edit/payonner", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/salary/account/selectlocation", RouteMeta.build(RouteType.ACTIVITY, SettingsEditSalaryAccountSelectCreateLocationActivity.class, "/wallet/salary/account/selectlocation", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/salary/account/view", RouteMeta.build(RouteType.ACTIVITY, SettingsViewSalaryAccountActivity.class, "/wallet/salary/account/view", "wallet", null, -1, -2147483648));
    // View fragments mirror the edit set. Adding an account kind in one family needs a matching
    // key in the other only if callers expect both.
    atlas.put("/wallet/salary/account/view/airwallex", RouteMeta.build(RouteType.FRAGMENT, SettingsViewSalaryAccountAirwallexFragment.class, "/wallet/salary/account/view/airwallex", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/salary/account/view/bank", RouteMeta.build(RouteType.FRAGMENT, SettingsViewSalaryAccountBankFragment.class, "/wallet/salary/account/view/bank", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/salary/account/view/payonner", RouteMeta.build(RouteType.FRAGMENT, SettingsViewSalaryAccountPayonnerFragment.class, "/wallet/salary/account/view/payonner", "wallet", null, -1, -2147483648));
  }
}
