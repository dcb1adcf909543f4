/*
 * Shows an alert as a full-screen overlay view added to the root view of the activity's root
 * activity, rather than as a separate window. The static show methods look up any existing overlay
 * by its view id and remove it, then build a new one and call display, which adds it to the root
 * view captured at construction; dismiss removes it from that same view. Visibility doubles as the
 * showing flag: GONE means detached and VISIBLE means attached. Button taps, blank-area touches
 * and dismissIn all report through one SDAlertDlgClickListener, with true only for the confirm
 * button.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.LogEx;

/**
 * 常用提示框控件 <br>
 * 运行逻辑： <br>
 * 按确定：关闭，回调onResult(true) <br>
 * 按取消：关闭，回调onResult(false) <br>
 * 按空白：关闭，回调onResult(false) <br>
 * 物理返回键：关闭，回调onResult(false) <br>
 * 使用方法： <br>
 * 自己new出来（非静态方法show时，创建传入title,message），display即可<br>
 */
public class SDAlertDlg extends FrameLayout implements View.OnClickListener {

	/**
	 * 获取view中相应SDAlertDlg
	 * 如果activity尚未创建mainFrame，返回null
	 * 否则返回找到的SDAlertDlg，找不到时为null
	 * @param activity 查找的起点activity
	 * @return 获取到的dlg
	 */
	private static SDAlertDlg findIn(Activity activity) {
		// Resolves the root activity here, so callers may pass any activity; the whole root view
		// is then searched for the id the constructor assigns.
		ViewGroup rootView = UiUtil.getRootView(UiUtil.getRootActivity(activity));
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(R.id.view_alert_dlg);
	}

	/**
	 * 获取某个Activity窗口上的AlertDlg是否显示
	 * @param activity 查询的activity
	 * @return 是否显示中，如果获取不到，则为false
	 */
    public static boolean isShowingIn(Activity activity) {
		SDAlertDlg dlg = findIn(activity);
		return (dlg == null ? false : dlg.isShowing());
	}

	/**
	 * 获取某个Activity窗口上的AlertDlg，可取消时关闭，并回调onResult(false)
	 * @param activity 查询的activity
	 * @return dlg显示中返回true，否则(无dlg或者dlg未显示)返回false
	 */
	public static boolean dismissIn(Activity activity) {
		SDAlertDlg dlg = findIn(UiUtil.getRootActivity(activity));
		if(dlg == null || !dlg.isShowing()) {
			return false;
		}else{
			// A non-cancelable dialog stays on screen, but the listener below is still told
			// onResult(false), and true is returned because a dialog was showing.
			if(dlg.cancelable){
				dlg.dismiss();
			}
			if (dlg.clickListener != null) {
                dlg.clickListener.onResult(false);
            }
            return true;
		}
	}

	/**
	 * Alias of dismissIn with the same result and side effects.
	 */
	public static boolean dismiss(Activity activity) {
		return dismissIn(activity);
	}

	/**
	 * The back key closes a showing dialog (as a cancel) instead of the screen; true when it did.
	 */
	public static boolean handleBackPressed(Activity activity) {
		return dismissIn(activity);
	}

	/**
	 * 创建AlertDlg，只提示用户activity中的一段消息，不包含title
	 * @param message 提示的消息
	 * @param activity 父activity
	 * @param listener 点击事件的点击回调
	 * @return 创建好的SDAlertDlg，失败时为null
	 */
	public static SDAlertDlg showMessage(CharSequence message, Activity activity, SDAlertDlgClickListener listener) {
        return show(null, message, activity, listener);
	}

	/**
	 * 创建AlertDlg，提供title和message
	 * @param title 标题
	 * @param message 内容
	 * @param activity 父activity
	 * @param listener 点击事件的点击回调
	 * @return 创建好的SDAlertDlg，失败时为null
	 */
	public static SDAlertDlg show(CharSequence title, CharSequence message, Activity activity, SDAlertDlgClickListener listener) {
		// Normalizes to the root activity first so the lookup, the log text and the new dialog's
		// context all refer to the same activity.
		activity = UiUtil.getRootActivity(activity);
		ViewGroup rootView = UiUtil.getRootView(activity);
		// Without a root view display would have nowhere to attach, so null is returned and no
		// dialog is created.
		if(rootView == null){
			LogEx.debug("getRootView failed: " + activity.getLocalClassName());
			return null;
		}
        // Only one dialog per root view: the earlier one is removed by dismiss, which calls no
        // listener, so its caller never hears a result.
        SDAlertDlg dlg = findIn(activity);
		if(dlg != null){
			//取消之前的dialog，显示最新的一个
            dlg.dismiss();
		}
        dlg = new SDAlertDlg(title, message, activity, listener);
        dlg.display();

        return dlg;
	}

