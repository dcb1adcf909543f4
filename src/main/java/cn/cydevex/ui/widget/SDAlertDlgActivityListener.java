/*
 * Alert listener that, only on a confirm result, passes its activity field to
 * AndroidPlatformUtil.handleConfirm; activity must be set before a result arrives.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;

import com.obvalia.utils.AndroidPlatformUtil;

final class SDAlertDlgActivityListener implements SDAlertDlg.SDAlertDlgClickListener{
	Activity activity;
	@Override
	public void onResult(boolean isRightBtnClick) {
		if (isRightBtnClick) {
			AndroidPlatformUtil.handleConfirm(activity);
		}
	}
}
