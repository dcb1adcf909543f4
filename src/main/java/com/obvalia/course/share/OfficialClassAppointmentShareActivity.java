/*
 * Shows the picture made for an official class appointment and shares it to the platform the user
 * taps. The course comes through a static field set by start(), while the picture comes as an
 * intent extra. initData consumes both, and the course is saved in the instance state so a
 * re-created screen can restore it. After creation the picture is loaded and shown with rounded
 * corners. A click builds a course share URL and passes the picture and in-app card to
 * ShareService.
 */
package com.obvalia.course.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.picture.PictureMessageContent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelCard;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.SharePlatform;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.data.SocialConfig;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.BitmapUtil;

import kotlin.Unit;

public class OfficialClassAppointmentShareActivity
    extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
    implements View.OnClickListener {

  // Course handed over from start(), picked up in initData()
  private static Course pendingCourse;
  private Course course;
  private PictureMessageContent pictureContent;

  private ImageView pictureView;
  private ImageView shareRendaVelView;

  /**
   * Returns null when there is no course or the course builds no card; otherwise it wraps the
   * card's JSON as a shared course class message.
   */
  private RendaVelShareContent buildShareContent() {
    if (course == null) {
      return null;
    }

    RendaVelCard card = this.course.buildRendaVelCard();
    if (card == null) {
      return null;
    } else {
      return new RendaVelShareContent(ChatMessageType.kShareCourseClass, card.toJsonShare()
          .toString());
    }
  }

  /**
   * The share result is ignored.
   */
  private static Unit onShareCallback(Boolean isSuccess, SocialConfig.SocialType type) {
    return null;
  }

  @Override
  @AutoClick
  @SensorsDataInstrumented
  public void onClick(View view) {
    AutoClickHelper.trackClick(view);
    // Without a picture nothing is shared, though the click is still tracked.
    if (pictureContent == null) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      return;
    }
    SharePlatform platform = null;
    int id = view.getId();
    if (R.id.imvShareRendaVel == id) {
      platform = SharePlatform.RENDAVEL;
    } else if (R.id.imvShareWeChatFriend == id) {
      platform = SharePlatform.WECHAT_CIRCLE;
    } else if (R.id.imvShareSina == id) {
      platform = SharePlatform.SINA;
    } else if (R.id.imvShareQQ == id) {
      platform = SharePlatform.QQ;
    } else if (R.id.imvShareWeChat == id) {
      platform = SharePlatform.WECHAT;
    }

    // The URL format is filled with the course id, the current user's id and 0.
    String shareUrl = String.format(RendaVelShareUrlSuffix.kCourseShareUrl.getUrlFormat(),
        course.getCourseId(), AccountImpl.getCurrentInstance().getUserId(), 0);

    ShareService shareService = (ShareService) ARouter.getInstance()
        .build("/app_common/service/share").navigation();

    String title = "";
    String description = this.getString(R.string.appointment_share_official_class,
        course.getDisplayTitle());

    // Shares as an image with an empty title, using the picture's origin URL plus the in-app card
    // content.
    shareService.shareToPlatform(getActivity(), platform, ViewModuleShare.WXMediaType.kImage,
        title, description, pictureContent.getOriginUrl(), shareUrl,
        buildShareContent(), OfficialClassAppointmentShareActivity::onShareCallback, null);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Failed loads leave the view unchanged; successful bitmaps get corners with a 2 dp radius
   * converted to pixels.
   */
  private void showPicture(boolean isSuccess, Bitmap bitmap, String url) {
    if (isSuccess) {
      Bitmap bmp = BitmapUtil.getRoundedCornerBitmap(bitmap,
          AndroidPlatformUtil.dpToPx(2f, this));

      pictureView.setImageBitmap(bmp);
    }
  }

  public static void start(Context context, Course course, PictureMessageContent pictureMessageContent) {
    // initData takes this value and clears it, so each handover is read by one screen only.
    pendingCourse = course;

    Intent intent = new Intent(context, OfficialClassAppointmentShareActivity.class);
    intent.putExtra("picture", pictureMessageContent);

    context.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_official_class_appointment_share;
  }

  @Override
  protected void getViews() {
    pictureView = findViewById(R.id.imvPicture);
    shareRendaVelView = findViewById(R.id.imvShareRendaVel);
  }

  @Override
  protected boolean initData() {
    course = pendingCourse;
    // Clearing stops a later screen from picking up a stale course.
    pendingCourse = null;

    pictureContent = (PictureMessageContent) getIntent().getSerializableExtra("picture");

    return course != null && pictureContent != null;
  }

  @Override
  protected void initViews() {
    this.getMNavBar().setRightTextColor(getResources().getColor(R.color.text_color_clickable));
    shareRendaVelView.setImageResource(BaseApp.getInstance().getRendaVelShareIconRes());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A screen re-created after rotation or a killed process takes its course back from the saved
    // state, as start() handed it over only once.
    if (savedInstanceState != null) {
      pendingCourse = (Course) savedInstanceState.getSerializable("course");
    }
    super.onCreate(savedInstanceState);

    // pictureContent is set only by initData, so the image loads only if initData ran inside
    // super.onCreate and found the extra.
    if (pictureContent != null) {
      ImageLoaderImpl.getInstance().loadImage(pictureContent.getOriginUrl(), this::showPicture);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Restored in onCreate before super.onCreate, so initData finds the course again.
    outState.putSerializable("course", course);
  }

  @Override
  protected void registerListeners() {
    this.findViewById(R.id.imvShareWeChatFriend).setOnClickListener(this);
    this.findViewById(R.id.imvShareSina).setOnClickListener(this);
    this.findViewById(R.id.imvShareQQ).setOnClickListener(this);
    this.findViewById(R.id.imvShareRendaVel).setOnClickListener(this);
    this.findViewById(R.id.imvShareWeChat).setOnClickListener(this);
  }

  @Override
  public boolean supportDataBinding() {
    return false;
  }
}
