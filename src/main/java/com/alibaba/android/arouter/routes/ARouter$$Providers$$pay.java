/*
 * Registers five payment and coupon providers, four coupon services from one package and
 * WeChatPayEntryServiceImpl from another, all under group "pay".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvalia.pay.component.WeChatPayEntryServiceImpl;
import com.obvalia.pay.coupon.component.CouponDialogServiceImpl;
import com.obvalia.pay.coupon.component.CouponGainServiceImpl;
import com.obvalia.pay.coupon.component.CouponMessageServiceImpl;
import com.obvalia.pay.coupon.component.CouponSelectServiceImpl;

import java.util.Map;

/**
 * Providers of group "pay", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$pay implements IProviderGroup {
  /**
   * Each put overwrites any prior value for the same key; the five keys here differ, so the index
   * gains five entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Only the key is used for lookup by interface; the path string is stored as given, and any
    // caller navigating by path must use it exactly.
    providers.put("com.obvalia.talk.baseservice.service.CouponDialogService", RouteMeta.build(RouteType.PROVIDER, CouponDialogServiceImpl.class, "/pay/sercive/coupon/dialog", "pay", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.CouponGainService", RouteMeta.build(RouteType.PROVIDER, CouponGainServiceImpl.class, "/pay/service/coupon/gain", "pay", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.CouponMessageService", RouteMeta.build(RouteType.PROVIDER, CouponMessageServiceImpl.class, "/pay/service/coupon/message", "pay", null, -1, -2147483648));
    // CouponSelectService maps to a path ending in "coupon/parse", so paths and interface names
    // follow no single pattern.
    providers.put("com.obvalia.talk.baseservice.service.CouponSelectService", RouteMeta.build(RouteType.PROVIDER, CouponSelectServiceImpl.class, "/pay/service/coupon/parse", "pay", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.WeChatPayEntryService", RouteMeta.build(RouteType.PROVIDER, WeChatPayEntryServiceImpl.class, "/pay/service/wechat/entry", "pay", null, -1, -2147483648));
  }
}
