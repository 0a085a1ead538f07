// Stand-in for the maker's view library DatePickerDialog: a dialog fragment with a DateTimePicker
// limited to a year range (and optionally to today); "确定" reports the chosen day.
package com.leley.view.datepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    private DateTimePicker.OnDateTimeChangedListener listener;
    private long minMillis;
    private long maxMillis;
    private long timeMillis = System.currentTimeMillis();
    private boolean noMoreThanNow;

    public static DatePickerDialog newDateInstance() {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.setYearRange(1900, 2100);
        return dialog;
    }

    public void setOnDateTimeChangedListener(DateTimePicker.OnDateTimeChangedListener listener) {
        this.listener = listener;
    }

    /** Allows 1 January of minYear to 31 December of maxYear. */
    public void setYearRange(int minYear, int maxYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(minYear, Calendar.JANUARY, 1);
        minMillis = calendar.getTimeInMillis();
        calendar.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        maxMillis = calendar.getTimeInMillis();
    }

    /** No day after today can be chosen. */
    public void setNoMoreThanNow() {
        noMoreThanNow = true;
    }

    /** The day shown when the dialog opens. */
    public void setTimeDetail(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DateTimePicker picker = new DateTimePicker(getActivity());
        long max = noMoreThanNow ? Math.min(maxMillis, System.currentTimeMillis()) : maxMillis;
        picker.setRange(minMillis, max);
        picker.setTimeInMillis(Math.max(minMillis, Math.min(timeMillis, max)));
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            picker.notifyDateTime(listener);
                        }
                    }
                })
                .create();
    }
}
