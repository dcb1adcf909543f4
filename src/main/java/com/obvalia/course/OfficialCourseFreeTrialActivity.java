/*
 * Screen where a user books a free trial of a course by entering a phone number. initData reads
 * course_id, channel and refer from the launching intent, then fills phone from the current
 * account and countryCode with 86, and initViews shows those values. The TextWatcher keeps phone
 * in step with the input field, and tapping the country code opens a region selector whose reply
 * arrives in onActivityResult. Tapping the trial button checks the phone and passes the request to
 * CourseOperation.applyFreeTrial, which closes the screen on success.
 */
package com.obvalia.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.Locale;

/**
 * supportDataBinding returns false, so views are looked up with findViewById in getViews rather
 * than through a binding object.
 */
public class OfficialCourseFreeTrialActivity extends
    BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements View.OnClickListener {

  private ImageView backButton;
  private EditText phoneInput;
  private TextView countryCodeView;
  private Button freeTrialButton;

  /**
   * Starts as the account's phone and afterwards mirrors phoneInput through the TextWatcher, where
   * empty text is stored as "".
   */
  private String phone;
  /**
   * Holds digits without the plus sign; showCountryCode adds it, so "86" displays as "+86".
   */
  private String countryCode;
  private long courseId;
  private long refer;
  private Channel channel;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_official_course_free_trial;
  }

  @Override
  public boolean supportDataBinding() {
    return false;
  }

  @Override
  protected void getViews() {
    backButton = findViewById(R.id.imvBack);
    countryCodeView = findViewById(R.id.tvCountryCode);
    freeTrialButton = findViewById(R.id.btnFreeTrial);
    phoneInput = findViewById(R.id.etPhoneNumber);
  }

  @AutoClick
  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    AutoClickHelper.onViewClick(v);
    int id = v.getId();
    // The analytics event is reported before validation, so taps with an invalid phone are counted
    // as well.
    if (R.id.btnFreeTrial == id) {
      UMAnalyticsHelper.reportEventWithTag(this, "official_free_trial_appointment", "确认预约点击");
      applyFreeTrial();
    } else if (R.id.tvCountryCode == id) {
      // Locale.ROOT keeps %d in ASCII digits on any device locale. The resulting route is
      // "/select/region?merge_china=false&request_code=1000", and 1000 is the code that
      // onActivityResult checks for.
      String url = String.format(Locale.ROOT,
          "/select/region?merge_china=%b&request_code=%d", false, 1000);
      RouterConstants.INSTANCE.
          navigateHttp(this, url, new Param());
    }
    // Runs for every click, including clicks from views this method otherwise ignores.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * 申请免费试听
   */
  private void applyFreeTrial() {
    // Rejects null, empty, or space-containing numbers; "138 0000", for example, stops here before
    // the length check.
    if (TextUtils.isEmpty(phone) || phone.contains(" ")) {
      RendavelToastUtils.instance.showShortToast(getString(R.string.tips_phone_invalid));
      return;
    }

    // Only numbers of exactly 11 characters go on to the request, for example "13800000000".
    if (phone.length() != 11) {
      RendavelToastUtils.instance.showShortToast(getString(R.string.tips_phone_invalid));
      return;
    }

    // On success it shows a toast and finishes the screen. On failure it shows the message from
    // CourseOperation and leaves the screen open so the user can try again.
    CourseOperation.applyFreeTrial(this, courseId, countryCode, phone, channel, refer,
            new CourseOperation.OnFreeTrialApply() {
      @Override
      public void onFreeTrialFailed(String toastMsg) {
        RendavelToastUtils.instance.showLongToast(toastMsg);
      }

      @Override
      public void onFreeTrialSucceeded() {
        RendavelToastUtils.instance.showLongToastRes(R.string.official_course_free_trial_success);
        finish();
      }
    });
  }

  @Override
  protected void initViews() {
    String imageUrl = OnlineConfig.getInstance().getReservePic();
    ImageLoaderImpl.getInstance().displayImage(imageUrl, backButton);

    // Uses the phone and countryCode that initData set, so the field starts with the account's
    // phone and the label starts with "+86".
    phoneInput.setText(phone);
    showCountryCode();
  }

  @SuppressLint("SetTextI18n")
  private void showCountryCode() {
    countryCodeView.setText("+" + countryCode);
  }

  @Override
  protected void registerListeners() {
    freeTrialButton.setOnClickListener(this);
    countryCodeView.setOnClickListener(this);
    phoneInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // phone is replaced on every edit, so applyFreeTrial always reads the latest text without
        // querying the field.
        if (TextUtils.isEmpty(charSequence)) {
          phone = "";
        } else {
          phone = charSequence.toString();
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  @Override
  protected boolean initData() {
    courseId = getIntent().getLongExtra("course_id", 0);
    // A missing extra falls back to the value of Channel.kUnKnown before it is converted back to a
    // Channel.
    channel = Channel.fromValue(getIntent().getIntExtra("channel", Channel.kUnKnown.getValue()));
    refer = getIntent().getLongExtra("refer", 0);
    // Stays the country code until the region selector returns another one.
    countryCode = "86";
    phone = AccountImpl.getCurrentInstance().getPhone();
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK reply to request code 1000, the code embedded in the region route, updates
    // the country code; a cancelled selection keeps the previous value.
    if (Activity.RESULT_OK == resultCode && requestCode == 1000) {
      countryCode = data.getStringExtra("CountryCode");
      showCountryCode();
    }
  }

  /**
   * 启动免费试听界面
   * @param activity 页面
   * @param requestCode 请求码
   * @param courseId 课程id
   * @param channel 渠道
   */
  public static void launch(Activity activity, int requestCode,
                            long courseId, int channel, long refer) {
    // These extra keys must match the ones initData reads. The requestCode belongs to the caller
    // and is separate from the 1000 used for the region selector.
    Intent intent = new Intent(activity, OfficialCourseFreeTrialActivity.class);
    intent.putExtra("course_id", courseId);
    intent.putExtra("channel", channel);
    intent.putExtra("refer", refer);
    activity.startActivityForResult(intent, requestCode);
  }
}
