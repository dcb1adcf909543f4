/*
 * Fills in a one-key login SDK's ShanYanUIConfig.Builder for portrait (screenType 0) or landscape
 * (any other value), on phones or tablets. The constructor measures the screen once in dp and
 * preloads the drawables. configureUI then runs six steps against the same builder: base flags,
 * background, number text, login button, a custom OtherLoginView, and privacy terms. Taps on the
 * custom view's two entries are forwarded to the ShanYanUIListener given to the constructor, which
 * may be null.
 */
package com.obvalia.shanyan.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cn.cydevex.util.AndroidPlatformUtil;
import cn.cydevex.util.image.Util;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.shanyan.R;
import com.obvalia.shanyan.view.OtherLoginView;

public class ShanYanUI {

  private final ShanYanUIListener listener;
  /**
   * Short and long screen sides in dp, captured at construction whatever the current orientation;
   * later rotation does not update them.
   */
  private final int screenWidth, screenHeight;
  /**
   * Ratio of the short side to 768 dp. Landscape sizes are multiplied by it, for example 0.5 on a
   * 384 dp short side and about 1.04 on 800 dp.
   */
  private final float scale;
  private final Drawable backgroundDrawable;
  private final Drawable privacySelectedDrawable;
  private final Drawable privacyPaddingDrawable;
  private final Drawable buttonDrawable;

  /**
   * 初始化参数
   *
   * @param activity 上下文
   * @param listener 快捷登陆界面回调
   */
  public ShanYanUI(Activity activity, ShanYanUIListener listener) {
    // Casting to int drops the fraction of the dp value before any of the later arithmetic uses
    // it.
    screenWidth = (int) AndroidPlatformUtil.px2dp(AndroidPlatformUtil.getScreenShortSide(activity), activity);
    screenHeight = (int) AndroidPlatformUtil.px2dp(AndroidPlatformUtil.getScreenLongSide(activity), activity);
    scale = screenWidth * 1.0f / 768;
    // The drawables are loaded once here, so every configureUI call reuses the same instances.
    backgroundDrawable = Util.getDrawable(activity, BaseApp.getInstance().getLoginBackgroundRes());
    privacySelectedDrawable = Util.getDrawable(activity, R.drawable.login_user_privacy_selected);
    privacyPaddingDrawable = Util.getDrawable(activity, R.drawable.login_user_privacy_padding);
    buttonDrawable = Util.getDrawable(activity, R.drawable.login_default_button_enable);
    this.listener = listener;
  }

  private void configureBase(ShanYanUIConfig.Builder builder, Activity activity) {
    // 隐藏状态栏
    builder.e2(true);

    // 是否隐藏导航栏返回按钮
    builder.P1(true);
    // 隐藏sdk内部loading
    builder.f2("");
    //弹出框模式
    builder.q2(true);

    // Unlike the other calls in this step, this one goes to the shared manager singleton rather
    // than to this builder.
    OneKeyLoginManager.getInstance().h(true);
  }

  private void configureLoginButton(ShanYanUIConfig.Builder builder, Activity activity, int screenType) {
    builder.X1(Color.WHITE);
    builder.W1(activity.getString(R.string.Login_with_current_number));
    // 竖屏配置
    if (screenType == 0) {
      if (AndroidPlatformUtil.isTablet(activity)) {
        //设置登录按钮宽度
        builder.Z1(Math.min(screenWidth * 435 / 768, 435));
        builder.T1(44);
        builder.U1(buttonDrawable);
        builder.Y1(16);
        builder.V1((int) (screenHeight * 0.40));
      } else {
        //设置登录按钮宽度
        builder.Z1(Math.min(screenWidth * 300 / 375, 300));
        builder.T1(44);
        builder.U1(buttonDrawable);
        builder.Y1(16);
        builder.V1((int) (screenHeight * 0.38));
      }
    }
    //横屏配置
    else {
      // 获取横屏的屏幕宽高
      int screenWidth = (int) AndroidPlatformUtil.px2dp(AndroidPlatformUtil.getScreenShortSide(activity), activity);
      int screenHeight = (int) AndroidPlatformUtil.px2dp(AndroidPlatformUtil.getScreenLongSide(activity), activity);

      //设置登录按钮宽度
      builder.Z1((int) (Math.min(screenHeight * 435 / 1024, 435) * scale));
      builder.T1((int) (56 * scale));
      builder.U1(buttonDrawable);
      builder.Y1((int) (18 * scale));
      // In landscape the short side is the vertical extent, so 0.44 of it, scaled, places the
      // button. For 800 dp that is 352 times about 1.04, giving 366.
      builder.V1((int) (screenWidth * 0.44 * scale));
    }
  }

