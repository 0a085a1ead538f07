// Stand-in for the maker's view library DateTimePicker: a date picker view (built in code around
// the platform DatePicker) that reports the chosen day with a month counted from 1.
package com.leley.view.datepicker;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout {
    private final DatePicker datePicker;

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int year, int month, int day, long timeInMillis);
    }

    public DateTimePicker(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        addView(datePicker);
    }

    public void setRange(long minMillis, long maxMillis) {
        datePicker.setMinDate(minMillis);
        datePicker.setMaxDate(maxMillis);
    }

    public void setTimeInMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Tells the listener the day now chosen. */
    public void notifyDateTime(OnDateTimeChangedListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        listener.onDateTimeChanged(this, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), calendar.getTimeInMillis());
    }
}
