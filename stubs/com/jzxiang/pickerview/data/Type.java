// Stand-in for the jzxiang pickerview's picker type (not on any registry): which parts of a moment the
// TimePickerDialog asks for.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN
}