  /**
   * Only screenType 0 and 1 set sizes here; any other value sets the background drawable alone.
   */
  private void configureBackground(ShanYanUIConfig.Builder builder, Activity activity, int screenType) {
    builder.b2(backgroundDrawable);

    // 竖屏配置
    if (screenType == 0) {

      if (AndroidPlatformUtil.isTablet(activity)) {
        builder.d2(59);
        builder.a2(99);
        // One tenth of the long side. In landscape the next branch takes one tenth of the short
        // side and scales it.
        builder.c2((int) (screenHeight * 0.1));
      } else {
        builder.d2(59);
        builder.a2(99);
        builder.c2((int) (screenHeight * 0.1));
      }
    }
    //横屏配置
    else if (screenType == 1) {
      builder.d2((int) (59 * scale));
      builder.a2((int) (99 * scale));
      builder.c2((int) (screenWidth * 0.1 * scale));
    }
  }

  private void configureSlogan(ShanYanUIConfig.Builder builder, Activity activity, int screenType) {
    // 设置字体样式
    builder.o2(ContextCompat.getColor(activity, R.color.text_color_99));
    if (AndroidPlatformUtil.isTablet(activity)) {
      // For a tablet in landscape the offsets come from the short side, the vertical extent in
      // that orientation.
      int screenSize = screenType == 0 ? screenHeight : screenWidth;
      if (screenType == 0) {
        // 设置手机号掩码y偏移量
        int y = (int) (screenSize * 0.25);
        builder.g2(y);
        int yMask = y + 40;
        builder.n2(yMask);
      } else {
        // 设置手机号掩码y偏移量
        double y = screenSize * 0.28;
        builder.g2((int) (y * scale));
        int yMask = (int) ((y + 52) * scale);
        builder.n2(yMask);
      }
      // 手机号码字体大小
      builder.h2((int) (24 * (screenType == 0 ? 1 : scale)));
      // 掩码字体大小
      builder.p2((int) (12 * (screenType == 0 ? 1 : scale)));
    } else {
      // 设置手机号掩码y偏移量
      int y = (int) (screenHeight * 0.25);
      builder.g2(y);
      int yMask = y + 40;
      builder.n2(yMask);
      // 手机号码字体大小
      builder.h2(24);
      // 掩码字体大小
      builder.p2(12);
    }
  }

  private void configurePrivacy(ShanYanUIConfig.Builder builder, Activity activity, int screenType) {
    // 隐私条款
    builder.M1(activity.getString(R.string.user_privacy_), RendaVelAppUrlSuffix.kUserPrivacy.url())
            .O1(activity.getString(R.string.user_agreement_), RendaVelAppUrlSuffix.kUserAgreement.url())
            .N1(activity.getString(R.string.user_privacy_child_), RendaVelAppUrlSuffix.kChildPrivacy.url());

    // 协议颜色
    builder.L1(Color.parseColor("#999999"), Color.parseColor("#2EC8FF"));
    builder.S1(privacySelectedDrawable);
    builder.r2(privacyPaddingDrawable);

    // 设置CheckBox是否默认勾选
    builder.j2(false);

    // 设置隐私条款与登录按钮距离
    builder.s2(3, 6);

    // As in the other steps, only tablets scale text and icon sizes in landscape; phones always
    // use the portrait values.
    if (AndroidPlatformUtil.isTablet(activity)) {
      if (screenType == 0) {
        // 设置隐私条款文字大小
        builder.i2(20);
        // 应用隐私协议2运营商协议字体大小
        builder.l2(12);
        //设置隐私条款图标宽高
        builder.R1(16, 16);
      } else {
        // 设置隐私条款文字大小
        builder.i2((int) (20 * scale));
        // 应用隐私协议2运营商协议字体大小
        builder.l2((int) (14 * scale));
        //设置隐私条款图标宽高
        builder.R1((int) (16 * scale), (int) (16 * scale));
      }
    } else {
      // 设置隐私条款文字大小
      builder.i2(20);
      // 应用隐私协议2运营商协议字体大小
      builder.l2(12);
      //设置隐私条款图标宽高
      builder.R1(16, 16);
    }
    builder.k2(activity.getString(R.string.rendavel_junior_user_privacy_title), "&", "&", "&", "");
    // 底部条款移至底部
    builder.m2(true);

    builder.Q1(3, 3, 3, 6);
  }

