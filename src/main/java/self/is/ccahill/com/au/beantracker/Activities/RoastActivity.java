/*
 * Collects the details of a new roast (bean, date, green and roasted weights, temperature, crack
 * and total times, comments) and either saves it or hands it to the timer screen. onCreate binds
 * the views, fills the bean spinner from BeanStore, sets default values and builds one date dialog
 * and five time dialogs. The time dialogs write the picked value back into their buttons. onResume
 * may then overwrite those defaults with the roast kept in CurSettings.timerRoast when the intent
 * carries fromTimer "yes". buildRoast reads every value back from the views, so the views' text is
 * the state that both saving and the timer hand-off depend on.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;

import app.util.FormatUtils;

import app.dialogs.RoastDateSetListener;
import app.dialogs.RoastFinishListener;
import app.dialogs.RoastSelectionListener;
import app.dialogs.RoastTempSeekListener;
import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;

import java.util.ArrayList;
import java.util.Calendar;

import self.is.ccahill.com.au.beantracker.Model.CurSettings;
import self.is.ccahill.com.au.beantracker.R;

public class RoastActivity extends AppCompatActivity {


    public View mainLayout;
    public Button addButton;
    public TextView headerView;
    public Spinner beanSpinner;
    public TextView nameView;
    public Button dateButton;
    public EditText greenBeanWeightInput;
    public TextView greenWeightView;
    public TextView temperatureView;
    public SeekBar tempSeekBar;
    public Button firstCrackButton;
    public Button secondCrackButton;
    public Button firstCrackEndButton;
    public Button secondCrackEndButton;
    public Button totalTimeButton;
    public EditText beanWeightInput;
    public TextView beanWeightView;
    public EditText commentInput;

    public Bean selectedBean;

    public DatePickerDialog roastDateDialog;

    public MyTimePickerDialog firstCrackPicker;
    public MyTimePickerDialog secondCrackPicker;
    public MyTimePickerDialog firstCrackEndPicker;
    public MyTimePickerDialog secondCrackEndPicker;
    public MyTimePickerDialog totalTimePicker;

    public CurSettings settings;
    /**
     * Guards onResume so the timer roast is copied into the views only once; without it every
     * later resume would reset edits the user made after returning.
     */
    public boolean timerRoastShown = false;

    /**
     * Builds the roast from the views and records it in RoastStore and RoastDatabase. It then
     * deducts the green weight from the bean's stock and clamps the result at zero: stock "1.5"
     * minus weight "2.0" gives -0.5, which is stored as 0. The bean is written back to BeanStore
     * and BeanDatabase before the activity closes.
     */
    public void addRoastTapped(View v) {
        // adds the roast
        Roast aRoast = buildRoast();
        RoastStore.roasts.add(aRoast);
        // add the roast to the database
        RoastDatabase.getInstance(getApplicationContext()).insertRoast(aRoast);
        Bean aBean = aRoast.bean;
        String obtainedWeightString = aRoast.greenBeanWeight;
        // An empty weight field arrives here as the formatted form of "0.0", because buildRoast
        // substitutes that before formatting.
        double obtainedWeight = Double.parseDouble(obtainedWeightString);
        double currentStock = Double.parseDouble(aBean.stock);
        double newStock = currentStock - obtainedWeight;
        if(newStock < 0 ){
            newStock = 0;
        }
        aBean.stock = FormatUtils.formatWeight(String.valueOf(newStock));
        // saves the bean to bean store
        BeanStore.replaceBean(aBean);
        // saves the bean in database
        BeanDatabase.getInstance(getApplicationContext()).updateBean(aBean);
        RoastActivity.this.finish();
    }

    /**
     * Like the other time handlers below, this only shows a dialog created in onCreate; that
     * dialog's listener writes the chosen time into the matching button.
     */
    public void firstCrackEndTapped(View v) {
        firstCrackEndPicker.show();
    }

    public void firstCrackTapped(View v) {
        firstCrackPicker.show();
    }

    public void roastDateTapped(View v) {
        roastDateDialog.show();
    }

    public void secondCrackEndTapped(View v) {
        secondCrackEndPicker.show();
    }

    public void secondCrackTapped(View v) {
        secondCrackPicker.show();
    }

    public void totalTimeTapped(View v) {
        totalTimePicker.show();
    }

    /**
     * Asks before leaving, since nothing entered is stored until Add is tapped. The message names
     * the roast by RoastStore.nextId(), the same value shown in the header.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Go Back?");
        builder.setMessage("Entered information for \"Roast: "+
                RoastStore.nextId()+
                "\" will be discarded");
        builder.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Cancel only closes the dialog and keeps the user on the form.
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roast);

        addButton = findViewById(R.id.addRoastButton);
        mainLayout = findViewById(R.id.roastMainLinearLayout);
        headerView = findViewById(R.id.roastHeader);
        beanSpinner = findViewById(R.id.beanSpinnerForRoast);
        nameView = findViewById(R.id.roastNameIn);
        dateButton = findViewById(R.id.displayDateRoast);
        greenBeanWeightInput = findViewById(R.id.roastGreenBeanWeightIn);
        greenWeightView = findViewById(R.id.roastGreenBeanWeightTV);
        temperatureView = findViewById(R.id.roastTempTV);
        tempSeekBar = findViewById(R.id.seekBarForTemp);
        firstCrackButton = findViewById(R.id.firstCrackRoast);
        secondCrackButton = findViewById(R.id.secondCrackRoast);
        firstCrackEndButton = findViewById(R.id.firstCrackRoastEnd);
        secondCrackEndButton = findViewById(R.id.secondCrackRoastEnd);
        totalTimeButton = findViewById(R.id.totalTimeRoast);
        beanWeightInput = findViewById(R.id.roastbeanWeightIn);
        beanWeightView = findViewById(R.id.roastBeanWeightTV);
        commentInput = findViewById(R.id.roastCommentIn);

        // With an empty bean store the form and Add button are hidden and a dialog is shown whose
        // listener is given this activity. The rest of onCreate still runs, so the spinner gets an
        // empty adapter.
        if(BeanStore.beans.size() == 0) {
            mainLayout.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.INVISIBLE);
            new AlertDialog.Builder(this)
                    .setTitle("No Beans")
                    .setMessage("Add a Green Bean then come back.")
                    .setNeutralButton("Okay",
                            new RoastFinishListener(RoastActivity.this)).show();
        }

        // buildRoast finds the selected bean by comparing the spinner text with "id - country:
        // name", so these display strings must keep that exact form.
        String[] beans = BeanStore.toDisplayStrings();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item_left, beans);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        beanSpinner.setAdapter(dataAdapter);
        beanSpinner.setOnItemSelectedListener(new RoastSelectionListener(RoastActivity.this));
        beanSpinner.setSelection(0);

        // setting the date on date picker
        DatePickerDialog.OnDateSetListener roastDateListener = new RoastDateSetListener(RoastActivity.this);
        // getting current date.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0). The dialog takes it as is, while the
        // default button text adds 1 for display.
        int month =  c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // creating date picker object
        roastDateDialog = new DatePickerDialog(RoastActivity.this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                roastDateListener, year, month, day);

        // to make the background behind dialog transparent.
        roastDateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //to prevent selection of date in future.
        roastDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());


        // setting initial default value date to current date.
        dateButton.setText(FormatUtils.formatDate(c.get(Calendar.DAY_OF_MONTH),
                                                  c.get(Calendar.MONTH) + 1,
                                                  c.get(Calendar.YEAR)));

        // Uses the same RoastStore.nextId() value that the back dialog shows.
        headerView.setText(String.format("Overall Roast: %s", RoastStore.nextId()));

        // All five time buttons must hold this text before createTimePicker runs below, because it
        // parses each button's current text for the dialog's starting time.
        firstCrackButton.setText(FormatUtils.formatTime(0,0,0));
        secondCrackButton.setText(FormatUtils.formatTime(0,0,0));
        firstCrackEndButton.setText(FormatUtils.formatTime(0,0,0));
        secondCrackEndButton.setText(FormatUtils.formatTime(0,0,0));
        totalTimeButton.setText(FormatUtils.formatTime(0,0,0));

        // Both weight fields start at "0.0", so an untouched form still yields a number when stock
        // is deducted.
        greenBeanWeightInput.setText("0.0");
        beanWeightInput.setText("0.0");

        // Each dialog captures its button's starting time once, here, so every one opens at zero.
        // When onResume later fills the buttons from a timer roast, the dialogs keep these
        // creation values.
        firstCrackPicker = createTimePicker(firstCrackButton);
        secondCrackPicker = createTimePicker(secondCrackButton);
        firstCrackEndPicker = createTimePicker(firstCrackEndButton);
        secondCrackEndPicker = createTimePicker(secondCrackEndButton);
        totalTimePicker = createTimePicker(totalTimeButton);

        tempSeekBar.setOnSeekBarChangeListener(new RoastTempSeekListener(this));
        int progr = tempSeekBar.getProgress();

        // Sets the label from the bar's current progress so the text matches before the user first
        // moves the bar.
        temperatureView.setText(FormatUtils.formatTemperature(progr));

        // The Application object is cast to CurSettings; useTimerTapped stores the built roast in
        // it for TimerActivity.
        settings = (CurSettings) this.getApplication();
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Only a launch with fromTimer "yes" fills the form. RoasteryActivity launches with "no",
        // so a normal start keeps the onCreate defaults.
        if(!timerRoastShown && intent.getStringExtra("fromTimer") != null && intent.getStringExtra("fromTimer").equals("yes")){
            timerRoastShown = true;
            CurSettings settings = (CurSettings) this.getApplication();
            Roast aRoast = settings.timerRoast;
            nameView.setText(aRoast.name);

            // Searches BeanStore.beans by id. The last match wins, and 0 is used when nothing
            // matches. The index found is used directly as the spinner position.
            int selectionIndex = 0;
            ArrayList<Bean> beans = BeanStore.beans;
            for(int i=0; i < beans.size(); i++) {
                Bean aBean = beans.get(i);
                if(aBean.id.equals(aRoast.bean.id)){
                    selectionIndex = i;
                }
            }
            beanSpinner.setSelection(selectionIndex);

            nameView.setText(aRoast.beanCount);
            dateButton.setText(aRoast.date);
            greenBeanWeightInput.setText(aRoast.greenBeanWeight);
            greenWeightView.setText(aRoast.bean.weightUnit());
            temperatureView.setText(FormatUtils.formatTemperature(Integer.parseInt(aRoast.temp)));
            tempSeekBar.setProgress(Integer.parseInt(aRoast.temp));
            firstCrackButton.setText(aRoast.firstCrackStart);
            secondCrackButton.setText(aRoast.secondCrackStart);
            firstCrackEndButton.setText(aRoast.firstCrackEnd);
            secondCrackEndButton.setText(aRoast.secondCrackEnd);
            totalTimeButton.setText(aRoast.totalTime);
            beanWeightInput.setText(aRoast.roastedBeanWeight);
            beanWeightView.setText(aRoast.bean.weightUnit());
            commentInput.setText(aRoast.comments);
        }

    }

    // build roast using the activity content
    public final Roast buildRoast() {
        // Rebuilds the "id - country: name" text for each bean and takes the first one equal to
        // the selected spinner item. If none matches, the roast is built with a null bean.
        String beanStr = beanSpinner.getSelectedItem().toString();
        ArrayList<Bean> beans = BeanStore.beans;
        Bean aBean = null;
        for(int i=0; i < beans.size(); i++) {
            Bean bean = beans.get(i);
            String beanString = bean.id +" - " + bean.country + ": " + bean.name;
            if (beanString.equals(beanStr)) {
                aBean = bean;
                break;
            }
        }
        // Appending "" turns each view's CharSequence into a String.
        String roastName = nameView.getText()+"";
        String roastDate = dateButton.getText()+"";
        // The temperature is the seek bar's integer progress as text; a progress of 220 becomes
        // "220".
        String roastTemp = tempSeekBar.getProgress()+"";
        String roastFirstCrackStartTime = firstCrackButton.getText()+"";
        String roastSecondCrackStartTime = secondCrackButton.getText()+"";
        String roastFirstCrackEndTime = firstCrackEndButton.getText()+"";
        String roastSecondCrackEndTime = secondCrackEndButton.getText()+"";
        String roastTotalTime = totalTimeButton.getText()+"";
        String roastComment = commentInput.getText()+"";
        String roastGreenBeanWeight = greenBeanWeightInput.getText()+"";
        // An empty field becomes "0.0" before formatting, so addRoastTapped always has something
        // numeric to parse.
        if(roastGreenBeanWeight.equals("")){
            roastGreenBeanWeight = "0.0";
        }
        roastGreenBeanWeight = FormatUtils.formatWeight(roastGreenBeanWeight);
        String roastbeanWeight = beanWeightInput.getText()+"";
        if(roastbeanWeight.equals("")){
            roastbeanWeight = "0.0";
        }
        roastbeanWeight = FormatUtils.formatWeight(roastbeanWeight);

        // A new roast has no rating or review yet, so both start as empty strings.
        String roastRating = "";
        String roastReview = "";

        Roast roast = new Roast(aBean, roastName, roastDate, roastGreenBeanWeight, roastTemp, roastbeanWeight,
                roastFirstCrackStartTime, roastSecondCrackStartTime, roastTotalTime, roastComment,
                roastRating, roastReview, roastName, roastFirstCrackEndTime, roastSecondCrackEndTime);
        return roast;

    }

    /**
     * Creates a time dialog with seconds that opens at the button's current time and writes the
     * picked time back to it. The text is read at fixed positions: hours from characters 0–1,
     * minutes from 5–6 and seconds from 10–11. Any text not laid out the way
     * FormatUtils.formatTime lays it out makes substring or parseInt throw.
     */
    public final MyTimePickerDialog createTimePicker(final Button button){
        String timeString = button.getText()+"";
        return new MyTimePickerDialog(this,
        new MyTimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
            button.setText(FormatUtils.formatTime(hourOfDay, minute, second));
        }
    }, Integer.parseInt(timeString.substring(0, 2)), Integer.parseInt(timeString.substring(5, 7)),
                Integer.parseInt(timeString.substring(10, 12)), true);
    }

    /**
     * Passes the unsaved form to TimerActivity through CurSettings.timerRoast rather than intent
     * extras, then closes this screen; nothing is written to the stores here.
     */
    public void useTimerTapped(View v){
        Roast roast = buildRoast();
        settings.timerRoast = roast;
        Intent intent = new Intent(RoastActivity.this, TimerActivity.class);
        startActivity(intent);
        finish();
    }
}
