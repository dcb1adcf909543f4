/*
 * Builds and drives one row of an order list. The constructor inflates the row layout, looks up
 * its child views and wires the click and pre-draw listeners once; after that, bind repaints the
 * sections from an Order. The bound Order is state shared by the click handlers, translation
 * callbacks and timers, and several handlers write back onto it (translations, homework checked,
 * opened flag), so a later bind shows the change. Remark, comment and reply texts each use a
 * short/full TextView pair plus a flag that a pre-draw listener consumes to decide whether a "view
 * all" link is needed. Network calls finish asynchronously and report through toasts, view
 * refreshes or an EventBus event.
 */
package cn.obvalia.customer.afterclass.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.GeneralTimeUtil;
import cn.cydevex.util.image.Util;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.cydevex.webview.WebViewActivity;
import cn.obvalia.customer.afterclass.widget.ClassroomStarView;
import cn.obvalia.customer.afterclass.widget.OrderButtonView;
import cn.obvalia.customer.afterclass.widget.TimerTextView;
import cn.obvalia.junior.afterclass.R;
import cn.obvalia.junior.afterclass.operation.CourseWareOperation;
import cn.obvalia.junior.afterclass.operation.OrderOperation;
import cn.obvalia.picture.ShowBigPictureActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.rendavel.rating.model.Order;
import com.rendavel.rating.model.OrderType;
import com.rendavel.rating.model.VideoStatus;
import com.rendavel.rating.student.RatingActivity;
import com.rendavel.rating.student.RatingSingleClassActivity;
import com.rendavel.rating.teacher.ReplyActivity;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.OrderEventType;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.baselogic.voice.VoiceNotifyViewController;
import com.obvalia.baselogic.whiteboard.model.InnerContent;
import com.obvalia.baselogic.widgets.CopyableTextView;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.router.Route;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.lanugage.Language;
import com.obvalia.talk.baseservice.lanugage.LanguageOperation;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.view.VoiceOrderView;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表条目视图
 */
public class CustomerAllOrderItemHolder implements View.OnClickListener {

    /**
     * Countdown text for writing the trial or assessment report. Its trigger calls
     * refreshTreatTimer, which recomputes the remaining time from the bound order.
     */
    private TimerTextView treatReportTimer;
    private View rootView;
    private ImageView avatarImage;
    private TextView officialTagText;
    private TextView courseNameText;
    private TextView lessonNameText;
    private TextView nicknameText;
    private TextView createTimeText;
    private View reporterContainer;
    private TextView reporterTitleText;
    private View treatReporterContainer;
    private TextView treatReporterText;
    private View trialFeedbackContainer;
    private TextView feedbackText;
    private View remarkContainer;
    private TextView teacherAdviceText;
    private View remarkTextContainer;
    private View remarkButtonContainer;
    private Button remarkButton;
    private TextView durationText;
    private View homeworkContainer;
    private View checkHomeworkContainer;
    private View checkHomeworkButton;
    private TextView checkHomeworkText;
    private View doHomeworkButton;
    private VoiceOrderView voicePlayView;
    private OrderButtonView courseWareButton;
    private OrderButtonView playbackButton;
    private ImageView moreButtonImage;
    private View starsContainer;
    private ClassroomStarView remarkStarList;
    private ClassroomStarView homeworkStars;
    private TextView homeworkScoreText;
    private TextView remarkTranslationText;
    private View remarkTranslationContainer;
    /**
     * Null until the first bind. Listeners and async callbacks read whatever order is bound when
     * they run.
     */
    private Order order;
    private TimerTextView remarkTimer;
    private TextView remarkTranslateText;
    private TextView remarkShortText;
    private CopyableTextView remarkOriginText;
    /**
     * Set by onRemarkPreDraw. It is true when the full remark is at least one text size taller
     * than the collapsed copy, and the short text expands on tap only while it is true.
     */
    private boolean remarkOverflow;
    /**
     * Set to true by showRemark so the next pre-draw measures both copies and chooses a layout.
     * Tapping the more link, or an overflowing short text, clears it so pre-draw leaves the full
     * text showing.
     */
    private boolean remarkExpanded;
    /**
     * Optional callback that receives the voice view's URI tag when playback starts. When it is
     * null, nothing is notified.
     */
    private CustomerAllOrderAdapter.OrderRecordStartListener recordStartListener;

    private Context context;

    /**
     * Created only when the context is an Activity. onMoreAction skips sharing while it is null.
     */
    private ViewModuleShare shareModule;
    private FrameLayout remarkDetailContainer;
    private TextView remarkMoreText;

    private LinearLayout evaluateContainer;
    private TextView evaluateTitleText;

    private RelativeLayout commentContainer;
    private FrameLayout commentDetailContainer;

    private Button evaluateTeacherButton;

    private CopyableTextView commentShortText;
    private CopyableTextView commentOriginText;
    private TextView commentMoreText;
    private boolean commentExpanded;
    private boolean commentOverflow;
    private Button commentButton;

    private RelativeLayout commentTranslationContainer;
    private TextView commentTranslationText;
    private TextView translateCommentText;

    private TextView replyOriginText;
    private TextView replyShortText;
    private TextView replyMoreText;
    private boolean replyExpanded;
    private boolean replyOverflow;
    private RelativeLayout replyContainer;
    private RelativeLayout replyMoreContainer;
    private FrameLayout replyDetailContainer;
    private RelativeLayout replyTranslationContainer;

    private TextView translateReplyText;
    private TextView replyTranslationText;
    private Button replyButton;
    /**
     * Analytics event id and label reported when either rating button is tapped. The constructor's
     * caller supplies them.
     */
    protected String eventId;
    protected String eventLabel;
    /**
     * Returns the inflated row root. The constructor sets its tag to this holder.
     */
    public View getView() {
        return rootView;
    }
    private LinearLayout rendaVelConnectContainer;
    private FrameLayout rendaVelConnectButton;

    @SensorsDataInstrumented
    @Override
    @AutoClick
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        // Dispatches by view id to each button registered in bindListeners. Every branch that does
        // not return early falls through to the tracking call at the end.
        if (R.id.imvMore == v.getId()) {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "点击更多按钮");
            // Sheet item ids 1, 2 and 3 are matched in onMoreAction. On a global build only the
            // delete item (3) is offered, so share and profile visibility cannot be reached there.
            ArrayList<XCEditSheet.Item> items = new ArrayList<>();
            if (!BaseApp.isGlobalBuild()) {
                items.add(new XCEditSheet.Item(1, context.getString(R.string.share)));
                // The label reflects the current isOpened flag, which onRecordStatusResult changes
                // only after the server accepts a change.
                items.add(new XCEditSheet.Item(2,
                        order.isOpened() ? context.getString(R.string.orders_record_unshow_in_servicer_profile) :
                                context.getString(R.string.orders_record_show_in_servicer_profile)));
            }
            items.add(new XCEditSheet.Item(3, context.getString(R.string.delete)));

