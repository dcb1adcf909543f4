/*
 * Undoes user changes: after each check change it sets the owner dialog's checkbox back to the
 * stored checked value. Both fields must be set first.
 */
package cn.cydevex.ui.widget;

import android.widget.CompoundButton;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

class SDAlertDlgCheckListener implements CompoundButton.OnCheckedChangeListener{
	boolean checked;
	SDAlertDlg owner;
	@AutoClick
	@SensorsDataInstrumented
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AutoClickHelper.beforeClick(buttonView);
		owner.checkBox.setChecked(this.checked);
		SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
	}
}