  private void configureOtherLoginView(ShanYanUIConfig.Builder builder, Activity activity, int screenType) {
    // A new view is created on every call, so views from earlier builders are not reused.
    OtherLoginView otherLoginView = new OtherLoginView(activity);
    RelativeLayout.LayoutParams otherLoginViewParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    otherLoginViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    // The params must be attached before setUIConfig, which writes into getLayoutParams(); a
    // freshly created view has none, so reversing these steps would fail.
    otherLoginView.setLayoutParams(otherLoginViewParams);
    OtherLoginView.UIConfig otherLoginViewUIConfig = new OtherLoginView.UIConfig();
    if (screenType == 0) {
      if (AndroidPlatformUtil.isTablet(activity)) {
        // Each branch uses the same width formula as the login button in configureLoginButton, so
        // both come out equally wide. dp2px converts it because the view expects pixels here.
        otherLoginViewUIConfig.containerWidth = AndroidPlatformUtil.dp2px(Math.min(screenWidth * 435 / 768, 435), activity);
        otherLoginViewUIConfig.iconWidth = AndroidPlatformUtil.dp2px(33.0f, activity);
        otherLoginViewUIConfig.iconHeight = AndroidPlatformUtil.dp2px(21.0f, activity);
        otherLoginViewUIConfig.readingLayoutHeight = AndroidPlatformUtil.dp2px(44.0f, activity);
        // Text sizes stay in dp, as OtherLoginView applies them with COMPLEX_UNIT_DIP.
        otherLoginViewUIConfig.phoneLoginTextSize = 12;
        otherLoginViewUIConfig.readTextSize = 16;
        // The button starts at 0.4 of the height and is 44 dp tall, so a 70 dp margin leaves 26 dp
        // between the button and this view.
        otherLoginViewParams.topMargin = AndroidPlatformUtil.dp2px((int) (screenHeight * 0.4) + 70, activity);
      } else {
        otherLoginViewUIConfig.containerWidth = AndroidPlatformUtil.dp2px(Math.min(screenWidth * 300 / 375, 300), activity);
        otherLoginViewUIConfig.iconWidth = AndroidPlatformUtil.dp2px(32.0f, activity);
        otherLoginViewUIConfig.iconHeight = AndroidPlatformUtil.dp2px(21.0f, activity);
        otherLoginViewUIConfig.readingLayoutHeight = AndroidPlatformUtil.dp2px(44.0f, activity);
        otherLoginViewUIConfig.phoneLoginTextSize = 12;
        otherLoginViewUIConfig.readTextSize = 16;
        otherLoginViewParams.topMargin = AndroidPlatformUtil.dp2px((int) (screenHeight * 0.38) + 70, activity);
      }
    } else {
      otherLoginViewUIConfig.containerWidth = AndroidPlatformUtil.dp2px((int) (Math.min(screenHeight * 435 / 1024, 435) * scale), activity);
      // Here the pixel size is scaled after conversion, while containerWidth is scaled in dp
      // before conversion; for whole-number inputs both give about the same width.
      otherLoginViewUIConfig.iconWidth = (int) (AndroidPlatformUtil.dp2px(33.0f, activity) * scale);
      otherLoginViewUIConfig.iconHeight = (int) (AndroidPlatformUtil.dp2px(21.0f, activity) * scale);
      otherLoginViewUIConfig.phoneLoginTextSize = (int) (12 * scale);
      otherLoginViewUIConfig.readTextSize = (int) (18 * scale);
      otherLoginViewUIConfig.readingLayoutHeight = (int) (AndroidPlatformUtil.dp2px(56.0f, activity) * scale);
      // The button starts at 0.44 of the short side and is 56 dp tall, both scaled, so the extra
      // 85 leaves a gap of 29 dp times scale.
      otherLoginViewParams.topMargin = AndroidPlatformUtil.dp2px((int) ((screenWidth * 0.44 + 85) * scale), activity);
    }
    otherLoginView.setUIConfig(otherLoginViewUIConfig);
    // Forwards taps to the outer listener, checking it for null each time, since the constructor
    // accepts a null listener.
    otherLoginView.setOtherLoginClickListener(new OtherLoginView.OtherLoginClickListener() {
      @Override
      public void onPhoneLoginClick() {
        if (listener != null) {
          listener.onPhoneLoginClick();
        }
      }

      @Override
      public void onReadingLoginClick() {
        if (listener != null) {
          listener.onReadingLoginClick();
        }
      }
    });
    builder.J1(otherLoginView, false, false, null);
  }

  /**
   * Every step writes to the one builder passed in. Base flags go first and the privacy block
   * last, and the caller builds the config only after this returns.
   */
  public void configureUI(ShanYanUIConfig.Builder builder, Activity activity, int screenType) {
    configureBase(builder, activity);
    configureBackground(builder, activity, screenType);
    configureSlogan(builder, activity, screenType);
    configureLoginButton(builder, activity, screenType);
    configureOtherLoginView(builder, activity, screenType);
    configurePrivacy(builder, activity, screenType);
  }

  /**
   * Callbacks for the two entries in OtherLoginView. They are invoked from its click handlers, so
   * they run on the main thread.
   */
  public interface ShanYanUIListener {
    void onPhoneLoginClick();

    void onReadingLoginClick();
  }
}
