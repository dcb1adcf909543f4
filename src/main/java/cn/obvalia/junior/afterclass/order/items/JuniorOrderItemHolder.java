/*
 * Builds and drives one card in a list of finished lessons. The constructor inflates one of four
 * item layouts, chosen by the pad flag and then by the UI style flags, and wires fixed click
 * handlers. bindOrder stores the order and fills every view from it; each click handler and helper
 * reads that stored order, so bindOrder must run before any click can do useful work. setClickable
 * and setSelectable only set flags that bindOrder and onSetClick read, so they must be called
 * before bindOrder to affect the cover area it draws. Clicks lead to classroom playback, homework,
 * preview, teaching material, reports, teacher profile and rating, mostly through router paths,
 * and each click is also logged for analytics.
 */
package cn.obvalia.junior.afterclass.order.items;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.wj.android.shadow.ShadowDrawable;
import cn.obvalia.junior.afterclass.R;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderBinding;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderGlobalBinding;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderPadBinding;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderSingaporeBinding;
import cn.obvalia.junior.afterclass.operation.CourseWareOperation;
import cn.obvalia.junior.afterclass.operation.JuniorOrderOperation;
import cn.obvalia.junior.afterclass.order.JuniorOrderItemProvider;
import cn.obvalia.junior.afterclass.order.model.JuniorOrder;
import cn.obvalia.junior.afterclass.utils.StudyDiaryShareUtil;
import cn.obvalia.picture.ShowBigPictureActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.rendavel.rating.model.OrderType;
import com.rendavel.rating.model.VideoStatus;
import com.rendavel.rating.student.RatingSingleClassActivity;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.base.UIStyleController;
import com.obvalia.baselogic.fragment.FragmentTransactorOwner;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.utils.TimeUtils;
import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.ext.KotlinExtKt;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the item view for an order list. One instance owns one inflated view and is rebound to
 * different orders over its life.
 */
public class JuniorOrderItemHolder implements JuniorOrderItemProvider {
  /**
   * Wrapper around whichever of the four layout bindings the constructor chose. Every view update
   * goes through it.
   */
  private final JuniorOrderHolder holder;
  /**
   * Shared share helper for this card. bindOrder hands it the order, the auto-show flag and the
   * scene before the share button is drawn.
   */
  private final StudyDiaryShareUtil diaryShareUtil;

  /**
   * Layout choice goes in order: pad, then style one, then style two, then the default phone
   * layout. The style flags are field initializers, so they are already set when this body runs.
   * Each layout is inflated with attachToRoot false, so the parent is used only for layout params
   * and the list adds the view itself.
   */
  @SuppressLint("InflateParams")
  public JuniorOrderItemHolder(Context context, ViewGroup parentView, boolean isPad) {
    this.context = context;
    this.isPad = isPad;
    if (isPad) {
      holder = new JuniorOrderHolder((AfterClassItemOrderPadBinding) DataBindingUtil.inflate(
              LayoutInflater.from(context),
              R.layout.after_class_item_order_pad,
              parentView,
              false
      ));
    } else if (isGlobal) {
      holder = new JuniorOrderHolder((AfterClassItemOrderGlobalBinding) DataBindingUtil.inflate(
              LayoutInflater.from(context),
              R.layout.after_class_item_order_global,
              parentView,
              false
      ));
    } else if (isSingapore) {
      holder = new JuniorOrderHolder((AfterClassItemOrderSingaporeBinding) DataBindingUtil.inflate(
              LayoutInflater.from(context),
              R.layout.after_class_item_order_singapore,
              parentView,
              false
      ));
    } else {
      holder = new JuniorOrderHolder((AfterClassItemOrderBinding) DataBindingUtil.inflate(
              LayoutInflater.from(context),
              R.layout.after_class_item_order,
              parentView,
              false
      ));
    }
    // Tags the root view with this object, so code that holds only the view can get the card back.
    holder.getRootView().setTag(this);
    diaryShareUtil = new StudyDiaryShareUtil(context, null, "After_Class", true);
    // The shadow depends on the holder's container view and the style flags, so it has to come
    // after the layout is inflated.
    setupShadowBackground();
    setClickListeners();
  }

  /**
   * The mapping is fixed for the card's life. Each handler reads the current order when it is
   * clicked, not when it is set up, so rebinding needs no new listeners.
   */
  private void setClickListeners() {
    holder.avatarView.setOnClickListener(this::onGrowthReportBgClick);
    holder.nameText.setOnClickListener(this::onSetClick);
    holder.arrowIcon.setOnClickListener(this::onTeacherClick);
    holder.timeLayout.setOnClickListener(this::onVideoPlaybackClick);
    holder.iconImage.setOnClickListener(this::onPlaybackClick);
    holder.dateText.setOnClickListener(this::onRateClick);
    holder.timeText.setOnClickListener(this::onHomeworkClick);
    holder.originalPriceText.setOnClickListener(this::onPreviewClick);
    holder.levelText.setOnClickListener(this::onMaterialClick);
    holder.tagLayout.setOnClickListener(this::onReviewToggleClick);
    holder.infoLayout.setOnClickListener(this::onReportClick);
  }

