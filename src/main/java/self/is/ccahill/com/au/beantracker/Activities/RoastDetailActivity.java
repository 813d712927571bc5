/*
 * Shows one stored roast, looked up in RoastStore by the "id" string extra, and links to its edit
 * and rating screens. updateViews copies the roast's fields into the text views and works out the
 * days since roasting from the roast's date string. It runs in onCreate and again on every
 * onResume, so it re-reads the roast each time the user comes back from another screen. An
 * adaptive banner ad is sized and loaded in onCreate; the adView field, when set, is resumed,
 * paused and destroyed along with the activity.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdsHelper;

import com.google.android.gms.ads.AdSize;

import app.util.FormatUtils;

import app.dialogs.RoastDetailAdListener;
import app.dialogs.RoastDetailAdLoader;
import app.csvio.Roast;
import app.csvio.RoastStore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import self.is.ccahill.com.au.beantracker.R;

public class RoastDetailActivity extends AppCompatActivity {

    public ConstraintLayout adContainer;

    public com.google.android.gms.ads.AdView adView;
    public FrameLayout adFrame;

    public Roast roast;

    public TextView headerView;
    public TextView countryView;
    public TextView beanNameView;
    public TextView roastCountView;
    public TextView daysAgingView;
    public TextView roastDateView;
    public TextView heatProfileView;
    public TextView firstCrackView;
    public TextView secondCrackView;
    public TextView firstCrackEndView;
    public TextView secondCrackEndView;
    public TextView totalTimeView;
    public TextView greenWeightView;
    public TextView roastedWeightView;
    public TextView commentView;
    public TextView reviewView;
    public ImageButton ratingImage;


    /**
     * Passes the roast id as a string under "id", the same key onCreate reads, so the edit screen
     * can look up the same roast.
     */
    public void editRoastCLicked(View v) {
        Intent intent = new Intent(this, EditRoastActivity.class);
        intent.putExtra("id", roast.id+"");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Reporter.onBack();
        RoastDetailActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roast_detail);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // The roast is fetched once; later calls to updateViews re-read this same object's fields.
        roast = RoastStore.findById(id);

        countryView = findViewById(R.id.roastDetTVCountry);
        beanNameView = findViewById(R.id.roastDetTVBeanName);
        roastCountView = findViewById(R.id.roastDetTVRoastCount);
        daysAgingView = findViewById(R.id.roastDetTVDaysAging);
        roastDateView = findViewById(R.id.roastDetTVRoastDate);
        heatProfileView = findViewById(R.id.roastDetTVHeatProfile);
        firstCrackView = findViewById(R.id.roastDetTVfirstCrack);
        secondCrackView = findViewById(R.id.roastDetTVsecondCrack);
        firstCrackEndView = findViewById(R.id.roastDetTVfirstCrackEnd);
        secondCrackEndView = findViewById(R.id.roastDetTVsecondCrackEnd);
        totalTimeView = findViewById(R.id.roastDetTVtotalTime);
        greenWeightView = findViewById(R.id.roastDetTVgreenWeight);
        roastedWeightView = findViewById(R.id.roastDetTVroastedWeight);
        commentView = findViewById(R.id.roastDetTVComment);
        headerView = findViewById(R.id.roastDetHeaderTV);
        reviewView = findViewById(R.id.roastDetTVReview);
        ratingImage = findViewById(R.id.roastDetRatingImageView);

        adContainer = findViewById(R.id.adFrame);
        updateViews();


        AdSize adSize = FormatUtils.getAdSize(getWindowManager().getDefaultDisplay(), this);

        // Reserves the ad's height in pixels plus 5 so the container keeps room for the banner.
        adContainer.setMinHeight(adSize.getHeightInPixels(this) + 5);

        AdsHelper.loadAd(RoastDetailActivity.this, new RoastDetailAdListener(RoastDetailActivity.this));

        adFrame = findViewById(R.id.roastDetailAdaptiveAd);

        // Queued with post, so the loader runs on the UI thread after onCreate has returned and
        // the frame is attached.
        adFrame.post(new RoastDetailAdLoader(this));

    }

    public void rateRoastCLicked(View v) {
        Intent intent = new Intent(this, RateActivity.class);
        intent.putExtra("id", roast.id+"");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
        updateViews();
    }

    /**
     * Besides copying fields, turns the stored date into an age in days; any failure to parse
     * leaves the age text empty instead of throwing.
     */
    public final void updateViews(){
        headerView.setText(String.format("Roast: %s", roast.id));
        countryView.setText(roast.bean.country);
        beanNameView.setText(roast.bean.name);
        roastCountView.setText(roast.beanCount);
        roastDateView.setText((roast.date));
        heatProfileView.setText(FormatUtils.formatTemperature(Integer.parseInt(roast.temp)));
        firstCrackView.setText(roast.firstCrackStart);
        secondCrackView.setText(roast.secondCrackStart);
        firstCrackEndView.setText(roast.firstCrackEnd);
        secondCrackEndView.setText(roast.secondCrackEnd);
        totalTimeView.setText(roast.totalTime);
        greenWeightView.setText(String.format("%s %s",
                FormatUtils.formatWeight(roast.greenBeanWeight),
                roast.bean.weightUnit()));
        roastedWeightView.setText(String.format("%s %s",
                FormatUtils.formatWeight(roast.roastedBeanWeight),
                roast.bean.weightUnit()));
        commentView.setText(roast.comments);
        reviewView.setText(roast.review);
        ratingImage.setImageResource(FormatUtils.getRatingResource(roast.rating));

        // The date must start with a three-letter upper-case month. That prefix is swapped for its
        // two-digit number and the rest is kept, so a string starting "MAR" becomes one starting
        // "03". The result must then fit the pattern "MM / dd / yyyy".
        String dataString = roast.date;
        String month = dataString.substring(0, 3);
        switch (month) {
            case "JAN": {
                month = "01";
                break;
            }
            case "FEB": {
                month = "02";
                break;
            }
            case "MAR": {
                month = "03";
                break;
            }
            case "APR": {
                month = "04";
                break;
            }
            case "MAY": {
                month = "05";
                break;
            }
            case "JUN": {
                month = "06";
                break;
            }
            case "JUL": {
                month = "07";
                break;
            }
            case "AUG": {
                month = "08";
                break;
            }
            case "SEP": {
                month = "09";
                break;
            }
            case "OCT": {
                month = "10";
                break;
            }
            case "NOV": {
                month = "11";
                break;
            }
            case "DEC": {
                month = "12";
                break;
            }
            default: {
                month = "1";
            }
        }
        String formattedDateString = month + dataString.substring(3);
        DateFormat dateFormat = new SimpleDateFormat("MM / dd / yyyy");
        Date date = null;
        try {
            // A ParseException is printed and leaves date null, which the branch below shows as an
            // empty age.
            date = dateFormat.parse(formattedDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date != null){
            Date today = new Date();
            long difference = today.getTime() - date.getTime();
            // Integer division by 86,400,000 ms per day truncates, so 36 hours counts as 1 day.
            // The parsed date is midnight local time, so the count runs from the start of the
            // roast day.
            long days = difference/(1000*60*60*24);
            String durationString = String.valueOf(days);
            daysAgingView.setText(String.format("%s days", durationString));
        } else {
            daysAgingView.setText("");
        }

    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Releases the banner only if one was created; adView is null until it is set.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

}
