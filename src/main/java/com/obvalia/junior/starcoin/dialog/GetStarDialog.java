/*
 * Shows a full-screen, non-cancelable reward popup whose type selects the animation set and the
 * analytics events, with its texts and route taken from a JSON payload. The constructor reads the
 * payload and prepares a dialog builder. show() first syncs the three animation files and only
 * then builds the dialog on the main thread, whose build listener binds the views and starts the
 * sequence. Every later step runs as a numbered message on one main-looper handler: entrance
 * animation, loop, end animation, then route and dismiss, with a delayed voice prompt alongside.
 * The click handlers, the handler steps and the dismiss path share the flags userClicked,
 * clickable and dismissed.
 */
package com.obvalia.junior.starcoin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.util.AndroidPlatformUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.junior.starcoin.R;
import com.obvalia.junior.starcoin.model.animation.GetStarCoinAnimation;
import com.obvalia.junior.starcoin.model.animation.GetStarCoinAnimationFactory;
import com.obvalia.junior.starcoin.model.animation.LottieType;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.util.FileCacheUtils;
import com.obvalia.talk.baseservice.util.PlaySoundUtil;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.widgets.CommonAdFloatingButton;
import com.obvalia.talk.baseui.widgets.LottieAnimationStatus;
import com.obvalia.talk.baseui.widgets.LottieAnimationStatusListener;
import com.obvalia.utils.dialog.BYDialog;
import com.obvalia.utils.dialog.IDialog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class GetStarDialog {

    private BYDialog dialog;
    private Context context;
    private BYDialog.Builder dialogBuilder;
    /**
     * View of the animation shown before the current one; it is removed only once the next
     * animation reports START, so the old frame stays until the new one starts.
     */
    private View currentAnimationView;
    /**
     * Set on the first dismiss callback so that the voice cleanup in onDismiss runs only once.
     */
    private boolean dismissed;

    private String routeUrl;
    private String voiceUrl;

    private TextView titleView;
    private TextView descView;
    private ConstraintLayout btnDescLayout;
    private TextView btnDescView;
    private ConstraintLayout routeDescLayout;
    private TextView routeDescView;
    private CommonAdFloatingButton animationView;

    private GetStarCoinAnimation animation;
    private LottieType type;

    /**
     * Set by either button; it stops the delayed voice prompt of step 5 once the user has acted.
     */
    private boolean userClicked = false;
    /**
     * False from the first accepted tap until the end animation ends or is cancelled, so a second
     * tap cannot queue step 3 again.
     */
    private boolean clickable = true;
    // 1: start animation, 2: loop animation, 3: end animation and hide texts,
    // 4: open route and dismiss, 5: play voice
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Without a start animation the sequence stops here: no loop is queued, and
                    // the dialog waits for a tap.
                    if (animation == null || TextUtils.isEmpty(animation.getStartAnimation())) {
                        return;
                    }
                    // Clears earlier animation views so that the start animation is the only
                    // child.
                    animationView.removeAllViews();
                    animationView.addAnimationListener(new LottieAnimationStatusListener() {
                        @Override
                        public void onStatusChanged(@NotNull LottieAnimationStatus status) {
                            if (LottieAnimationStatus.END == status) {
                                // The listener is muted before step 2 is queued; otherwise a later
                                // END would queue the loop again.
                                animationView.muteAnimationListener(this);
                                sendEmptyMessage(2);
                            } else if (LottieAnimationStatus.START == status) {
                                // Removes the previous animation's view only when the new one
                                // starts, then records the first child as the view to remove at
                                // the next swap.
                                if (currentAnimationView != null) {
                                    animationView.removeView(currentAnimationView);
                                }
                                if (animationView.getChildCount() > 0) {
                                    currentAnimationView = animationView.getChildAt(0);
                                }
                            }
                        }
                    });
                    animationView.addAdView(true, animation.getStartAnimation(), view -> trackStartClick(view), false, 0);
                    break;
                }
                case 2: {
                    if (animation == null || TextUtils.isEmpty(animation.getLoopAnimation())) {
                        return;
                    }
                    // The loop listener does the same START swap but never advances, so the loop
                    // keeps playing until a tap queues step 3.
                    animationView.addAnimationListener(status -> onLoopStatus(status));
                    animationView.setAdContent(true, animation.getLoopAnimation(), view -> trackLoopClick(view), false);
                    break;
                }
                case 3: {
                    if (animation != null && !TextUtils.isEmpty(animation.getEndAnimation())) {
                        animationView.removeAllViews();
                        animationView.addAnimationListener(new LottieAnimationStatusListener() {
                            @Override
                            public void onStatusChanged(@NotNull LottieAnimationStatus status) {
                                // CANCEL also leads to step 4, so an interrupted end animation
                                // still closes the dialog; clickable is restored first.
                                if (LottieAnimationStatus.END == status || LottieAnimationStatus.CANCEL == status) {
                                    clickable = true;
                                    animationView.muteAnimationListener(this);
                                    sendEmptyMessage(4);
                                }
                            }
                        });
                        animationView.addAdView(true, animation.getEndAnimation(), view -> trackEndClick(view), false, 0);
                    } else {
                        // With no end animation, go straight to route and dismiss.
                        sendEmptyMessage(4);
                    }

                    // The texts and both buttons are hidden in either branch, so while closing no
                    // further tap reaches the click handlers.
                    routeDescLayout.setVisibility(View.GONE);
                    btnDescLayout.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                    break;
                }
                case 4: {
                    // Navigation happens whenever the payload gave a route, whichever button was
                    // tapped; with an empty route the dialog only dismisses.
                    if (!TextUtils.isEmpty(routeUrl)) {
                        RouterConstants.INSTANCE.navigate((Activity) context, routeUrl, new Param());
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    break;
                }
                case 5: {
                    // Queued 2000 ms after the entrance; it is skipped if a button was tapped by
                    // then, and after a dismiss voiceUrl is empty.
                    if (context == null || userClicked || TextUtils.isEmpty(voiceUrl)) {
                        return;
                    }
                    VoicePlayer.getInstance().play(context, voiceUrl);
                    break;
                }
                default:
                    break;
            }
        }

        private void onLoopStatus(LottieAnimationStatus status) {
            if (LottieAnimationStatus.START == status) {
                if (currentAnimationView != null) {
                    animationView.removeView(currentAnimationView);
                }
                if (animationView.getChildCount() > 0) {
                    currentAnimationView = animationView.getChildAt(0);
                }
            }
        }

        @SensorsDataInstrumented
        private void trackStartClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void trackLoopClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void trackEndClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private void fillContent(JSONObject jsonObject) {
        jsonObject.optString("reason");
        jsonObject.optString("imgurl");
        descView.setText(jsonObject.optString("desc"));
        titleView.setText(jsonObject.optString("title"));
        btnDescView.setText(jsonObject.optString("btndesc"));
        routeDescView.setText(jsonObject.optString("routedesc"));
    }

    private void parseArguments(@NotNull LottieType type, JSONObject jsonObject) {

        // optString returns an empty string for a missing key, so an absent route or voiceurl
        // turns off navigation or the voice prompt instead of giving null.
        routeUrl = jsonObject.optString("route");
        voiceUrl = jsonObject.optString("voiceurl");
        // optInt returns 0 when "cn" is missing or not a number; the factory picks the animation
        // set from that value and the type.
        animation =  GetStarCoinAnimationFactory.INSTANCE.createGetStarCoinAnimation(type, jsonObject.optInt("cn"));
    }

    private void bindViews(LottieType type, JSONObject jsonObject, IDialog dialog, View view, int id) {
        titleView = view.findViewById(R.id.tvTitle);
        descView = view.findViewById(R.id.tvDesc);
        btnDescLayout = view.findViewById(R.id.clBtnDesc);
        btnDescView = view.findViewById(R.id.tvBtnDesc);
        routeDescLayout = view.findViewById(R.id.clRouteDesc);
        routeDescView = view.findViewById(R.id.tvRouteDesc);
        animationView = view.findViewById(R.id.animationView);
        // The primary button is always wired; the route button is wired only when routedesc has
        // text, and is hidden otherwise.
        btnDescLayout.setOnClickListener(v -> onPrimaryClick(type, v));
        if (!TextUtils.isEmpty(jsonObject.optString("routedesc"))) {
            routeDescLayout.setOnClickListener(v -> onRouteClick(type, v));
        } else {
            routeDescLayout.setVisibility(View.GONE);
        }
        fillContent(jsonObject);

        // Content is filled first, so the texts are in place when step 1 runs.
        playEntrance();
    }

    private void onDismiss(IDialog.OnDismissListener dismissListener, IDialog dialog) {
        if (handler != null) {
            // Drops queued steps, such as a pending voice prompt, so nothing runs after the
            // dismiss.
            handler.removeCallbacksAndMessages(null);
        }
        // The caller's listener runs on every dismiss callback; only the voice cleanup below is
        // guarded by dismissed.
        dismissListener.onDismiss(dialog);
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Clearing voiceUrl also makes any later step 5 return early.
        voiceUrl = "";
        VoicePlayer.getInstance().stop();
    }

    @SensorsDataInstrumented
    private void onPrimaryClick(LottieType type, View view) {
        VoicePlayer.getInstance().stop();
        userClicked = true;
        // Analytics events are reported on every tap, including taps that the clickable guard
        // below ignores.
        if (type == LottieType.STAR) {
            UMAnalyticsHelper.reportEvent("award_popup", "星币弹窗点击“开心收下”按钮");
        } else if (type == LottieType.LESSON) {
            UMAnalyticsHelper.reportEvent("award_popup", "赠课弹窗点击“开心收下“按钮");
        }
        // Ignored taps are still tracked, so tracking runs once per tap on both paths.
        if (!clickable) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        clickable = false;
        // Starts the end sequence; step 4 then navigates and dismisses.
        handler.sendEmptyMessage(3);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRouteClick(LottieType type, View view) {
        // Same as onPrimaryClick apart from the reported event; the navigation itself comes from
        // routeUrl in step 4.
        VoicePlayer.getInstance().stop();
        userClicked = true;
        if (type == LottieType.STAR) {
            UMAnalyticsHelper.reportEvent("award_popup", "星币弹窗点击运营位按钮（第二个按钮）");
        } else if (type == LottieType.LESSON) {
            UMAnalyticsHelper.reportEvent("award_popup", "赠课弹窗点击运营位按钮（第二个按钮）");
        }
        if (!clickable) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        clickable = false;
        handler.sendEmptyMessage(3);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void createDialog() {
        // Runs only after the animation files are synced; bindViews is wired as this builder's
        // build listener.
        dialog = dialogBuilder.build();
    }

    private void playEntrance() {
        PlaySoundUtil.play(context, R.raw.achievement_get);
        // Fully qualified because the imported AndroidPlatformUtil is a different class with the
        // same simple name.
        com.obvalia.utils.AndroidPlatformUtil.vibrate(new long[]{800, 800}, -1, context);
        // Step 1 starts now; step 5 follows after 2000 ms unless a tap or a dismiss stops it.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(5, 2000);
    }

    private void onFilesCached(String key) {
        // The dialog is built through the main-looper handler, whatever thread the cache callback
        // arrives on.
        handler.post(() -> createDialog());
    }

    public GetStarDialog(@NotNull Context context, @NotNull LottieType type, JSONObject jsonObject, IDialog.OnDismissListener dismissListener) {
        this.context = context;
        this.type = type;
        parseArguments(type, jsonObject);
        // Configuration orientation is only the fallback; a RendaVelBaseActivity reports its own
        // landscape state, which takes precedence.
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (this.context instanceof RendaVelBaseActivity) {
            landscape = ((RendaVelBaseActivity) this.context).isScreenLandscape();
        }
        // Width and height swap with orientation: on a 1080 by 2340 screen, landscape gives a
        // dialog 2340 wide and 1080 high, and portrait gives 1080 wide and 2340 high.
        dialogBuilder = new BYDialog.Builder(context)
                .setLayoutRes(R.layout.junior_starcoin_dlg_get_star)
                .setDimAmount(0.5f)
                .setHeightPercent(1.0f)
                .setWidthPercent(1.0f)
                .setCancelable(false)
                .setShowBottom(false)
                .setHeight(landscape ? AndroidPlatformUtil.getScreenShortSide(this.context) : AndroidPlatformUtil.getScreenLongSide(this.context))
                .setWidth(landscape ? AndroidPlatformUtil.getScreenLongSide(this.context) : AndroidPlatformUtil.getScreenShortSide(this.context))
                .setOnBuildListener((dlg, view, id) -> bindViews(type, jsonObject, dlg, view, id))
                .setOnDismissListener(dialog -> onDismiss(dismissListener, dialog));
    }

    public void show() {
        if (type == LottieType.LESSON) {
            UMAnalyticsHelper.reportEvent("award_popup", "赠课弹窗弹出");
        } else if (type == LottieType.STAR) {
            UMAnalyticsHelper.reportEvent("award_popup", "星币弹窗弹出");
        }
        ArrayList<String> fileUrl = new ArrayList<>();
        // The dialog is not built until all three files are synced and onFilesCached runs.
        fileUrl.add(animation.getStartAnimation());
        fileUrl.add(animation.getLoopAnimation());
        fileUrl.add(animation.getEndAnimation());
        FileCacheUtils.INSTANCE.syncResources(fileUrl, key -> onFilesCached(key));
    }
}