  /**
   * Used instead of the share button when jumping is enabled and the order has a jump URL. The
   * label always gets the class-note text.
   */
  private void bindCoverImage() {
    holder.nameText.setText(order.getClassNoteText());
    // An image is shown only when there is a URL and the style is not style two. In every other
    // case the frame falls back to the share-button background and the animation view is hidden.
    if (!TextUtils.isEmpty(order.getImageUrl()) && !isSingapore) {
      holder.lottieFrame.setBackgroundColor(Color.WHITE);
      holder.lottieAnimation.setVisibility(View.VISIBLE);
      // The latest lesson plays its URL as an animation in a 67-high slot. Older lessons show a
      // static image in a 40-high slot. Both use the same 335 width.
      if (order.getIslatest()) {
        KotlinExtKt.playLottie(holder.lottieAnimation, order.getImageUrl());
        if (holder.lottieAnimation.getLayoutParams() != null) {
          holder.lottieAnimation.getLayoutParams().height =
            (int) ResourcesUtils.getDimension(context, R.dimen.height_67);
          holder.lottieAnimation.getLayoutParams().width =
            (int) ResourcesUtils.getDimension(context, R.dimen.space_335);
        }
      } else {
        ImageLoaderImpl.getInstance().displayImage(order.getImageUrl(), holder.lottieAnimation);
        if (holder.lottieAnimation.getLayoutParams() != null) {
          holder.lottieAnimation.getLayoutParams().height =
            (int) ResourcesUtils.getDimension(context, R.dimen.height_40);
          holder.lottieAnimation.getLayoutParams().width =
            (int) ResourcesUtils.getDimension(context, R.dimen.space_335);
        }
      }
    } else {
      holder.lottieFrame.setBackgroundResource(R.drawable.after_class_share_button);
      holder.lottieAnimation.setVisibility(View.GONE);
    }
  }

