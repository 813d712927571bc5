// Stand-in for the timepickerwithseconds library's MyTimePickerDialog (not served here):
// shows a TimePicker; "Set" reports the picked time, "Cancel" just closes.
// Hours always run 0-23, so is24HourView is not used.
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;

public class MyTimePickerDialog extends AlertDialog {
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final TimePicker timePicker;

    public MyTimePickerDialog(Context context, OnTimeSetListener callBack,
                              int hourOfDay, int minute, int seconds, boolean is24HourView) {
        super(context);
        timePicker = new TimePicker(context);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setCurrentSecond(seconds);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, "Set", (dialog, which) -> {
            timePicker.clearFocus(); // commits a value typed into a NumberPicker
            if (callBack != null) {
                callBack.onTimeSet(timePicker, timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute(), timePicker.getCurrentSecond());
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> { });
    }

    public TimePicker getTimePicker() {
        return timePicker;
    }
}
