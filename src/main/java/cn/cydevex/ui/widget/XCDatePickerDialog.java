package cn.cydevex.ui.widget;

import android.app.DatePickerDialog;

public class XCDatePickerDialog extends DatePickerDialog {

	/**
	 * monthOfYear is zero-based, as in DatePicker. timeInMills is the picked date's time in
	 * milliseconds.
	 */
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

}