  /**
   * Picks one of three preview paths. If there is a positive preview ID and the context is an
   * Activity, it opens the classroom with type 5. Otherwise a non-zero review ID opens the preview
   * player with the course ID. Otherwise it fetches the official courseware pages and shows them
   * as pictures.
   */
  private void playPreview() {
    UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击听课件");
    if (order != null && order.getPreviewID() > 0 && (context instanceof Activity)) {
      Param params = new Param();
      params.put("lessonId", order.getLessonId());
      params.put("previewId", order.getPreviewID());
      params.put("classroomType", 5);
      RouterConstants.INSTANCE.navigate((Activity) context, "/classroom/service/open/classroom", params);
    } else if (order != null && order.getReviewID() != 0) {
      ARouter.getInstance().build("/preview/activtiy/play")
              .withLong("kid", order.getCourseId())
              .withLong("preview_id", order.getReviewID()).navigation();
    } else {
      // The progress HUD needs an Activity. Both callbacks dismiss it, so it never stays up after
      // the request ends, whether the request succeeds or fails.
      if (context instanceof Activity) {
        XCProgressHUD.show((Activity) context);
      }
      CourseWareOperation.requestOfficialCourseWare(context, order.getCourseWareId(), new CourseWareOperation.OnGetOfficialCourseWare() {
        @Override
        public void onFailure(String reason) {
          if (context instanceof Activity) {
            XCProgressHUD.dismiss((Activity) context);
          }
        }

        @Override
        public void onSuccess(ArrayList<InnerContent> contents, boolean isSendEvent) {
          if (context instanceof Activity) {
            XCProgressHUD.dismiss((Activity) context);
          }
          // Each courseware content adds one photo, keeping order. The viewer opens at index 0,
          // and nothing opens when the request returns no content.
          ArrayList<InnerPhoto> photos = new ArrayList<>();
          for (InnerContent content : contents) {
            photos.add(content.getInnerPhoto());
          }
          if (!photos.isEmpty()) {
            ArrayList<Picture> pictures = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
              pictures.add(new Picture(photos.get(i).getOriginUrl(), photos.get(i).isLocal()));
            }
            // The page index is hidden when the callback reports isSendEvent as true.
            ShowBigPictureActivity.start(context, pictures, null, new ShowBigPictureOption()
                    .setShowIndex(!isSendEvent), 0);
          }
        }
      });
    }
  }

  /**
   * Opens the material lesson page for this order's courseware ID. It reads the order without a
   * null check, so it relies on bindOrder having run.
   */
  private void openMaterialLesson() {
    UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击查看教材");
    ARouter.getInstance().build("/junior_afterclass/material/lesson")
            .withLong("course_ware_id", order.getCourseWareId()).navigation();
  }

  /**
   * International students never get the textbook entry. For everyone else the order needs both
   * textbook information and the teaching-material flag.
   */
  private boolean hasTextBookInfo() {
    if (InterStudentHelper.INSTANCE.isInterStudent()) {
      return false;
    }
    return order.hasTextBookInformation() && order.getIsteachmaterial();
  }

  /**
   * Decides whether the review/homework tag row appears at all. For class type 1 only preview or
   * courseware counts. For other class types, test lessons never show it. Otherwise textbook info,
   * any non-zero homework type, or preview/courseware is enough. This check is broader than
   * canReview, so the row can appear as a plain homework shortcut.
   */
  private boolean canShowReviewEntry() {
    if (order.getClassType() == 1) {
      return hasPreviewOrCourseWare();
    } else {
      if (order.getOrderType() == OrderType.kTestLesson) {
        return false;
      }
      return hasTextBookInfo() || order.getHomeworktype() != 0 || hasPreviewOrCourseWare();
    }
  }

  /**
   * Decides whether the tag row expands into a review panel (true) or acts as a direct homework
   * button (false). It matches canShowReviewEntry but leaves out the homework-type condition.
   */
  private boolean canReview() {
    if (order.getClassType() == 1) {
      return hasPreviewOrCourseWare();
    } else {
      return hasTextBookInfo() || hasPreviewOrCourseWare();
    }
  }

  /**
   * True when either ID is positive. Zero or negative IDs count as missing.
   */
  private boolean hasPreviewOrCourseWare() {
    return order.getPreviewID() > 0 || order.getCourseWareId() > 0;
  }

  /**
   * Only homework type 3 asks for star status. Other types hide both star badges at once and make
   * no request.
   */
  private void loadHomeworkReward() {
    if (order.getHomeworktype() != 3) {
      holder.badgeLayout.setVisibility(View.GONE);
      holder.progressFrame.setVisibility(View.GONE);
      return;
    }
    // Keeps the order this request was made for. The callback compares it by identity with the
    // current order, so a late reply after the card was rebound to another order is dropped and
    // does not change the wrong card.
    final JuniorOrder requestOrder = order;
    JuniorOrderOperation.INSTANCE.requestHomeworkStarStatus(
            context, order.getHomeworkId(), order.getLessonId(), AccountImpl.getCurrentInstance().getUserId(),
            (rewardStarCount, isFinished) -> {
              if (order == requestOrder) {
                updateRewardStarCoin(rewardStarCount, isFinished);
              }
            }
    );
  }

  /**
   * Runs from the star-status callback, only while the holder still shows the order that started
   * the request. Nothing changes when the homework route is empty.
   */
  private void updateRewardStarCoin(int rewardStarCount, boolean isFinished) {
    if (!TextUtils.isEmpty(order.getHomeworkRoute())) {
      // The total starts as the order's reward plus the stars from the server, and each part is
      // removed if it is already earned. Example: reward 5 and 3 server stars, neither finished,
      // gives 8, shown as "+8". If the callback reports isFinished, the total is 5. If the order's
      // homework is also finished, the total is 0 and both badges are hidden.
      int totalStars = order.getHomeworkRewardStarCoin() + rewardStarCount;
      if (isFinished) {
        totalStars -= rewardStarCount;
      }
      if (order.isHomeworkFinished()) {
        totalStars -= order.getHomeworkRewardStarCoin();
      }
      if (totalStars == 0) {
        holder.badgeLayout.setVisibility(View.GONE);
        holder.progressFrame.setVisibility(View.GONE);
      } else {
        String starText = String.format(Locale.getDefault(), "+%d", totalStars);
        // When the card can expand into a review panel, the count goes on the progress frame.
        // Otherwise it goes on the badge, so only one of the two is ever made visible here.
        if (canReview()) {
          holder.progressFrame.setVisibility(View.VISIBLE);
          holder.remarkHint.setText(starText);
        } else {
          holder.badgeLayout.setVisibility(View.VISIBLE);
          holder.remarkText.setText(starText);
        }
      }
    }
  }

  /**
   * Opens the classroom in homework mode with the exercise ID as homeworkId, position 3 and
   * classroom type 3. A null order does nothing.
   */
  private void enterClassroomWithHomework(JuniorOrder order) {
    if (order == null) {
      return;
    }
    Param params = new Param();
    params.put("lessonId", order.getLessonId());
    params.put("homeworkId", order.getExerciseId());
    params.put("position", 3);
    params.put("classroomType",3);
    RouterConstants.INSTANCE.navigate((Activity) context, "/classroom/service/open/classroom", params);

  }

  /**
   * The corner radius is 24dp on pad, 20dp for either alternate style and 12dp otherwise. The dp
   * values are converted to pixels before they reach the builder.
   */
  private void setupShadowBackground() {
    float radius;
    if (isPad) {
      radius = 24f;
    } else if (isGlobal || isSingapore) {
      radius = 20f;
    } else {
      radius = 12f;
    }
    new ShadowDrawable.Builder(holder.container)
            .b(ResourcesUtils.getColor(context, R.color.white))
            .e(ResourcesUtils.getColor(context, R.color.c_d1d9e6_40))
            .f(AutoSizeUtils.dp2px(context, 10f))
            .g(AutoSizeUtils.dp2px(context, radius))
            .a();
  }

  /**
   * The tip text and the animation both depend on whether the share helper reports an assessment
   * route. The animated version is used only when auto-show is on and the style is not style two.
   * Otherwise the card shows the static share background and just the tip text.
   */
  private void updateShareButton(String shareThemeTitle, boolean autoShowDialog, boolean hasAssessmentRoute) {
    String shareTip;
    if (hasAssessmentRoute) {
      shareTip = "测评报告秀一下";
    } else {
      shareTip = "分享成长日记";
    }
    if (autoShowDialog && !isSingapore) {
      holder.lottieAnimation.setVisibility(View.VISIBLE);
      holder.lottieFrame.setBackgroundResource(0);
      if (hasAssessmentRoute) {
        holder.lottieAnimation.setAnimation(R.raw.after_class_share_button_with_star);
      } else {
        holder.lottieAnimation.setAnimation(R.raw.after_class_share_button_with_fish);
      }
      holder.lottieAnimation.playAnimation();
      if (holder.lottieAnimation.getLayoutParams() != null) {
        holder.lottieAnimation.getLayoutParams().height =
          (int) ResourcesUtils.getDimension(context, R.dimen.height_67);
        holder.lottieAnimation.getLayoutParams().width =
          (int) ResourcesUtils.getDimension(context, R.dimen.space_335);
      }
      // An empty theme title falls back to the tip text, so the label is never just the scene
      // number and the icon.
      if (TextUtils.isEmpty(shareThemeTitle)) {
        shareThemeTitle = shareTip;
      }
      // The label is the title, then the share scene number, two spaces, an icon placeholder and a
      // trailing space. Example: title "X" and scene 2 give "X2  {ICON} ".
      String formatText = String.format(Locale.getDefault(), "%s%d  %s ", shareThemeTitle, diaryShareUtil.getShareScene(), "{ICON}");

      // The placeholder is 6 characters long, so the span covers exactly that text and the star
      // drawable replaces it. In the example above the span runs from index 4 to 10.
      int keywordStart = formatText.indexOf("{ICON}");
      int keywordEnd = keywordStart + 6;
      holder.nameText.setText(SpanUtils.setCenterImage(context, formatText, keywordStart, keywordEnd, R.drawable.icon_star_36));
    } else {
      holder.lottieAnimation.setVisibility(View.GONE);
      holder.lottieFrame.setBackgroundResource(R.drawable.after_class_share_button);
      holder.nameText.setText(shareTip);
    }
  }

  /**
   * The order currently shown. It is set only by bindOrder, and read without null checks by most
   * handlers and helpers.
   */
  private JuniorOrder order;

  /**
   * Read once when the card is built. A style change made later does not affect this card's layout
   * or radius.
   */
  private final Boolean isGlobal = UIStyleController.INSTANCE.isStyleOne();

  private final Boolean isSingapore = UIStyleController.INSTANCE.isStyleTwo();

  private final Context context;
  /**
   * Set for good by the constructor. The false default has no effect after construction.
   */
  private Boolean isPad = false;
  /**
   * Set by setClickable. When true and the order has a jump URL, the cover image replaces the
   * share button and the label click navigates to the jump URL.
   */
  private boolean jumpEnabled = false;
  /**
   * Set by setSelectable. When false, bindOrder hides the whole lottie/share frame.
   */
  private boolean contentVisible = true;

  /**
   * Rebinds every view for the given order. It also resets the expandable review panel and the
   * badge, so state from the order this view showed before never carries over. isSelectMode is not
   * read here.
   */
  @Override
  public void bindOrder(@NotNull JuniorOrder order, boolean isSelectMode, boolean shouldAutoShowDiary, String shareSource, int scene, @Nullable String englishName) {

    this.order = order;

    // These two text views are null-checked because not every one of the four layouts provides
    // them.
    if (holder.extraTipText != null) {
      holder.extraTipText.setText(order.getLessontitle());
    }

    if (holder.extraText != null) {
      holder.extraText.setText(order.getCoursetitle());
    }

    if (order.isAiClass()) {
      holder.dateText.setVisibility(View.INVISIBLE);
    } else {
      holder.dateText.setVisibility(View.VISIBLE);
    }

    // The share helper must get the order, the dialog flag and the scene before updateShareButton
    // below. That method reads the helper's scene number and assessment-route state.
    diaryShareUtil.setOrder(this.order);
    diaryShareUtil.setDialogShown(shouldAutoShowDiary);
    diaryShareUtil.setShareScene(scene);

    // The divider and the separator are hidden when the name is empty or exactly "A", and shown
    // for any other name.
    if (TextUtils.isEmpty(englishName) || englishName.equals("A")) {
      holder.tagDivider.setVisibility(View.GONE);
      holder.separator.setVisibility(View.GONE);
    } else {
      holder.tagDivider.setVisibility(View.VISIBLE);
      holder.separator.setVisibility(View.VISIBLE);
    }

    // The date pattern for the start time is filled with one string made of the day label and the
    // 24-hour time.
    String localTimePattern = String.format(Locale.getDefault(), TimeUtils.getDatePattern(this.order.getStartTime()),
            String.format(
                    Locale.getDefault(),
                    "%s %s",
                    TimeUtils.getDayLabel(context, this.order.getStartTime()),
                    TimeUtil.formatTime(this.order.getStartTime(), "HH:mm")));
    holder.statusText.setText(localTimePattern);

    // An order with no teacher passes an empty URL, so the loader shows the default avatar
    // drawable.
    String teacherAvatar = "";
    if (this.order.getTeacher() != null) {
      teacherAvatar = this.order.getTeacher().getAvatarUrl();
    }
    ImageLoaderImpl.getInstance().displayImage(teacherAvatar, holder.arrowIcon, R.drawable.default_avatar);

    // Pad and the default layout load the courseware image with rounded corners. The two alternate
    // styles use a fixed background drawable instead and do not load the image.
    int avatarRadius = (int) ResourcesUtils.getDimension(context, R.dimen.space_12);
    if (isPad) {
      ImageLoaderImpl.getInstance().displayRoundedBitmap(this.order.getCourseWareUrl(), holder.avatarView, avatarRadius);
    } else if (isGlobal) {
      holder.avatarView.setBackground(ResourcesUtils.getDrawable(context, R.drawable.ic_course_yellow_bg));
    } else if (isSingapore) {
      holder.avatarView.setBackground(ResourcesUtils.getDrawable(context, R.drawable.bg_corner_f8f8f8_15));
    } else {
      ImageLoaderImpl.getInstance().displayRoundedBitmap(this.order.getCourseWareUrl(), holder.avatarView, avatarRadius);
    }

    // The highlight button shows only when there is a merged video URL.
    if (TextUtils.isEmpty(this.order.getMergeVideoUrl())) {
      holder.iconImage.setVisibility(View.GONE);
    } else {
      holder.iconImage.setVisibility(View.VISIBLE);
    }

    // There are three playback states: success shows the active playback label, transcoding shows
    // a grey in-progress label, and any other status shows grey no-playback text. The click
    // handlers act only on success.
    if (this.order.getVideoStatus() == VideoStatus.kSuccess) {
      holder.subtitleText.setTextColor(ResourcesUtils.getColor(context, R.color.c_555555));
      holder.subtitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_playback, 0, 0, 0);
      holder.subtitleText.setText(context.getResources().getString(R.string.tip_record_playback));
    } else if (this.order.getVideoStatus() == VideoStatus.kTransCoding) {
      holder.subtitleText.setTextColor(ResourcesUtils.getColor(context, R.color.c_999999));
      holder.subtitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_playback_gray, 0, 0, 0);
      holder.subtitleText.setText(context.getResources().getString(R.string.tip_record_playbacking));
    } else {
      holder.subtitleText.setTextColor(ResourcesUtils.getColor(context, R.color.c_999999));
      holder.subtitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_playback_gray, 0, 0, 0);
      holder.subtitleText.setText(context.getResources().getString(R.string.tip_record_no_playback));
    }

    // Collapses the review panel and hides the badge before the review logic runs, because a
    // reused view may still show them from its last order.
    holder.contentLayout.setVisibility(View.GONE);
    holder.badgeLayout.setVisibility(View.GONE);

    // The icon is set here before loadHomeworkReward, whose callback may then show a star badge.
    if (canShowReviewEntry()) {
      holder.tagLayout.setVisibility(View.VISIBLE);
      holder.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_review_up, 0, 0, 0);
      loadHomeworkReward();
      if (canReview()) {
        holder.priceText.
          setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_review_up, 0, 0, 0);
        holder.priceText.setText(context.getResources().getString(R.string.junior_mycourse_review));
        holder.priceText.setTextColor(ResourcesUtils.getColor(context, R.color.c_555555));
        // The textbook row and its divider are shown only with textbook info. The panel background
        // changes to the matching variant (l3 or l2).
        if (hasTextBookInfo()) {
          holder.levelText.setVisibility(View.VISIBLE);
          holder.bottomDivider.setVisibility(View.VISIBLE);
          holder.leftLayout.setBackgroundResource(R.drawable.after_class_review_dlg_background_l3);
        } else {
          holder.levelText.setVisibility(View.GONE);
          holder.bottomDivider.setVisibility(View.GONE);
          holder.leftLayout.setBackgroundResource(R.drawable.after_class_review_dlg_background_l2);
        }
        // Homework type 0 means no practice. Finished homework shows the green done label.
        // Otherwise type 3 shows the video-practice label and other types show the after-class
        // practice label.
        if (this.order.getHomeworktype() == 0) {
          holder.timeText.setText(context.getResources().getString(R.string.junior_mycourse_no_practice));
          holder.timeText.setTextColor(ResourcesUtils.getColor(context, R.color.c_999999));
        } else {
          if (this.order.isHomeworkFinished()) {
            holder.timeText.setText(context.getResources().getString(R.string.junior_mycourse_practice_complete));
            holder.timeText.setTextColor(ResourcesUtils.getColor(context, R.color.c_96da14));
          } else {
            holder.timeText.setText(((this.order.getHomeworktype() == 3) ?
                    context.getResources().getString(R.string.junior_mycourse_video_practice) : context.getResources().getString(R.string.junior_mycourse_class_after_practice)));
            holder.timeText.setTextColor(ResourcesUtils.getColor(context, R.color.c_555555));
          }
        }
      } else {
        // When review is not possible, the row itself becomes the practice entry, with a video
        // icon and the practice label.
        holder.priceText.setText((this.order.getHomeworktype() == 3) ?
                context.getResources().getString(R.string.junior_mycourse_video_practice) : context.getResources().getString(R.string.junior_mycourse_class_after_practice));
        holder.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_review_video, 0, 0, 0);
      }

    } else {
      holder.tagLayout.setVisibility(View.GONE);
    }

    // The report label depends on the order type. Free trials and assessments show a "generate
    // report" label until they have a task route. Test lessons always show the evaluation label.
    // All other types show the class report label.
    if (this.order.getOrderType() == OrderType.kFreeTrial) {
      if (!TextUtils.isEmpty(this.order.getTaskRoute())) {
        holder.footerText.setText(context.getResources().getString(R.string.junior_mycourse_audition_report));
      } else {
        holder.footerText.setText(context.getResources().getString(R.string.junior_mycourse_generate_report));
      }
    } else if (this.order.getOrderType() == OrderType.kAssessment) {
      if (!TextUtils.isEmpty(this.order.getTaskRoute())) {
        holder.footerText.setText(context.getResources().getString(R.string.junior_mycourse_evaluation_report));
      } else {
        holder.footerText.setText(context.getResources().getString(R.string.junior_mycourse_generate_report));
      }
    } else if (this.order.getOrderType() == OrderType.kTestLesson) {
      holder.footerText.setText(context.getResources().getString(R.string.junior_mycourse_evaluation_report));
    } else {
      holder.footerText.setText(context.getResources().getString(R.string.junior_mycourse_class_report));
    }

    // A talk count of zero or below hides both the talk-count block and its divider.
    if (this.order.getStudentTalkTimes() <= 0) {
      holder.rightLayout.setVisibility(View.GONE);
      holder.topDivider.setVisibility(View.GONE);
    } else {
      holder.rightLayout.setVisibility(View.VISIBLE);
      holder.topDivider.setVisibility(View.VISIBLE);
    }

    String talkTimesText = this.context.getResources().getString(R.string.my_course_time_num);
    // Only the unit suffix gets the smaller size. Example: 12 talks with a unit string of length n
    // give a span starting at index 2 with length n.
    String timesWithUnit = this.order.getStudentTalkTimes() + talkTimesText;
    holder.durationText.setText(
            SpanUtils.setAbsoluteSize(timesWithUnit.length() - talkTimesText.length(), talkTimesText.length(),
                    timesWithUnit, (int) ResourcesUtils.getDimension(context, R.dimen.text_size_13)));

    String timeUnitText = this.context.getResources().getString(R.string.my_course_time_unit);
    String durationText = this.order.getLessonDuration() + timeUnitText;
    holder.discountText.setText(SpanUtils.setAbsoluteSize(durationText.length() - timeUnitText.length(),
            timeUnitText.length(), durationText,
            (int) ResourcesUtils.getDimension(context, R.dimen.text_size_13)));

    // When the grade text is longer than one character, only its last character gets the smaller
    // size. So "A+" shrinks the plus, while the single "B" is set without a span.
    String starDisplay = getStarText(this.order.getStarCount());
    holder.countText.setText(
            (starDisplay.length() > 1) ? SpanUtils.setAbsoluteSize(starDisplay.length() - 1,
                    1, starDisplay, (int) ResourcesUtils.getDimension(context, R.dimen.text_size_13))
                    : starDisplay);
    // jumpEnabled and contentVisible are read here, so setClickable and setSelectable must come
    // before this call to take effect.
    if (contentVisible) {
      if (jumpEnabled && !TextUtils.isEmpty(this.order.getJumpUrl())) {
        bindCoverImage();
      } else {
        updateShareButton(shareSource, shouldAutoShowDiary, diaryShareUtil.hasAssessmentRoute());
      }
      holder.lottieFrame.setVisibility(View.VISIBLE);
    } else {
      holder.lottieFrame.setVisibility(View.GONE);
    }
  }

  @NotNull
  @Override
  public View getItemView() {
    return holder.getRootView();
  }

  @Override
  public void setSelectable(boolean editingMode) {
    contentVisible = editingMode;
  }

  @Override
  public void setClickable(boolean clickable) {
    jumpEnabled = clickable;
  }

  /**
   * Maps 5 to "A+", 4 to " A ", 3 to "A-" and 2 to "B+". Any other count, including 0, 1,
   * negatives or values above 5, gives "B". The spaces around "A" make it three characters, so the
   * span in bindOrder shrinks its trailing space.
   */
  private String getStarText(int starCount) {
    switch (starCount) {
      case 5:
        return "A+";
      case 4:
        return " A ";
      case 3:
        return "A-";
      case 2:
        return "B+";
      default:
        return "B";
    }
  }


  @SensorsDataInstrumented
  private void onGrowthReportBgClick(View v) {
    UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "VE_Click_Growthreport_Backgrown");
    holder.infoLayout.performClick();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onSetClick(View v) {
    if (jumpEnabled && !TextUtils.isEmpty(order.getJumpUrl())) {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class",
              order.getIslatest() ? "afterclass_set_newclick" : "afterclass_set_oldclick");
      RouterConstants.INSTANCE.navigate((Activity) context, order.getJumpUrl(), new Param());
    } else {
      diaryShareUtil.share();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onReportClick(View v) {
    if (order.getOrderType() == OrderType.kAssessment) {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击单元报告");
    } else if (order.getOrderType() == OrderType.kFreeTrial) {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击试听报告");
    } else {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击课程报告");
      UMAnalyticsHelper.reportEventWithTag(context,"afterclass_growthdiary_from_afterclass","课程报告页面展现");
      // A context that owns a usable fragment transactor opens the report in-app through it. Any
      // other context falls back to the router, which casts the context to Activity.
      if (context instanceof FragmentTransactorOwner
              && ((FragmentTransactorOwner) context).getFragmentTransactor() != null) {
        ((FragmentTransactorOwner) context).getFragmentTransactor().transactActivity(order.getAfterClassReport(), new Param());
      } else {
        RouterConstants.INSTANCE.navigate((Activity) context, order.getAfterClassReport(), new Param());
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    if (!RouterConstants.INSTANCE.navigate((Activity) context, order.getTaskRoute(), new Param()).isSuccess()) {
      RendavelToastUtils.instance.showLongToast(TextUtils.isEmpty(order.getToasttext()) ?
              context.getResources().getString(R.string.junior_mycourse_generate_report) : order.getToasttext());
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onTeacherClick(View v) {
    if (order.getTeacher() != null) {
      ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
      if (service != null) {
        service.openMemberCard(context, order.getTeacher(), true);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onVideoPlaybackClick(View v) {
    if (order.getVideoStatus() == VideoStatus.kSuccess) {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击回放");
      JuniorOrderOperation.INSTANCE.syncAudioPlayRecord(
              context, order.getRoomId(), order.getStartTime()
      );
      openClassroom(false);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onPlaybackClick(View v) {
    if (order.getVideoStatus() == VideoStatus.kSuccess) {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击精彩瞬间按钮");
      openClassroom(true);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onRateClick(View v) {
    if (order.isStudentAbsent()) {
      RendavelToastUtils.instance.showLongToastRes(R.string.order_item_can_not_evalute);
    } else {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "评价老师");

      RatingSingleClassActivity.RatingSingleClassOption.Builder builder = new RatingSingleClassActivity.RatingSingleClassOption.Builder();
      builder.setCourseId(order.getCourseId())
              .setName(order.getCourseName())
              .setOwnerId(order.getLessonId())
              .setReceiverId(order.getOrderId())
              .setSessionId(order.getTeacher() != null ? order.getTeacher().getUserId() : 0L)
              .setTitle(order.getTeacher() != null ? order.getTeacher().getName() : "")
              .setSubtitle(order.getTeacher() != null ? order.getTeacher().getAvatarUrl() : "")
              .setSource(order.getTeacher() != null ? order.getTeacher().getRemark() : "");

      Param params = new Param();
      params.put("option", builder.build());

      if (context instanceof FragmentTransactorOwner
              && ((FragmentTransactorOwner) context).getFragmentTransactor() != null) {
        ((FragmentTransactorOwner) context).getFragmentTransactor()
                .transactActivity("/rating/student/single_class", params);
      } else {
        RouterConstants.INSTANCE.navigate((Activity) context, "/rating/student/single_class", params);
      }
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Both playback entries call this. Only the popup flag differs between them. Class type 1 maps
   * to classroom type 1 and every other type to 0.
   */
  private void openClassroom(boolean shouldFocus) {
    Param params = new Param();
    params.put("lessonId", order.getLessonId());
    params.put("roomId", order.getRoomId());
    params.put("orderId", order.getOrderId());
    params.put("classroomVersion", order.getClassType());
    params.put("rtcVersion", order.getRtcVersion());
    params.put("playback", Boolean.TRUE);
    params.put("popupHighLight", shouldFocus);
    params.put("courseName", order.getCourseName());
    params.put("peerAvatar", order.getTeacher() == null ? "" : order.getTeacher().getAvatarUrl());
    params.put("classroomType", order.getClassType() == 1 ? 1 : 0);
    RouterConstants.INSTANCE.navigate((Activity) context, "/classroom/service/open/classroom", params);
  }

  @SensorsDataInstrumented
  private void onHomeworkClick(View v) {
    UMAnalyticsHelper.reportEventWithTag(context, "After_Class",
            (order.getHomeworktype() == 3) ? "视频练习点击" : "课后练习点击");
    holder.contentLayout.setVisibility(View.GONE);
    holder.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_review_up, 0, 0, 0);
    // With no homework route and no positive exercise ID, only a picture book can be opened. A
    // product ID takes priority over a book ID, and either needs a picture book with a positive
    // book ID. If none of these hold, the click only logs and collapses the panel.
    if (TextUtils.isEmpty(order.getHomeworkRoute()) && order.getExerciseId() <= 0) {
      //绘本作业直接跳转绘本详情页
      if (order.getPictureBookProductId() > 0) {
        PictureBook book = order.getPictureBook();
        if (book != null && book.getBookId() > 0) {
          UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "查看练习");
          PictureBookPagesActivity.startProductPages(context, order.getPictureBookProductId(), book.getOrientation(), 0);
        }
      } else if (order.getPictureBookId() > 0) {
        PictureBook book = order.getPictureBook();
        if (book != null && book.getBookId() > 0) {
          UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "去做练习");
          PictureBookPagesActivity.startUnfinishedPages(context, order.getPictureBookId(), book.getOrientation());
        }
      }
    } else {
      if (order.isHomeworkFinished()) {
        UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "查看练习");
      } else {
        UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "去做练习");
      }
      /*
        做作业入口跳转课堂页面
       */
      if (order.getExerciseId() > 0) {
        enterClassroomWithHomework(order);
      } else {
        RouterConstants.INSTANCE.navigate((Activity) context, order.getHomeworkRoute(), new Param());
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onPreviewClick(View v) {
    playPreview();
    holder.contentLayout.setVisibility(View.GONE);
    holder.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_review_up, 0, 0, 0);
    UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "课前预习点击");
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onMaterialClick(View v) {
    openMaterialLesson();
    holder.contentLayout.setVisibility(View.GONE);
    holder.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_review_up, 0, 0, 0);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Same priority as the picture-book branch of onHomeworkClick: a product ID first, then a book
   * ID. The book check comes first here, so a missing book stops both.
   */
  private void openPictureBookHomework() {
    PictureBook book = order.getPictureBook();
    if (book == null || book.getBookId() <= 0) {
      return;
    }
    if (order.getPictureBookProductId() > 0) {
      PictureBookPagesActivity.startProductPages(context, order.getPictureBookProductId(), book.getOrientation(), 0);
    } else if (order.getPictureBookId() > 0) {
      PictureBookPagesActivity.startUnfinishedPages(context, order.getPictureBookId(), book.getOrientation());
    }
  }

  @SensorsDataInstrumented
  private void onReviewToggleClick(View v) {
    if (!canReview()) {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class", (order.getHomeworktype() == 3) ? "视频练习点击" : "课后练习点击");
      if (order.isHomeworkFinished()) {
        UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "查看练习");
      } else {
        UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "去做练习");
      }
      if (order.getExerciseId() > 0) {
        enterClassroomWithHomework(order);
      } else if (TextUtils.isEmpty(order.getHomeworkRoute())) {
        openPictureBookHomework();
      } else {
        RouterConstants.INSTANCE.navigate((Activity) context, order.getHomeworkRoute(), new Param());
      }
    } else {
      UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "课程复习");
      if (holder.contentLayout.getVisibility() == View.VISIBLE) {
        holder.contentLayout.setVisibility(View.GONE);
        holder.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_review_up, 0, 0, 0);
      } else {
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.after_class_icon_review_down, 0, 0, 0);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
