package cn.cydevex.ui.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * XCDatePickerDialog's answer to a picked date (its date-set listener; the dialog itself has no
 * public constructor): the zero-based month passes through and the time is that day's midnight.
 */
@RunWith(RobolectricTestRunner.class)
public class XCDatePickerDialogTest {
    @Test
    public void pickedDateIsReportedWithItsMidnightTime() {
        List<String> picked = new ArrayList<>();
        XCDatePickerDialog.DateSetListener onDateSet = new XCDatePickerDialog.DateSetListener();
        onDateSet.listener = (year, month, day, time) -> picked.add(year + "/" + month + "/" + day + " " + time);
        onDateSet.onDateSet(null, 2026, 11, 31);

        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2026, Calendar.DECEMBER, 31);
        assertEquals(List.of("2026/11/31 " + expected.getTimeInMillis()), picked);
    }
}
