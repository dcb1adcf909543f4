/*
 * Fills the caller's map with the eighteen pay-group routes: six activities, five fragments and
 * seven providers. Every call pairs a path key with a RouteMeta built from the same path, the
 * target class, the group "pay", an optional parameter map, priority -1 and extra
 * Integer.MIN_VALUE. The method only adds entries and never reads the map, so the order of the
 * puts matters only if two keys are equal. In that case Map.put keeps the later value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.pay.component.CouponService;
import com.obvalia.pay.component.PayService;
import com.obvalia.pay.component.WeChatPayEntryServiceImpl;
import com.obvalia.pay.coupon.CouponExchangeActivity;
import com.obvalia.pay.coupon.MyCouponActivity;
import com.obvalia.pay.coupon.MyCouponAvailableFragment;
import com.obvalia.pay.coupon.MyCouponFragment;
import com.obvalia.pay.coupon.MyCouponOverdueFragment;
import com.obvalia.pay.coupon.MyCouponUsedFragment;
import com.obvalia.pay.coupon.SelectCouponActivity;
import com.obvalia.pay.coupon.component.CouponDialogServiceImpl;
import com.obvalia.pay.coupon.component.CouponGainServiceImpl;
import com.obvalia.pay.coupon.component.CouponMessageServiceImpl;
import com.obvalia.pay.coupon.component.CouponSelectServiceImpl;
import com.obvalia.pay.pay.RechargeActivity;
import com.obvalia.pay.pay.RechargeFragment;
import com.obvalia.pay.pay.TransferActivity;
import com.obvalia.pay.pay.TransferDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state. Each call to loadInto builds fresh RouteMeta objects and fresh parameter maps,
 * so calling it twice on one map leaves the same keys, with the values replaced.
 */
public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pay/coupon/activity/exchange", RouteMeta.build(RouteType.ACTIVITY, CouponExchangeActivity.class, "/pay/coupon/activity/exchange", "pay", null, -1, -2147483648));
    // Fragments live under their own paths, next to the activity routes.
    // "/pay/coupon/fragment/mycoupon" and its three children below are separate keys; sharing a
    // prefix sets up no parent-child link in the map.
    atlas.put("/pay/coupon/fragment/mycoupon", RouteMeta.build(RouteType.FRAGMENT, MyCouponFragment.class, "/pay/coupon/fragment/mycoupon", "pay", null, -1, -2147483648));
    atlas.put("/pay/coupon/fragment/mycoupon/available", RouteMeta.build(RouteType.FRAGMENT, MyCouponAvailableFragment.class, "/pay/coupon/fragment/mycoupon/available", "pay", null, -1, -2147483648));
    atlas.put("/pay/coupon/fragment/mycoupon/overdue", RouteMeta.build(RouteType.FRAGMENT, MyCouponOverdueFragment.class, "/pay/coupon/fragment/mycoupon/overdue", "pay", null, -1, -2147483648));
    atlas.put("/pay/coupon/fragment/mycoupon/used", RouteMeta.build(RouteType.FRAGMENT, MyCouponUsedFragment.class, "/pay/coupon/fragment/mycoupon/used", "pay", null, -1, -2147483648));
    atlas.put("/pay/coupon/mycoupon", RouteMeta.build(RouteType.ACTIVITY, MyCouponActivity.class, "/pay/coupon/mycoupon", "pay", null, -1, -2147483648));
    // Four parameters are declared, each a name mapped to a type code. "available" and
    // "trade_type" both carry 3, so a code gives a value's kind, not an identity. Every name must
    // be spelled exactly as callers pass it.
    atlas.put("/pay/coupon/select", RouteMeta.build(RouteType.ACTIVITY, SelectCouponActivity.class, "/pay/coupon/select", "pay", new HashMap<String, Integer>() {{put("price", 6); put("available", 3); put("trade_type", 3); put("course_owner", 4); }}, -1, -2147483648));
    atlas.put("/pay/recharge/activity", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/pay/recharge/activity", "pay", null, -1, -2147483648));
    atlas.put("/pay/recharge/fragment", RouteMeta.build(RouteType.FRAGMENT, RechargeFragment.class, "/pay/recharge/fragment", "pay", null, -1, -2147483648));
    // The seven PROVIDER entries from here down map paths to service classes instead of screens.
    // The map stores them in the same way as the activity and fragment routes.
    atlas.put("/pay/sercive/coupon/dialog", RouteMeta.build(RouteType.PROVIDER, CouponDialogServiceImpl.class, "/pay/sercive/coupon/dialog", "pay", null, -1, -2147483648));
    atlas.put("/pay/service/coupon/gain", RouteMeta.build(RouteType.PROVIDER, CouponGainServiceImpl.class, "/pay/service/coupon/gain", "pay", null, -1, -2147483648));
    atlas.put("/pay/service/coupon/message", RouteMeta.build(RouteType.PROVIDER, CouponMessageServiceImpl.class, "/pay/service/coupon/message", "pay", null, -1, -2147483648));
    atlas.put("/pay/service/coupon/parse", RouteMeta.build(RouteType.PROVIDER, CouponSelectServiceImpl.class, "/pay/service/coupon/parse", "pay", null, -1, -2147483648));
    atlas.put("/pay/service/coupon/select", RouteMeta.build(RouteType.PROVIDER, CouponService.class, "/pay/service/coupon/select", "pay", null, -1, -2147483648));
    atlas.put("/pay/service/start/paysheet", RouteMeta.build(RouteType.PROVIDER, PayService.class, "/pay/service/start/paysheet", "pay", null, -1, -2147483648));
    atlas.put("/pay/service/wechat/entry", RouteMeta.build(RouteType.PROVIDER, WeChatPayEntryServiceImpl.class, "/pay/service/wechat/entry", "pay", null, -1, -2147483648));
    // A single parameter, "uid", with type code 4.
    atlas.put("/pay/transfer/activity", RouteMeta.build(RouteType.ACTIVITY, TransferActivity.class, "/pay/transfer/activity", "pay", new HashMap<String, Integer>() {{put("uid", 4); }}, -1, -2147483648));
    // Two parameters: "amount" with code 8 and "userid" with code 4. "userid" shares its code with
    // "uid" on the route above.
    atlas.put("/pay/transfer/detail/activity", RouteMeta.build(RouteType.ACTIVITY, TransferDetailActivity.class, "/pay/transfer/detail/activity", "pay", new HashMap<String, Integer>() {{put("amount", 8); put("userid", 4); }}, -1, -2147483648));
  }
}
