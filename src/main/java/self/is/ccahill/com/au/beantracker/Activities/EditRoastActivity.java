/*
 * Lets the user change a stored roast. onCreate looks up the roast by the "id" intent extra in
 * RoastStore, fills every field from it, and builds one date dialog and five time dialogs seeded
 * with the roast's values. The tap handlers at the end only open those dialogs.
 * saveEditRoastTapped reads the date and times back from the button labels, so those labels carry
 * the chosen values between the dialogs and the save. Saving writes into the same Roast object and
 * then to RoastStore and RoastDatabase; deleting removes the roast from both after a confirmation
 * and returns to AllRoastsActivity.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.FirstCrackEndTimeListener;
import app.dialogs.FirstCrackTimeListener;
import app.dialogs.RoastDateListener;
import app.dialogs.RoastSeekBarListener;
import app.dialogs.SecondCrackEndTimeListener;
import app.dialogs.SecondCrackTimeListener;
import app.dialogs.TotalTimeListener;
import app.csvio.Bean;
import app.csvio.Roast;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;

import app.util.FormatUtils;

import java.util.Calendar;

import self.is.ccahill.com.au.beantracker.R;

public class EditRoastActivity extends AppCompatActivity {

    /**
     * The roast being edited, taken from RoastStore by reference; every edit is written into this
     * object before it is stored.
     */
    public Roast roast;
    public TextView titleView;
    public TextView beanNameView;
    public TextView roastNameView;
    public Button dateButton;
    public EditText greenWeightInput;
    public TextView greenWeightLabel;
    public TextView tempLabel;
    public SeekBar tempSeekBar;
    public Button firstCrackButton;
    public Button secondCrackButton;
    public Button firstCrackEndButton;
    public Button secondCrackEndButton;
    public Button totalTimeButton;
    public EditText beanWeightInput;
    public TextView beanWeightLabel;
    public EditText commentInput;

    /**
     * Each dialog is built once in onCreate and reused on every tap, so it keeps whatever value
     * was last picked in it.
     */
    public DatePickerDialog roastDatePicker;
    public MyTimePickerDialog firstCrackPicker;
    public MyTimePickerDialog secondCrackPicker;
    public MyTimePickerDialog firstCrackEndPicker;
    public MyTimePickerDialog secondCrackEndPicker;
    public MyTimePickerDialog totalTimePicker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_roast);
        /*
        Retrieve details about the roast we wish to edit and set the relevant details
        in the interface to the roast we wish to edit
         */
        String rid = getIntent().getStringExtra("id");
        // Every line below reads fields of this roast, so the extra must name a roast held in
        // RoastStore.
        roast = RoastStore.findById(rid);

        titleView = findViewById(R.id.editRoastTitle);
        beanNameView = findViewById(R.id.beanSpinnerForRoastEdit);
        roastNameView = findViewById(R.id.roastNameEdit);
        dateButton = findViewById(R.id.displayDateRoastEdit);
        greenWeightInput = findViewById(R.id.roastGreenBeanWeightEdit);
        greenWeightLabel = findViewById(R.id.roastGreenBeanWeightTVEdit);
        tempLabel = findViewById(R.id.roastTempTVEdit);
        tempSeekBar = findViewById(R.id.seekBarForTempEdit);
        firstCrackButton = findViewById(R.id.firstCrackRoastEdit);
        secondCrackButton = findViewById(R.id.secondCrackRoastEdit);
        firstCrackEndButton = findViewById(R.id.firstCrackRoastEndEdit);
        secondCrackEndButton = findViewById(R.id.secondCrackRoastEndEdit);
        totalTimeButton = findViewById(R.id.totalTimeRoastEdit);
        beanWeightInput = findViewById(R.id.roastbeanWeightEdit);
        beanWeightLabel = findViewById(R.id.roastBeanWeightTVEdit);
        commentInput = findViewById(R.id.roastCommentEdit);

        /*
        Initialize the pickers used for entering the roast date and times
         */
        RoastDateListener roastDateListener = new RoastDateListener(this);

        // The date dialog opens on today's date, not on the roast's stored date.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        roastDatePicker = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                roastDateListener, year, month, day);
        roastDatePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Caps the selectable date at the current moment, so a roast cannot be given a future
        // date.
        roastDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

        // Start times are split by the FormatUtils parsers, with no null default applied here.
        firstCrackPicker = new MyTimePickerDialog(this, new FirstCrackTimeListener(this),
                FormatUtils.parseHours(roast.firstCrackStart), FormatUtils.parseMinutes(roast.firstCrackStart),
                FormatUtils.parseSeconds(roast.firstCrackStart), true);

        secondCrackPicker = new MyTimePickerDialog(this, new SecondCrackTimeListener(this),
                FormatUtils.parseHours(roast.secondCrackStart), FormatUtils.parseMinutes(roast.secondCrackStart),
                FormatUtils.parseSeconds(roast.secondCrackStart), true);

        // A first crack end time may be absent, and null is shown as zero time. The value is split
        // by fixed positions of the "HH : MM : SS" layout: characters 0-1 are hours, 5-6 minutes
        // and 10-11 seconds, so "00 : 12 : 30" gives 0, 12 and 30.
        String timeFCEnd = roast.firstCrackEnd == null ? "00 : 00 : 00" : roast.firstCrackEnd;
        firstCrackEndPicker = new MyTimePickerDialog(this, new FirstCrackEndTimeListener(this),
                        Integer.parseInt(timeFCEnd.substring(0,2)), Integer.parseInt(timeFCEnd.substring(5,7)),
                Integer.parseInt(timeFCEnd.substring(10,12)), true);

        // Uses the same null default and fixed-position split as the first crack end time.
        String timeSCEnd = roast.secondCrackEnd == null ? "00 : 00 : 00" : roast.secondCrackEnd;
        secondCrackEndPicker = new MyTimePickerDialog(this, new SecondCrackEndTimeListener(this),
                Integer.parseInt(timeSCEnd.substring(0,2)), Integer.parseInt(timeSCEnd.substring(5,7)),
                Integer.parseInt(timeSCEnd.substring(10,12)), true);

        // The total time picker is seeded the same way as the start times, from roast.totalTime.
        totalTimePicker = new MyTimePickerDialog(this, new TotalTimeListener(this),
                FormatUtils.parseHours(roast.totalTime), FormatUtils.parseMinutes(roast.totalTime),
                FormatUtils.parseSeconds(roast.totalTime), true);

        /*
        Set the listener on the temperature seek bar
         */
        tempSeekBar.setOnSeekBarChangeListener(new RoastSeekBarListener(this));
        /*
        Set the temp label to the progress of the slider
         */
        int baseTemp = tempSeekBar.getProgress();
        // This label is overwritten a few lines below with the roast's stored temperature.
        tempLabel.setText(FormatUtils.formatTemperature(baseTemp));

        /*
        View Setup
         */
        titleView.setText(String.format("Edit Roast: %s", roast.id));
        Bean b = roast.bean;
        // The bean line shows the country, then a space, then the name.
        beanNameView.setText(String.format("%s %s", b.country, b.name));
        // The roast-name view is filled with roast.beanCount.
        roastNameView.setText( roast.beanCount );
        dateButton.setText(roast.date);
        greenWeightInput.setText(roast.greenBeanWeight);
        greenWeightLabel.setText(roast.bean.weightUnit());
        // roast.temp must hold a whole number; otherwise Integer.parseInt throws
        // NumberFormatException before the screen is filled.
        tempLabel.setText(FormatUtils.formatTemperature(Integer.parseInt(roast.temp)));
        // The seek bar listener is already attached, so this programmatic change also reaches
        // RoastSeekBarListener.
        tempSeekBar.setProgress(Integer.parseInt(roast.temp));
        firstCrackButton.setText(roast.firstCrackStart);
        secondCrackButton.setText(roast.secondCrackStart);
        // Null end times are shown as zero time, which matches the picker defaults built above.
        firstCrackEndButton.setText(roast.firstCrackEnd == null ? "00 : 00 : 00" : roast.firstCrackEnd);
        secondCrackEndButton.setText(roast.secondCrackEnd == null ? "00 : 00 : 00" : roast.secondCrackEnd);
        totalTimeButton.setText(roast.totalTime);
        beanWeightInput.setText(roast.roastedBeanWeight);
        beanWeightLabel.setText(roast.bean.weightUnit());
        commentInput.setText(roast.comments);

    }

    /**
     * Collects the current screen state and stores it. The date and times come from the button
     * labels, so a picker that was never opened leaves its stored value as it was. The temperature
     * is the seek bar's integer progress stored as a string.
     */
    public void saveEditRoastTapped(View view) {
        String newDate = String.valueOf(dateButton.getText());
        String newTemp = String.valueOf( tempSeekBar.getProgress() );
        String newFirstCrackTime = String.valueOf(firstCrackButton.getText());
        String newSecondCrackTime = String.valueOf(secondCrackButton.getText());
        String newFirstCrackEndTime = String.valueOf(firstCrackEndButton.getText());
        String newSecondCrackEndTime = String.valueOf(secondCrackEndButton.getText());
        String newTotalTime = String.valueOf(totalTimeButton.getText());
        String newComments = String.valueOf(commentInput.getText());
        String newGreenBeanWeight = String.valueOf(greenWeightInput.getText());
        // An empty weight field is replaced by "0.0" before formatWeight, so formatWeight never
        // receives an empty string.
        newGreenBeanWeight = newGreenBeanWeight.equals("") ? "0.0" : newGreenBeanWeight;
        newGreenBeanWeight = FormatUtils.formatWeight(newGreenBeanWeight);
        String newRoastWeight = String.valueOf(beanWeightInput.getText());
        newRoastWeight = newRoastWeight.equals("") ? "0.0" : newRoastWeight;
        newRoastWeight = FormatUtils.formatWeight(newRoastWeight);

        // Only these ten fields are overwritten; bean and beanCount keep their values.
        roast.date = newDate;
        roast.temp = newTemp;
        roast.firstCrackStart = newFirstCrackTime;
        roast.secondCrackStart = newSecondCrackTime;
        roast.firstCrackEnd = newFirstCrackEndTime;
        roast.secondCrackEnd = newSecondCrackEndTime;
        roast.totalTime = newTotalTime;
        roast.comments = newComments;
        roast.roastedBeanWeight = newRoastWeight;
        roast.greenBeanWeight = newGreenBeanWeight;

        // Updates the in-memory store and the database with the same edited object.
        RoastStore.replace(roast);
        RoastDatabase.getInstance(getApplicationContext()).updateRoast(roast);

        // Closing returns to whichever screen opened this one.
        this.finish();
    }

    /**
     * Asks for confirmation first; only the Delete button changes anything, and the neutral button
     * just dismisses the dialog.
     */
    public void deleteRoastTapped(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Delete Roast")
                .setMessage("Are you sure you want to delete this Roast?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // ArrayList.remove(Object) matches by equals, so this removes this roast
                        // or the first element equal to it.
                        RoastStore.roasts.remove(roast);
                        RoastDatabase.getInstance(getApplicationContext()).deleteRoast(roast);
                        Intent intent = new Intent(getApplicationContext(), AllRoastsActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if an AllRoastsActivity already exists in
                        // the task, the activities above it are closed instead of staying on the
                        // back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing explicitly also covers the case where a new AllRoastsActivity
                        // was started on top, which would otherwise leave this screen below it.
                        EditRoastActivity.this.finish();
                    }})
                .setNeutralButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing.
                    }
                }).show();
    }

    /**
     * Click handlers for the six picker buttons; each one only shows the matching dialog created
     * in onCreate.
     */
    public void firstCrackEndTappededit(View view) {    firstCrackEndPicker.show();     }
    public void firstCrackTappededit(View view) {       firstCrackPicker.show();        }
    public void roastDateTappededit(View view) {        roastDatePicker.show();         }
    public void secondCrackEndTappededit(View view) {   secondCrackEndPicker.show();    }
    public void secondCrackTappededit(View view) {      secondCrackPicker.show();       }
    public void totalTimeTappededit(View view) {        totalTimePicker.show();         }

}
