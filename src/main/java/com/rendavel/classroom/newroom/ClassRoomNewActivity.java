/*
 * Runs a live or replayed classroom whose lesson UI is a web page, and places native video tiles
 * over that page. initData builds the page URL and registerListeners loads it, then the page
 * drives the screen through bridge callbacks. Those callbacks set the drag area, create a user
 * tile and drag handle for each member, move, resize, round or hide them, and call joinRoom or
 * createRoom to start the real-time engine, which binds a video view into each tile. The uid-keyed
 * maps of tiles, drag handles, scales and shape flags are the shared state, and releaseResources
 * clears them. Activity results, chat events, volume keys, pings and screen captures are passed
 * back to the page or to dialogs.
 */
package com.rendavel.classroom.newroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.gray.FunctionGray;
import cn.cydevex.offlinepackage.OfflinePkgManager;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.CornerFrameLayout;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.web.WebBridge;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatEventType;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.classroom.R;
import com.rendavel.classroom.base.bridge.ClassRoomActionRegister;
import com.rendavel.classroom.base.bridge.callback.AfterClassInfoCallback;
import com.rendavel.classroom.base.bridge.callback.InitClassLessonInfoCallback;
import com.rendavel.classroom.base.bridge.callback.InitDragVideoCallback;
import com.rendavel.classroom.base.bridge.callback.InitUserVideoCallback;
import com.rendavel.classroom.base.bridge.callback.InitUserViewCallback;
import com.rendavel.classroom.base.bridge.callback.OpenHelpDialogCallback;
import com.rendavel.classroom.base.bridge.callback.OpenReportDialogCallback;
import com.rendavel.classroom.base.bridge.callback.RemindClassCallback;
import com.rendavel.classroom.base.bridge.callback.SelectImageCallback;
import com.rendavel.classroom.base.helper.MediaHelper;
import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.rendavel.classroom.base.helper.NewClassRoomLargeHelper;
import com.rendavel.classroom.base.model.AlertDialogInfo;
import com.rendavel.classroom.base.model.DragAreaInfo;
import com.rendavel.classroom.base.model.UserViewStyle;
import com.rendavel.classroom.base.player.MediaPlayer;
import com.rendavel.classroom.base.utils.ViewUtils;
import com.rendavel.classroom.base.widgets.ClassRoomCommonView;
import com.rendavel.classroom.builder.ClassroomOperation;
import com.rendavel.classroom.faceunity.ar.ARControlView;
import com.rendavel.classroom.faceunity.manager.OnFaceUnityControlManager;
import com.rendavel.classroom.helper.SharePanelHelper;
import com.rendavel.classroom.level.SelectClassCourseLevelDialog;
import com.rendavel.classroom.newroom.helper.SendStarHelper;
import com.rendavel.classroom.newroom.helper.SystemMemoryHelper;
import com.rendavel.classroom.newroom.model.Abnormal;
import com.rendavel.classroom.newroom.operation.ClassRoomHelpOperation;
import com.rendavel.classroom.performance.AbnormalityMonitor;
import com.rendavel.classroom.performance.PingHelper;
import com.rendavel.onlineclass.classroom.listener.ViewClickListener;
import com.rendavel.onlineclass.classroom.listener.ViewTouchListener;
import com.rendavel.onlineclass.classroom.model.LessonInfo;
import com.rendavel.onlineclass.classroom.model.NetWorkStatus;
import com.rendavel.onlineclass.classroom.presenter.ClassroomContract;
import com.rendavel.onlineclass.classroom.presenter.ClassroomPresenter;
import com.rendavel.onlineclass.dialog.AbsentDialog;
import com.rendavel.onlineclass.dialog.AttentionDialog;
import com.rendavel.onlineclass.dialog.ClassroomHelpDialog;
import com.rendavel.onlineclass.dialog.SetLevelDialog;
import com.rendavel.onlineclass.dialog.TeacherAbnormalDialog;
import com.rendavel.onlineclass.dialog.WarningListDialog;
import com.rendavel.onlineclass.helper.ClassRoomDilaogHelper;
import com.rendavel.onlineclass.helper.ClassServerHelper;
import com.rendavel.onlineclass.helper.HttpInterceptor;
import com.rendavel.onlineclass.helper.ScreenCaptureHelper;
import com.rendavel.onlineclass.helper.VideoLogHelper;
import com.rendavel.onlineclass.resourcemanage.ClassCourseLevelDataManager;
import com.rendavel.onlineclass.utils.HashMap;
import com.rendavel.onlineclass.widgets.ClassRoomDragView;
import com.rendavel.onlineclass.widgets.ClassRoomUserView;
import com.rendavel.rtc.callback.RtcCallback;
import com.rendavel.rtc.camerakit.render.FISORenderView;
import com.rendavel.rtc.rtc.RTCEngine;
import com.rendavel.rtc.rtc.RTCEngineFactory;
import com.rendavel.rtc.rtc.RTCHelper;
import com.rendavel.rtc.rtc.model.JoinRoomOptions;
import com.rendavel.rtc.rtc.model.RtcEngineOptions;
import com.rendavel.rtc.rtc.videosource.IFaceRenderWrapper;
import com.rendavel.rtc.rtc.videosource.IRtcVideoSource;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.popup.IPopupTypeJudge;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.utils.ping.Ping;
import com.obvalia.baselogic.utils.ping.PingResult;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.ClassRoomService;
import com.obvalia.talk.baseservice.service.HighLightService;
import com.obvalia.talk.baseservice.service.PictureService;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.RomUtil;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassRoomNewActivity
        extends ClassRoomMediaPlayerActivity
        implements RemindClassCallback, SelectImageCallback,
        OpenHelpDialogCallback, OpenReportDialogCallback,
        AfterClassInfoCallback, ClassRoomDragView.Callback,
        ClassRoomUserView.OnChangeLevelClick,
        ClassroomContract.View,
        IPopupTypeJudge,
        InitClassLessonInfoCallback,
        InitDragVideoCallback,
        InitUserVideoCallback, InitUserViewCallback {

    /**
     * Kept as one field so the object registered with the offline package manager in
     * buildClassroomUrl is a single listener; onDestroy removes the emergency listeners.
     */
    private final OfflinePkgManager.OPEmergencyListener emergencyListener = this::onEmergencyFinish;

    /**
     * Created in initData; released and set to null in releaseResources. The screen-capture upload
     * callbacks recreate it if it is gone.
     */
    private ClassroomPresenter presenter;

    /**
     * Fraction of the drag-area width used for a tile when its uid has no entry in dragScales.
     * Non-positive uids passed to onDragProgress overwrite this default.
     */
    private float defaultDragScale = 0.2f;
    /**
     * Per-user drag scale keyed by uid. onDragEnd and setUserViewPosition use it before falling
     * back to defaultDragScale.
     */
    private final Map<Long, Float> dragScales = new HashMap<>();
    /**
     * Draggable overlays keyed by uid; each one is paired with the user view under the same key.
     * releaseResources sets this to null, which is why several methods check it for null.
     */
    protected Map<Long, ClassRoomDragView> dragViews = new HashMap<>();
    /**
     * Video tiles keyed by uid, filled by installUserViews and getUserViewState. Emptied by
     * clearSliderViews and set to null by releaseResources.
     */
    protected Map<Long, ClassRoomUserView> userViews = new HashMap<>();
    /** User views by the id of the media player showing them. */
    protected Map<Long, ClassRoomUserView> playerViews = new HashMap<>();
    /**
     * Rectangle in which tiles may be dragged, parsed from page data by getDragMode or
     * getUserVideoState. Position math in onZoomRequested and setUserViewPosition divides by its
     * width and height.
     */
    private DragAreaInfo dragArea;
    protected ViewClickListener clickListener = new ViewClickListener();
    protected ViewTouchListener touchListener;

    /**
     * Allows only the first configuration change to reload the web view; nothing sets it back to
     * true.
     */
    private boolean needReload = true;
    /**
     * Set when the lesson chat is opened and cleared on resume or on a room switch. While it is
     * true, incoming classroom chat messages do not trigger the unread hint in the page.
     */
    private boolean chatOpened;

    /**
     * Default tile shape for uids without their own entry in squareFlags: true for square, false
     * for round.
     */
    private boolean defaultUserViewSquare;
    private final Map<Long, Boolean> squareFlags = new HashMap<>();
    /**
     * True after joinRoomAsSupervisor and false after joinRoomAfterInit. It decides whether a
     * local view is bound and whether the user's own video counts as a remote view.
     */
    private boolean superviseMode;

    private String courseLevelTag;
    private LessonInfo lessonInfo;
    protected boolean isParent;

    private RtcEngineOptions engineOptions;

    private NetWorkStatus netWorkStatus;
    private TeacherAbnormalDialog teacherAbnormalDialog;
    private Abnormal abnormal;
    private Ping uplinkPing;
    private Ping downlinkPing;

    /**
     * Fetched in onCreate and again on a volume key press if still null. Its voice-call stream
     * volume feeds updateVolume.
     */
    private AudioManager audioManager;
    /**
     * Flag passed to adjustStreamVolume. It is FLAG_SHOW_UI except on ROMs where RomUtil reports a
     * special ROM, where it stays 0. onKeyDown also uses it to decide whether the key event is
     * consumed.
     */
    private int volumeKeyFlag = 0;
    private int volumeLevel = 0;
    /**
     * Step per system volume unit, computed in onCreate as 300 divided by the maximum voice-call
     * volume.
     */
    private int volumeScale = 0;

    private long captureStartTime;
    private long captureEndTime;
    /**
     * Non-zero only for a lesson-preparation room. It selects the prepare URL, the page background
     * colour and the back-key path.
     */
    private long previewId;
    protected long extraId;
    private long orderId;
    private long teacherUid;
    /**
     * networkLevel and networkDelay are filled by onAfterClassInfo and passed to the class-closed
     * report in onNavClose.
     */
    private int networkLevel;
    private long networkDelay;
    private Handler warningHandler;
    private String countryName;
    private boolean navCloseHandled;
    View levelView;

    ListView levelListView;

    /**
     * Volatile so the double-checked creation in getHelpOperation publishes a fully built object
     * to other threads.
     */
    private volatile ClassRoomHelpOperation helpOperation;

    /**
     * Number of photos that still go through the face-task path in pickImage. fetchFaceNum sets
     * it, and each successful face task lowers it by one.
     */
    private volatile int pendingPhotoRequests = 0;

    ARControlView faceUnityControlView;

    /**
     * Creates the operation lazily with double-checked locking, so concurrent first callers share
     * one instance. releaseHelpOperation drops it, and the next call builds a new one.
     */
    private ClassRoomHelpOperation getHelpOperation() {
        if (helpOperation == null) {
            synchronized (this) {
                if (helpOperation == null) {
                    helpOperation = new ClassRoomHelpOperation();
                }
            }
        }

        return helpOperation;
    }

    /**
     * Clears the cached problem types before dropping the reference. Called from onDestroy.
     */
    private void releaseHelpOperation() {
        if (helpOperation != null) {
            helpOperation.clearProblemTypes();
            helpOperation = null;
        }
    }

    /**
     * An emergency from the offline package manager closes this classroom. closeClassroom then
     * reopens the lesson through the builder after a delay.
     */
    private void onEmergencyFinish(String project) {
        closeClassroom();
    }

    /**
     * Looks up the level panel, its list and the face-effect control. The face-effect control is
     * later the anchor below which installUserViews inserts tiles.
     */
    @Override
    protected void getViews() {
        super.getViews();
        levelView = this.findViewById(R.id.vgLevel);
        levelListView = this.findViewById(R.id.lvLevels);
        faceUnityControlView = findViewById(R.id.faceUnityControl);
    }

    /**
     * Connects this activity to the web bridge callbacks first, then loads roomName, which
     * initData built. The bridge callbacks are in place before the page can call them.
     */
    @Override protected void registerListeners() {
        super.registerListeners();
        if (webBridgeRegister != null) {
            webBridgeRegister.setRemindClassCallback(this);
            webBridgeRegister.setSelectImageCallback(this);
            webBridgeRegister.setOpenHelpDialogCallback(this);
            webBridgeRegister.setOpenReportDialogCallback(this);
            webBridgeRegister.setAfterClassInfoCallback(this);
            webBridgeRegister.setClassLessonInfoCallback(this);
            webBridgeRegister.setDragVideoCallback(this);
            webBridgeRegister.setUserVideoCallback(this);
            webBridgeRegister.setUserViewCallback(this);
        }

        webView.disableLongClick();
        webView.loadUrl(roomName);
        SensorsDataAutoTrackHelper.loadUrl(webView, roomName);
        // A preparation room (previewId > 0) gets a different background colour from a normal
        // lesson.
        webView.setBackgroundColor(ResourcesUtils.getColor(this, previewId > 0 ? R.color.c_32d2ff : R.color.c_35A8F4));

        if (uplinkPing != null) {
            // Each uplink ping result refreshes the abnormal snapshot that observeAppMonitor hands
            // to the page.
            uplinkPing.start(this::updateAbnormalStatus);
        }

        if (actionRegister != null) {
            actionRegister.setAbnormalTipCallback(new ClassRoomActionRegister.AbnormalTipCallback() {
                // The page supplies showtime in seconds. If the user acts first, callback gets
                // true and the pending auto-close is cancelled. If showtime is positive and it
                // expires first, callback gets false and the dialog closes.
                @Override public void showWarningAlert(Param param, Function1<Boolean, Unit> callback) {
                    if (warningHandler == null) {
                        // Built lazily on the thread that shows the alert. The dialog's action
                        // clears it and sets it to null.
                        warningHandler = new Handler();
                    }

                    WarningListDialog dialog = new WarningListDialog(ClassRoomNewActivity.this, param, () -> {
                        if (actionRegister != null) {
                            callback.invoke(true);
                        }
                        if (warningHandler != null) {
                            warningHandler.removeCallbacksAndMessages(null);
                            warningHandler = null;
                        }

                        return null;
                    });

                    dialog.show();

                    // Seconds are scaled by 1000L, so a showtime of 5 posts the auto-close 5000 ms
                    // later.
                    int showTime = (Integer) param.get("showtime");
                    if (showTime > 0) {
                        warningHandler.postDelayed(() -> {
                            if (actionRegister != null) {
                                callback.invoke(false);
                            }
                            dialog.closeDialog();
                        }, showTime * 1000L);
                    }
                }

                @Override public void showAbsentAlert(Param param) {
                    new AbsentDialog(ClassRoomNewActivity.this, param, () -> {
                        ClassroomPresenter.confirmAbsentRecording(ownerId);

                        return null;
                    }).dismiss();
                }

                @Override public void closeAbnormalDialog() {
                    if (teacherAbnormalDialog != null) {
                        teacherAbnormalDialog.closeDialog();
                        teacherAbnormalDialog = null;
                    }
                }

                // The dialog's choice is wrapped as {"index": n} before it is passed back to the
                // page through callback.
                @Override public void showAlertAbnormalDialog(Param param, Function1<Param, Unit> callback) {
                    teacherAbnormalDialog = new TeacherAbnormalDialog(ClassRoomNewActivity.this, param, (index) -> {
                        Param result = new Param();
                        result.put("index", index);

                        callback.invoke(result);

                        return null;
                    });

                    teacherAbnormalDialog.show();
                }

                // Answers straight away with the current snapshot. It is an empty Abnormal if no
                // ping result has arrived yet.
                @Override
                public void observeAppMonitor(Function1<Param, Unit> callback) {
                    if (abnormal == null) {
                        abnormal = new Abnormal();
                    }

                    callback.invoke(abnormal.toParam());
                }
            });
        }
    }

    @Override public int getLayoutResId() {
        return R.layout.activity_class_course_room_new;
    }

    /**
     * Records the scale fraction for one uid. A uid of 0 or below sets the default used by all
     * tiles that have no own entry.
     */
    @Override public void onDragProgress(long uid, float fPercent) {
        if (uid > 0) {
            dragScales.put(uid, fPercent);
        } else {
            defaultDragScale = fPercent;
        }
    }

    /**
     * Stores the shape flag as onDragProgress stores scales, then reshapes the drag view at once
     * only if it exists and is expanded. A square tile takes the user's style border radius in px,
     * or 10 px when that user has no tile. A round one takes half the drag view's width, so a 240
     * px wide view gets radius 120.
     */
    @Override public void setUserViewSquare(long uid, boolean bSquare) {
        if (uid > 0) {
            squareFlags.put(uid, bSquare);
        } else {
            defaultUserViewSquare = bSquare;
        }

        ClassRoomDragView dragView = dragViews.get(uid);
        if (dragView == null || !dragView.isExpanded()) {
            return;
        }

        ClassRoomUserView userView = userViews.get(uid);
        int radius = bSquare ? (userView == null ? 10 : AndroidPlatformUtil.dpToPx(userView.getUserViewStyle().borderRadius, this))
                : dragView.getWidth() / 2;

        dragView.setCornerSize(radius);
    }

    /**
     * Resizes and re-positions a dropped drag view from the current scale and drag area. The drop
     * point becomes the horizontal centre and sits half the width above the bottom edge. With
     * width 200, height 260 and a drop at (500, 400), the margins are left 400 and top 400 - (260
     * - 100) = 240.
     */
    @Override public void onDragEnd(MemberInfo info, int x, int y) {
        if (info == null) {
            return;
        }

        if (dragViews == null) {
            return;
        }

        ClassRoomDragView dragView = dragViews.get(info.getUid());
        ClassRoomUserView userView = userViews.get(info.getUid());
        // The per-user scale wins over defaultDragScale. The width and height come from the shared
        // drag area.
        float scale = dragScales.get(info.getUid()) == null ? defaultDragScale : dragScales.get(info.getUid());

        int width = NewClassRoomHelper.calculateDragWidth(dragArea, scale);
        int height = NewClassRoomHelper.calculateDragHeight(this, dragArea, scale);
        if (dragView == null || userView == null) {
            return;
        }

        Boolean square = squareFlags.get(info.getUid());
        // The user's own flag, if set, is used here and is also written into the default field
        // that later calls fall back on.
        defaultUserViewSquare = square == null ? defaultUserViewSquare : square;
        int radius =
                defaultUserViewSquare ? AndroidPlatformUtil.dpToPx(userView.getUserViewStyle().borderRadius, this)
                        : width >> 1;
        dragView.setCornerSize(radius);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = x - width / 2;
        lp.topMargin = y - (height - width / 2);
        dragView.setLayoutParams(lp);
        // Only on a teacher device does the tile route its touch events to the drag view after a
        // drop.
        if (BaseApp.isTeacher()) {
            userView.setEventInterceptor(dragView);
        }
    }

    @Override public void setUserViewDraggable(long uid, boolean draggable) {
        ClassRoomDragView dragView = dragViews.get(uid);
        if (dragView == null) {
            return;
        }

        dragView.setDraggable(draggable);
    }

    /**
     * Turns the screen point into fractions of the drag area. With left 100 and width 1000, x =
     * 600 gives 0.5. A point at or above and left of the area's top-left corner gets x = 0.002,
     * because (0, 0) is the pair that onRestored sends and that setUserViewPosition treats as a
     * restore. Both the page and the user-view register are told, and the tile stops forwarding
     * touches to its drag view.
     */
    @Override public void onZoomRequested(long uid, Point point) {
        float xPos = (point.x - dragArea.left) * 1.0f / dragArea.width;
        float yPos = (point.y - dragArea.top) * 1.0f / dragArea.height;
        if (xPos < 0.002F && yPos < 0.002F) {
            xPos = 0.002F;
        }
        if (webBridgeRegister != null) {
            webBridgeRegister.notifyVideoPosition(uid, false, xPos, yPos);
        }

        if (userViewRegister != null) {
            userViewRegister.sendUserViewPosition(uid, xPos, yPos);
        }

        ClassRoomUserView userView = userViews.get(uid);
        if (userView != null) {
            userView.setEventInterceptor(null);
        }
    }

    /**
     * (0, 0) restores the tile and its drag view to their original layout as a square. Any other
     * pair centres a square tile on that fraction of the drag area. With area left 100, top 50,
     * width 1000, height 600, scale 0.2 and (0.5, 0.5), the size is 200, left 100 + 500 - 100 =
     * 500 and top 50 + 300 - 100 = 250.
     */
    @Override public void setUserViewPosition(long uid, double xPercent, double yPercent) {
        ClassRoomUserView userView = userViews.get(uid);
        ClassRoomDragView dragView = dragViews.get(uid);
        if (userView != null) {
            if (0.0 == xPercent && 0.0 == yPercent) {
                userView.setUserViewSquare(true);
                userView.restoreLayout();
                if (dragView != null) {
                    dragView.restoreLayout();
                }
            } else {
                try {
                    Float scale = dragScales.get(uid);
                    float fP = scale == null ? defaultDragScale : scale;
                    int userViewSize = (int) (dragArea.width * fP);
                    int left = (int) (dragArea.left + dragArea.width * xPercent - userViewSize / 2);
                    int top = (int) (dragArea.top + dragArea.height * yPercent - userViewSize / 2);
                    JSONObject location = new JSONObject();
                    location.put("width", userViewSize);
                    location.put("height", userViewSize);
                    location.put("left", left);
                    location.put("top", top);
                    // The style's third value is half the size, so a round tile becomes a full
                    // circle. The square flag set on the next line then picks the shape.
                    userView.applyLayout(location, new UserViewStyle(0, 0, userViewSize / 2));
                    Boolean square = squareFlags.get(uid);
                    userView.setUserViewSquare(square == null ? defaultUserViewSquare : square);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    @Override
    public void setUserViewCartoon(long uid, String tags, double score) {
        ClassRoomUserView userView = userViews.get(uid);
        if (userView != null) {
            userView.setTagScore(tags, score);
        }
    }

    @Override
    public void setInfoViewVisible(long uid, boolean show) {
        ClassRoomUserView userView = userViews.get(uid);
        if (userView == null) {
            return;
        }

        userView.setShowInfoView(show);
    }

    @Override
    public OnFaceUnityControlManager getFaceUnityManager() {
        return faceUnityControlView;
    }

    /**
     * Asks the presenter for the relation between uid and the lesson owner. The answer comes back
     * through showTogetherInfo.
     */
    @Override
    public void queryUserLevel(long uid) {
        if (presenter != null) {
            presenter.requestTogetherInfo(uid, ownerId);
        }
    }

    @Override
    public void openGreatMomentsVideo(long uid,
                              long lessonId, long lessonOrderId, long lessonTime) {
        // Resolves the highlight service by route path with ARouter and casts the result. The
        // lesson id, order, time and uid are passed on unchanged.
        HighLightService highLightService =
                (HighLightService) ARouter.getInstance().build("/junior_afterclass/service/hightlight").navigation();
        highLightService.showHighlight(this, lessonId, lessonOrderId, lessonTime, uid);
    }

    /**
     * Acts only when the reply concerns the same uid it was asked about, and only while the tiles
     * still exist. It then opens the follow dialog for that user.
     */
    @Override public void showTogetherInfo(long uid, int relation, boolean post, long ouid) {
        if (uid != ouid) {
            return;
        }

        if (userViews == null) {
            return;
        }
        ClassRoomCommonView userView = userViews.get(uid);
        if (userView != null) {
            AttentionDialog.show(this, userView.getUserInfo(), post);
        }
    }

    /**
     * Posts a large-image card carrying a remind URL that points back into this lesson, then shows
     * a success toast and logs the operation. Returns false, sending nothing, when the member has
     * no tile or the tile has no user info.
     */
    @Override
    public boolean sendRemindClass(long memberId, String lessonID, String lessonTime,
                                   String fontColor) {
        ChatManager chatManager = ChatManager.getInstance();
        ClassRoomCommonView view = userViews.get(memberId);
        if (view != null && view.getUserInfo() != null) {
            Chat chat = chatManager.getChat(view.getUserInfo());

            String url = NewClassRoomHelper.buildRemindUrl(
                    "/onlineclass/enter/" + ownerId,
                    lessonID, lessonTime, fontColor);
            chat.sendMessage(ChatMessageType.kLargeImageCard, true, url, 1);
            RendavelToastUtils.instance.showSuccess(getString(R.string.class_room_class_prompt_success));
            ClassroomPresenter.sendOperationLog(userId, ownerId, classId, "", 51, null);

            return true;
        }

        return false;
    }


    /**
     * Opens the image picker with request code 1000. onActivityResult turns its result into an
     * image result for the page.
     */
    @Override
    public void onImagesSelected(JSONArray images) {

        ARouter.getInstance().build("/onlineclass/classroom/select/image")
                .withInt("kReqCode", 1000)
                .withString("kUrl", images.toString())
                .withBoolean("kSelectLocalPic", true)
                .withBoolean("kLandscape", isScreenLandscape())
                .navigation(this, 1000);

    }

    /**
     * bGone hides every tile with its avatar and every drag handle; false shows them again.
     */
    @Override
    public void showUploading(boolean bGone) {
        if (userViews != null) {
            for (Map.Entry<Long, ClassRoomUserView> entry : userViews.entrySet()) {

                ViewUtil.setVisible(!bGone, entry.getValue());
                entry.getValue().setShowAvatarView(!bGone);
            }
        }

        if (dragViews != null) {
            for (Map.Entry<Long, ClassRoomDragView> entry : dragViews.entrySet()) {
                ViewUtil.setVisible(!bGone, entry.getValue());
            }
        }
    }

    /**
     * A successful upload is sent to the page as an image result of kind 3; a null photo is
     * reported as an upload failure.
     */
    @Override
    public void onPhotoUploaded(InnerPhoto inner) {
        if (inner != null) {
            if (webBridgeRegister != null) {
                webBridgeRegister.sendImageResult(inner, 3);
            }

        } else {
            if (webBridgeRegister != null) {
                webBridgeRegister.notifyImageUploadFailure();
            }
        }
    }

    /**
     * Applies a frame from the page message's location block (width, height, left, top). The tile
     * animates when an animation block is present and jumps otherwise. The drag view always jumps
     * to the same frame. A type of "circle" makes the tile round; any other or missing type makes
     * it square.
     */
    @Override
    public void setUserViewFrame(long ouid, JSONObject message) {
        ClassRoomUserView userView = userViews.get(ouid);
        ClassRoomDragView dragView = dragViews.get(ouid);

        if (message == null) {
            return;
        }

        JSONObject locInfo = message.optJSONObject("location");
        if (locInfo == null) {
            return;
        }

        LogEx.debug("setUserViewFrame(" + ouid + ")(" + locInfo.toString() + ")");

        JSONObject animationInfo = message.optJSONObject("animation");

        int width = locInfo.optInt("width");
        int height = locInfo.optInt("height");
        int x = locInfo.optInt("left");
        int y = locInfo.optInt("top");
        if (userView != null) {
            if (animationInfo != null) {
                userView.animateTo(locInfo, animationInfo);
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.leftMargin = x;
                lp.topMargin = y;
                userView.setLayoutParams(lp);
            }
            String type = message.optString("type");
            userView.setUserViewSquare(
                    TextUtils.isEmpty(type) || !TextUtils.equals("circle", type));
        }

        if (dragView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.leftMargin = x;
            lp.topMargin = y;
            dragView.setLayoutParams(lp);
        }
    }

    /**
     * Switches to another room in the same activity. Class type 0 is a regular lesson and resets
     * the room, lesson and order ids. Type 5 is a preparation room keyed by prepareid. Any other
     * type returns without loading, although the tag, path and URL fields are already overwritten.
     * A missing URL stops before anything is cleared.
     */
    @Override public void enterNextClassRoom(Param param) {
        if (param == null) {
            return;
        }
        int type = param.getInt("classtype");
        classTag = param.getString("project_name");
        title = param.getString("project_path");
        roomName = param.getString("url");
        if (TextUtils.isEmpty(roomName)) {
            return;
        }

        if (type == 0) {
            // clearSliderViews removes the tiles; resetClassroomState then drops the per-lesson
            // data and drag handles, so no view of the old room stays on screen.
            clearSliderViews();
            resetClassroomState();
            ownerId = param.getLong("lessonid");
            classId = param.getLong("roomid");

            isParent = false;
            useRtcProxy = false;
            orderId = 0;
            NewClassRoomHelper.roomId = classId;
            NewClassRoomHelper.lessonId = ownerId;

            // Resets the report timer so the new room starts without the previous room's report
            // timing.
            ClassRoomDilaogHelper.INSTANCE.resetLastReportTime();

            if (!roomName.startsWith("http") && !roomName.startsWith("file")) {
                roomName = "file://" + roomName;
            }

            webView.loadUrl(roomName);
            SensorsDataAutoTrackHelper.loadUrl(webView, roomName);
        } else if (type == 5) {
            previewId = param.getLong("prepareid");
            ownerId = param.getLong("lessonid");
            clearSliderViews();
            resetClassroomState();

            if (!roomName.startsWith("http") && !roomName.startsWith("file")) {
                roomName = "file://" + roomName;
            }
            webView.loadUrl(roomName);
            SensorsDataAutoTrackHelper.loadUrl(webView, roomName);
        }
    }

    /**
     * Forgets what belonged to the classroom being left before another one is loaded in place.
     */
    private void resetClassroomState() {
        // Clears lesson data, the teacher uid, the network scores, the capture window, the chat
        // flag and the per-user scale and shape entries. It also detaches and forgets every drag
        // view. Tiles are left to clearSliderViews.
        lessonInfo = null;
        teacherUid = 0;
        networkLevel = 0;
        networkDelay = 0;
        captureStartTime = 0;
        captureEndTime = 0;
        chatOpened = false;
        dragScales.clear();
        squareFlags.clear();
        if (dragViews != null) {
            for (ClassRoomDragView dragView : dragViews.values()) {
                ViewUtils.removeFromParent(dragView);
            }
            dragViews.clear();
        }
    }

    /**
     * Returns -1 when the page sends no data. Otherwise it parses the drag area and hands it to
     * the touch listener, which initData creates, then returns 0.
     */
    @Override public int getDragMode(JSONObject dragAreaInfo) {
        if (dragAreaInfo == null) {
            return -1;
        }

        dragArea = DragAreaInfo.parse(dragAreaInfo);
        touchListener.setDragArea(dragArea);
        return 0;
    }

    /**
     * Reads the drag area and the user list in one message. The return value is installUserViews'
     * result: -1 for an empty list and 0 otherwise.
     */
    @Override public int getUserVideoState(JSONObject json) {
        if (json == null) {
            return -1;
        }

        dragArea = DragAreaInfo.parse(json.optJSONObject("dragArea"));
        touchListener.setDragArea(dragArea);

        boolean isRecord = json.optBoolean("isRecord");
        return installUserViews(json.optJSONArray("userView"), isRecord);
    }

    /**
     * Builds a corner frame, a drag view and a tile for each complete entry and registers them by
     * uid. Entries without a user or location object are skipped. The views go in at the
     * face-effect control's old index. Because that index is computed once, each later user's
     * three views are inserted beneath the earlier ones, and all of them stay below the control.
     */
    private int installUserViews(JSONArray json, boolean record) {
        if (json == null || json.length() < 1) {
            LogEx.warn("json array is null or empty");
            return -1;
        }
        int viewIndex = rootView.indexOfChild(faceUnityControlView);
        for (int i = 0, t = json.length(); i < t; i++) {
            JSONObject jUserView = json.optJSONObject(i);
            if (jUserView == null) {
                continue;
            }
            JSONObject jUser = jUserView.optJSONObject("user");
            JSONObject jLoc = jUserView.optJSONObject("location");
            if (jUser == null || jLoc == null) {
                continue;
            }

            MemberInfo user = new MemberInfo().parse(jUser);
            // The own entry's streamID becomes roomToken, which the join options later use as the
            // stream id.
            if (user.getUid() == userId) {
                this.roomToken = jUserView.optString("streamID");
            }

            // The teacher is the own user on a teacher device, or any member with role 2. If
            // several match, the last one wins. onNavClose and sendHelpMessage report this value.
            if ((BaseApp.isTeacher() && userId == user.getUid()) || user.hasRole(2)) {
                teacherUid = user.getUid();
            }

            String userNickName = jUserView.optString("nickName");
            boolean showName = jUserView.optBoolean("showName");

            long playerId = jUserView.optLong("playerId", -1L);
            CornerFrameLayout cRoundFl;
            ClassRoomDragView dragView;
            ClassRoomUserView userView;

            VideoLogHelper.INSTANCE.logVideoMessage("ClassroomNewActivity: create user view, installUserViews#array&isRecord");
            cRoundFl = new CornerFrameLayout(this);
            rootView.addView(cRoundFl, viewIndex);
            dragView = ClassRoomDragView.create(rootView, user);
            dragView.setCallback(this);
            dragView.setZoomed(true, false);
            rootView.addView(dragView, viewIndex + 1);
            dragViews.put(user.getUid(), dragView);
            userView = ClassRoomUserView.create(this, user, rootView, cRoundFl, dragView);
            userView.setLocationInfo(jLoc);
            userView.setChangeLevelClick(this);
            userView.setShowStarCount(!userView.isTeacher());
            // In playback (useRtcProxy) and in live mode the tile does not show a camera video
            // view.
            boolean hideVideoView = useRtcProxy;
            userView.setUserNameVisibility(showName);
            userView.setUserNickName(userNickName);
            userView.setShowVideo(!isLiveMode() && !hideVideoView);
            // In the teacher app, other non-role-2 members with a non-empty country other than
            // "China" show the country beside their name. The last such country is also kept for
            // the level dialog.
            if (AppInstanceHelper.isTeacherApp()) {
                if (user.getUid() != AccountImpl.instance().getUserId() && !user.hasRole(2)) {
                    countryName = jUser.optString("countryEnglish");
                    if (!TextUtils.equals(countryName, "China") && !TextUtils.isEmpty(countryName)) {
                        userView.setDisplayName(userNickName, countryName);
                    }
                }
            }
            // Only positive player ids are mapped, so tiles without a player are not reachable
            // through playerViews.
            if (playerId > 0) {
                playerViews.put(playerId, userView);
            }

            installMediaViewIfNecessary(user.getUid(), playerId, record || isLiveMode());

            rootView.addView(userView, viewIndex + 2);
            userViews.put(user.getUid(), userView);
        }

        if (0 == teacherUid) {
            TKLog.info("teacheruid", "can't find teacheruid: " + json.toString());
        }

        return 0;
    }

    /**
     * Adds one hidden member at the page's request and returns 0 without change when the uid
     * already has a tile. The member gets role 3, or 2 when it is the own user on a teacher
     * device. All three views start hidden until visibility calls from the page show them. The
     * tile is stored in playerViews under the uid itself.
     */
    @Override public int getUserViewState(JSONObject userInfo) {
        if (userInfo == null) {
            return -1;
        }

        long uid = userInfo.optLong("uid");
        if (userViews.get(uid) != null) {
            return 0;
        }

        int role = 3;
        if (uid == this.userId) {
            roomToken = userInfo.optString("streamID");
            if (BaseApp.isTeacher()) {
                role = 2;
            }
        }

        MemberInfo user = new MemberInfo(uid, role);
        int viewIndex = rootView.indexOfChild(faceUnityControlView);
        VideoLogHelper.INSTANCE.logVideoMessage("ClassroomNewActivity: create user view, installUserView#info");
        CornerFrameLayout cRoundFl = new CornerFrameLayout(this);
        ViewUtil.setVisible(false, cRoundFl);
        rootView.addView(cRoundFl, viewIndex);
        ClassRoomDragView dragView = ClassRoomDragView.create(rootView, user);
        dragView.setCallback(this);
        dragView.setZoomed(true, false);
        ViewUtil.setVisible(false, dragView);
        rootView.addView(dragView, viewIndex + 1);
        dragViews.put(user.getUid(), dragView);
        ClassRoomUserView userView = ClassRoomUserView.create(this, user, rootView, cRoundFl, dragView);
        userView.bindUser(this, userInfo);
        userView.setLocationInfo(userInfo.optJSONObject("location"));
        userView.setShowVideo(true);
        userView.setOnClickListener(v -> onUserViewClick(uid, v));
        ViewUtil.setVisible(false, userView);
        rootView.addView(userView, viewIndex + 2);
        playerViews.put(uid, userView);
        userViews.put(uid, userView);
        return 0;
    }

    /**
     * Attaches a media player's surface to a tile only for recorded or live playback. Nothing is
     * attached when there is no player for playerId or the player has no surface yet. The surface
     * is also stored in videoViews.
     */
    private void installMediaViewIfNecessary(long ouid, long playerId, boolean record) {
        if (!record) {
            return;
        }

        MediaPlayer mediaPlayer = mediaPlayers.get(playerId);
        if (mediaPlayer == null) {
            return;
        }


        SurfaceView sview = mediaPlayer.getSurfaceView();
        if (sview == null) {
            return;
        }

        VideoLogHelper.INSTANCE.logVideoMessage("ClassroomNewActivity installMediaViewIfNecessary");
        ClassRoomUserView userView = userViews.get(ouid);
        if (userView != null) {
            userView.setUpVideoView(sview);
            videoViews.put(ouid, sview);
        }
    }

    /**
     * Gives every tile a video view. On teacher devices the touch listener goes on the tile and
     * its video, so tiles can be dragged; elsewhere a click listener goes on the tile. The engine
     * is then given the video views: outside supervise mode the own view is local and the others
     * are remote; in supervise mode every view is remote.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void setUpVideoViews(RTCEngine engine, RtcEngineOptions cameraEngine) {
        if (engine == null || userViews == null) {
            TKLog.info("classroom", "rtcEngine or mUserViews invalid");
            return;
        }

        for (Map.Entry<Long, ClassRoomUserView> entry : userViews.entrySet()) {
            long euid = entry.getKey();
            ClassRoomUserView userView = entry.getValue();
            boolean useEngine = userId == euid && cameraEngine.useCameraEngine();
            View videoView = createUserVideoView(userView, engine, euid);

            if (useEngine) {
                if (placeholderView == null) {
                    VideoLogHelper.INSTANCE.logVideoMessage("ClassroomNewActivity setUpVideoViews: useEngine");
                }
            } else {
                VideoLogHelper.INSTANCE.logVideoMessage("ClassroomNewActivity setUpVideoViews: !useEngine");
            }

            if (BaseApp.isTeacher()) {
                userView.setOnTouchListener(touchListener);
                videoView.setOnTouchListener(touchListener);
            } else {
                userView.setOnClickListener(clickListener);
            }
        }

        if (!superviseMode) {
            // 设置本地视图
            rtcEngine.setLocalView(videoViews.get(userId));
        }

        for (Map.Entry<Long, View> entry : videoViews.entrySet()) {
            if (superviseMode || userId != entry.getKey()) {
                rtcEngine.setRemoteVideoView(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Returns the own user's existing view unchanged; any other uid gets a fresh engine view that
     * replaces its previous entry. The first camera-engine view becomes the placeholder and the
     * camera source's render view.
     */
    private View createUserVideoView(ClassRoomUserView userView, RTCEngine engine, long euid) {
        boolean newSystem = NewClassRoomHelper.shouldUseNewVideoSystem();
        boolean useEngine = userId == euid && engineOptions.useCameraEngine();
        View v = videoViews.get(euid);
        if (userId == euid && v != null) {
            return v;
        }
        v = engine.createView(useEngine, newSystem);
        if (useEngine && placeholderView == null) {
            placeholderView = v;
            cameraSource.setRenderView((FISORenderView) v);
        }
        videoViews.put(euid, v);
        userView.setUpVideoView(v);
        return v;
    }

    /**
     * uid 7777 is ignored. For other uids, show both reveals the tile and turns on its avatar, and
     * false hides both.
     */
    @Override public void setPosterViewVisible(long uid, boolean show) {
        if (uid == 7777L) {
            return;
        }
        ClassRoomCommonView userView = userViews.get(uid);
        if (userView != null) {
            ViewUtil.setVisible(show, userView);
            userView.setShowAvatarView(show);
        }
    }

    @Override public void setUserViewStyle(long uid, UserViewStyle userViewStyle) {
        ClassRoomUserView view = userViews.get(uid);
        if (view != null) {
            view.setUserViewStyle(userViewStyle);
        }
    }

    /**
     * The drag view and the tile's video view are shown or hidden together. The tile itself stays
     * as it is.
     */
    @Override
    public void setVideoViewVisible(long uid, boolean show) {
        ClassRoomDragView dragView = dragViews.get(uid);
        ViewUtil.setVisible(show, dragView);

        ClassRoomCommonView view = userViews.get(uid);
        if (view != null) {
            View videoView = view.getVideoView();
            if (videoView != null) {
                ViewUtil.setVisible(show, videoView);
            }
        }
    }

    @Override public void onUserViewChanged(long uid, String avatar) {
        if (userViews != null) {
            ClassRoomCommonView userView = userViews.get(uid);
            if (userView != null) {
                userView.setUserAvatar(avatar);
            }
        }
    }

    /**
     * The base class gets the update without the callback. The star helper runs the star effect
     * over the tiles and receives the callback.
     */
    @Override public void updateFeatures(JSONArray users, RtcCallback callback) {
        super.updateFeatures(users, null);
        SendStarHelper.sendStar(userViews, rootView, users, callback, R.id.star_mask);
    }

    /**
     * On junior builds a positive count is returned to the calling screen as the starCount result
     * extra. Otherwise no result is set.
     */
    @Override public void showStarDialog(int starCount) {
        if (BaseApp.isJunior() && starCount > 0) {
            Intent intent = new Intent();
            intent.putExtra("starCount", starCount);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Reads the launch extras, creates the presenter and starts the pings when not in playback. It
     * then builds the URL that registerListeners loads. A preparation room returns through
     * buildPrepareUrl and skips parent, order and help setup. buildClassroomUrl returns true on
     * failure, so initData then returns false. The help operation is prepared for junior and
     * help-enabled cases.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public boolean initData() {
        // The video-on preference defaults to true, giving screen mode 1; it becomes the
        // openaudiovideo URL parameter.
        screenMode = SPUtil.getBoolean("class_room_video_default_open", true) ? 1 : 0;

        classTag = getIntent().getStringExtra("project_name");
        title = getIntent().getStringExtra("project_path");
        roomCode = getIntent().getStringExtra("extra");
        classId = getIntent().getLongExtra("roomId", -1);
        ownerId = getIntent().getLongExtra("lessonId", -1);
        previewId = getIntent().getLongExtra("previewId", 0);
        useRtcProxy = getIntent().getBooleanExtra("playback", false);
        presenter = new ClassroomPresenter(this);
        if (BaseApp.isTeacher()) {
            presenter.loadProblemTypes();
        }
        presenter.requestHoldTip(ownerId);

        if (!useRtcProxy) {
            uplinkPing = PingHelper.Companion.startPing("", 0, webBridgeRegister);
            downlinkPing = PingHelper.Companion.startPing("", 0, webBridgeRegister);
        }

        // The touch listener wraps the click listener, so both share the same registers.
        touchListener = new ViewTouchListener(this, clickListener);
        clickListener.setUserViewRegister(userViewRegister);
        clickListener.setWebBridgeRegister(webBridgeRegister);

        if (previewId > 0) {
            NewClassRoomHelper.previewId = previewId;

            return buildPrepareUrl();
        }

        NewClassRoomHelper.classroomMode = getUploadType();
        isParent = getIntent().getBooleanExtra("parent", false);
        roomType = getIntent().getIntExtra("classroomVersion", 0);
        orderId = getIntent().getLongExtra("orderid", 0);

        int popupHighlight = getIntent().getBooleanExtra("popup_highlight", false) ? 1: 0;

        NewClassRoomHelper.roomId = classId;
        NewClassRoomHelper.lessonId = ownerId;

        ClassRoomDilaogHelper.INSTANCE.resetLastReportTime();

        if (buildClassroomUrl(screenMode, popupHighlight)) {
            return false;
        }

        Log.d("ClassRoomNew", "load url: " + roomName);

        if (BaseApp.isJunior()) {
            getHelpOperation().fetchProblemTypes();
            getHelpOperation().checkAbsentShow(ownerId);
        }

        if (isHelpOperationEnabled()) {
            getHelpOperation().fetchFaceNum(this, this::setPendingPhotos);
        }

        return true;
    }

    /**
     * A test_url extra is used as-is. Otherwise an empty path returns false, and the path, made a
     * file URL if bare, gets the prepare query. For example, lesson 12 and prepare 34 give
     * "...?type=prepare&lessonid=12&prepareid=34", plus "&" and roomCode when roomCode is set.
     */
    private boolean buildPrepareUrl() {
        if (getIntent().hasExtra("test_url")) {
            roomName = getIntent().getStringExtra("test_url");
        } else {
            if (TextUtils.isEmpty(title)) {
                return false;
            }

            String url;
            if (title.startsWith("http") || title.startsWith("file")) {
                url = title;
            } else {
                File file = new File(title);
                url = Uri.fromFile(file).toString();
            }

            String formatString = "%s?type=prepare&lessonid=%d&prepareid=%d";

            roomName = String.format(Locale.US, formatString, url, ownerId, previewId)
                    + (!TextUtils.isEmpty(roomCode) ? "&" + roomCode : "");
        }

        return true;
    }

    @Override
    protected boolean isScreenLandscape() {
        return BaseApp.isJunior();
    }

    /**
     * Returns true only when the path or tag is missing, and false once roomName is set. A
     * test_url returns early, so the emergency listener is not registered. A non-empty roomCode is
     * appended as the query, with a "?" added if it lacks one. Otherwise the query carries the
     * room, lesson, screen mode, screen size and status-bar height. The fragment is "replay" in
     * playback, and otherwise the role.
     */
    @SuppressLint("DefaultLocale")
    protected boolean buildClassroomUrl(int screenMode, int popupHighlight) {
        if (getIntent().hasExtra("test_url")) {
            roomName = getIntent().getStringExtra("test_url");
            return false;
        }

        if (title == null || classTag == null) {
            TKLog.error("ClassRoomNewActivity",
                    "params invalid ---> path = " + title + ", project = " + classTag);
            return true;
        }

        String url;
        if (title.startsWith("http")) {
            url = title;
        } else if (title.startsWith("file")) {
            url = title;
        } else {
            File file = new File(title);
            url = Uri.fromFile(file).toString();
            TKLog.info("ClassRoomNewActivity", "project file " + title + " exists = " + file.exists());
        }

        if (!TextUtils.isEmpty(roomCode)) {
            if (roomCode.contains("?")) {
                roomName = url + roomCode;
            } else {
                roomName = url + "?" + roomCode;
            }
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int statusBarHeight = AndroidPlatformUtil.getStatusBarHeight(this);

           if (useRtcProxy) {
                roomName = String.format(Locale.US, "%s?roomid=%d&lessonid=%d&openaudiovideo=%d"
                                + "&orderid=%d&popuphighlight=%d"
                                + "&width=%d&height=%d&statusBarHeight=%d#/%s",
                        url, classId, ownerId, screenMode, orderId, popupHighlight,
                        dm.widthPixels, dm.heightPixels, statusBarHeight,
                        "replay");
            } else {
               // Live mode always loads as a student. Otherwise a teacher device is "teacher", a
               // parent launch is "parent", and anyone else is "student".
               String role = "student";
               if (!isLiveMode()) {
                   if (BaseApp.isTeacher()) {
                       role = "teacher";
                   } else if (isParent) {
                       role = "parent";
                   }
               }
                roomName = String.format(Locale.US, "%s?roomid=%d&lessonid=%d&openaudiovideo=%d"
                                + "&width=%d&height=%d&statusBarHeight=%d#/%s",
                        url, classId, ownerId, screenMode,
                        dm.widthPixels, dm.heightPixels, statusBarHeight,
                        role);
            }
        }

        TKLog.info("ClassRoomNewActivity", "classroom url = " + roomName);

        // Playback pages are not watched for offline-package emergencies.
        if (!useRtcProxy) {
            OfflinePkgManager.registerEmergencyListener(classTag, emergencyListener);
        }

        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Junior builds go full screen before super.onCreate runs.
        keepScreenOn();

        super.onCreate(savedInstanceState);

        if (!useRtcProxy) {
            HttpInterceptor.getInstance().setEnabled(true);
        }

        AbnormalityMonitor.Companion.update();

        String configuration = String.valueOf(getResources().getConfiguration());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Spreads 300 over the maximum voice-call volume. A maximum of 5 gives a step of 60,
            // so updateVolume maps levels 0 to 5 onto 100 to 400.
            volumeScale = 300 / audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }
        if (!RomUtil.isSpecialRom()) {
            volumeKeyFlag = AudioManager.FLAG_SHOW_UI;
        }
        TKLog.info("device_config", configuration);
    }

    @Override protected boolean needMonitorKeyboard() {
        return BaseApp.isJunior();
    }

    /**
     * Unhooks the page callbacks before the base release. It then turns off the HTTP interceptor,
     * marks the classroom finished, leaves the room, releases the presenter, sets the view maps to
     * null and stops the pings. The shared helper state is reset last.
     */
    @Override public void releaseResources() {
        if (actionRegister != null) {
            actionRegister.clearAbnormalTipCallback();
        }
        super.releaseResources();
        if (!useRtcProxy) {
            HttpInterceptor.getInstance().setEnabled(false);
        }
        TKLog.flush();
        OfflinePkgManager.setClassroomFinished(true);
        String largeProject = NewClassRoomLargeHelper.isLargeClassroom(ContextUtil.getContext())
                ? NewClassRoomLargeHelper.getLargeClassroomVersion(ContextUtil.getContext()) : "";
        OfflinePkgManager.clearLoadedVersion(classTag, largeProject);
        leaveRoom(null);
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (dragViews != null) {
            dragViews.clear();
            dragViews = null;
        }
        if (userViews != null) {
            userViews.clear();
            userViews = null;
        }
        if (uplinkPing != null) {
            uplinkPing.stop();
        }
        if (downlinkPing != null) {
            downlinkPing.stop();
        }
        NewClassRoomHelper.reset();
    }

    /**
     * Detaches every tile and drag view from its parent and empties both maps, which stay usable
     * afterwards.
     */
    @Override public void clearSliderViews() {
        super.clearSliderViews();
        if (userViews != null && userViews.size() > 0) {
            for (Map.Entry<Long, ClassRoomUserView> entry : userViews.entrySet()) {
                ViewUtils.removeFromParent(entry.getValue());
            }
            userViews.clear();
        }
        if (dragViews != null && dragViews.size() > 0) {
            for (Map.Entry<Long, ClassRoomDragView> entry : dragViews.entrySet()) {
                ViewUtils.removeFromParent(entry.getValue());
            }
            dragViews.clear();
        }
    }

    /**
     * The pings were stopped in releaseResources; here they are released and dropped. All
     * emergency listeners and media playback are cleared as well.
     */
    @Override protected void onDestroy() {
        super.onDestroy();

        if (uplinkPing != null) {
            uplinkPing.release();
        }

        if (downlinkPing != null) {
            downlinkPing.release();
        }

        uplinkPing = null;
        downlinkPing = null;
        releaseHelpOperation();
        NewClassRoomHelper.reset();
        OfflinePkgManager.removeEmergencyListeners();
        MediaHelper.stopAll();
    }

    /**
     * Applies the new configuration through the base class. The page is reloaded only on the first
     * change.
     */
    @Override public void onConfigurationChanged(@NotNull Configuration newConfig) {
        applyConfiguration(newConfig);
        if (webView != null && needReload) {
            webView.reload();
            needReload = false;
        }
    }

    protected final void applyConfiguration(@NotNull Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Tells the page there is a new message only when the chat screen is not open and the event's
     * data matches the lesson's dialog id. Both sides are compared as strings.
     */
    @Override public void onEventMainThread(@NotNull Event event) {
        super.onEventMainThread(event);
        if (event.getType() == ChatEventType.kReceiveClassRoomChatMessage && !chatOpened) {
            if (lessonInfo != null) {
                if (TextUtils.equals(String.valueOf(lessonInfo.dialogId), String.valueOf(event.getData()))) {
                    if (webBridgeRegister != null) {
                        webBridgeRegister.notifyHasMessage();
                    }
                }
            }
        }
    }

    /**
     * Back closes the first open layer, in order: share panel, level panel, level dialog, alert
     * dialog. Preparation and extra rooms then close the room, and otherwise the page handles
     * back. Volume keys move both the voice-call and music streams and push the new level to the
     * engine. The key is consumed only when the system volume UI flag is in use.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SharePanelHelper.getInstance().tryDismiss(this)) {
                return true;
            }
            if (levelView.getVisibility() == View.VISIBLE) {
                ViewUtil.setVisible(false, levelView);
                return true;
            }

            if (SetLevelDialog.dismissIfShown(this)) {
                return true;
            }

            if (SDAlertDlg.dismiss(this)) {
                return true;
            }

            if (previewId > 0 || extraId > 0) {
                onNavClose();
                return true;
            }

            if (webBridgeRegister != null) {
                return webBridgeRegister.handleBackPressed();
            }
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        AudioManager.ADJUST_RAISE, volumeKeyFlag);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, volumeKeyFlag);
                updateVolume();
            }
            return volumeKeyFlag == AudioManager.FLAG_SHOW_UI;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        AudioManager.ADJUST_LOWER, volumeKeyFlag);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, volumeKeyFlag);
                updateVolume();
            }
            return volumeKeyFlag == AudioManager.FLAG_SHOW_UI;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Type 30002 opens the star-level panel for a user, but only for this room. Type 11001
     * finishes this screen and reopens the builder for the given lesson 1.5 s later.
     */
    @Override
    public void onMessage(int type, JSONObject message) {
        if (type == 30002) {

            if (message.optLong("roomid") != classId) {
                return;
            }

            long uid = message.optLong("uid");
            SendStarHelper.showStarLevel(this, userViews, levelView, levelListView,
                    uid, null, ClassCourseLevelDataManager.createInstance().getLevels(
                            NewClassRoomHelper.courseLevelKey));
        } else if (type == 11001) {
            finish();
            new Handler().postDelayed(() -> {
                openClassroomBuilderFromMessage(message);
            }, 1500L);
        }
    }

    private void openClassroomBuilderFromMessage(JSONObject message) {
        long lessonId = message.optLong("lessonid");
        openClassroomBuilder(lessonId, CourseType.kSingleClass, isParent);
    }

    /**
     * Opens the classroom builder route on the top activity with the lesson id, course type value
     * and parent flag.
     */
    private void openClassroomBuilder(long lessonId, CourseType courseType, boolean parent) {
        Param param = new Param();
        param.put("lessonId", lessonId);
        param.put("courseType", courseType.getValue());
        param.put("isParent", parent);

        RouterConstants.INSTANCE.navigate(getTopActivity(),
                "/classroom/service/classroom/builder", param);
    }

    /**
     * Playback is locked to sensor landscape on each resume. The chat flag is cleared, since
     * returning here means the chat screen has closed.
     */
    @Override protected void onResume() {
        super.onResume();
        if (useRtcProxy) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        chatOpened = false;
    }

    /**
     * Reports the class as closed once per activity, and only for a live lesson: not playback,
     * preview or extra rooms. The report carries the teacher uid and network scores gathered
     * earlier. The base close always runs.
     */
    @Override public void onNavClose() {
        if (!useRtcProxy && !navCloseHandled) {
            if (previewId <= 0 && extraId <= 0) {
                navCloseHandled = true;
                ClassRoomService service = (ClassRoomService) ARouter.getInstance().build("/classroom/service/classroom")
                        .navigation();
                if (service != null) {
                    service.onClassClosed(ownerId, classId, teacherUid, networkLevel, networkDelay,
                            new CoursePurchase(0L, CourseType.kSingleClass));
                }
            }
        }

        super.onNavClose();
    }

    @Override public void onReportSucceeded() {
        if (webBridgeRegister != null) {
            webBridgeRegister.notifyReportSucceeded();
        }
    }

    /**
     * Leaving passes a callback built with true as its fourth argument, where joins pass false.
     * The event handler is removed and the shared room and lesson ids are zeroed.
     */
    @Override public void leaveRoom(WebBridge.Callback callback) {
        if (rtcEngine != null) {
            rtcEngine.leave(classId, new ClassRoomCallback(userId, classId, rtcEngine.getLogPath(), true, callback));
            rtcEngine.removeEventHandler(this);
        }
        NewClassRoomHelper.roomId = 0L;
        NewClassRoomHelper.lessonId = 0L;
    }

    /**
     * Starts the engine as a supervisor. The identity is superviseUid, supervise mode is on and
     * the camera engine is off. The orientation option is 1 for landscape (junior) and 2
     * otherwise. The engine's init result decides in joinRoomAsSupervisor whether to join or
     * report an error.
     */
    @Override public void createRoom(long roomId, int vendor, int bitrate,
                                           String vendorKey, boolean debug,
                                           boolean screenSharing, long superviseUid, WebBridge.Callback callback) {
        if (roomId > 0) {
            classId = roomId;
        }
        RTCEngineFactory.getInstance().setEngineType(vendor);

        int orientation = isScreenLandscape() ? 1 : 2;
        rtcEngine = RTCEngineFactory.getInstance().getCurrentEngine();
        rtcEngine.setTag(vendorKey);
        engineOptions = new RtcEngineOptions.Builder()
                .setBitrate(bitrate)
                .setOrientation(orientation)
                .setUserId(String.valueOf(superviseUid))
                .setUserName(String.valueOf(superviseUid))
                .setCameraRotated(OnlineConfig.getInstance().getCameraRotatedModels().contains(Build.MODEL))
                .setContext(getApplicationContext())
                .setRotation(getWindowManager().getDefaultDisplay().getRotation())
                .setSuperviseMode(true)
                .setUseCameraEngine(false)
                .setMagicWindow(NewClassRoomHelper.isMagicWindow(this))
                .setDataCollectedCallback(this)
                .setVendorKey(vendorKey)
                .build();

        rtcEngine.initEngine(engineOptions, (f) -> joinRoomAsSupervisor(superviseUid, vendorKey, debug, callback, vendor, f));

        updateVolume();
    }

    /**
     * On success, unmutes audio and video, registers for events, binds the video views in
     * supervise mode and joins with the page's stream token. In live mode the client role is set
     * to 2. On failure, a callback, if given, gets "Fail to init sdk." with code -1 and the vendor
     * in the data.
     */
    private void joinRoomAsSupervisor(long uid, String vendorKey, boolean debug, WebBridge.Callback callback, int vendor, boolean f) {
        if (f) {
            rtcEngine.setVideoMute(false);
            rtcEngine.addEventHandler(this);
            rtcEngine.setAudioMute(false);
            rtcEngine.setVideoMute(false);
            superviseMode = true;
            setUpVideoViews(rtcEngine, engineOptions);

            if (isLiveMode()) {
                rtcEngine.setClientRole(2);
            }

            rtcEngine.setAudioMode(3);
            JoinRoomOptions roomOptions = new JoinRoomOptions.Builder()
                    .setRoomId(classId)
                    .setUserId(uid)
                    .setStreamId(roomToken)
                    .setRoomKey(vendorKey)
                    .setPreview(debug)
                    .build();
            rtcEngine.joinRoomWithOptions(roomOptions, new ClassRoomCallback(uid, classId, rtcEngine.getLogPath(), false, callback));
        } else {
            if (callback == null) {
                return;
            }

            JSONObject data = new JSONObject();
            try {
                data.put("vendor", vendor);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            callback.onError(new WebBridge.Error("", "Fail to init sdk.", data, -1));
        }
    }

    /**
     * Starts the engine as the signed-in user. Preview and publish rotations come from the vendor
     * and display rotation, and camera engine use comes from the vendor. The surface reset options
     * are read from gray-release switches. joinRoomAfterInit continues once the engine reports its
     * init result.
     */
    @Override public void joinRoom(long roomId, int vendor, int bitrate, String teacherRoomToken, boolean debug,
                                  WebBridge.Callback callback) {
        if (roomId > 0) {
            this.classId = roomId;
        }
        RTCEngineFactory.getInstance().setEngineType(vendor);

        int orientation = isScreenLandscape() ? 1 : 2;
        rtcEngine = RTCEngineFactory.getInstance().getCurrentEngine();
        rtcEngine.setTag(teacherRoomToken);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        engineOptions = new RtcEngineOptions.Builder()
                .setBitrate(bitrate)
                .setOrientation(orientation)
                .setUserId(String.valueOf(userId))
                .setUserName(String.valueOf(userId))
                .setCameraRotated(OnlineConfig.getInstance().getCameraRotatedModels().contains(Build.MODEL))
                .setContext(getApplicationContext())
                .setRotation(rotation)
                .setPreviewVideoRotation(RTCHelper.getSelectedVideoRotation(vendor, rotation, true))
                .setPublishVideoRotation(RTCHelper.getSelectedVideoRotation(vendor, rotation, false))
                .setUseCameraEngine(useCameraEngine(vendor))
                .setMagicWindow(NewClassRoomHelper.isMagicWindow(this))
                .setComputerMode(RTCHelper.isHuaweiPcMode(this) && BaseApp.isTeacher())
                .setDataCollectedCallback(this)
                .setSuperviseMode(false)
                .resetLocalSurface(FunctionGray.isEnabled("classroom_reset_local_surface", false))
                .resetRemoteSurface(FunctionGray.isEnabled("classroom_reset_remote_surface", false))
                .setVendorKey(teacherRoomToken)
                .build();
        rtcEngine.initEngine(engineOptions, (f) ->
                joinRoomAfterInit(vendor, teacherRoomToken, debug, callback, f));
        updateVolume();
    }

    /**
     * On success, sets the face renderer and video source before binding views, so the camera
     * source is ready when createUserVideoView hands it the render view. Device-specific camera
     * rotation is applied only after the own tile has its video. Failure is reported as in
     * joinRoomAsSupervisor.
     */
    private void joinRoomAfterInit(int vendor, String token, boolean debug, WebBridge.Callback callback, boolean f) {
        if (f) {
            IFaceRenderWrapper faceRenderWrapper = createFaceRenderWrapper(engineOptions.useCameraEngine());
            IRtcVideoSource videoSource = createVideoSource(vendor, engineOptions, faceRenderWrapper.getRender());
            rtcEngine.setVideoMute(false);
            rtcEngine.addEventHandler(this);
            rtcEngine.setAudioMute(false);
            rtcEngine.setVideoMute(false);
            rtcEngine.setVideoSource2(videoSource);
            rtcEngine.setFaceRenderer(faceRenderWrapper);
            updateCameraSource(engineOptions, videoSource);
            superviseMode = false;
            setUpVideoViews(rtcEngine, engineOptions);
            applyCameraRotation();
            if (isLiveMode()) {
                rtcEngine.setClientRole(2);
            }

            rtcEngine.setAudioMode(3);
            JoinRoomOptions roomOptions = new JoinRoomOptions.Builder()
                    .setRoomId(classId)
                    .setUserId(userId)
                    .setStreamId(roomToken)
                    .setRoomKey(token)
                    .setPreview(debug)
                    .setIgnoredFocus(FunctionGray.isEnabled("ignore_audio_focus", false))
                    .build();
            rtcEngine.joinRoomWithOptions(roomOptions, new ClassRoomCallback(userId, classId, rtcEngine.getLogPath(), false, callback));
        } else {
            if (callback == null) {
                return;
            }

            JSONObject data = new JSONObject();
            try {
                data.put("vendor", vendor);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            callback.onError(new WebBridge.Error("", "Fail to init sdk.", data, -1));
        }
    }

    protected boolean useCameraEngine(int vendor) {
        return NewClassRoomHelper.shouldUseCameraEngine(vendor);
    }

    @Override public boolean isSpecialKeyCode(int keyCode) {
        return keyCode == 201;
    }

    @Override
    public int getUploadType() {
        return 0;
    }

    /**
     * Tells the user-view register which uid was clicked, then records the click for
     * auto-tracking.
     */
    @SensorsDataInstrumented
    private void onUserViewClick(long uid, View v) {
        if (userViewRegister != null) {
            userViewRegister.fireUserViewClick(uid);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * If the helper does not start a system capture request under code 1004, the web view and
     * tiles are captured directly.
     */
    private void requestScreenCapture(boolean cancel) {
        if (!ScreenCaptureHelper.requestScreenCapture(this, 1004)) {
            ScreenCaptureHelper.captureWebView(webView, userViews, screenCaptureCallback);
        }
    }

    private void hideFaceUnityControl(boolean ignore) {
        if (faceUnityControlView != null) {
            faceUnityControlView.hide();
        }
    }

    /**
     * Despite its name, this only sets the full-screen window flag, and only on junior builds.
     */
    private void keepScreenOn() {
        if (BaseApp.isJunior()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void reenterWebView() {
        TKLog.report("webView_terminate_auto_reenter", NewClassRoomHelper.addClassInfo(null));
        openClassroomBuilder(ownerId, CourseType.kSingleClass, isParent);
    }

    /**
     * On junior builds for device models listed in online config, applies the stored preview and
     * publish rotations when both are saved. It also lets the own tile rotate them in 90° steps.
     * publishId 0 turns the preview and any other value turns the publish side. An unsaved value
     * starts at 0, and 270 wraps to 0. Each step is logged, applied and saved.
     */
    private void applyCameraRotation() {
        if (BaseApp.isJunior()) {
            if (OnlineConfig.getInstance().getString("junior_classroom_needrotate_device").contains(Build.MODEL)) {
                ClassRoomUserView userView = userViews.get(userId);
                if (userView == null) {
                    return;
                }

                int previewRotation = SPUtil.getInt("classroom_rotate_previewRotation", -1);
                int publishRotation = SPUtil.getInt("classroom_rotate_publishRotation", -1);

                if (previewRotation != -1 && publishRotation != -1) {
                    if (cameraSource != null) {
                        cameraSource.setRotation(rtcEngine, publishRotation, previewRotation);
                    }
                }

                userView.setRotateCameraView(publishId -> {
                    if (cameraSource == null) {
                        return null;
                    }

                    int previewRota = SPUtil.getInt("classroom_rotate_previewRotation", -1);
                    int publishRota = SPUtil.getInt("classroom_rotate_publishRotation", -1);

                    if (publishId == 0) {
                        previewRota = previewRota == -1 ? 0 : (previewRota + 90) % 360;
                    } else {
                        publishRota = publishRota == -1 ? 0 : (publishRota + 90) % 360;
                    }

                    Param param = NewClassRoomHelper.addClassInfo(null);
                    param.put("screenRotate", "screen rotate publishRotation=" + publishRota + "  previewRotation=" + previewRota);
                    TKLog.report("classroom", param);

                    cameraSource.setRotation(rtcEngine, publishRota, previewRota);

                    SPUtil.putInt("classroom_rotate_previewRotation", previewRota, true);
                    SPUtil.putInt("classroom_rotate_publishRotation", publishRota, true);

                    return null;
                });
            }
        }
    }

    /**
     * After a successful capture, the image is uploaded and the report dialog opens with its URL
     * and the capture window from showReportDialog. A failed upload or capture opens the dialog
     * without an image. The presenter is recreated if it has been released.
     */
    private void handleScreenCaptureResult(boolean success, String path) {
        if (success) {
            showProgress(true);
            ClassServerHelper.uploadPhoto(path, new InnerPhoto(path, path), new ClassServerHelper.OnePhotoUploadListener() {
                @Override public void onUploadSuccess(int index, @NotNull InnerPhoto photo) {
                    showProgress(false);
                    Param param = NewClassRoomHelper.addClassInfo(null);
                    param.put("screenCapture", "upload screen capture success: " + photo.getUrl());
                    TKLog.report("classroom", param);
                    if (presenter == null) {
                        presenter = new ClassroomPresenter(ClassRoomNewActivity.this);
                        presenter.loadProblemTypes();
                    }

                    ClassRoomDilaogHelper.INSTANCE.showReportDialogWithOrigin(ClassRoomNewActivity.this, presenter, ownerId, userId,
                            captureStartTime, captureEndTime, photo.getUrl(), classId);
                }

                @Override public void onUploadFailed(int index, @NotNull String message) {
                    showProgress(false);
                    Param param = NewClassRoomHelper.addClassInfo(null);
                    param.put("screenCapture", "upload screen capture failure: " + message);
                    TKLog.report("classroom", param);
                    if (presenter == null) {
                        presenter = new ClassroomPresenter(ClassRoomNewActivity.this);
                        presenter.loadProblemTypes();
                    }

                    ClassRoomDilaogHelper.INSTANCE.showReportDialog(ClassRoomNewActivity.this, presenter, ownerId, userId,
                            captureStartTime, captureEndTime, classId);
                }
            });
        } else {
            Param param = NewClassRoomHelper.addClassInfo(null);
            param.put("screenCapture", "screen capture error");
            TKLog.report("classroom", param);

            ClassRoomDilaogHelper.INSTANCE.showReportDialog(ClassRoomNewActivity.this, presenter, ownerId, userId,
                    captureStartTime, captureEndTime, classId);
        }
    }

    private final ScreenCaptureHelper.ScreenCaptureCompletionCallback screenCaptureCallback = this::handleScreenCaptureResult;

    /**
     * 1000 is the image picker. A courseware position sends kind 2, a local photo is uploaded
     * first and comes back through onPhotoUploaded as kind 3, another photo sends kind 1, and
     * cancelling sends kind 0. 1002 changes the level of lessonInfo.userId. 1004 captures the
     * screen, or the web view when cancelled. The base class still sees every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            if (requestCode == 1000) {
                InnerPhoto photo = (InnerPhoto) data.getSerializableExtra("selected_course_ware_photo");
                if (photo != null) {
                    int position = data.getIntExtra("selected_course_ware_position", -1);
                    if (position >= 0) {
                        if (webBridgeRegister != null) {
                            webBridgeRegister.sendImageResult(photo, 2);
                        }
                    } else {
                        if (photo.isLocalPhoto()) {
                            presenter.uploadPhoto(photo.getUrl());
                        } else {
                            if (webBridgeRegister != null) {
                                webBridgeRegister.sendImageResult(null, 1);
                            }
                        }
                    }
                }
            } else if (requestCode == 1002) {
                ClassCourseLevel level = (ClassCourseLevel) data.getSerializableExtra("selected_course_level");
                if (level != null && lessonInfo != null) {
                    presenter.changeLessonLevel(lessonInfo.userId, ownerId, level.getLevel());
                }
            } else if (requestCode == 1004) {
                ScreenCaptureHelper.captureScreen(this, data, screenCaptureCallback);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 1000) {
                if (webBridgeRegister != null) {
                    webBridgeRegister.sendImageResult(null, 0);
                }
            } else if (requestCode == 1004) {
                ScreenCaptureHelper.captureWebView(webView, userViews, screenCaptureCallback);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While face photos are still pending and the picture service resolves, the photo is edited
     * and then sent as a face task. Otherwise the base pick runs.
     */
    @Override public void pickImage(String originPhotoName, Function1<Boolean, Void> callback) {
        PictureService service = (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
        if (pendingPhotoRequests > 0 && service != null) {
            service.editPhoto(this,
                    new InnerPhoto(originPhotoName, originPhotoName),
                    (index, photo) -> uploadPickedPhoto(callback, index, photo),
                    (index, message) -> cancelPhotoPick(callback, index, message));
        } else {
            super.pickImage(originPhotoName, callback);
        }
    }

    private static Unit cancelPhotoPick(Function1<Boolean, Void> callback, Integer index, String message) {
        callback.invoke(false);
        return null;
    }

    private Unit uploadPickedPhoto(Function1<Boolean, Void> callback, Integer index, InnerPhoto photo) {
        final String key = photo.getUrl();
        getHelpOperation().addFaceTask(this, key, success -> invokeWithPendingDecrement(callback, success));
        return null;
    }

    /**
     * Only a successful face task lowers the pending count. The caller is told the outcome either
     * way.
     */
    private Unit invokeWithPendingDecrement(Function1<Boolean, Void> callback, Boolean success) {
        if (success) {
            decreasePendingPhotos();
        }

        callback.invoke(success);
        return null;
    }

    private Unit setPendingPhotos(Integer count) {
        pendingPhotoRequests = count;
        return null;
    }

    /**
     * Synchronized because a decrement on a volatile field is a read and a write, and success
     * callbacks could otherwise overlap.
     */
    private synchronized void decreasePendingPhotos() {
        --pendingPhotoRequests;
    }

    /**
     * When the AR tip is shown, the face-effect control is hidden from the tip's callback;
     * otherwise it is hidden at once.
     */
    @Override public void onHelpPanelDismissed() {
        if (!ClassRoomDilaogHelper.INSTANCE.showArTips(this, this::hideFaceUnityControl)) {
            if (faceUnityControlView != null) {
                faceUnityControlView.hide();
            }
        }
    }

    @Override public void onUserVideoInit(JSONObject message) {
        if (message != null) {
            long uid = message.optLong("uid");
            ClassRoomUserView userView = userViews.get(uid);
            if (userView != null) {
                userView.updateVideoStatus(message, dragArea, lessonInfo, useRtcProxy);
            }
        }
    }

    /**
     * The local status goes to the own tile. A remote uid of -1 means no remote entry. A negative
     * uid is read back as an unsigned 32-bit value, so -2 becomes hex "fffffffe", which is
     * 4294967294. The last remote status is kept for the abnormal check.
     */
    @Override protected void onNetworkStatus(ClassroomOperation.UserNetworkBean bean) {
        long callee = bean.getRemoteUid();
        long caller = bean.getLocalUid();
        if (userViews == null) {
            return;
        }
        if (caller == userId) {
            ClassRoomUserView userView = userViews.get(caller);
            if (userView != null) {
                userView.setNetworkStatus(bean.getLocalStatus());
            }
        }

        if (callee == -1) {
            return;
        }

        // 小于0, 表示是编小的, 计算出真实的
        if (callee < 0) {
            callee = Long.parseLong(Integer.toHexString((int) callee), 16);
        }

        ClassRoomUserView userView = userViews.get(callee);
        if (userView == null) {
            return;
        }
        netWorkStatus = bean.getRemoteStatus();
        userView.setNetworkStatus(bean.getRemoteStatus());
    }

    /**
     * Records which member is being levelled in lessonInfo.userId, then opens the level dialog
     * preselected to the lesson's level. Its result returns under request code 1002.
     */
    @Override public void onChangeLevel(MemberInfo info) {
        if (info == null || lessonInfo == null) {
            return;
        }
        lessonInfo.userId = info.getUid();
        ClassCourseLevel initLevel = ClassCourseLevelDataManager.createInstance().findLevel(
                NewClassRoomHelper.courseLevelKey,
                lessonInfo.userLevel);
        SelectClassCourseLevelDialog dlg = new SelectClassCourseLevelDialog(info, courseLevelTag,
                ClassCourseLevelDataManager.createInstance().getLevels(NewClassRoomHelper.courseLevelKey),
                initLevel, this,
                1002, lessonInfo, countryName);
        dlg.show();
    }

    /**
     * Rebuilds the snapshot from scratch on every ping. The checks that pass call setType in this
     * order: low memory (3), ping time or loss at or over the thresholds (1), CPU at or over the
     * threshold (4), and a lost remote link (5).
     */
    private void updateAbnormalStatus(PingResult networkStatus) {
        if (abnormal == null) {
            abnormal = new Abnormal();
        }
        abnormal.clear();
        if (SystemMemoryHelper.Companion.isLowMemory(this)) {
            abnormal.setType(3);
        }

        if (networkStatus.pingTime >= abnormal.getPingTime() || networkStatus.lostRate >= abnormal.getLostRate()) {
            abnormal.setType(1);
        }

        if (cpuUsage >= abnormal.getCpuRate()) {
            abnormal.setType(4);
        }

        if (netWorkStatus != null && netWorkStatus == NetWorkStatus.lost) {
            abnormal.setType(5);
        }
    }

    /**
     * Help features run only for non-teacher, non-playback sessions of upload type 0.
     */
    @Override
    public boolean isHelpOperationEnabled() {
        return !BaseApp.isTeacher() && getUploadType() == 0
                && !useRtcProxy;
    }

    /**
     * For a math trial on a teacher device, the level dialog opens for the first non-teacher uid
     * in map iteration order, and only for that one.
     */
    @Override public void onClassLessonInfo(JSONObject info) {
        lessonInfo = LessonInfo.parse(info);
        if (lessonInfo.ismathtrail && BaseApp.isTeacher()) {
            for (Long uid : userViews.keySet()) {
                if (uid != teacherUid) {
                    ClassRoomUserView userView = userViews.get(uid);
                    if (userView != null) {
                        onChangeLevel(userView.getUserInfo());
                    }
                    break;
                }
            }
        }
    }

    @Override public void showQuestions(String tags) {
        this.courseLevelTag = tags;
    }

    /**
     * Problem types are fetched the first time help is opened, if none were loaded earlier. The
     * dialog opens without waiting for them.
     */
    @Override public void showHelpDialog() {
        if (getHelpOperation().getProblemTypes() == null) {
            getHelpOperation().fetchProblemTypes();
            getHelpOperation().checkAbsentShow(ownerId);
        }

        openHelpDialog();
    }

    private void openHelpDialog() {
        UMAnalyticsHelper.onEvent(this, "ketang_help", "");

        new ClassroomHelpDialog(this, this::sendHelpMessage)
                .show();
    }

    /**
     * The typed help text goes to the presenter with the room, lesson and teacher uid known at
     * that moment.
     */
    private Unit sendHelpMessage(String message) {
        presenter.submitFeedback(userId, classId, ownerId, teacherUid, message, null);
        return null;
    }

    @Override public void onAfterClassInfo(int networkLevel, long networkDelay) {
        this.networkLevel = networkLevel;
        this.networkDelay = networkDelay;
    }

    @Override
    public void onEnterForeground() {
        NewClassRoomHelper.classroomActive = true;
        AbnormalityMonitor.Companion.update();
        super.onEnterForeground();
    }

    @Override
    public void onEnterBackground() {
        NewClassRoomHelper.classroomActive = false;
        AbnormalityMonitor.Companion.update();
        super.onEnterBackground();
    }

    /**
     * Maps the voice-call volume onto the engine's scale as 100 + step × level, so level 3 with a
     * step of 60 sends 280. The engine is updated only if it exists.
     */
    private void updateVolume() {
        int videoVolume = 0;
        if (audioManager != null) {
            videoVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            //100 - 400
            volumeLevel = 100 + volumeScale * videoVolume;
        }

        if (rtcEngine != null) {
            rtcEngine.setVolume2(volumeLevel);
        }

        Param param = NewClassRoomHelper.addClassInfo(null);

        param.put("volume", String.format(Locale.getDefault(), "", videoVolume, volumeLevel));
        TKLog.report("classroom", param);
    }

    /**
     * Opens the lesson chat with request code 1003 only when lesson info carries a non-zero dialog
     * id. Returns that id, or 0 when nothing was opened.
     */
    @Override
    public long openChat() {
        long chatId = lessonInfo == null ? 0 : lessonInfo.dialogId;

        if (0 != chatId) {
            ARouter.getInstance().build("/message/activity/classroom/chat")
                    .withSerializable("group", new Group(lessonInfo.dialogId))
                    .withString("chat_title", lessonInfo.lessonTitle)
                    .withBoolean("portrait", BaseApp.isTeacher())
                    .navigation(this, 1003);
            chatOpened = true;
        }

        return chatId;
    }

    /**
     * Saves the capture window for the later report, then asks for confirmation. Confirming leads
     * to requestScreenCapture.
     */
    @Override public void showReportDialog(long captureStartTime, long captureEndTime) {
        this.captureStartTime = captureStartTime;
        this.captureEndTime = captureEndTime;

        AlertDialogInfo info = new AlertDialogInfo();
        info.buttons = new String[]{getResources().getString(R.string.confirm)};
        info.content = getResources().getString(R.string.classroom_screen_capture_tip);
        ClassRoomDilaogHelper.INSTANCE.showCaptureDialog(this, info, this::requestScreenCapture, alertDialogRegister);
    }

    /**
     * Finishes this screen and, 2 s later on the main looper, logs the event and opens the builder
     * for the same lesson again.
     */
    @Override
    public void closeClassroom() {
        finish();
        new Handler(Looper.getMainLooper()).postDelayed(this::reenterWebView, 2000L);
    }

    /**
     * On teacher devices a restored tile is reported as position (0, 0) to both the page and the
     * user-view register.
     */
    @Override
    public void onRestored(MemberInfo memberInfo) {
        if (BaseApp.isTeacher()) {
            if (webBridgeRegister != null) {
                webBridgeRegister.notifyVideoPosition(memberInfo.getUid(), false, 0.0f, 0.0f);
            }

            if (userViewRegister != null) {
                userViewRegister.sendUserViewPosition(memberInfo.getUid(), 0.0f, 0.0f);
            }
        }
    }

    @Override
    public void setShowForbidOperate(long mid, boolean disabled) {
        if (userViews != null) {
            ClassRoomUserView userView = userViews.get(mid);
            if (userView != null) {
                userView.setShowForbidOperate(disabled);
            }
        }
    }
}
