/*
 * Shows a one-line text prompt as a full-screen overlay in the root activity's root view, built
 * and attached like the plain alert: show removes any earlier input dialog found by id, constructs
 * a new one and displays it, which also requests the soft keyboard for the input field. The
 * listener receives whether confirm was tapped and, for button taps, the trimmed input text; blank
 * touches and dismissIn pass null instead.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.util.AndroidPlatformUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.LogEx;

/**
 * 用于提示用户输入内容的AlertDlg
 *
 */
public class SDInputAlertDlg extends FrameLayout implements View.OnClickListener {

	public static SDInputAlertDlg findIn(Activity activity) {
		// Unlike show and dismissIn, this lookup does not resolve the root activity, so it
		// searches only the given activity's root view.
		ViewGroup rootView = UiUtil.getRootView(activity);
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(R.id.view_input_alert_dlg);
	}

	public static boolean dismissIn(Activity activity) {
		SDInputAlertDlg dlg = findIn(UiUtil.getRootActivity(activity));
		if (dlg == null || !dlg.isShowing()) {
			return false;
		} else {
			// Here the listener is called only when the dialog actually closes; a non-cancelable
			// dialog is left showing yet still yields true.
			if (dlg.cancelable) {
				dlg.dismiss();
				if (dlg.clickListener != null) {
					dlg.clickListener.onResult(false, null);
				}
			}
			return true;
		}
	}

	/**
	 * 创建一个SDInputAlertDlg，使用自定义的视图
	 * @param customLayoutId 自定义布局，不大于0时使用默认布局
	 * @param title 显示的标题
	 * @param content 显示的内容
	 * @param activity 父窗口
	 * @param listener 回调
	 */
	public static SDInputAlertDlg show(int customLayoutId, String title, String content, Activity activity, SDAlertDlgClickListener listener) {
		activity = UiUtil.getRootActivity(activity);
		ViewGroup rootView = UiUtil.getRootView(activity);
		if (rootView == null) {
			LogEx.debug("getRootView failed: " + activity.getLocalClassName());
			return null;
		}
		SDInputAlertDlg dlg = findIn(activity);
		if (dlg != null) {
			//取消之前的dialog，显示最新的一个
			dlg.dismiss();
		}
		dlg = new SDInputAlertDlg(customLayoutId, title, content, activity, listener);
		dlg.display();

		return dlg;
	}

	/**
	 * 创建一个SDInputAlertDlg，使用默认的视图
	 * @param title 显示的标题
	 * @param content 显示的内容
	 * @param activity 父窗口
	 * @param listener 回调
	 */
	public static SDInputAlertDlg showDefault(String title, String content, Activity activity, SDAlertDlgClickListener listener) {
		return show(0, title, content, activity, listener);
	}

	public void dismiss() {
		if (VISIBLE == getVisibility()) {
			setVisibility(GONE);
            rootView.removeView(this);
		}
	}

	public boolean isShowing() {
		return VISIBLE == getVisibility();
	}

	private View dialogFrame;
	private EditText inputView;
	private ViewGroup rootView;
	private TextView titleView;
	private SDAlertDlgClickListener clickListener;
	private boolean cancelable = true;

	public interface SDAlertDlgClickListener {
		public void onResult(boolean isRightBtnClick, String text);
	}

	public SDInputAlertDlg(int inputAlertDlgViewRes, String title, String text, final Activity context, SDAlertDlgClickListener clickListener) {
		super(context);
		int layoutRes = R.layout.view_input_alert_dlg;
		// Zero or negative ids select the default layout; a custom layout must still provide
		// alertDlgFrame, title, etInput, bnConfirm and bnCancel, since they are used directly.
		if (inputAlertDlgViewRes > 0) {
			layoutRes = inputAlertDlgViewRes;
		}
		LayoutInflater.from(context).inflate(layoutRes, this);
		// Its own id, distinct from the plain alert's, so each class's findIn finds only its own
		// kind of dialog.
		setId(R.id.view_input_alert_dlg);
		setVisibility(GONE);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootView = UiUtil.getRootView(context);
		dialogFrame = findViewById(R.id.alertDlgFrame);

		titleView = (TextView) findViewById(R.id.title);
		inputView = (EditText) findViewById(R.id.etInput);
		View btn = findViewById(R.id.bnConfirm);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.bnCancel);
		btn.setOnClickListener(this);

		this.clickListener = clickListener;

		titleView.setText(title);
		this.inputView.setText(text);
	}

	@AutoClick
    @SensorsDataInstrumented
    @Override
	public void onClick(View v) {
        AutoClickHelper.beforeClick(v);
		// Without a listener neither button dismisses the dialog and nothing is reported.
		if (this.clickListener != null) {
			this.dismiss();
			// Text is trimmed, so input "  ab " is reported as "ab"; a cancel tap also carries the
			// text.
			this.clickListener.onResult((v.getId() == R.id.bnConfirm),inputView.getText().toString().trim());
		}
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//窗口区外点击，则关闭对话框，等同于点击取消按钮
		if (cancelable && event.getAction()== MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			int x = (int)event.getRawX();
			int y = (int)event.getRawY();
			dialogFrame.getGlobalVisibleRect(rect);
			if (!rect.contains(x, y)) {
				this.dismiss();
				if (this.clickListener != null) {
					// Null text separates a blank-area cancel from a cancel button tap, which
					// passes the trimmed text.
					this.clickListener.onResult(false,null);
				}
			}
		}

		return true;
	}

	public void display() {
		if (GONE == getVisibility()) {
			setVisibility(VISIBLE);
			rootView.addView(this);
            // The keyboard is requested only after the view is attached, and only when display
            // actually changes it from GONE.
            AndroidPlatformUtil.showSoftInput2(inputView, getContext());
		}
	}

	public void setCancelTip(String text){
		TextView tv = (TextView) this.findViewById(R.id.bnCancel);
		tv.setText(text);
	}

	public void setConfirmTip(String text){
		TextView tv = (TextView) this.findViewById(R.id.bnConfirm);
		tv.setText(text);
	}

	public void setHint(String hint) {
		this.inputView.setHint(hint);
	}

	public void setInputType(int type) {
		this.inputView.setInputType(type);
	}

	public void setSingleLine(boolean singleLine) {
		this.inputView.setSingleLine(singleLine);
	}
}