    /**
     * 提示窗口不可取消
     * @param title 标题
     * @param message 提示内容
     * @param activityContext activity
     * @param clickListener 点击回调
     * @return 创建的AlertDlg对象
     */
	public static SDAlertDlg showNonCancelable(CharSequence title, CharSequence message, Activity activityContext, SDAlertDlgClickListener clickListener) {
        activityContext = UiUtil.getRootActivity(activityContext);
        ViewGroup rootView = UiUtil.getRootView(activityContext);
        if(rootView == null){
            LogEx.debug("getRootView failed: " + activityContext.getLocalClassName());
            return null;
        }
        SDAlertDlg dlg = findIn(activityContext);
        if(dlg != null){
            //取消之前的dialog，显示最新的一个
            dlg.dismiss();
        }
        dlg = new SDAlertDlg(title, message, activityContext, clickListener);
        // All three flags are set before display: blank touches are ignored, the cancel button and
        // its divider are hidden, and button taps report without closing the dialog, so closing it
        // is left to the caller.
        dlg.setCancelOnBlankTouch(false);
        dlg.setCancelButtonVisible(false);
        dlg.setCanCancel(false);
        dlg.display();
        return dlg;
    }

	/**
	 * 关闭本弹框，必须是在显示状态才可以关闭
	 */
	public void dismiss() {
		// Guarded by visibility so a second call, or one on a dialog never displayed, does not
		// touch rootView.
		if (VISIBLE == getVisibility()) {
			setVisibility(GONE);
			rootView.removeView(this);
		}
	}

	public boolean isShowing(){
		return VISIBLE == getVisibility();
	}

	/**
	 * When set, replaces the onResult(false) call for blank-area touches; button taps and
	 * dismissIn still use clickListener.
	 */
	private OnBlankClickedListener blankClickListener;

	/**
	 * 设置取消按钮是否可见
	 * @param visible 是否可见
	 * @return 本对话框
	 */
	public SDAlertDlg setCancelButtonVisible(boolean visible) {
		// Only hides; passing true leaves the current visibility unchanged rather than restoring a
		// hidden button.
		if (!visible) {
			findViewById(R.id.bnCancel).setVisibility(View.GONE);
			findViewById(R.id.viewButtonDivider).setVisibility(GONE);
		}
		return this;
	}

	public SDAlertDlg setCancelText(String text) {
		TextView view = findViewById(R.id.bnCancel);
		view.setText(text);
		return this;
	}

	public SDAlertDlg setCancelTextColor(@ColorRes int color) {
		TextView view = findViewById(R.id.bnCancel);
		// Takes a color resource id, not a color value; it is resolved through the context's
		// resources.
		view.setTextColor(getContext().getResources().getColor(color));
		return this;
	}

	/**
	 * 设置是否可以通过点空被取消，默认可以
	 * @param cancelOnBlankTouch TRUE or false
	 * @return 本对话框
	 */
	public SDAlertDlg setCancelOnBlankTouch(boolean cancelOnBlankTouch) {
		this.cancelOnBlankTouch = cancelOnBlankTouch;
		return this;
	}


	/**
	 * Controls only whether button taps and dismissIn close the dialog; blank touches are governed
	 * by cancelOnBlankTouch.
	 */
	public void setCanCancel(boolean canCancel) {
		this.cancelable = canCancel;
	}

	/**
	 * 设置确认按钮的文字
	 * @param text 确认文字
	 * @return 本对话框
	 */
	public SDAlertDlg setConfirmText(String text) {
		TextView view = findViewById(R.id.bnConfirm);
		view.setText(text);
		return this;
	}

	public SDAlertDlg setConfirmTextColor(@ColorRes int color) {
		TextView view = findViewById(R.id.bnConfirm);
		view.setTextColor(getContext().getResources().getColor(color));
		return this;
	}

	/**
	 * Same as setConfirmTextColor.
	 */
	public SDAlertDlg setConfirmColor(@ColorRes int color) {
		return setConfirmTextColor(color);
	}

