/*
 * Shows a dialog-style screen for a badge taken from BadgeMessageManager, drawing an unearned
 * badge (count 0) in gray and an earned one in full color with the signed-in user's avatar and
 * name. initData takes the first badge and builds the share module, initViews fills the views from
 * the current badge, and registerListeners wires the show-off button and the share callbacks. The
 * share module must already exist when registerListeners runs. Pressing back, tapping close or
 * touching outside the frame fetches the next pending badge and redraws the same views, so queued
 * badges appear one after another. The activity finishes once no badge is left, or when a share
 * completes.
 */
package cn.obvalia.badge;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.image.Util;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.picture.PictureMessageContent;
import cn.obvalia.badge.operation.BadgeOperation;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.data.SocialConfig;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.badge.BadgeMessageManager;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.BitmapUtil;

@Route(path = "/common_badge/get_certification", name = "获得新徽章弹窗")
public class BadgeActivity extends RendaVelBaseActivity
        implements View.OnClickListener, WebBridge.OnShareReturnListener,
                   ViewModuleShare.OnRendaVelShareListener {
    /**
     * Bounds of the visible dialog; onTouchEvent treats any touch outside this frame as a back
     * press.
     */
    private View alertDialogFrame;
    private ImageView badgeImage;
    private ImageView gloriaImage;
    private ImageView avatarImage;
    private TextView titleText;
    private TextView descriptionText;
    private TextView showOffText;
    private View userInfoLayout;
    private TextView nicknameText;
    private TextView headerText;
    /**
     * The badge on screen now; onBackPressed replaces it with the next pending badge.
     */
    private Badge badge;
    /**
     * Created in initData; registerListeners attaches both share listeners to it, so it must be
     * non-null by then.
     */
    private ViewModuleShare shareModule;

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        // Routed through onBackPressed rather than finish, so the close button also moves on to
        // the next queued badge.
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showUserInfo(String avatarURL, String nickname) {
        ImageLoaderImpl.getInstance().displayCircleImage(avatarURL,
                avatarImage, R.mipmap.default_avatar);
        nicknameText.setText(nickname);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_badge;
    }
    @Override
    protected void getViews() {
        alertDialogFrame = findViewById(R.id.alertDlgFrame);
        badgeImage = (ImageView) findViewById(R.id.pvImage);
        titleText = (TextView) findViewById(R.id.tvTitle);
        headerText = (TextView) findViewById(R.id.tvHeader);
        nicknameText = (TextView) findViewById(R.id.tvNickname);
        userInfoLayout = findViewById(R.id.vgUserInfo);
        showOffText = (TextView) findViewById(R.id.tvShowOff);
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        gloriaImage = (ImageView) findViewById(R.id.imvGloria);
        avatarImage = (ImageView) findViewById(R.id.imvAvatar);
        findViewById(R.id.imvClose).setOnClickListener(v -> onCloseClicked(v));
    }

    @Override
    protected boolean initData() {
        // Asks the manager for the next pending badge; null means there is nothing to show, and
        // initData reports false.
        badge = BadgeMessageManager.getInstance().pollBadge();

        if (null == badge) {
            return false;
        }

        shareModule = new ViewModuleShare(this, ViewModuleShare.WXMediaType.kImage);

        return true;
    }

    @Override
    protected void initViews() {
        Drawable drawable;

        // A count of 0 means the badge is not yet earned: gray artwork, no show-off button, no
        // user info and a smaller, non-bold header. Any other count takes the earned branch.
        if (0 == badge.getCn()) {
            showOffText.setVisibility(View.GONE);
            ImageLoaderImpl.getInstance().displayImage(badge.getGrayAvatar(), badgeImage);
            drawable = Util.getDrawable(this, R.drawable.bg_badge_dialog_gray);
            userInfoLayout.setVisibility(View.GONE);
            headerText.getPaint().setTextSize(
                ResourcesUtils.getDimension(this, R.dimen.text_size_15));
            headerText.getPaint().setFakeBoldText(false);
            headerText.setText(getString(R.string.not_receive_badges_yet));
        }
        else {
            showOffText.setVisibility(View.VISIBLE);
            ImageLoaderImpl.getInstance().displayImage(badge.getAvatar(), badgeImage);
            drawable = Util.getDrawable(this, R.drawable.bg_badge_dialog);
            userInfoLayout.setVisibility(View.VISIBLE);
            headerText.getPaint().setTextSize(
                ResourcesUtils.getDimension(this, R.dimen.text_size_18));
            headerText.getPaint().setFakeBoldText(true);
            headerText.setText(getString(R.string.receive_badges));
        }

        // The cast requires both background resources to be bitmap drawables. The corners are
        // rounded with a radius of 4dp converted to pixels, and a missing drawable clears the
        // image.
        if (null != drawable) {
            gloriaImage.setImageBitmap(
                    BitmapUtil.roundCorners(((BitmapDrawable) drawable).getBitmap(),
                                  AndroidPlatformUtil.dpToPx(4.0f, this)));
        }
        else {
            gloriaImage.setImageBitmap(null);
        }

        descriptionText.setText(badge.getDesc());
        titleText.setText(badge.getTitle());

        AccountHelper account = AccountHelper.INSTANCE;
        // Always filled from the signed-in account, even when the unearned branch has hidden the
        // user info layout.
        showUserInfo(account.getAccount2().getAvatarUrl(),
                account.getAccount2().getName());
    }

    @Override
    public void onRendaVelShare() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Stores the next badge in the field before testing it; when one exists, initViews redraws
        // the existing views in place instead of opening a new screen.
        if ((badge = BadgeMessageManager.getInstance().pollBadge()) == null) {
            finish();
        }
        else {
            initViews();
        }
    }

    @AutoClick
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.handleClick(v);
        // Only the show-off text is dispatched here; it is registered in registerListeners, and
        // the close button has its own listener.
        if (v.getId() == R.id.tvShowOff) {
            XCProgressHUD.show(this);
            BadgeOperation.shareBadge(getActivity(), badge.getKey(), new BadgeOperation.OnGetBadgeShareImage(){
                @Override
                public void onSuccess(String filePath, String filePathThumb, PictureMessageContent messageContent) {
                    // Success only hides the progress HUD; the activity finishes through the share
                    // listener callbacks instead.
                    XCProgressHUD.dismiss(BadgeActivity.this);
                }

                @Override
                public void onFailure(String info) {
                    XCProgressHUD.dismiss(BadgeActivity.this);
                    RendavelToastUtils.instance.showLongToast(info);
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only a successful share finishes the activity; a failed share leaves the dialog open.
     */
    @Override
    public void onShareReturn(boolean success, SocialConfig.SocialType type) {
        if (success) {
            finish();
        }
    }

    @Override
    public void onShareClick(SocialConfig.SocialType type) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch outside the dialog frame acts like back
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect frame = new Rect();
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();
            alertDialogFrame.getGlobalVisibleRect(frame);
            // The raw screen coordinates of the press are compared with the frame's global visible
            // rectangle.
            if (!frame.contains(x, y)) {
                onBackPressed();
            }
        }

        // Returns true for every event, so all touches on this activity are consumed here.
        return true;
    }

    @Override
    protected void registerListeners() {
        showOffText.setOnClickListener(this);

        shareModule.setShareReturnListener(this);
        shareModule.setRendaVelShareListener(this);
    }
}
