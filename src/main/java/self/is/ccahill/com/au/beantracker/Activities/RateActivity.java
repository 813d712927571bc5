/*
 * Lets the user rate and review one roast, found in RoastStore by the "id" extra. The seek bar
 * holds the rating and the image follows it. Saving writes the rating and review back to
 * RoastStore and RoastDatabase, then closes the screen.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.RateSeekListener;
import app.csvio.Roast;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;

import app.util.FormatUtils;

import self.is.ccahill.com.au.beantracker.R;

public class RateActivity extends AppCompatActivity {

    /**
     * The roast being rated, taken from RoastStore by reference.
     */
    public Roast roast;
    public TextView countryView;
    public TextView beanNameView;
    public TextView roastCountView;
    public ImageView ratingImage;
    public SeekBar ratingBar;
    public EditText reviewInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        String roastId = getIntent().getStringExtra( "id" );
        roast = RoastStore.findById( roastId );

        countryView = findViewById(R.id.rateTVCountry);
        beanNameView = findViewById(R.id.rateTVBeanName);
        roastCountView = findViewById(R.id.rateTVRoastCount);
        ratingImage = findViewById(R.id.ratingImageViewOnSelect);
        ratingBar = findViewById(R.id.seekBarForRating);
        reviewInput = findViewById(R.id.reviewIn);

        countryView.setText(roast.bean.country);
        beanNameView.setText(roast.bean.name);
        roastCountView.setText(roast.beanCount);
        reviewInput.setText(roast.review);

        ratingBar.setOnSeekBarChangeListener(new RateSeekListener(this));
        int progress = ratingBar.getProgress();
        // An empty stored rating keeps the seek bar's layout default; any other stored rating must
        // parse as an integer.
        if( !(roast.rating.equals("") )) {
            progress = Integer.parseInt(roast.rating);
        }
        // The listener is attached first, so this change also reaches RateSeekListener; the image
        // is still set explicitly on the next line.
        ratingBar.setProgress(progress);
        ratingImage.setImageResource(FormatUtils.getRatingResource(String.valueOf(progress)));
    }

    public void saveReviewTapped(View view) {
        // The rating is stored as the seek bar's integer progress in string form, so progress 4
        // becomes "4".
        String rating = String.valueOf( ratingBar.getProgress() );
        String review = String.valueOf( reviewInput.getText() );

        roast.rating = rating;
        roast.review = review;
        RoastStore.replace(roast);
        RoastDatabase.getInstance(getApplicationContext()).updateRoast(roast);

        this.finish();
    }
}