	private View dialogFrame;
	private LinearLayout titleBar;
	/**
	 * The view the dialog attaches to and detaches from; captured once in the constructor, so
	 * display and dismiss both use it.
	 */
	private ViewGroup rootView;
	private TextView titleView;
	private TextView messageView;
	private ImageView titleIcon;
	/**
	 * Package-private so SDAlertDlgCheckListener can reset it; hidden by the constructor and never
	 * made visible in this class.
	 */
	CheckBox checkBox;
	private SDAlertDlgClickListener clickListener;
	private boolean cancelOnBlankTouch = true;
	private boolean cancelable = true;

	public interface SDAlertDlgClickListener {
		/**
		 * True only when the tapped view is the confirm button; cancel, blank touch and dismissIn
		 * all pass false.
		 */
		public void onResult(boolean isRightBtnClick);
	}

	public interface OnBlankClickedListener {
		public void onBlankClicked();
	}

	/**
	 * 构造函数
	 * 请自己创建AlertDlg！
	 * @param title 标题文字
	 * @param message 内容文字
	 * @param context 父窗口
	 * @param clickListener 点击回调接口
	 */
	public SDAlertDlg(CharSequence title, CharSequence message, Activity context, SDAlertDlgClickListener clickListener) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_alert_dlg, this);
		// The fixed id is what findIn searches for, so a second dialog in the same root view
		// replaces the first one in show.
		setId(R.id.view_alert_dlg);
		// Starts GONE because display only attaches when the view is GONE.
		setVisibility(GONE);
		// Fills the parent so touches anywhere on screen reach onTouchEvent and blank taps can be
		// detected.
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootView = UiUtil.getRootView(context);

		dialogFrame = findViewById(R.id.alertDlgFrame);
		titleBar = findViewById(R.id.vgTitle);
		titleView = findViewById(R.id.title);
		messageView = findViewById(R.id.textMessage);
		titleIcon = findViewById(R.id.imvTitleIcon);
		checkBox = findViewById(R.id.checkBox);

		checkBox.setVisibility(View.GONE);
		checkBox.setMovementMethod(LinkMovementMethod.getInstance());

		View btn = findViewById(R.id.bnConfirm);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.bnCancel);
		btn.setOnClickListener(this);

		this.clickListener = clickListener;

		messageView.setText(message);
		// A null or empty title falls back to the default title string, so showMessage still shows
		// title text.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setText(getResources().getString(R.string.alert_dlg_default_title));
		}
	}


	public SDAlertDlg setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
		return this;
	}

	public SDAlertDlg setTitleIcon(Drawable img) {
		if (null != img) {
			titleIcon.setVisibility(View.VISIBLE);
			titleIcon.setImageDrawable(img);
		} else {
			titleIcon.setVisibility(GONE);
		}
		return this;
	}

	public SDAlertDlg setTitleGravity(int gravity) {
		titleBar.setGravity(Gravity.CENTER_VERTICAL | gravity);
		return this;
	}

	@SensorsDataInstrumented
	@AutoClick
	@Override
	public void onClick(View v) {
		AutoClickHelper.beforeClick(v);
		// When not cancelable the dialog stays visible after a tap, but the listener is still
		// called.
		if (cancelable) {
			dismiss();
		}

		if (null != clickListener) {
			clickListener.onResult(v.getId() == R.id.bnConfirm);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//窗口区外点击，则关闭对话框，等同于点击取消按钮
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			// Raw screen coordinates are compared with the frame's global visible rect, both in
			// screen space, so a tap inside the dialog box is ignored and any tap around it counts
			// as blank.
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			dialogFrame.getGlobalVisibleRect(rect);
			if (!rect.contains(x, y)) {
				if (cancelOnBlankTouch) {
					dismiss();
					if (blankClickListener != null) {
						blankClickListener.onBlankClicked();
					} else if (null != clickListener) {
						clickListener.onResult(false);
					}
				}
			}
		}
		// Always true, so every touch reaching the overlay is consumed, even when
		// cancelOnBlankTouch is false, and views beneath do not react.
		return true;
	}

	public void display() {
		// Guarded so calling display twice does not add the same view to rootView twice, which
		// Android rejects for a view that already has a parent.
		if (GONE == getVisibility()) {
			setVisibility(VISIBLE);
			rootView.addView(this);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// Overridden to colour the inner alertDlgRoot view instead of this overlay itself.
		View view = findViewById(R.id.alertDlgRoot);
		view.setBackgroundColor(color);
	}

	public void setBlankClickListener(OnBlankClickedListener blankClickListener) {
		this.blankClickListener = blankClickListener;
	}

}
