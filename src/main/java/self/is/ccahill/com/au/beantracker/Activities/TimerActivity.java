/*
 * Runs a roast stopwatch screen: the start button starts or stops TimerService, and a receiver
 * listening for "TIMER_UPDATED" copies each reported elapsed time into the main clock text. Crack
 * buttons copy the clock text into their own fields and unlock in sequence: starting the timer
 * unlocks first crack start, which unlocks first crack end, then second crack start, then second
 * crack end. A field still reading "00 : 00 : 00" counts as unset; otherwise the user is asked
 * before it is overwritten. Saving copies all five time strings into the application's timerRoast
 * and returns to RoastActivity; cancel, back and reset stop the service first.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.csvio.RoastStore;

import self.is.ccahill.com.au.beantracker.Model.CurSettings;
import self.is.ccahill.com.au.beantracker.Model.TimerService;
import self.is.ccahill.com.au.beantracker.R;

import app.util.FormatUtils;

public class TimerActivity extends AppCompatActivity {

    public TextView timerValueText;
    public TextView firstCrackText;
    public TextView secondCrackText;
    public TextView firstCrackEndText;
    public TextView secondCrackEndText;
    public Button startButton;
    public Button secondCrackStartButton;
    public Button firstCrackStartButton;
    public Button firstCrackEndButton;
    public Button secondCrackEndButton;
    /**
     * Last elapsed time received by the receiver. It is sent back to the service as "timeExtra" on
     * each start, and reset sets it to 0.0.
     */
    public double elapsedSeconds = 0.0;
    /**
     * Tracks whether the start button last started the service; startTimerTapped uses it to choose
     * between start and stop, and it survives recreation through the saved bundle.
     */
    public Boolean running = false;
    public Intent serviceIntent;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        timerValueText = findViewById(R.id.timerValueTV);
        startButton = findViewById(R.id.timerStartButton);

        firstCrackStartButton = findViewById(R.id.timerFcrackButton);
        secondCrackStartButton = findViewById(R.id.timerScrackButton);
        firstCrackEndButton = findViewById(R.id.timerFcrackButtonEnd);
        secondCrackEndButton = findViewById(R.id.timerScrackButtonEnd);

        firstCrackText =findViewById(R.id.timerFcrackValueTV);
        secondCrackText =findViewById(R.id.timerScrackValueTV);
        firstCrackEndText =findViewById(R.id.timerFcrackValueTVEnd);
        secondCrackEndText =findViewById(R.id.timerScrackValueTVEnd);

        // Disabling the Second Crack and End Buttons on Timer load
        disableButton(secondCrackStartButton);
        disableButton(firstCrackEndButton);
        disableButton(secondCrackEndButton);

        //Allow screen to stay awake while timer is running
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // One intent is reused for every start and stop, so stopService always targets the same
        // service component that was started.
        serviceIntent = new Intent(this, TimerService.class);
        // Registered here and unregistered in onDestroy, so clock updates reach this activity for
        // its whole lifetime, including while it is in the background.
        registerReceiver(timeReceiver, new IntentFilter("TIMER_UPDATED"));
    }


    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    // used to read back from TimerService
    public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 0.0 when the broadcast carries no "timeExtra".
            elapsedSeconds = intent.getDoubleExtra("timeExtra", 0.0);
            timerValueText.setText(FormatUtils.formatTime(elapsedSeconds));
        }
    };

    public void saveTimerTapped(View view) {

        CurSettings settings = (CurSettings) getApplication();
        // Stores the displayed, formatted texts rather than elapsedSeconds, so the roast gets
        // exactly what the user sees, including unset crack fields still at their zero text.
        settings.timerRoast.totalTime = String.valueOf(timerValueText.getText());
        settings.timerRoast.firstCrackStart = String.valueOf(firstCrackText.getText());
        settings.timerRoast.secondCrackStart = String.valueOf(secondCrackText.getText());
        settings.timerRoast.firstCrackEnd = String.valueOf(firstCrackEndText.getText());
        settings.timerRoast.secondCrackEnd = String.valueOf(secondCrackEndText.getText());

        returnToRoast();
    }

    public void startTimerTapped(View view) {
        // Toggle: a running timer stops the service. Otherwise the service is started with the
        // elapsed time reached so far in its intent.
        if (running) {
            stopService(serviceIntent);

            startButton.setText(R.string.start);
            running = false;
        } else {
            serviceIntent.putExtra("timeExtra", elapsedSeconds);
            startService(serviceIntent);

            startButton.setText(R.string.stop);
            running = true;

            //When the timer is started, enable the first crack button
            if (elapsedSeconds == 0.0 || firstCrackText.getText().equals("00 : 00 : 00")) {
                // First crack start unlocks on the first start (elapsed still 0.0) or while no
                // first crack time is recorded; later restarts leave it as it is.
                enableButton(firstCrackStartButton);
            }
        }
    }

    public final void returnToRoast() {
        // The service is stopped before leaving so the timer does not outlive this screen. The
        // "fromTimer" extra marks the launch for RoastActivity to read, and finish() removes this
        // screen from the back stack.
        stopService(serviceIntent);
        Intent returnToRoastIntent = new Intent(this, RoastActivity.class);
        returnToRoastIntent.putExtra("fromTimer", "yes");
        startActivity(returnToRoastIntent);
        finish();
    }

    public void SecondCrackTimerTaopedEnd(View view) {
        recordCrackTime(secondCrackEndText, "Second Crack End already set");
    }

    public void SecondCrackTimerTapoped(View view) {
        // Same effect as enableButton(secondCrackEndButton), written inline.
        secondCrackEndButton.setEnabled(true);
        secondCrackEndButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        recordCrackTime(secondCrackText, "Second Crack already set");
    }

    public void cancelTimerTapped(View view) {
        returnToRoast();
    }

    public void firstCrackTimerTapped(View view) {

        //Enable the end crack button
        enableButton(firstCrackEndButton);

        recordCrackTime(firstCrackText, "First Crack Start already set");
    }

    public void firstCrackTimerTappedEnd(View view) {
        enableButton(secondCrackStartButton);
        recordCrackTime(firstCrackEndText, "First Crack End already set");
    }

    @Override
    public void onBackPressed(){

        // super.onBackPressed() is never called, so back only leaves through the dialog's Go Back
        // option, which stops the service and finishes without copying any times into timerRoast.
        AlertDialog.Builder builder = new AlertDialog.Builder(TimerActivity.this);
        builder.setTitle("Go Back?");
        // nextId() supplies the number shown for the roast being entered.
        builder.setMessage("Entered information for \"Roast: " + RoastStore.nextId() + "\" will be discarded");

        // Did not save option
        builder.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopService(serviceIntent);
                finish();
            }
        });

        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the values onSaveInstanceState wrote under the same keys. elapsedSeconds is
        // not in the bundle, so after recreation it is 0.0 until the next broadcast arrives. The
        // start button's label and the running flag are restored so that the next tap still stops
        // the service.
        timerValueText.setText(savedInstanceState.getString("timerValueTV"));
        firstCrackText.setText(savedInstanceState.getString("fCrackTV"));
        secondCrackText.setText(savedInstanceState.getString("sCrackTV"));
        firstCrackEndText.setText(savedInstanceState.getString("fCrackTVEnd"));
        secondCrackEndText.setText(savedInstanceState.getString("sCrackTVEnd"));
        setButtonState(secondCrackStartButton, savedInstanceState.getBoolean("sCrackButtonEnabled"));
        setButtonState(firstCrackEndButton, savedInstanceState.getBoolean("fCrackButtonEndEnabled"));
        setButtonState(secondCrackEndButton, savedInstanceState.getBoolean("sCrackButtonEndEnabled"));
        startButton.setText(savedInstanceState.getString("startButton"));
        running = savedInstanceState.getBoolean("running");
    }

    /** SAVING INSTANCE STATE */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("timerValueTV", String.valueOf(timerValueText.getText()));
        outState.putString("fCrackTV", String.valueOf(firstCrackText.getText()));
        outState.putString("sCrackTV", String.valueOf(secondCrackText.getText()));
        outState.putString("fCrackTVEnd", String.valueOf(firstCrackEndText.getText()));
        outState.putString("sCrackTVEnd", String.valueOf(secondCrackEndText.getText()));
        outState.putBoolean("sCrackButtonEnabled", secondCrackStartButton.isEnabled());
        outState.putBoolean("fCrackButtonEndEnabled", firstCrackEndButton.isEnabled());
        outState.putBoolean("sCrackButtonEndEnabled", secondCrackEndButton.isEnabled());
        outState.putString("startButton", String.valueOf(startButton.getText()));
        outState.putBoolean("running", running);

        super.onSaveInstanceState(outState);
    }

    public void resetTimerTapped(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(TimerActivity.this);
        builder.setTitle("Reset Timer");
        builder.setMessage("Are you sure you want to reset the timer?");

        builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Turn off timer
                stopService(serviceIntent);
                startButton.setText(R.string.start);
                running = false;

                //Reset Crack timers
                disableButton(secondCrackStartButton);
                disableButton(firstCrackEndButton);
                disableButton(secondCrackEndButton);
                // Zeroed after the service is stopped, so the next start sends 0.0 and first crack
                // start is unlocked again.
                elapsedSeconds = 0.0;

                //Reset timer values
                timerValueText.setText(FormatUtils.formatTime(elapsedSeconds));
                // All four crack fields copy the freshly formatted zero clock. They count as unset
                // in recordCrackTime only while formatTime(0.0) yields exactly "00 : 00 : 00".
                firstCrackText.setText(timerValueText.getText());
                secondCrackText.setText(timerValueText.getText());
                firstCrackEndText.setText(timerValueText.getText());
                secondCrackEndText.setText(timerValueText.getText());
            }
        });

        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public final void recordCrackTime(final TextView crackText, String title) {
        //To determine whether the value has been set or not
        if (crackText.getText().equals("00 : 00 : 00")){
            // Unset field: the clock text is taken at once, with no dialog.
            crackText.setText(timerValueText.getText());
        } else {
            //Create Alert Dialog
            final String crackTimeString = String.valueOf(timerValueText.getText());
            // The time is captured when the button is tapped, so confirming later stores that
            // moment. For example, a tap at 00 :05 : 12 confirmed ten seconds later still stores
            // 00 : 05 : 12.
            AlertDialog.Builder builder = new AlertDialog.Builder(TimerActivity.this);
            builder.setTitle(title); //"First Crack Start already set"
            builder.setMessage("Do you want to overwrite?\n\nNew Time: "+ crackTimeString);


            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //alert dialog to reupdate
                    crackText.setText(crackTimeString);
                }
            });

            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    public final void setButtonState(Button button, boolean suppliedState){
        // Used on restore so that the enabled flag and its matching text colour are applied
        // together.
        if (suppliedState){
            enableButton(button);
        } else {
            disableButton(button);
        }
    }

    public final void disableButton(Button button){
        // Grey text goes with the disabled state so locked buttons look different; enableButton
        // reverses both the flag and the colour.
        button.setEnabled(false);
        button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.disabledGrey));
    }

    public final void enableButton(Button button){
        button.setEnabled(true);
        button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
    }
}
