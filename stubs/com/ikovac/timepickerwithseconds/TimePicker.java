// Stand-in for the timepickerwithseconds library's TimePicker (not served here):
// three NumberPickers for hours 0-23, minutes 0-59 and seconds 0-59.
package com.ikovac.timepickerwithseconds;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimePicker extends LinearLayout {
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;

    public TimePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        hour = addPicker(context, 23);
        minute = addPicker(context, 59);
        second = addPicker(context, 59);
    }

    private NumberPicker addPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format("%02d", value));
        addView(picker);
        return picker;
    }

    public int getCurrentHour() {
        return hour.getValue();
    }

    public void setCurrentHour(int value) {
        hour.setValue(value);
    }

    public int getCurrentMinute() {
        return minute.getValue();
    }

    public void setCurrentMinute(int value) {
        minute.setValue(value);
    }

    public int getCurrentSecond() {
        return second.getValue();
    }

    public void setCurrentSecond(int value) {
        second.setValue(value);
    }
}