            // XCEditSheet needs an Activity, as do the other Activity casts in this method, so the
            // holder must be built with an Activity context.
            XCEditSheet.show((Activity) context, null, items, itemId -> onMoreAction(itemId));
        } else if (R.id.btnRemark == v.getId()) {
            // Opens the official rating page through ARouter, passing the whole Order as a
            // serializable extra.
            ARouter.getInstance().build("/rating/official/student")
                .withSerializable("order", order)
                .navigation();
        } else if (R.id.btn_evaluate_teacher == v.getId()
                || R.id.btn_comment == v.getId()) {
            UMAnalyticsHelper.reportEventWithTag(context, eventId, eventLabel);
            // An order whose student was absent cannot be rated, so a toast is shown instead. bind
            // greys out the rating button for the same case.
            if (order.isStudentAbsent()) {
                ToastUtil.showLongResource(R.string.order_item_can_not_evalute);
            } else {
                // Single-class orders open a dedicated page through the router, with an option
                // object built from the order and its user info. Other course types go to
                // RatingActivity with the order itself.
                if (order.getCourseType() == CourseType.kSingleClass) {
                    RatingSingleClassActivity.RatingSingleClassOption option =
                            new RatingSingleClassActivity.RatingSingleClassOption.Builder()
                                    .setCourseId(order.getCourseId())
                                    .setName(order.getName())
                                    .setOwnerId(order.getLessonId())
                                    .setReceiverId(order.id())
                                    .setSessionId(order.userInfo().id())
                                    .setShowNavBar(order.shareCheckIn())
                                    .setSubtitle(order.userInfo().avatarUrl())
                                    .setSource(order.userInfo().source())
                                    .setTitle(order.userInfo().nickname()).build();

                    Param param = new Param();
                    param.put("option", option);
                    RouterConstants.INSTANCE.navigate((Activity) context, "/rating/student/single_class", param);
                } else {
                    RatingActivity.launch(context, order, "页面进入");
                }
            }
        } else if (R.id.btn_reply_comment == v.getId()) {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "点击回复学生评论");
            ReplyActivity.launch(context, order.id());
        } else if (R.id.btnPlayBack == v.getId()) {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "点击回放按钮");
            // Only a successfully processed video opens the classroom in playback mode. While the
            // video is transcoding a toast explains the wait, and any other status does nothing.
            if (order.getVideoStatus() == VideoStatus.kSuccess) {
                Param param = new Param();
                param.put("lessonId", order.getLessonId());
                param.put("roomId", order.getRoomId());
                param.put("orderId", order.id());
                param.put("classroomVersion",order.getClassType());
                param.put("rtcVersion", order.getRtcVersion());
                param.put("playback", true);
                param.put("popupHighLight", false);
                param.put("courseName", order.getName());
                // When userInfo is null an empty avatar URL is sent. classroomType is 1 only when
                // the class type is exactly 1, and 0 otherwise.
                param.put("peerAvatar", order.userInfo() == null ? "" : order.userInfo().avatarUrl());
                param.put("classroomType", order.getClassType() == 1 ? 1 : 0);
                RouterConstants.INSTANCE.navigate((Activity) context, "/classroom/service/open/classroom", param);
            } else if (order.getVideoStatus() == VideoStatus.kTransCoding) {
                ToastUtil.showLongResource(R.string.playback_trans_coding);
            }
        } else if (R.id.btnCourseWare == v.getId()) {
            // A non-zero preview id takes priority over the courseware, matching the button title
            // chosen in bind. This branch returns early, so it makes the tracking call itself.
            if (order.previewId() != 0) {
                UMAnalyticsHelper.reportEventWithTag(context, "Schedule_Kid_Page",
                        "点击听讲解");
                ARouter.getInstance().build("/preview/activtiy/play").withLong("preview_id", order.previewId())
                        .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "课件按钮点击");
            // The progress HUD is shown and dismissed only when the context is an Activity. Both
            // the failure and the success callbacks dismiss it.
            if (context instanceof Activity) {
                XCProgressHUD.show((Activity) context);
            }
            CourseWareOperation.getOfficialCourseWare(order.getCourseWareId(),
                    new CourseWareOperation.OnGetOfficialCourseWare() {
                        @Override
                        public void onFailure(String error) {
                            if (context instanceof Activity) {
                                XCProgressHUD.dismiss((Activity) context);
                            }
                        }

                        @Override
                        public void onSuccess(ArrayList<InnerContent> contents, boolean showANum) {
                            if (context instanceof Activity) {
                                XCProgressHUD.dismiss((Activity) context);
                            }

                            // Each content's photo becomes a Picture built from its origin URL and
                            // local flag, in the same order. An empty result opens nothing.
                            // Otherwise the viewer starts at index 0 and hides the page index when
                            // showANum is true.
                            ArrayList<InnerPhoto> photos = new ArrayList<>();
                            for (InnerContent content : contents) {
                                photos.add(content.getInnerPhoto());
                            }
                            if (!photos.isEmpty()) {
                                ArrayList<Picture> pictureArrayList = new ArrayList<>();
                                for (int i = 0; i < photos.size(); i++) {
                                    pictureArrayList.add(new Picture(photos.get(i).getOriginUrl(), photos.get(i).isLocal()));
                                }
                                ShowBigPictureActivity.start(context, pictureArrayList, null,
                                        new ShowBigPictureOption()
                                                .setShowIndex(!showANum), 0);

                            }
                        }
                    });
        } else if (R.id.btnCheckHomework == v.getId()) {
            // The homework is marked checked on the server only while it is not yet treated. The
            // request is asynchronous, so the navigation below runs without waiting, and the order
            // flag and label change only on success.
            if (!order.isTaskTreated()) {
                OrderOperation.completeOrderStep(context, order.id(), new OrderOperation.OnTreatHomework() {
                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showLong(error);
                    }

                    @Override
                    public void onSuccess() {
                        order.setTaskTreated();
                        checkHomeworkText.setText(R.string.order_homework_checked);
                    }
                });
            }

            // Destination priority is the homework route, then the task route, then the
            // picture-book product pages when a book with a positive id exists. Both routes also
            // need an Activity context; without one, the picture book is tried.
            if (!TextUtils.isEmpty(order.getHomeWorkRoute()) && context instanceof Activity) {
                Route.instance().openUrl((Activity) context, order.getHomeWorkRoute());
            } else if (!TextUtils.isEmpty(order.getTaskRoute()) && context instanceof Activity) {
                Route.instance().openUrl((Activity) context, order.getTaskRoute());
            } else {
                PictureBook pictureBook = order.getPictureBook();
                if (pictureBook != null && pictureBook.getBookId() > 0) {
                    PictureBookPagesActivity.startProductPages(
                            context, order.getPictureBookProductId(), pictureBook.getOrientation(), 0);
                }
            }
        } else if (R.id.btnDoHomework == v.getId()) {
            // Record-audio permission is requested first, and onHomeworkPermissionResult navigates
            // only if it is granted.
            PermissionUtil.INSTANCE.requestPermission((Activity) context, Manifest.permission.RECORD_AUDIO, this::onHomeworkPermissionResult, null);
        } else if (R.id.fl_connect_pal_fish == v.getId()) {
            // Opens the student report page with the order's user info and lesson id. bind shows
            // this entry only on global builds for single-class orders that are not free trials.
            Param param = new Param();
            param.put("student", order.userInfo());
            param.put("lesson_id", order.getLessonId());
            RouterConstants.INSTANCE.navigate((Activity) (context), "/report/activity/student", param);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Inflates the row with no parent, so the root's layout params are not applied until it is
     * attached elsewhere. The tag lets code that holds only the view get back to this holder.
     * initViews must run before bindListeners, because the listeners are attached to the fields it
     * fills.
     */
    CustomerAllOrderItemHolder(Context context, String event, String tag) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_item_order, null);
        rootView.setTag(this);

        this.eventId = event;
        this.eventLabel = tag;

        if (this.context instanceof Activity) {
            shareModule = new ViewModuleShare((Activity) this.context, ViewModuleShare.WXMediaType.kMusic);
        }
        initViews();
        bindListeners();
    }

    /**
     * Attaches every listener once per holder. They read the order field when an event fires, so
     * they stay valid across rebinds.
     */
    private void bindListeners() {
        moreButtonImage.setOnClickListener(this);
        remarkButton.setOnClickListener(this);
        evaluateTeacherButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        replyButton.setOnClickListener(this);

        playbackButton.setOnClickListener(this);
        courseWareButton.setOnClickListener(this);

        checkHomeworkButton.setOnClickListener(this);
        doHomeworkButton.setOnClickListener(this);

        rendaVelConnectButton.setOnClickListener(this);

        // Remark, comment and reply share one scheme. The pre-draw pass decides between collapsed
        // and full text, the more link or an overflowing short text expands it, and tapping the
        // full text collapses it again.
        remarkTranslateText.setOnClickListener(this::onRemarkTranslateClick);
        remarkDetailContainer.getViewTreeObserver().addOnPreDrawListener(this::onRemarkPreDraw);
        // Expanding clears remarkExpanded so the pre-draw listener stops collapsing the text on
        // later frames.
        remarkMoreText.setOnClickListener(v -> {
            remarkExpanded = false;
            remarkOriginText.setVisibility(View.VISIBLE);
            remarkShortText.setVisibility(View.GONE);
            remarkMoreText.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        remarkShortText.setOnClickListener(v -> {
            if (remarkOverflow) {
                remarkExpanded = false;
                remarkShortText.setVisibility(View.GONE);
                remarkOriginText.setVisibility(View.VISIBLE);
                remarkMoreText.setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Collapsing leaves remarkExpanded unchanged, so the pre-draw listener does not undo it.
        remarkOriginText.setOnClickListener(v -> {
            remarkShortText.setVisibility(View.VISIBLE);
            remarkOriginText.setVisibility(View.GONE);
            remarkMoreText.setVisibility(View.VISIBLE);
            remarkMoreText.setText(context.getString(R.string.view_all));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The translate link toggles. With no stored translation it requests one for the comment;
        // otherwise it clears the stored text and hides the translation. If no target language is
        // saved and the context is an Activity, the language settings page opens instead and
        // nothing is translated.
        translateCommentText.setOnClickListener(v -> {
            if (TextUtils.isEmpty(order.getCommentTranslation())) {
                // The order is captured before the async call so the result is stored on the order
                // bound at tap time, even if the holder has been rebound meanwhile.
                Order currentOrder = order;
                String contentToTranslate = order.comment();
                if (Language.loadSaved() == null && context instanceof Activity) {
                    ARouter.getInstance().build("/rendavel_settings/trans/language")
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                LanguageOperation.translate(context, Language.loadSaved(), contentToTranslate,
                        task -> onCommentTranslateResult(currentOrder, task));
            } else {
                UMAnalyticsHelper.reportEventWithTag(context, "order_list", "隐藏学生评价翻译");
                order.setCommentTranslation("");
                refreshCommentTranslation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        commentDetailContainer.getViewTreeObserver().addOnPreDrawListener(this::onCommentPreDraw);
        commentMoreText.setOnClickListener(v -> {
            commentExpanded = false;
            commentOriginText.setVisibility(View.VISIBLE);
            commentShortText.setVisibility(View.GONE);
            commentMoreText.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        commentShortText.setOnClickListener(v -> {
            if (commentOverflow) {
                commentExpanded = false;
                commentShortText.setVisibility(View.GONE);
                commentOriginText.setVisibility(View.VISIBLE);
                commentMoreText.setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        commentOriginText.setOnClickListener(v -> {
            commentShortText.setVisibility(View.VISIBLE);
            commentOriginText.setVisibility(View.GONE);
            commentMoreText.setVisibility(View.VISIBLE);
            commentMoreText.setText(context.getString(R.string.view_all));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        translateReplyText.setOnClickListener(v -> {
            if (TextUtils.isEmpty(order.getCommentReplyTranslation())) {
                Order currentOrder = order;
                // Unlike the comment, the reply text is read from the view, so it includes the
                // extra wording that bind adds through the string resource.
                String contentToTranslate = replyOriginText.getText().toString();
                if (Language.loadSaved() == null && context instanceof Activity) {
                    ARouter.getInstance().build("/rendavel_settings/trans/language")
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                LanguageOperation.translate(context, Language.loadSaved(), contentToTranslate,
                        task -> onReplyTranslateResult(currentOrder, task));
            } else {
                UMAnalyticsHelper.reportEventWithTag(context, "order_list", "隐藏学生评价翻译");
                order.setCommentReplyTranslation("");
                refreshReplyTranslation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        replyDetailContainer.getViewTreeObserver().addOnPreDrawListener(this::onReplyPreDraw);
        replyMoreText.setOnClickListener(v -> {
            replyExpanded = false;
            replyOriginText.setVisibility(View.VISIBLE);
            replyShortText.setVisibility(View.GONE);
            replyMoreText.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        replyShortText.setOnClickListener(v -> {
            if (replyOverflow) {
                replyExpanded = false;
                replyShortText.setVisibility(View.GONE);
                replyOriginText.setVisibility(View.VISIBLE);
                replyMoreText.setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        replyOriginText.setOnClickListener(v -> {
            replyShortText.setVisibility(View.VISIBLE);
            replyOriginText.setVisibility(View.GONE);
            replyMoreText.setVisibility(View.VISIBLE);
            replyMoreText.setText(context.getString(R.string.view_all));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The profile opens only for non-AI classes, and only if the router returns the profile
        // service.
        avatarImage.setOnClickListener(v -> {
            if (!order.isAiClass()) {
                ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
                if (service != null) {
                    service.openProfile(context, order.userInfo());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Both timers rerun refreshTreatTimer on each trigger. That call updates the remaining
        // time from the bound order, or stops the timer once time has run out.
        treatReportTimer.setTimerInterval(60);
        treatReportTimer.setOnTimerTrigger(() -> refreshTreatTimer(treatReportTimer));
        remarkTimer.setTimerInterval(60);
        remarkTimer.setOnTimerTrigger(() -> refreshTreatTimer(remarkTimer));
    }

    /**
     * bind attaches this listener only when a global build has a feedback link, and clears it
     * otherwise.
     */
    @SensorsDataInstrumented
    private void onFeedbackClick(View v) {
        WebViewActivity.open(context, order.getFeedBackLink());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the evaluation report link. bind attaches this listener only when that link is
     * non-empty.
     */
    @SensorsDataInstrumented
    private void onEvalReportClick(View v) {
        RouterConstants.INSTANCE.navigateHttp((Activity) context, order.getEvalReportLink(), new Param());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns null because the Kotlin callback type expects Unit. A denied permission does
     * nothing. When permission is granted, the homework route opens if it is non-empty and the
     * context is an Activity; otherwise the picture book's unfinished pages open by picture-book
     * id when the book has a positive id.
     */
    private Unit onHomeworkPermissionResult(Boolean accept) {
        if (accept) {
            if (!TextUtils.isEmpty(order.getHomeWorkRoute()) && context instanceof Activity) {
                Route.instance().openUrl((Activity) context, order.getHomeWorkRoute());
            } else {
                PictureBook pictureBook = order.getPictureBook();
                if (pictureBook != null && pictureBook.getBookId() > 0) {
                    PictureBookPagesActivity.startUnfinishedPages(
                            context, order.getPictureBookId(), pictureBook.getOrientation());
                }
            }
        }
        return null;
    }

    /**
     * Every view field used elsewhere is filled here, so a new view must be looked up here before
     * bindListeners or bind touches it.
     */
    private void initViews() {
        avatarImage = rootView.findViewById(R.id.pvAvatar);
        officialTagText = rootView.findViewById(R.id.tvOfficial);
        courseNameText = rootView.findViewById(R.id.tvCourseName);
        nicknameText = rootView.findViewById(R.id.tvNickname);
        lessonNameText = rootView.findViewById(R.id.tvLessonName);
        createTimeText = rootView.findViewById(R.id.tvCreateTime);

        reporterTitleText = rootView.findViewById(R.id.tvReporterTitle);
        treatReporterText = rootView.findViewById(R.id.tvTreatReporter);
        treatReportTimer = rootView.findViewById(R.id.tvTreatReportTimer);

        teacherAdviceText = rootView.findViewById(R.id.tvTeacherAdvice);

        remarkTranslationText = rootView.findViewById(R.id.text_remark_translation);
        remarkButton = rootView.findViewById(R.id.btnRemark);
        remarkTimer = rootView.findViewById(R.id.tvRemarkTimer);
        remarkButtonContainer = rootView.findViewById(R.id.vgRemarkButton);
        remarkTextContainer = rootView.findViewById(R.id.vgRemarkText);
        remarkTranslationContainer = rootView.findViewById(R.id.vgTranslation);

        doHomeworkButton = rootView.findViewById(R.id.btnDoHomework);
        checkHomeworkButton = rootView.findViewById(R.id.btnCheckHomework);
        checkHomeworkContainer = rootView.findViewById(R.id.vgCheckHomeWork);
        reporterContainer = rootView.findViewById(R.id.vgReporter);
        treatReporterContainer = rootView.findViewById(R.id.vgTreatReporter);
        trialFeedbackContainer = rootView.findViewById(R.id.vgTrailFeedback);
        homeworkContainer = rootView.findViewById(R.id.vgHomeWork);
        starsContainer = rootView.findViewById(R.id.vgStars);
        remarkContainer = rootView.findViewById(R.id.vgRemark);
        remarkStarList = rootView.findViewById(R.id.vgStarList);
        homeworkStars = rootView.findViewById(R.id.bsHomeworkStars);
        homeworkScoreText = rootView.findViewById(R.id.tvHomeworkScore);
        feedbackText = rootView.findViewById(R.id.tvFeedback);
        checkHomeworkText = rootView.findViewById(R.id.tvCheck);
        durationText = rootView.findViewById(R.id.tvDuration);
        voicePlayView = rootView.findViewById(R.id.viewVoicePlay);
        courseWareButton = rootView.findViewById(R.id.btnCourseWare);
        playbackButton = rootView.findViewById(R.id.btnPlayBack);
        moreButtonImage = rootView.findViewById(R.id.imvMore);

        evaluateContainer = rootView.findViewById(R.id.ll_evaluate_container);
        commentContainer = rootView.findViewById(R.id.rl_comment_container);
        commentDetailContainer = rootView.findViewById(R.id.fl_comment_detail);
        evaluateTitleText = rootView.findViewById(R.id.text_evaluate_title);
        evaluateTeacherButton = rootView.findViewById(R.id.btn_evaluate_teacher);

        commentOriginText = rootView.findViewById(R.id.text_comment_origin);
        commentShortText = rootView.findViewById(R.id.text_comment_short);
        commentButton = rootView.findViewById(R.id.btn_comment);
        commentTranslationContainer = rootView.findViewById(R.id.rl_comment_translation_container);
        commentTranslationText = rootView.findViewById(R.id.text_comment_translation);
        translateCommentText = rootView.findViewById(R.id.text_translate_comment);
        commentMoreText = rootView.findViewById(R.id.text_comment_more);

        replyContainer = rootView.findViewById(R.id.rl_comment_reply_container);
        replyMoreContainer = rootView.findViewById(R.id.rl_comment_reply_more);
        replyDetailContainer = rootView.findViewById(R.id.fl_comment_reply_detail);
        replyOriginText = rootView.findViewById(R.id.text_comment_reply_origin);
        replyShortText = rootView.findViewById(R.id.text_comment_reply_short);
        replyMoreText = rootView.findViewById(R.id.text_comment_reply_more);
        translateReplyText = rootView.findViewById(R.id.text_translate_comment_reply);
        replyTranslationText = rootView.findViewById(R.id.text_comment_reply_translation);
        replyTranslationContainer = rootView.findViewById(R.id.rl_comment_reply_translation_container);
        replyButton = rootView.findViewById(R.id.btn_reply_comment);

        remarkTranslateText = rootView.findViewById(R.id.text_translate_remark);
        remarkShortText = rootView.findViewById(R.id.text_remark_short);
        remarkOriginText = rootView.findViewById(R.id.text_remark_origin);
        remarkDetailContainer = rootView.findViewById(R.id.fl_remark_container);
        remarkMoreText = rootView.findViewById(R.id.text_remark_more);

        // Star views show only filled stars. The homework row is fixed at five, while the remark
        // row takes the order's count in bind.
        remarkStarList.setShowEmptyStars(false);
        homeworkStars.setShowEmptyStars(false);
        homeworkStars.setStars(5);

        rendaVelConnectContainer = rootView.findViewById(R.id.ll_connect_pal_fish_container);
        rendaVelConnectButton = rootView.findViewById(R.id.fl_connect_pal_fish);
    }


    /**
     * Repaints the sections from the order. Most branches set both the shown and the hidden state
     * because the view may still show a previous order. userInfo must be non-null, since it is
     * dereferenced directly.
     */
    public void bind(Order order) {
        this.order = order;
        lessonNameText.setText(order.getLessonTitle());
        ImageLoaderImpl.getInstance().displayCircleImage(order.userInfo().avatarUrl(), avatarImage, R.drawable.default_avatar);

        nicknameText.setText(order.userInfo().nickname());
        // An empty course name falls back to the free-talk label.
        if (TextUtils.isEmpty(order.getCourseName())) {
            courseNameText.setText(context.getString(R.string.appointment_free_talk));
        } else {
            courseNameText.setText(order.getCourseName());
        }
        createTimeText.setText(GeneralTimeUtil.formatDayWithWeek(context, order.startTime()));

        // The connect entry appears only on a global build, for single-class orders that are not
        // free trials.
        if (BaseApp.isGlobalBuild() && this.order.getCourseType() == CourseType.kSingleClass
                && this.order.getOrderType() != OrderType.kFreeTrial) {
            rendaVelConnectContainer.setVisibility(View.VISIBLE);
        } else {
            rendaVelConnectContainer.setVisibility(View.GONE);
        }


        // Without an audio URL the row shows a formatted duration. With one, the voice player
        // shows the audio instead and hides its own duration for single-class orders.
        if (TextUtils.isEmpty(order.audioUrl())) {
            durationText.setText(FormatUtils.formatSecondsCn(order.durationSecs()));
            durationText.setVisibility(View.VISIBLE);
            voicePlayView.setVisibility(View.GONE);
        } else {
            voicePlayView.setDurationVisible(this.order.getCourseType() != CourseType.kSingleClass);
            voicePlayView.setData(order.audioUrl(), order.durationSecs());
            voicePlayView.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.GONE);
            // Player actions keep the system notification in step. Start notifies the record-start
            // listener, shows the notification, posts kStartPlay on EventBus with this recording's
            // tag, and reports the play. Pause and continue refresh the notification, and stop
            // dismisses it.
            voicePlayView.setOnVoicePlayerActionListener((vpti, action) -> {
                switch (action) {
                    case kStart:
                        if (recordStartListener != null) {
                            recordStartListener.onRecordStart(vpti.getUriTag());
                        }
                        VoiceNotifyViewController.getInstance().showNotification(
                                context.getString(R.string.voice_nofity_lesson_recording, this.order.userInfo().displayName()),
                                GeneralTimeUtil.formatDayTime(this.order.startTime()), voicePlayView.getUriTag());
                        //通知关闭语音
                        Event event = new Event(VoicePlayer.EventType.kStartPlay);
                        event.setData(new VoicePlayer.VoiceMessage(this.order.userInfo().avatarUrl(),
                                context.getString(R.string.voice_close_title_recording), voicePlayView.getUriTag(), 0));

                        EventBus.getDefault().post(event);

                        reportAudioPlay(this.order.getRoomId());
                        break;
                    case kPause:
                        VoiceNotifyViewController.getInstance().showNotification(
                                context.getString(R.string.voice_nofity_lesson_recording, this.order.userInfo().displayName()),
                                GeneralTimeUtil.formatDayTime(this.order.startTime()), voicePlayView.getUriTag());
                        break;
                    case kContinue:
                        VoiceNotifyViewController.getInstance().showNotification(
                                context.getString(R.string.voice_nofity_lesson_recording, this.order.userInfo().displayName()),
                                GeneralTimeUtil.formatDayTime(this.order.startTime()), voicePlayView.getUriTag());
                        break;
                    case kStop:
                        VoiceNotifyViewController.getInstance().dismissNotification();
                        break;
                    default:
                        break;
                }

            });
        }

        // Preview wins over courseware when both ids are set, matching the order of checks in
        // onClick.
        if (this.order.previewId() != 0) {
            courseWareButton.setVisibility(View.VISIBLE);
            courseWareButton.setTitle(this.context.getString(R.string.order_preview));
            courseWareButton.setTextColor(this.context.getResources().getColor(R.color.main_blue));
            courseWareButton.setIcon(Util.getDrawable(this.context, R.drawable.show_order_preview));

        } else if (this.order.getCourseWareId() != 0) {
            courseWareButton.setVisibility(View.VISIBLE);
            courseWareButton.setTitle(this.context.getString(R.string.order_course_ware));
            courseWareButton.setTextColor(this.context.getResources().getColor(R.color.text_color_339dff));
            courseWareButton.setIcon(Util.getDrawable(this.context, R.drawable.show_order_courseware));
        } else {
            courseWareButton.setVisibility(View.GONE);
        }

        // Playback is offered only for single-class orders whose video status is not kNon. onClick
        // then decides what happens by status.
        if (this.order.getCourseType() == CourseType.kSingleClass
                && this.order.getVideoStatus() != VideoStatus.kNon) {
            playbackButton.setVisibility(View.VISIBLE);
            playbackButton.setTitle(this.context.getString(R.string.order_video_record));
            playbackButton.setTextColor(this.context.getResources().getColor(R.color.main_yellow));
            playbackButton.setIcon(Util.getDrawable(this.context, R.drawable.play_order_video));
        } else {
            playbackButton.setVisibility(View.GONE);
        }

        //正式课课程标签显示
        if (order.getCourseType() == CourseType.kOfficialClass || order.getCourseType() == CourseType.kOrdinaryClass) {
            officialTagText.setVisibility(View.VISIBLE);
            officialTagText.setBackgroundResource(R.drawable.bg_corner_white_blue_8);
            officialTagText.setTextColor(context.getResources().getColor(R.color.main_blue));
            officialTagText.setText(R.string.class_course_title2);
        } else if (order.getCourseId() != 0) {
            officialTagText.setVisibility(View.VISIBLE);
            CourseType type = order.getCourseType();
            if (type != CourseType.kOfficial && type != CourseType.kSingleClass) {
                officialTagText.setBackgroundResource(R.drawable.bg_corner_white_green_8);
                officialTagText.setTextColor(context.getResources().getColor(R.color.main_green));
                officialTagText.setText(context.getString(R.string.one_vs_one_course));
            } else {
                officialTagText.setBackgroundResource(R.drawable.bg_corner_white_yellow_8);
                officialTagText.setTextColor(context.getResources().getColor(R.color.main_yellow));
                officialTagText.setText(context.getString(R.string.official_course_title2));
            }
        } else {
            officialTagText.setVisibility(View.GONE);
        }

        // The star row is hidden on global builds and when the order has no stars.
        if (BaseApp.isGlobalBuild()) {
            starsContainer.setVisibility(View.GONE);
        } else if (order.getStartCount() > 0) {
            starsContainer.setVisibility(View.VISIBLE);
            remarkStarList.setStars(order.getStartCount());
        } else {
            starsContainer.setVisibility(View.GONE);
        }

        // Assessment and free-trial orders show the report section instead of the teacher remark.
        // Other order types show the remark and its translation controls.
        if (this.order.getOrderType() == OrderType.kAssessment || this.order.getOrderType() == OrderType.kFreeTrial) {
            remarkContainer.setVisibility(View.GONE);
            reporterContainer.setVisibility(View.VISIBLE);
            if (BaseApp.isGlobalBuild() && !TextUtils.isEmpty(this.order.getFeedBackLink())) {
                trialFeedbackContainer.setVisibility(View.VISIBLE);
                feedbackText.setOnClickListener(this::onFeedbackClick);
            } else {
                trialFeedbackContainer.setVisibility(View.GONE);
                feedbackText.setOnClickListener(null);
            }

            // The report row needs a non-empty report link plus either a global build or a report
            // already written. Otherwise the whole section is hidden and the timer stopped, so a
            // countdown from a previous bind ends.
            if ((BaseApp.isGlobalBuild() || this.order.isReporterTreated())
                    && !TextUtils.isEmpty(this.order.getEvalReportLink())) {

                reporterContainer.setVisibility(View.VISIBLE);
                if (this.order.getOrderType() == OrderType.kFreeTrial) {
                    reporterTitleText.setText(R.string.order_trial_title);
                } else {
                    reporterTitleText.setText(R.string.order_assessment_title);
                }
                // A written report shows the check label with no countdown. An unwritten one shows
                // the write label and starts the countdown when showExpire is true.
                if (this.order.isReporterTreated()) {
                    treatReportTimer.setText("");
                    treatReportTimer.stopTimer();
                    treatReporterText.setText(R.string.order_check_reporter);
                    treatReporterText.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow));
                    treatReporterText.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
                            .getDrawable(R.drawable.icon_check_homework), null, null, null);
                    treatReporterContainer.setBackgroundResource(R.drawable.bg_corner_fff5e5_15);
                } else {
                    treatReporterText.setText(R.string.order_treat_reporter);
                    treatReporterText.setTextColor(ResourcesUtils.getColor(context, R.color.main_green));
                    treatReporterText.setCompoundDrawablesWithIntrinsicBounds(Util.getDrawable(context, R.drawable.icon_write_trial_report), null, null, null);
                    treatReporterContainer.setBackgroundResource(R.drawable.bg_corner_white_green_30);

                    if (this.order.showExpire()) {
                        refreshTreatTimer(treatReportTimer);
                    } else {
                        treatReportTimer.setText("");
                        treatReportTimer.stopTimer();
                    }
                }
                treatReporterContainer.setOnClickListener(this::onEvalReportClick);
            } else {
                reporterContainer.setVisibility(View.GONE);
                treatReportTimer.stopTimer();
                treatReporterContainer.setOnClickListener(null);
            }

        } else {
            reporterContainer.setVisibility(View.GONE);
            trialFeedbackContainer.setVisibility(View.GONE);
            remarkTranslateText.setVisibility(View.VISIBLE);
            translateReplyText.setVisibility(View.VISIBLE);

            teacherAdviceText.setText(context.getString(R.string.order_teacher_advice_title));
            // An empty remark hides the remark section. Otherwise the text goes to showRemark,
            // whose pre-draw pass decides between collapsed and full display.
            if (TextUtils.isEmpty(order.getRemark())) {
                remarkContainer.setVisibility(View.GONE);
            } else {
                remarkContainer.setVisibility(View.VISIBLE);
                remarkTextContainer.setVisibility(View.VISIBLE);
                remarkButtonContainer.setVisibility(View.GONE);
                showRemark(order.getRemark());
            }
            refreshRemarkTranslation();
            refreshReplyTranslation();
        }

        // Homework appears when the order has a picture-book id, a task route or a homework route.
        if (order.getPictureBookId() > 0 || !TextUtils.isEmpty(this.order.getTaskRoute())
                || !TextUtils.isEmpty(this.order.getHomeWorkRoute())) {
            homeworkContainer.setVisibility(View.VISIBLE);
            // With a homework route, homeworkFinished decides: finished shows the check entry,
            // unfinished shows the do-homework button. Without one, a positive product id shows
            // the check entry, with the product score if a product exists or stars otherwise. No
            // product id shows the do-homework button.
            if (!TextUtils.isEmpty(this.order.getHomeWorkRoute())) {
                if (order.homeworkFinished()) {
                    checkHomeworkContainer.setVisibility(View.VISIBLE);
                    checkHomeworkText.setText(R.string.order_go_check_homework);
                    doHomeworkButton.setVisibility(View.GONE);
                    homeworkStars.setVisibility(View.GONE);
                    homeworkScoreText.setVisibility(View.GONE);
                } else {
                    checkHomeworkContainer.setVisibility(View.GONE);
                    doHomeworkButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (order.getPictureBookProductId() > 0) {
                    checkHomeworkContainer.setVisibility(View.VISIBLE);
                    checkHomeworkText.setText(R.string.order_go_check_homework);
                    doHomeworkButton.setVisibility(View.GONE);
                    if (order.getProduct() != null) {
                        homeworkStars.setVisibility(View.GONE);
                        homeworkScoreText.setVisibility(View.VISIBLE);

                        // Only the leading digits are coloured, so the product_score string must
                        // start with the number. For a score of 85, the first two characters of
                        // the formatted text become yellow.
                        String numberString = Integer.toString(order.getProduct().getScore());
                        String scoreString = context.getString(R.string.product_score, numberString);

                        homeworkScoreText.setText(SpanUtils.setColor(0, numberString.length(), scoreString, context.getResources().getColor(R.color.main_yellow)));

                    } else {
                        homeworkStars.setVisibility(View.VISIBLE);
                        homeworkScoreText.setVisibility(View.GONE);
                    }
                } else {
                    checkHomeworkContainer.setVisibility(View.GONE);
                    doHomeworkButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            homeworkContainer.setVisibility(View.GONE);
        }

        // These defaults are reset on every bind: the evaluation section visible, the
        // translate-comment link hidden and the reply button hidden.
        evaluateContainer.setVisibility(View.VISIBLE);
        translateCommentText.setVisibility(View.GONE);
        replyButton.setVisibility(View.GONE);

        evaluateTitleText.setText(context.getString(R.string.order_my_commit));
        // There are three cases. A rateable order shows the rate button and hides comment and
        // reply. An order under 60 seconds hides the whole evaluation section. Otherwise the
        // comment area shows a comment button when there is no comment, and the reply only when
        // one exists. For example, 45 seconds hides the section, and 120 seconds with no comment
        // is rateable on a non-global build.
        if (canRate()) {
            evaluateTitleText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            evaluateTitleText.setGravity(Gravity.CENTER_VERTICAL);

            evaluateTeacherButton.setVisibility(View.VISIBLE);
            if (order.isStudentAbsent()) {
                evaluateTeacherButton.setBackgroundResource(R.drawable.bg_corner_white_b2_30);
                evaluateTeacherButton.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92));
                Drawable drawable = ResourcesUtils.getDrawable(context, R.drawable.icon_rate_teacher);
                int color = ResourcesUtils.getColor(context, R.color.text_color_92);
                // The icon is mutated before tinting so the drawable state shared with other users
                // is not changed. OR-ing 0xFF000000 forces the tint color fully opaque.
                drawable = Util.tintDrawable(drawable.mutate(), (color | 0xFF000000));
                evaluateTeacherButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                evaluateTeacherButton.setBackgroundResource(R.drawable.bg_corner_fff5e5_15);
                evaluateTeacherButton.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow));
                evaluateTeacherButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_rate_teacher, 0, 0, 0);
            }

            commentContainer.setVisibility(View.GONE);
            replyContainer.setVisibility(View.GONE);
        } else if (order.durationSecs() < 60) {
            evaluateContainer.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, AndroidPlatformUtil.dpToPx(7, context), 0, 0);
            evaluateTitleText.setLayoutParams(params);
            evaluateTeacherButton.setVisibility(View.GONE);
            commentContainer.setVisibility(View.VISIBLE);

            showComment(order.comment());
            if (TextUtils.isEmpty(order.comment())) {
                commentButton.setVisibility(View.VISIBLE);
                replyContainer.setVisibility(View.GONE);
            } else {
                commentButton.setVisibility(View.GONE);
                if (TextUtils.isEmpty(order.commentReply())) {
                    replyContainer.setVisibility(View.GONE);
                } else {
                    replyContainer.setVisibility(View.VISIBLE);
                    replyMoreContainer.setVisibility(View.VISIBLE);
                    replyDetailContainer.setVisibility(View.VISIBLE);

                    // The reply is wrapped in a formatted string, so showReply receives more than
                    // the raw reply.
                    showReply(context.getString(R.string.orders_record_comment_content2, order.commentReply()));
                }
            }
        }
    }

    /**
     * Shows the stored reply translation and switches the link to its hide label. When none is
     * stored, it hides the container and restores the translate label, which is how the hide
     * action takes effect.
     */
    private void refreshReplyTranslation() {
        if (TextUtils.isEmpty(order.getCommentReplyTranslation())) {
            replyTranslationContainer.setVisibility(View.GONE);
            translateReplyText.setText(R.string.order_item_translate);
        } else {
            replyTranslationContainer.setVisibility(View.VISIBLE);
            translateReplyText.setText(R.string.order_item_translate_hide);
            replyTranslationText.setText(order.getCommentReplyTranslation());
        }
    }

    /**
     * Same toggle display, driven by the order's stored comment translation.
     */
    private void refreshCommentTranslation() {
        if (TextUtils.isEmpty(order.getCommentTranslation())) {
            commentTranslationContainer.setVisibility(View.GONE);
            translateCommentText.setText(R.string.order_item_translate);
        } else {
            commentTranslationContainer.setVisibility(View.VISIBLE);
            translateCommentText.setText(R.string.order_item_translate_hide);
            commentTranslationText.setText(order.getCommentTranslation());
        }
    }

    // 全文比折叠文本高出至少一行时才显示“查看全部”
    private boolean onCommentPreDraw() {
        // Runs before every draw while commentExpanded is set. Both copies are measured, and the
        // collapsed copy is kept only if the full one is taller by at least the text size.
        // Example: full 120 px, short 60 px and text size 42 px give 60 ≥ 42, so the more link
        // shows. Returning true lets the frame draw.
        if (commentExpanded) {
            int commentOriginHeight = commentOriginText.getMeasuredHeight();
            int commentShortHeight = commentShortText.getMeasuredHeight();
            commentOriginText.setVisibility(View.GONE);
            commentShortText.setVisibility(View.VISIBLE);
            if (commentOriginHeight - commentShortHeight >= commentShortText.getTextSize()) {
                commentMoreText.setVisibility(View.VISIBLE);
                commentMoreText.setText(context.getString(R.string.view_all));
                commentOverflow = true;
            } else {
                commentOriginText.setVisibility(View.VISIBLE);
                commentShortText.setVisibility(View.GONE);
                commentMoreText.setVisibility(View.GONE);
                commentOverflow = false;
            }
        }
        return true;
    }

    /**
     * Applies the same measuring rule as onCommentPreDraw to the reply pair. The outcome goes to
     * replyOverflow, which the short-text tap handler checks.
     */
    private boolean onReplyPreDraw() {
        if (replyExpanded) {
            int replyOriginHeight = replyOriginText.getMeasuredHeight();
            int replyShortHeight = replyShortText.getMeasuredHeight();
            replyOriginText.setVisibility(View.GONE);
            replyShortText.setVisibility(View.VISIBLE);
            if (replyOriginHeight - replyShortHeight >= replyShortText.getTextSize()) {
                replyMoreText.setVisibility(View.VISIBLE);
                replyMoreText.setText(context.getString(R.string.view_all));
                replyOverflow = true;

            } else {
                replyOriginText.setVisibility(View.VISIBLE);
                replyShortText.setVisibility(View.GONE);
                replyMoreText.setVisibility(View.GONE);
                replyOverflow = false;
            }
        }
        return true;
    }

    /**
     * Puts the text in both copies and makes both visible so each can be measured before the next
     * pre-draw picks one.
     */
    private void showReply(String replyContent) {
        replyExpanded = true;
        replyShortText.setVisibility(View.VISIBLE);
        replyOriginText.setVisibility(View.VISIBLE);
        replyShortText.setText(replyContent);
        replyOriginText.setText(replyContent);
    }

    private void showComment(String commentContent) {
        commentExpanded = true;
        commentShortText.setVisibility(View.VISIBLE);
        commentOriginText.setVisibility(View.VISIBLE);
        commentShortText.setText(commentContent);
        commentOriginText.setText(commentContent);
    }

    /**
     * Returns at once for a null timer. A non-positive remaining time shows the time-out text and
     * stops the timer; otherwise the text is refreshed and the timer started.
     */
    private void refreshTreatTimer(TimerTextView timerTextView) {
        if (timerTextView == null) {
            return;
        }
        long leftMillis = order.leftSeconds();
        if (leftMillis <= 0) {
            timerTextView.setText(R.string.treat_report_time_out);
            timerTextView.stopTimer();
        } else {
            setLeftTimeText(timerTextView, order.leftSeconds());
            timerTextView.startTimer();
        }
    }

    /**
     * Formats remaining seconds as two-digit hours and minutes. Example: 7,530 s gives 2 h and 125
     * % 60 = 5 min, so "02" and "05"; 40,000 s gives "11" and "06". Hours over nine are not
     * padded, and a zero minute part shows "01", so 30 s reads "00" hours and "01" minutes.
     */
    private void setLeftTimeText(TextView textView, long leftSeconds) {
        long hours = leftSeconds / 3600;
        long minute = leftSeconds / 60 % 60;

        String hourText;
        String minuteText;

        if (hours > 9) {
            hourText = "" + hours;
        } else if (hours > 0) {
            hourText = "0" + hours;
        } else {
            hourText = "00";
        }

        if (minute > 9) {
            minuteText = "" + minute;
        } else if (minute > 0) {
            minuteText = String.format(Locale.getDefault(), "0%d", minute);
        } else {
            minuteText = "01";
        }
        textView.setText(context.getString(R.string.treat_report_with_in, hourText, minuteText));
    }

    /**
     * Same toggle display as the other translation refreshers, driven by the order's stored remark
     * translation.
     */
    private void refreshRemarkTranslation() {
        if (TextUtils.isEmpty(order.getRemarkTranslate())) {
            remarkTranslationContainer.setVisibility(View.GONE);
            remarkTranslateText.setText(R.string.order_item_translate);
        } else {
            remarkTranslateText.setText(R.string.order_item_translate_hide);
            remarkTranslationContainer.setVisibility(View.VISIBLE);
            remarkTranslationText.setText(order.getRemarkTranslate());
        }
    }

    /**
     * When no translation is stored, requests one for the displayed remark text; otherwise clears
     * the stored translation to hide it. With no saved language and an Activity context, it opens
     * the language settings instead. The order is captured so the result lands on the order bound
     * at tap time.
     */
    @SensorsDataInstrumented
    private void onRemarkTranslateClick(View v) {
        if (TextUtils.isEmpty(order.getRemarkTranslate())) {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "翻译按钮点击");
            Order currentOrder = order;
            String contentToTranslate = remarkOriginText.getText().toString();
            if (Language.loadSaved() == null && context instanceof Activity) {
                ARouter.getInstance().build("/rendavel_settings/trans/language")
                        .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            LanguageOperation.translate(context, Language.loadSaved(), contentToTranslate,
                    result -> onRemarkTranslateResult(currentOrder, result));
        } else {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "隐藏翻译按钮点击");
            order.setRemarkTranslate("");
            refreshRemarkTranslation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets remarkExpanded and fills both copies so onRemarkPreDraw can measure them on the next
     * frame.
     */
    private void showRemark(String remarkText) {
        remarkExpanded = true;
        remarkShortText.setVisibility(View.VISIBLE);
        remarkOriginText.setVisibility(View.VISIBLE);
        remarkOriginText.setText(remarkText);
        remarkShortText.setText(remarkText);
    }

    /**
     * Same rule as the comment pass: the full remark must exceed the collapsed copy by at least
     * one text size before the more link appears.
     */
    private boolean onRemarkPreDraw() {
        if (remarkExpanded) {
            int remarkOriginHeight = remarkOriginText.getMeasuredHeight();
            int remarkShortHeight = remarkShortText.getMeasuredHeight();
            remarkOriginText.setVisibility(View.GONE);
            remarkShortText.setVisibility(View.VISIBLE);
            if (remarkOriginHeight - remarkShortHeight >= remarkShortText.getTextSize()) {
                remarkMoreText.setVisibility(View.VISIBLE);
                remarkMoreText.setText(context.getString(R.string.view_all));
                remarkOverflow = true;

            } else {
                remarkOriginText.setVisibility(View.VISIBLE);
                remarkShortText.setVisibility(View.GONE);
                remarkMoreText.setVisibility(View.GONE);
                remarkOverflow = false;
            }
        }
        return true;
    }

    /**
     * Handles the sheet item ids built in onClick. Item 1 shares the recording when the share
     * module and order exist, item 2 flips the record's visibility on the servicer profile, and
     * item 3 asks for confirmation before deleting.
     */
    private void onMoreAction(int itemId) {
        if (1 == itemId) {
            if (shareModule != null && order != null) {
                UMAnalyticsHelper.reportEventWithTag(context, "order_list", "点击分享");
                // The title joins the nickname and the whole minutes; for example, 150 seconds
                // becomes 2. The link fills the share URL pattern with the current user id and
                // order id. The avatar bitmap and URL come from the order's user.
                shareModule.setMediaShareInfo(
                        context.getString(R.string.order_share_title1, order.userInfo().nickname())
                                + context.getString(R.string.order_share_title2, order.durationSecs() / 60),
                        context.getString(R.string.order_share_content),
                        order.audioUrl(),
                        String.format(RendaVelShareUrlSuffix.kShareOrderRecordUrl.value(),
                                AccountImpl.getCurrentInstance().getUserId(),
                                order.id()),
                        order.userInfo().avatar(context).bitmap(),
                        order.userInfo().avatar(context).url());

                shareModule.showShareDialog(context.getString(R.string.share),
                        false);
            }

        } else if (2 == itemId) {
            setRecordOpened(!order.isOpened());
        } else if (3 == itemId) {
            String message = context.getString(R.string.order_delete_prompt);
            SDAlertDlg.showMessage(message, (Activity) context, result -> onDeleteConfirmed(result));
        }
    }

    /**
     * Sends the requested visibility to the server; the local flag and toast change only in
     * onRecordStatusResult, so the menu label flips only after success. The HTTP task is tied to
     * the context's lifecycle.
     */
    private void setRecordOpened(final boolean opened) {

        if (opened) {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "点击\"在老师详情展示\"");
        } else {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "点击\"取消在老师详情展示\"");
        }

        // A JSONException from put is only printed, and the request is still sent with whatever
        // fields were added.
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", order.id());
            json.put("openrecord", opened);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/order/setrecordstatus")
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .putParams(json)
                .setListener(task -> onRecordStatusResult(opened, task))
                .build();
    }

    /**
     * Reports a play of the room's recording with a fixed from value and no listener, so the
     * result is ignored.
     */
    private void reportAudioPlay(long roomid) {
        JSONObject json = new JSONObject();
        try {
            json.put("roomid", roomid);
            json.put("from",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/rtcrecord/audioplay").putParams(json).setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context)).setListener(null).build();
    }

    /**
     * Deletion runs only when the dialog reports confirmation.
     */
    private void onDeleteConfirmed(boolean accept) {
        if (accept) {
            deleteOrderAudio();
        }
    }

    /**
     * Asks the server to delete the order's audio; onDeleteAudioResult handles the outcome.
     */
    private void deleteOrderAudio() {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", order.id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpTaskBuilder("/order/audio/del")
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .putParams(json)
                .setListener(this::onDeleteAudioResult)
                .build();
    }

    /**
     * On success, the order's opened flag is updated and a matching toast is shown. On failure,
     * the server's error message is toasted and the flag keeps its old value.
     */
    private void onRecordStatusResult(boolean opened, HttpTask httpTask) {
        if (httpTask.result.success) {
            if (opened) {
                ToastUtil.showShort(context.getString(R.string.orders_record_show_in_servicer_profile_success));
            } else {
                ToastUtil.showShort(context.getString(R.string.orders_record_unshow_in_servicer_profile_success));
            }
            order.setOpened(opened);
        } else {
            ToastUtil.showShort(httpTask.result.getErrorMessage());
        }
    }

    /**
     * On success, an OrderEventType.kDelete event carrying the order is posted on the default
     * EventBus for subscribers to act on; this row is not changed here.
     */
    private void onDeleteAudioResult(HttpTask httpTask) {
        if (httpTask.result.success) {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "删除录音成功");
            Event event = new Event(OrderEventType.kDelete);
            event.setData(order);
            EventBus.getDefault().post(event);
        } else {
            ToastUtil.showShort(httpTask.result.getErrorMessage());
        }
    }

    /**
     * Always false on a global build. Otherwise the order must have lasted at least 60 seconds and
     * have no comment. Example: 59 seconds gives false, and 60 seconds with an empty comment gives
     * true.
     */
    private boolean canRate() {
        return BaseApp.isGlobalBuild()
                ? false : order.durationSecs() >= 60 && TextUtils.isEmpty(order.comment());
    }

    /**
     * Stores the translated text from the response's rs field on the captured order. It then
     * refreshes the comment translation view from the currently bound order.
     */
    private void onCommentTranslateResult(Order order, HttpTask task) {
        if (task.result.success) {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "学生评价翻译");
            order.setCommentTranslation(task.result.data.optString("rs"));
            refreshCommentTranslation();
        } else {
            ToastUtil.showLong(task.result.getErrorMessage());
        }
    }

    /**
     * Same pattern for the reply translation, stored on the captured order and shown through
     * refreshReplyTranslation.
     */
    private void onReplyTranslateResult(Order order, HttpTask task) {
        if (task.result.success) {
            UMAnalyticsHelper.reportEventWithTag(context, "order_list", "学生评价翻译");
            order.setCommentReplyTranslation(task.result.data.optString("rs"));
            refreshReplyTranslation();
        } else {
            ToastUtil.showLong(task.result.getErrorMessage());
        }
    }


    /**
     * Same pattern for the remark, except that this handler reports no analytics event on success.
     */
    private void onRemarkTranslateResult(Order order, HttpTask httpTask) {
        if (httpTask.result.success) {
            order.setRemarkTranslate(httpTask.result.data.optString("rs"));
            refreshRemarkTranslation();
        } else {
            ToastUtil.showLong(httpTask.result.getErrorMessage());
        }
    }

    /**
     * Sets the listener that is told when playback starts; null disables it.
     */
    public void setRecordStartListener(CustomerAllOrderAdapter.OrderRecordStartListener recordStartListener) {
        this.recordStartListener = recordStartListener;
    }
}
