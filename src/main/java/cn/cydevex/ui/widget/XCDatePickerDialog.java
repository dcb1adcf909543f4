/*
 * Extends the platform date dialog with a listener that also receives the chosen date parsed to a
 * time value.
 */
package cn.cydevex.ui.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.obvalia.utils.TimeUtil;

import java.text.SimpleDateFormat;

public class XCDatePickerDialog extends DatePickerDialog {

	public interface OnXCDateSetListener {
		void onXCDateSet(int year, int monthOfYear, int dayOfMonth, long timeInMills);
	}
	
	@Override
	protected void onStop() {
		// super.onStop() is deliberately not called
	}

	protected XCDatePickerDialog() {
		super(null);
	}

	static class DateSetListener implements DatePickerDialog.OnDateSetListener {
		XCDatePickerDialog.OnXCDateSetListener listener;

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			StringBuffer sb = new StringBuffer();
			// The picker's month is zero-based, so monthOfYear 0 is written as 1, matching the
			// one-based "yyyy-M-d" pattern used for parsing.
			sb.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
			long time = TimeUtil.parseTime(new SimpleDateFormat("yyyy-M-d"), sb.toString());

			listener.onXCDateSet(year, monthOfYear, dayOfMonth, time);
		}
	}

}
