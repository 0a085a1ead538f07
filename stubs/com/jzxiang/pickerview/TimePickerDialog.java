// Stand-in for the jzxiang pickerview's TimePickerDialog (not on any registry): a dialog with the
// platform's DatePicker and TimePicker, built in code, in place of the library's wheels. The chosen moment
// is kept within the min/max given to the Builder and handed to the callback on the sure button.
package com.jzxiang.pickerview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private OnDateSetListener callBack;
    private String cancelString = "取消";
    private String sureString = "确定";
    private String titleString = "";
    /**
     * The cyclic flag is stored but never read, because the platform DatePicker and TimePicker
     * here do not wrap around; in the library, setCyclic makes its wheels scroll in a loop.
     */
    private boolean cyclic;
    private long minMillseconds;
    private long maxMillseconds;
    private long currentMillseconds = System.currentTimeMillis();
    private int themeColor = Color.parseColor("#e60012");
    private Type type = Type.ALL;
    /**
     * These three wheel styles are stored and never applied, since this stub draws no wheels; the
     * library uses them for the normal and selected item text color and the item text size.
     */
    private int wheelItemTextNormalColor;
    private int wheelItemTextSelectorColor;
    private int wheelItemTextSize;

    private DatePicker datePicker;
    private TimePicker timePicker;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getActivity());
        title.setText(titleString);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(themeColor);
        title.setGravity(Gravity.CENTER);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(clamp(currentMillseconds));
        datePicker = new DatePicker(getActivity());
        if (minMillseconds > 0) {
            datePicker.setMinDate(minMillseconds);
        }
        if (maxMillseconds > 0) {
            datePicker.setMaxDate(maxMillseconds);
        }
        datePicker.init(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH), null);
        // For MONTH_DAY_HOUR_MIN this stub shows the whole DatePicker, year included, whereas the
        // library's dialog shows no year wheel for that type.
        datePicker.setVisibility(type == Type.HOURS_MINS ? View.GONE : View.VISIBLE);
        root.addView(datePicker);

        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(current.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(current.get(Calendar.MINUTE));
        timePicker.setVisibility(type == Type.YEAR_MONTH_DAY ? View.GONE : View.VISIBLE);
        root.addView(timePicker);

        LinearLayout buttons = new LinearLayout(getActivity());
        Button cancel = new Button(getActivity());
        cancel.setText(cancelString);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(getActivity());
        sure.setText(sureString);
        sure.setTextColor(themeColor);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long picked = getPickedMillseconds();
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, picked);
                }
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    /**
     * The moment shown by the pickers, moved into [min, max] when it lies outside.
     */
    @SuppressWarnings("deprecation")
    private long getPickedMillseconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return clamp(calendar.getTimeInMillis());
    }

    private long clamp(long millseconds) {
        if (minMillseconds > 0 && millseconds < minMillseconds) {
            return minMillseconds;
        }
        if (maxMillseconds > 0 && millseconds > maxMillseconds) {
            return maxMillseconds;
        }
        return millseconds;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureString = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleString = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
