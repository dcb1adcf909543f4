/*
 * Binds one JuniorOrder into an inflated after-class order row and turns taps on the row into
 * navigation, analytics events and toasts. The constructor inflates the layout, tags the root with
 * the holder so the adapter can fetch it back from a recycled view, and registers the click
 * listeners once. bindOrder then stores the order and resets each view's text and visibility from
 * it, and every click handler reads that stored order, so bindOrder must run before any tap.
 * hasPracticeEntry and isCourseReview decide whether the practice row shows and whether its button
 * opens a popup of preview, material and homework entries or goes straight to the practice.
 */
package cn.obvalia.customer.afterclass.order.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.GeneralTimeUtil;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.customer.afterclass.order.CustomerOrderItemProvider;
import cn.obvalia.junior.afterclass.R;
import cn.obvalia.junior.afterclass.databinding.CustomerAfterClassItemOrderBinding;
import cn.obvalia.junior.afterclass.operation.CourseWareOperation;
import cn.obvalia.junior.afterclass.order.model.JuniorOrder;
import cn.obvalia.junior.afterclass.utils.StudyDiaryShareUtil;
import cn.obvalia.picture.ShowBigPictureActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.rendavel.rating.model.OrderType;
import com.rendavel.rating.model.VideoStatus;
import com.rendavel.rating.student.RatingSingleClassActivity;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomerOrderItemHolder implements CustomerOrderItemProvider {

    private final CustomerAfterClassItemOrderBinding binding;
    private JuniorOrder order;
    private final Context context;
    private final StudyDiaryShareUtil shareUtil;
    /**
     * Initial text of the review button from the layout, kept so bindOrder can restore it after a
     * recycled row had it replaced with a practice label.
     */
    private final CharSequence reviewLabel;

    @SuppressLint("InflateParams")
    public CustomerOrderItemHolder(Context context, ViewGroup parent) {
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.customer_after_class_item_order, parent, false);
        reviewLabel = binding.textReview.getText();
        binding.getRoot().setTag(this);
        shareUtil = new StudyDiaryShareUtil(context, null, "After_Class", true);
        // Listeners read the order field when tapped, so binding a new order retargets them
        // without registering them again.
        bindClickListeners();
    }

    // Whether the practice/review entry row is shown at all
    private boolean hasPracticeEntry() {
        // For a class type other than 1 the row needs a preview or courseware id; for type 1,
        // textbook info, a nonzero homework type or a preview id is enough. E.g. type 1 with
        // homework type 0, no textbook and preview id 0 hides the row even when a courseware id
        // exists.
        int classType = order.getClassType();
        boolean show = false;
        if (classType != 1) {
            if (order.getPreviewID() > 0 || order.getCourseWareId() > 0) {
                show = true;
            }
            return show;
        }
        if (order.hasTextBookInformation()) {
            return true;
        }
        if (order.getHomeworktype() != 0) {
            return true;
        }
        if (order.getPreviewID() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Opens the classroom route in playback mode with the order's lesson, room, order and version
     * values. The context is cast to Activity, so this path needs the holder to be built with an
     * Activity.
     */
    private void openPlayback(boolean popupHighlight) {
        Param paramToPlay = new Param();
        paramToPlay.p("lessonId", order.getLessonId());
        paramToPlay.p("roomId", order.getRoomId());
        paramToPlay.p("orderId", order.getOrderId());
        paramToPlay.p("classroomVersion", order.getClassType());
        paramToPlay.p("rtcVersion", order.getRtcVersion());
        paramToPlay.p("playback", true);
        paramToPlay.p("popupHighLight", popupHighlight);
        paramToPlay.p("courseName", order.getCourseName());
        // With no teacher, an empty avatar is sent instead of dereferencing null; class type 1
        // maps to classroom type 1 and any other value to 0.
        paramToPlay.p("peerAvatar", order.getTeacher() == null ? "" : order.getTeacher().getAvatar());
        paramToPlay.p("classroomType", order.getClassType() == 1 ? 1 : 0);

        RouterConstants.INSTANCE.navigate((Activity) context, "/classroom/service/open/classroom", paramToPlay);
    }

    /**
     * Opens the teacher's member card through the profile service found by route; without a
     * teacher, or when the route yields no service, the tap does nothing.
     */
    private void onTeacherClick(View v) {
        if (null != order.getTeacher()) {
            ProfileService profileService = (ProfileService) ARouter.getInstance()
                    .build("/app_common/service/profile")
                    .navigation();
            if (null != profileService) {
                profileService.openMemberCard(context, order.getTeacher(), true);
            }
        }
    }

    private void onReplayClick(View v) {
        // Playback opens only when the video is ready; in every other status the tap is ignored,
        // which matches the replay labels set in bindOrder.
        if (order.getVideoStatus() == VideoStatus.kSuccess) {
            UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击回放");
            openPlayback(false);
        }
    }

    private void onEvaluateClick(View v) {
        // Absent students get only a toast. Otherwise the rating screen receives the course,
        // lesson and order ids plus the teacher's fields, each defaulting to 0 or an empty string
        // when there is no teacher.
        if (order.isStudentAbsent()) {
            ToastUtil.showLongResource(R.string.order_item_can_not_evalute);
        } else {
            UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "评价老师");

            RatingSingleClassActivity.RatingSingleClassOption.Builder builder = new RatingSingleClassActivity.RatingSingleClassOption.Builder();
            builder.setCourseId(order.getCourseId())
                    .setName(order.getCourseName())
                    .setOwnerId(order.getLessonId())
                    .setReceiverId(order.getOrderId())
                    .setSessionId(order.getTeacher() != null ? order.getTeacher().getUserId() : 0)
                    .setTitle(order.getTeacher() != null ? order.getTeacher().getName() : "")
                    .setSubtitle(order.getTeacher() != null ? order.getTeacher().getAvatar() : "")
                    .setSource(order.getTeacher() != null ? order.getTeacher().getCountry() : "");

            Param param = new Param();
            param.p("option", builder.build());
            RouterConstants.INSTANCE.navigate((Activity) context, "/rating/student/single_class", param);
        }
    }

    private void onHomeworkClick(View v) {
        UMAnalyticsHelper.reportEventWithTag(context,
                "After_Class", order.getHomeworktype() == 3 ? "视频练习点击" : "课后练习点击");
        binding.viewReviewPopup.setVisibility(View.GONE);
        // With neither a homework route nor a positive exercise id, the picture book is the
        // fallback. A product id takes priority over a plain book id, and either one needs a
        // loaded picture book with a positive book id; otherwise the tap does nothing.
        if (TextUtils.isEmpty(order.getHomeworkRoute()) && order.getExerciseId() <= 0) {
            if (order.getPictureBookProductId() > 0) {
                PictureBook pictureBook = order.getPictureBook();
                if (null != pictureBook && pictureBook.getBookId() > 0) {
                    UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "查看练习");
                    PictureBookPagesActivity.startProductPages(context, order.getPictureBookProductId(),
                            pictureBook.getOrientation(), 0);
                }

            } else if (order.getPictureBookId() > 0) {
                PictureBook pictureBook = order.getPictureBook();
                if (null != pictureBook && pictureBook.getBookId() > 0) {
                    UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "去做练习");
                    PictureBookPagesActivity.startUnfinishedPages(context,
                            order.getPictureBookId(), pictureBook.getOrientation());
                }
            }
        } else if (!TextUtils.isEmpty(order.getHomeworkRoute()) || order.getExerciseId() > 0) {
            if (order.isHomeworkFinished()) {
                UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "查看练习");
            } else {
                UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "去做练习");
            }
            if (order.getExerciseId() > 0) {
                openExercise(order);
            } else {
                RouterConstants.INSTANCE.navigate((Activity) context, order.getHomeworkRoute(), new Param());
            }
        }
    }

    private void onPreviewClick(View v) {
        playCourseWare();
        binding.viewReviewPopup.setVisibility(View.GONE);
        UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "课前预习点击");
    }

    private void onMaterialClick(View v) {
        openMaterial();
        binding.viewReviewPopup.setVisibility(View.GONE);
    }

    private void onReviewClick(View v) {
        // In review mode the button toggles the popup and refreshes the preview entry. Otherwise
        // it behaves like the homework button and opens the practice directly, hiding the popup
        // only for the picture-book fallback.
        if (isCourseReview()) {
            UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "课程复习");
            if (null != order) {
                // The preview id takes priority over the courseware id for the popup's preview
                // entry; with neither, the entry is hidden.
                if (order.getPreviewID() > 0) {
                    binding.textPreview.setText("课前预习");
                    binding.textPreview.setVisibility(View.VISIBLE);
                } else if (order.getCourseWareId() > 0) {
                    binding.textPreview.setText("课件");
                    binding.textPreview.setVisibility(View.VISIBLE);
                } else {
                    binding.textPreview.setVisibility(View.GONE);
                }
            }
            // Each tap flips the popup, so a second tap closes it.
            if (binding.viewReviewPopup.getVisibility() == View.VISIBLE) {
                binding.viewReviewPopup.setVisibility(View.GONE);
            } else {
                binding.viewReviewPopup.setVisibility(View.VISIBLE);
            }
        } else {
            // Hands off to onHomeworkClick for the picture-book fallback and returns before the
            // reporting and navigation below, which need a route or an exercise id.
            if (TextUtils.isEmpty(order.getHomeworkRoute()) && order.getExerciseId() <= 0) {
                onHomeworkClick(v);
                return;
            }
            UMAnalyticsHelper.reportEventWithTag(context, "After_Class",
                    order.getHomeworktype() == 3 ? "视频练习点击" : "课后练习点击");

            if (order.isHomeworkFinished()) {
                UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "查看练习");
            } else {
                UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "去做练习");
            }
            if (order.getExerciseId() > 0) {
                openExercise(order);
            } else {
                RouterConstants.INSTANCE.navigate((Activity) context, order.getHomeworkRoute(), new Param());
            }
        }
    }

    private void onReportClick(View v) {
        // Assessment and free-trial orders go on to the task route below; every other type opens
        // the after-class report route and returns without checking the result.
        if (order.getOrderType() == OrderType.kAssessment) {
            UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击单元报告");
        } else if (order.getOrderType() == OrderType.kFreeTrial) {
            UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击试听报告");
        } else {
            UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击课程报告");
            RouterConstants.INSTANCE.navigate((Activity) context, order.getAfterClassReport(), new Param());
            return;
        }

        // If navigating to the task route does not succeed, the order's toast text is shown, or a
        // resource string when that text is empty.
        if (!RouterConstants.INSTANCE.navigate((Activity) context, order.getTaskRoute(), new Param()).isSuccess()) {
            RendavelToastUtils.instance.showLongToast(
                    TextUtils.isEmpty(order.getToasttext()) ? context.getResources().getString(R.string.junior_mycourse_generate_report) : order.getToasttext());
        }

    }

    /**
     * For class types other than 1 this matches hasPracticeEntry exactly. For type 1 it is true
     * with textbook info, homework type 0, a preview id or a courseware id. E.g. type 1 with
     * homework type 2, no textbook and preview and courseware ids 0: the practice row shows but is
     * not in review mode, so its button opens the practice directly.
     */
    private boolean isCourseReview() {
        boolean isCourseReview = false;
        if (order.getClassType() != 1) {
            if (order.getPreviewID() > 0 || order.getCourseWareId() > 0) {
                isCourseReview = true;
            }
        } else {
            if (order.hasTextBookInformation()) {
                isCourseReview = true;
            } else if (order.getHomeworktype() == 0) {
                isCourseReview = true;
            } else if (order.getPreviewID() > 0) {
                isCourseReview = true;
            } else if (order.getCourseWareId() > 0) {
                isCourseReview = true;
            }
        }
        return isCourseReview;
    }

    /**
     * Returns for a null order; otherwise opens the classroom route with the lesson and exercise
     * ids and fixed position and classroom type values.
     */
    private void openExercise(JuniorOrder order) {
        if (null == order) {
            return;
        }

        Param paramToExercise = new Param();
        paramToExercise.p("lessonId", order.getLessonId());
        paramToExercise.p("homeworkId", order.getExerciseId());
        paramToExercise.p("position", 3);
        paramToExercise.p("classroomType", 3);

        RouterConstants.INSTANCE.navigate((Activity) context,
                "/classroom/service/open/classroom",
                paramToExercise);
    }

    private void bindClickListeners() {
        binding.imgAvatar.setOnClickListener(this::onTeacherClick);
        binding.viewReplay.setOnClickListener(this::onReplayClick);
        binding.viewEvaluate.setOnClickListener(this::onEvaluateClick);
        binding.textHomework.setOnClickListener(this::onHomeworkClick);
        binding.textPreview.setOnClickListener(this::onPreviewClick);
        binding.textMaterial.setOnClickListener(this::onMaterialClick);
        binding.textReview.setOnClickListener(this::onReviewClick);
        binding.viewReport.setOnClickListener(this::onReportClick);
    }

    /**
     * Picks one source in priority order: a positive preview id opens the classroom route, a
     * nonzero review id opens the preview player, and otherwise the official courseware images are
     * fetched asynchronously and shown in the picture viewer. The analytics event is reported
     * before the null check, so it fires even without an order.
     */
    private void playCourseWare() {
        UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击听课件");
        if (null == order) {
            return;
        }
        // A positive preview id with a non-Activity context falls through to the review-id branch,
        // because the route call needs an Activity.
        if (order.getPreviewID() > 0 && context instanceof Activity) {
            Param param = new Param();
            param.p("lessonId", order.getLessonId());
            param.p("previewId", order.getPreviewID());
            param.p("classroomType", 5);
            RouterConstants.INSTANCE.navigate((Activity) context, "/classroom/service/open/classroom", param);
        } else if (order.getReviewID() != 0) {
            ARouter.getInstance().build("/preview/activtiy/play").withLong("preview_id", order.getReviewID())
                    .navigation();
        } else {
            // The progress HUD is shown only for an Activity context, and both callbacks dismiss
            // it, so a failed fetch does not leave it on screen.
            if (context instanceof Activity) {
                XCProgressHUD.show((Activity) context);
            }
            CourseWareOperation.getOfficialCourseWare(order.getCourseWareId(), new CourseWareOperation.OnGetOfficialCourseWare() {
                @Override
                public void onFailure(String reason) {
                    if (context instanceof Activity) {
                        XCProgressHUD.dismiss((Activity) context);
                    }
                }

                @Override
                public void onSuccess(ArrayList<InnerContent> photoList, boolean hideIndex) {
                    if (context instanceof Activity) {
                        XCProgressHUD.dismiss((Activity) context);
                    }
                    ArrayList<InnerPhoto> photos = new ArrayList<>();
                    for (InnerContent info : photoList) {
                        photos.add(info.getInnerPhoto());
                    }
                    if (photos.isEmpty()) {
                        return; // 没有内容，不显示
                    }
                    ArrayList<Picture> pictureArray = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        pictureArray.add(new Picture(photos.get(i).getOriginUrl(), photos.get(i).isLocal()));
                    }
                    // hideIndex is inverted into the viewer's show-index option.
                    ShowBigPictureActivity.start(context, pictureArray, null,
                            new ShowBigPictureOption().setShowIndex(!hideIndex), 0);
                }
            });
        }
    }

    /**
     * Opens the lesson material screen keyed by the courseware id; the material entry is visible
     * only when the order has textbook information.
     */
    private void openMaterial() {
        UMAnalyticsHelper.reportEventWithTag(context, "After_Class", "点击查看教材");
        ARouter.getInstance().build("/junior_afterclass/material/lesson").withLong("course_ware_id", order.getCourseWareId()).navigation();
    }


    /**
     * Stores the order for the click handlers and resets every view the order affects, because a
     * recycled row keeps whatever the previous order set. isHighlighted and position go to the
     * share helper as its dialog-shown flag and share scene.
     */
    @Override
    public void bindOrder(@NotNull JuniorOrder data, boolean isTeacherScoreShined, boolean isHighlighted,
                     String lastHighLight, int position, @Nullable String extralText) {
        order = data;
        binding.textCourseTitle.setText(order.getCoursetitle());
        binding.textTeacherName.setText(order.getTeacher() != null ? order.getTeacher().getName() : "");
        binding.textLessonTitle.setText(order.getLessontitle());

        if (order.getOrderType() == OrderType.kNon) {
            binding.textOfficialTag.setVisibility(View.VISIBLE);
            binding.textOfficialTag.setBackgroundResource(R.drawable.bg_corner_white_yellow_8);
            binding.textOfficialTag.setTextColor(context.getResources().getColor(R.color.main_yellow));
            binding.textOfficialTag.setText(context.getString(R.string.official_course_title2));

        } else {
            binding.textOfficialTag.setVisibility(View.GONE);
        }

        if (order.isAiClass()) {
            // INVISIBLE rather than GONE keeps the evaluate view's space in the layout for AI
            // classes.
            binding.viewEvaluate.setVisibility(View.INVISIBLE);
        } else {
            binding.viewEvaluate.setVisibility(View.VISIBLE);
        }
        shareUtil.setOrder(order);
        shareUtil.setDialogShown(isHighlighted);
        shareUtil.setShareScene(position);

        // The extra mark is hidden for null, empty or exactly the string A, and shown for any
        // other text.
        if (TextUtils.isEmpty(extralText)
                || Objects.equals(extralText, "A")) {
            binding.viewExtraMark.setVisibility(View.GONE);
        } else {
            binding.viewExtraMark.setVisibility(View.VISIBLE);
        }


        binding.textStartTime.setText(String.format(Locale.getDefault(), "%s",
                GeneralTimeUtil.formatDayWithWeek(context, order.getStartTime())));
        String url = "";
        if (order.getTeacher() != null) {
            url = order.getTeacher().getAvatar();
        }
        ImageLoaderImpl.getInstance().displayCircleImage(url, binding.imgAvatar, R.drawable.default_avatar);

        if (order.getVideoStatus() == VideoStatus.kSuccess) {
            binding.textReplay.setText("回放");
        } else if (order.getVideoStatus() == VideoStatus.kTransCoding) {
            binding.textReplay.setText("回放生成中");
        } else {
            binding.textReplay.setText("暂无回放");
        }
        // The popup is closed on every bind, so a popup left open for the previous order does not
        // carry over.
        binding.viewReviewPopup.setVisibility(View.GONE);

        if (hasPracticeEntry()) {
            binding.viewPractice.setVisibility(View.VISIBLE);
            // Review mode restores the layout's label. Textbook info adds the material entry and
            // its divider and switches the popup to the l3 background instead of l2.
            if (isCourseReview()) {
                binding.textReview.setText(reviewLabel);
                if (order.hasTextBookInformation()) {
                    binding.textMaterial.setVisibility(View.VISIBLE);
                    binding.viewMaterialDivider.setVisibility(View.VISIBLE);
                    binding.viewReviewPopup.setBackgroundResource(R.drawable.after_class_review_dlg_background_l3);
                } else {
                    binding.textMaterial.setVisibility(View.GONE);
                    binding.viewMaterialDivider.setVisibility(View.GONE);
                    binding.viewReviewPopup.setBackgroundResource(R.drawable.after_class_review_dlg_background_l2);
                }
                // Homework type 0 gets the no-practice label. Otherwise finished homework gets the
                // completed label, and unfinished homework gets the video label for type 3 or the
                // general practice label.
                if (order.getHomeworktype() == 0) {
                    binding.textHomework.setText("无练习");
                } else {
                    if (order.isHomeworkFinished()) {
                        binding.textHomework.setText("已完成练习");
                    } else {
                        binding.textHomework.setText(order.getHomeworktype() == 3 ? "视频练习" : "课后练习");
                    }
                }
            } else {
                // Outside review mode the button itself carries the practice label, and
                // onReviewClick opens the practice directly.
                binding.textReview.setText(order.getHomeworktype() == 3 ? "视频练习" : "课后练习");
            }
        } else {
            binding.viewPractice.setVisibility(View.GONE);
        }

        // 课程报告
        if (order.getOrderType() == OrderType.kFreeTrial) {
            if (!TextUtils.isEmpty(order.getTaskRoute())) {
                binding.textReport.setText("试听报告");
            } else {
                binding.textReport.setText("报告生成中");
            }
        } else if (order.getOrderType() == OrderType.kAssessment) {
            if (!TextUtils.isEmpty(order.getTaskRoute())) {
                binding.textReport.setText("测评报告");
            } else {
                binding.textReport.setText("报告生成中");
            }
        } else {
            binding.textReport.setText("课程报告");
        }

        // 课程状态
        if (order.getStudentTalkTimes() <= 0) {
            binding.viewTalkTimes.setVisibility(View.GONE);
        } else {
            binding.viewTalkTimes.setVisibility(View.VISIBLE);
        }
        String talkTimesText = order.getStudentTalkTimes() + "次";
        // The start and length arguments select the one-character unit suffix; e.g. 12 talks give
        // text of length 3, so the span covers index 2 only.
        binding.textTalkTimes.setText(SpanUtils.setAbsoluteSize(talkTimesText.length() - 1, 1, talkTimesText,
                (int) ResourcesUtils.getDimension(context, R.dimen.text_size_13)));
        String durationText = order.getLessonDuration() + "分钟";
        // Same for the two-character minutes suffix: 25 minutes give length 4, so the span covers
        // indexes 2 and 3.
        binding.textDuration.setText(SpanUtils.setAbsoluteSize
                (durationText.length() - 2, 2, durationText, (int) ResourcesUtils.getDimension(context, R.dimen.text_size_13)));
        String gradeText = starToGrade(order.getStarCount());
        // Grades longer than one character get their last character sized, e.g. the plus of A+ or
        // the trailing space of the padded A; the single-letter B is set plain.
        binding.textGrade.setText(gradeText.length() > 1 ?
                SpanUtils.setAbsoluteSize(gradeText.length() - 1, 1, gradeText,
                        (int) ResourcesUtils.getDimension(context, R.dimen.text_size_13))
                :
                gradeText
        );
    }

    @Override
    @NotNull
    public View getItemView() {
        return binding.getRoot();
    }

    /**
     * Maps star counts 5 down to 2 to grades; any other count, including 1, 0, negatives and
     * values above 5, becomes B.
     */
    private String starToGrade(int starCount) {
        String grade;
        switch (starCount) {
            case 5:
                grade = "A+";
                break;
            case 4:
                grade = " A ";
                break;
            case 3:
                grade = "A-";
                break;
            case 2:
                grade = "B+";
                break;
            default:
                grade = "B";
        }

        return grade;
    }
}
