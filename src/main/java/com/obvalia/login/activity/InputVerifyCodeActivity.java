/*
 * Drives a screen where the user enters a 4-digit verification code sent to a phone, plus a
 * picture code when the server asks for one. The static launch methods pack the options into
 * intent extras and open a pad or phone subclass, and initData reads those extras back and
 * subscribes the handlers to the three LoginViewModel results. Requests for a code and checks of a
 * typed code go out through the view model, and the results come back through those observers. A
 * code result updates the shared picture-code fields and starts a 60-second resend countdown that
 * MyHandler refreshes every 500 ms. A successful check either routes to the set-password page or
 * triggers a phone-number change, which finishes with RESULT_OK.
 */
package com.obvalia.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.utils.manage.PadManager;
import com.obvalia.login.R;
import com.obvalia.login.activity.branch.PadInputVerifyCodeActivity;
import com.obvalia.login.activity.branch.PhoneInputVerifyCodeActivity;
import com.obvalia.login.helper.UMAnalyticsHelper;
import com.obvalia.login.model.CheckVerifyCodeTaskResult;
import com.obvalia.login.model.GetVerifyCodeTaskResult;
import com.obvalia.login.model.PhoneNumberModifiedTaskResult;
import com.obvalia.login.model.VerifyCodeOptions;
import com.obvalia.login.viewmodel.LoginViewModel;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.util.PhoneNumberUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class InputVerifyCodeActivity extends RendaVelBaseActivity
    implements View.OnClickListener, TextWatcher {
  private EditText etVerifyCode;

  private TextView tvResend;

  private TextView tvDesc;

  private View vgPictureCode;
  private EditText etPictureCode;
  private ImageView imvPictureCode;

  private Button bnNext;

  /**
   * Wall-clock millis of the latest send, set by startResendCountdown; the countdown measures
   * elapsed seconds from it.
   */
  private long lastSendTime;

  private String verifyCodeDesc;

  private KVerifyCodeType verifyCodeType;

  private String countryCode;

  /**
   * A non-empty ticket switches submission to checkVerifyCodeWithTicket and is the only case in
   * which securityCodeType is read from the intent.
   */
  private String ticket;

  private String securityCodeType;

  private String phone;

  private String password;

  private MyHandler mHandler;

  /**
   * Picture-code state starts from the intent extras and is replaced by handleGetVerifyCodeResult
   * when the server asks for a new image; clicking the image resets pictureCodeId to 0.
   */
  private boolean needPictureCode;
  private long pictureCodeId;
  private String pictureCodeUrl;
  /**
   * True when the last code request came from a user tap on resend or the image, false after
   * tapping next; it picks which hint a picture-code response shows.
   */
  private boolean vCodeUserClick = false;

  private LoginViewModel viewModel;

  /**
   * Receives the result of modifyPhoneNumber, which is called only from a successful
   * kModifyPhoneNumber check; success hands RESULT_OK back to a caller that used startForResult.
   */
  private void handlePhoneNumberModified(PhoneNumberModifiedTaskResult result) {
    if (result.getRes()) {
      setResult(RESULT_OK);
      finish();
    } else {
      RendavelToastUtils.INSTANCE.showMessage(result.getErrorMessage());
    }
  }

  /**
   * Paints the underline under the code field in the button color while it has focus and in the
   * light grey otherwise.
   */
  private void setVerifyCodeFocusLine(View view, View v, boolean hasFocus) {
    if (hasFocus) {
      view.setBackgroundColor(ResourcesUtils.getColor(this, R.color.default_button_color));
    } else {
      view.setBackgroundColor(ResourcesUtils.getColor(this, R.color.color_e6));
    }
  }

  /**
   * Same coloring as setVerifyCodeFocusLine, applied to the picture-code underline.
   */
  private void setPictureCodeFocusLine(View view, View v, boolean hasFocus) {
    if (hasFocus) {
      view.setBackgroundColor(ResourcesUtils.getColor(this, R.color.default_button_color));
    } else {
      view.setBackgroundColor(ResourcesUtils.getColor(this, R.color.color_e6));
    }
  }

  /**
   * 启动发送验证码的页面
   */
  public static void start(Activity context, VerifyCodeOptions options) {

    // A reqCode of -1 makes launch use startActivity, so no result is delivered.
    launch(context, null, options, -1);
  }

  /**
   * Same as launch: the result comes back to context's onActivityResult with reqCode.
   */
  public static void startForResult(Activity context, String ticket, VerifyCodeOptions options,
                                    int reqCode) {
    launch(context, ticket, options, reqCode);
  }

  public static void launch(Activity context, String ticket, VerifyCodeOptions options,
                            int reqCode) {
    Intent intent;
    // The pad and phone subclasses share all logic here; only the class started depends on the
    // device type.
    if (PadManager.Companion.getInstance().isPad()) {
      intent = new Intent(context, PadInputVerifyCodeActivity.class);
    } else {
      intent = new Intent(context, PhoneInputVerifyCodeActivity.class);
    }

    // The formatted phone is baked into the description text here, and handleGetVerifyCodeResult
    // shows it once a code is actually sent.
    intent.putExtra("desc",
        String.format(context.getResources()
                .getString(R.string.format_send_verify_code_desc),
            PhoneNumberUtil.Companion.formatPhone(options.getPhone()))
    );
    intent.putExtra("ticket", ticket);
    intent.putExtra("securityCodeType", options.getSecurityCodeType());
    intent.putExtra("phone", options.getPhone());
    intent.putExtra("code", options.getCountryCode());
    intent.putExtra("password", options.getPassword());
    intent.putExtra("VerifyCodeType", options.getType().getValue());
    intent.putExtra("need_picture_code", options.needPictureCode());
    intent.putExtra("picture_code_id", options.getPictureCodeId());
    intent.putExtra("picture_code_url", options.getPictureCodeUrl());
    // -1 is the marker for a plain start; any other value, including 0, is passed to
    // startActivityForResult.
    if (reqCode == -1) {
      context.startActivity(intent);
    } else {
      context.startActivityForResult(intent, reqCode);
    }
  }

  /**
   * securityCodeType wins over verifyCodeType; since initData fills it only when a ticket is
   * present, the security request happens only in ticket flows. For any verifyCodeType other than
   * the three listed, no request is sent. The typed picture code and its id go with every request.
   */
  private void requestVerifyCode() {
    if (!TextUtils.isEmpty(securityCodeType)) {
      viewModel.requestSecurityVerifyCode(countryCode, securityCodeType, phone, pictureCodeId,
          etPictureCode.getText().toString());
    } else if (verifyCodeType.equals(KVerifyCodeType.kResetPassword)) {
      viewModel
          .requestVerifyCode(countryCode, phone, KVerifyCodeType.kResetPassword, pictureCodeId,
              etPictureCode.getText().toString());
    } else if (verifyCodeType.equals(KVerifyCodeType.kRegister)) {
      viewModel
          .requestVerifyCode(countryCode, phone, KVerifyCodeType.kRegister, pictureCodeId,
              etPictureCode.getText().toString());
    } else if (verifyCodeType.equals(KVerifyCodeType.kModifyPhoneNumber)) {
      viewModel.requestVerifyCode(countryCode, phone, KVerifyCodeType.kModifyPhoneNumber,
          pictureCodeId, etPictureCode.getText().toString());
    }
  }

  private void submitVerifyCode() {
    // Blocks submission until the picture code is filled when one is required, matching the check
    // in afterTextChanged.
    if (needPictureCode && TextUtils.isEmpty(etPictureCode.getText())) {
      RendavelToastUtils.INSTANCE.showHint(R.string.picture_code_hint);
      return;
    }
    String vCode = etVerifyCode.getText().toString()
        .trim();
    if (!TextUtils.isEmpty(ticket)) {
      viewModel.checkVerifyCodeWithTicket(countryCode, phone, password, vCode, ticket);
    } else {
      viewModel.checkVerifyCode(countryCode, phone, vCode, verifyCodeType);
    }
  }

  /**
   * Clears the typed picture code so an answer for an old image is never sent with a new id.
   */
  private void refreshPictureCode() {
    etPictureCode.setText("");

    if (needPictureCode) {
      vgPictureCode.setVisibility(View.VISIBLE);

      ImageLoaderImpl.getInstance()
          .displayImage(pictureCodeUrl, imvPictureCode);
    } else {
      vgPictureCode.setVisibility(View.GONE);

      // Loads an empty URL into the image view when the picture is hidden.
      ImageLoaderImpl.getInstance()
          .displayImage("", imvPictureCode);
    }
  }

  /**
   * Returns true while waiting, which keeps MyHandler ticking. Integer division floors the elapsed
   * seconds: if the send was 12.7 s ago, leftTime is 60 - 12 = 48 and the label reads resend(48);
   * at 60 s or more the label becomes clickable and the ticking stops.
   */
  private boolean updateResendCountdown() {
    long leftTime =
        60L - (System.currentTimeMillis() - lastSendTime) / 1000;

    String resend = getString(R.string.resend);
    if (leftTime <= 0) {
      tvResend.setClickable(true);
      tvResend.setTextColor(getResources().getColor(R.color.default_button_color));
      tvResend.setText(resend);
      return false;
    }

    tvResend.setClickable(false);
    tvResend.setTextColor(getResources().getColor(R.color.c_b6));

    tvResend.setText(String.format(Locale.getDefault(), "%s(%d)",
        resend, (int) leftTime));
    return true;
  }

  private void handleCheckVerifyCodeResult(CheckVerifyCodeTaskResult result) {
    if (result.getRes()) {
      // On success only reset-password and modify-phone act here; other types get no follow-up in
      // this method. The server-returned code, not the typed one, is passed on.
      if (verifyCodeType.equals(KVerifyCodeType.kResetPassword)) {
        String path = "/login/setpasswd";
        if (PadManager.Companion.getInstance().isPad()) {
          path = "/padlogin/login/setpasswd";
        }
        ARouter.getInstance()
            .build(path)
            .withString("keyVeritifyCode", result.getVerifyCode())
            .withString("keyPhone", phone)
            .withString("countryCode", countryCode)
            .navigation(this);
      } else if (verifyCodeType.equals(KVerifyCodeType.kModifyPhoneNumber)) {
        viewModel.modifyPhoneNumber(countryCode, phone, password, result.getVerifyCode());
      }
    } else {
      // An empty server message falls back to the generic wrong-code tip.
      if (TextUtils.isEmpty(result.getErrorMessage())) {
        RendavelToastUtils.INSTANCE.showErrorRes(R.string.tips_verify_code_error);
      } else {
        RendavelToastUtils.INSTANCE.showErrorText(result.getErrorMessage());
      }
    }
  }

  /**
   * The progress HUD shown by the resend tap is dismissed first, whatever the outcome.
   */
  private void handleGetVerifyCodeResult(GetVerifyCodeTaskResult result) {
    XCProgressHUD.dismiss(this);
    if (result.getRes()) {
      // The picture is refreshed only when the server newly asks for a picture code, or asks again
      // with a different id. Example: local id 5 and a response needing a picture with id 7
      // reloads the image; the same id 5 leaves the typed text in place.
      if ((!needPictureCode && result.getNeedPictureCode()) ||
          (result.getNeedPictureCode() && needPictureCode &&
              result.getPictureCodeId() != pictureCodeId)) {
        needPictureCode = result.getNeedPictureCode();
        pictureCodeId = result.getPictureCodeId();
        pictureCodeUrl = result.getPictureUrl();

        refreshPictureCode();
      }

      // A response that needs a picture code means no SMS was sent, so the countdown does not
      // start and a hint is shown instead.
      if (!result.getNeedPictureCode()) {
        tvDesc.setText(verifyCodeDesc);
        startResendCountdown();
      } else {
        if (vCodeUserClick) {
          RendavelToastUtils.INSTANCE.showHint(R.string.picture_code_hint);
        } else {
          RendavelToastUtils.INSTANCE.showHint(R.string.picture_code_error);
        }
      }
    } else {
      RendavelToastUtils.INSTANCE.showMessage(result.getErrorMessage());
    }
  }

  protected void startResendCountdown() {
    // The message is queued rather than run now, so lastSendTime below is already set when
    // MyHandler first handles it.
    mHandler.sendEmptyMessageDelayed(MyHandler.MSG_UPDATE_RESEND, 0);
    lastSendTime = System.currentTimeMillis();
    updateResendCountdown();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.login_activity_input_vertifycode;
  }

  @Override
  protected void getViews() {
    etVerifyCode = findViewById(R.id.etVerifyCode);
    tvResend = findViewById(R.id.tvResend);
    tvDesc = findViewById(R.id.tvDesc);

    vgPictureCode = findViewById(R.id.vgPictureCode);
    imvPictureCode = findViewById(R.id.imvPictureCode);
    etPictureCode = findViewById(R.id.etPictureCode);

    bnNext = findViewById(R.id.bnNext);
  }

  @Override
  protected boolean initData() {
    Intent intent = getIntent();

    verifyCodeDesc = intent.getStringExtra("desc");
    // A missing extra reads as 0, which fromValue maps to a type.
    verifyCodeType = KVerifyCodeType.fromValue(intent.getIntExtra("VerifyCodeType", 0));

    phone = intent.getStringExtra("phone");
    // The password is carried through to the ticket check and to modifyPhoneNumber.
    password = getIntent().getStringExtra("password");
    countryCode = intent.getStringExtra("code");

    ticket = intent.getStringExtra("ticket");
    if (!TextUtils.isEmpty(ticket)) {
      securityCodeType = intent.getStringExtra("securityCodeType");
    }

    needPictureCode = intent.getBooleanExtra("need_picture_code", false);
    pictureCodeId = intent.getLongExtra("picture_code_id", 0);
    pictureCodeUrl = intent.getStringExtra("picture_code_url");

    // The handler is created here on the thread running initData, and startResendCountdown needs
    // it to exist before posting.
    mHandler = new MyHandler(this);
    viewModel = RendaVelViewModel.Companion.obtain(getApplication(),
        this, LoginViewModel.class, this);

    // Observers are bound to this activity's lifecycle, so results are delivered only while it is
    // active.
    initObserver();

    return true;
  }

  public void initObserver() {
    viewModel.getCheckVerifyCodeResult().observe(this,
        result -> handleCheckVerifyCodeResult(result));
    viewModel.getVerifyCodeResult().observe(this,
        result -> handleGetVerifyCodeResult(result));
    viewModel.getPhoneNumberModifiedResult().observe(this,
        result -> handlePhoneNumberModified(result));
  }

  @Override
  protected void initViews() {
    refreshPictureCode();

    // Caps the code at 4 characters, the length afterTextChanged uses to report a complete entry.
    etVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

    // The field tvDesc stays hidden until a send succeeds; the local variable below shadows it and
    // targets a separate text view.
    tvDesc.setVisibility(View.GONE);

    TextView tvDesc = findViewById(R.id.text_verify_code_desc);
    // Keeps the first three and last four digits, e.g. 13812345678 becomes 138****5678, and colors
    // that span inside the formatted sentence.
    if (!TextUtils.isEmpty(phone) && phone.length() > 3) {
      String maskedPhone = phone.substring(0,3) + "****" + phone.substring(phone.length() - 4);
      String newDesc = getString(R.string.format_send_verify_code_desc2, maskedPhone);
      int pos = newDesc.indexOf(maskedPhone);
      tvDesc.setText(SpanUtils.getColorSpan(pos, maskedPhone.length(), newDesc,
              ResourcesUtils.getColor(this, R.color.text_color_33)));
    } else {
      tvDesc.setText("");
    }

    View verifyCodeLine = findViewById(R.id.view_verify_code_bottom_line);
    View pictureCodeLine = findViewById(R.id.view_picture_code_bottom_line);

    etVerifyCode.setOnFocusChangeListener((v, hasFocus) -> {
      setVerifyCodeFocusLine(verifyCodeLine, v, hasFocus);
    });

    etPictureCode.setOnFocusChangeListener((v, hasFocus) -> {
      setPictureCodeFocusLine(pictureCodeLine, v, hasFocus);
    });

    etPictureCode.addTextChangedListener(this);
    etVerifyCode.addTextChangedListener(this);
  }

  @Override
  @AutoClick
  @SensorsDataInstrumented
  public void onClick(View v) {
    AutoClickHelper.trackClick(v);
    int id = v.getId();
    if (id == R.id.tvResend) {
      // With a picture code required, the tap is refused until it is filled, but the click is
      // still tracked before returning.
      if (needPictureCode && TextUtils.isEmpty(etPictureCode.getText())) {
        RendavelToastUtils.INSTANCE.showHint(R.string.picture_code_hint);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      vCodeUserClick = true;
      XCProgressHUD.show(this);

      if (verifyCodeType == KVerifyCodeType.kRegister) {
        UMAnalyticsHelper.Companion.getInstance().onEvent(this, "click_get_verify_code_second", "点击「获取验证码」");
      } else if (verifyCodeType == KVerifyCodeType.kResetPassword) {
        UMAnalyticsHelper.Companion.getInstance().onEvent(this, "click_get_verify_code_third", "点击「获取验证码」");
      }
      requestVerifyCode();
    } else if (id == R.id.bnNext) {
      vCodeUserClick = false;
      submitVerifyCode();
      if (verifyCodeType == KVerifyCodeType.kRegister) {
        UMAnalyticsHelper.Companion.getInstance().onEvent(this, "click_confirm", "点击「确认」");
      } else if (verifyCodeType == KVerifyCodeType.kResetPassword) {
        UMAnalyticsHelper.Companion.getInstance().onEvent(this, "click_register_success", "点击「注册」");
      }
    } else if (R.id.imvPictureCode == id) {
      vCodeUserClick = true;
      // An id of 0 differs from any id the server returns, so the next needs-picture response
      // always reloads the image.
      pictureCodeId = 0;
      etPictureCode.setText("");

      requestVerifyCode();
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With a picture code pending, the code is not sent automatically, so the label invites a
    // manual send instead of counting down.
    if (needPictureCode) {
        tvResend.setText(R.string.send_v_code);
    } else {
      startResendCountdown();
    }
  }

  @Override
  protected void registerListeners() {
    bnNext.setOnClickListener(this);
    tvResend.setOnClickListener(this);
    imvPictureCode.setOnClickListener(this);
  }

  @Override
  protected boolean needLogin() {
    return false;
  }

  /**
   * Shared by both text fields, so the next button reflects both after any edit: it needs a verify
   * code, and a picture code only when one is required.
   */
  @Override
  public void afterTextChanged(Editable s) {
    bnNext.setEnabled(!TextUtils.isEmpty(etVerifyCode.getText()) &&
        (!needPictureCode || !TextUtils.isEmpty(etPictureCode.getText())));
    if (etVerifyCode.getText().toString().length() == 4) {
      if (verifyCodeType == KVerifyCodeType.kRegister) {
        UMAnalyticsHelper.Companion.getInstance().onEvent(this, "input_verify_code_second", "输入验证码");
      } else if (verifyCodeType == KVerifyCodeType.kResetPassword) {
        UMAnalyticsHelper.Companion.getInstance().onEvent(this, "input_verify_code_third", "输入验证码");
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Holds the activity only weakly, so queued ticks do not keep it alive; a tick after it is
   * collected does nothing.
   */
  static class MyHandler extends Handler {
    final static int MSG_UPDATE_RESEND = 28;
    WeakReference<InputVerifyCodeActivity> activityRef;

    MyHandler(InputVerifyCodeActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      InputVerifyCodeActivity activity = activityRef.get();
      if (activity != null) {
        switch (msg.what) {
          case MSG_UPDATE_RESEND: {
            // Re-posts itself every 500 ms until the countdown reports zero, which ends the chain.
            if (activity.updateResendCountdown()) {
              sendEmptyMessageDelayed(MSG_UPDATE_RESEND, 500);
            }

            break;
          }
        }
      }
    }
  }
}
