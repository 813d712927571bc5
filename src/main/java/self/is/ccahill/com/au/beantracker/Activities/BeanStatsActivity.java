/*
 * Computes summary statistics once, in onCreate, over the shared in-memory bean and roast lists
 * and writes them into paired name and value TextViews: counts, stock and weight totals in the
 * unit label from the application's CurSettings, best, worst and average bean ratings, and average
 * first crack, second crack and total roast times. Crack lengths come from the formatted start and
 * end averages kept in fields, so those averages must be computed first. After the statistics, an
 * adaptive banner ad is sized and loaded, and pause, resume and destroy are passed on to adView
 * once it has been set.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdsHelper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.util.FormatUtils;

import app.csvio.Bean;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.csvio.RoastStore;

import app.dialogs.BeanStatsAdListener;
import app.dialogs.BeanStatsAdLoader;

import java.util.ArrayList;

import self.is.ccahill.com.au.beantracker.Model.CurSettings;
import self.is.ccahill.com.au.beantracker.R;

public class BeanStatsActivity extends AppCompatActivity {

    public TextView avgSecondCrackEndNameLabel;
    public TextView greenBeanCountLabel;
    public TextView roastCountLabel;
    public TextView currentStockLabel;
    public TextView greenBeansRoastedLabel;
    public TextView roastedBeansLabel;
    public TextView bestBeanLabel;
    public TextView avgRatingLabel;
    public TextView worstBeanLabel;
    public TextView avgFirstCrackStartLabel;
    public TextView avgFirstCrackEndLabel;
    public TextView avgFirstCrackLengthLabel;
    public TextView avgSecondCrackStartLabel;
    public TextView avgSecondCrackEndLabel;
    public TextView avgSecondCrackLengthLabel;
    public TextView avgTotalTimeLabel;

    public TextView beansTitleLabel;
    public TextView roastsTitleLabel;
    public TextView currentStockNameLabel;
    public TextView roastedNameLabel;
    public TextView roastedBeansNameLabel;
    public TextView bestBeanNameLabel;
    public TextView avgRatingNameLabel;
    public TextView worstBeanNameLabel;
    public TextView avgFirstCrackStartNameLabel;
    public TextView avgFirstCrackEndNameLabel;
    public TextView avgFirstCrackLengthNameLabel;
    public TextView avgSecondCrackStartNameLabel;
    public TextView avgSecondCrackLengthNameLabel;
    public TextView avgTotalTimeNameLabel;

    public FrameLayout adaptiveAdContainer;
    public AdView adView;
    public ConstraintLayout adFrame;

    /**
     * These are the same list objects as RoastStore.roasts and BeanStore.beans, not copies, so
     * onCreate reads whatever those stores hold when the screen is created; later changes are not
     * shown until the activity is created again.
     */
    public final ArrayList<Roast> roasts = RoastStore.roasts;
    public final ArrayList<Bean> beans = BeanStore.beans;
    /**
     * These hold the formatted crack averages so the crack lengths can be computed by parsing them
     * back; a length is therefore the difference of the displayed averages, not of the raw ones.
     */
    public String avgFirstCrackStart = "";
    public String avgFirstCrackEnd = "";
    public String avgSecondCrackStart = "";
    public String avgSecondCrackEnd = "";
    public CurSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        String labelText;
        String count;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bean_stats);

        greenBeanCountLabel = findViewById(R.id.beanStatsTV1);
        roastCountLabel = findViewById(R.id.beanStatsTV2);
        currentStockLabel = findViewById(R.id.beanStatsTV3);
        greenBeansRoastedLabel = findViewById(R.id.beanStatsTV4);
        roastedBeansLabel = findViewById(R.id.beanStatsTV5);
        bestBeanLabel = findViewById(R.id.beanStatsTV6);
        avgRatingLabel = findViewById(R.id.beanStatsTV7);
        worstBeanLabel = findViewById(R.id.beanStatsTV8);
        avgFirstCrackStartLabel = findViewById(R.id.beanStatsTV10);
        avgFirstCrackEndLabel = findViewById(R.id.beanStatsTV11);
        avgFirstCrackLengthLabel = findViewById(R.id.beanStatsTV12);
        avgSecondCrackStartLabel = findViewById(R.id.beanStatsTV14);
        avgSecondCrackEndLabel = findViewById(R.id.beanStatsTV15);
        avgSecondCrackLengthLabel = findViewById(R.id.beanStatsTV16);
        avgTotalTimeLabel = findViewById(R.id.beanStatsTV17);

        beansTitleLabel = findViewById(R.id.bsNameTV1);
        roastsTitleLabel = findViewById(R.id.bsNameTV2);
        currentStockNameLabel = findViewById(R.id.bsNameTV3);
        roastedNameLabel = findViewById(R.id.bsNameTV4);
        roastedBeansNameLabel = findViewById(R.id.bsNameTV5);
        bestBeanNameLabel = findViewById(R.id.bsNameTV6);
        avgRatingNameLabel = findViewById(R.id.bsNameTV7);
        worstBeanNameLabel = findViewById(R.id.bsNameTV8);
        avgFirstCrackStartNameLabel = findViewById(R.id.bsNameTV10);
        avgFirstCrackEndNameLabel = findViewById(R.id.bsNameTV11);
        avgFirstCrackLengthNameLabel = findViewById(R.id.bsNameTV12);
        avgSecondCrackStartNameLabel = findViewById(R.id.bsNameTV14);
        avgSecondCrackEndNameLabel = findViewById(R.id.bsNameTV15);
        avgSecondCrackLengthNameLabel = findViewById(R.id.bsNameTV16);
        avgTotalTimeNameLabel = findViewById(R.id.bsNameTV17);

        adFrame = findViewById(R.id.adFrame);

        // The application object must be a CurSettings or this cast throws ClassCastException; it
        // supplies the weight unit label used in the three totals below.
        settings = ((CurSettings) this.getApplication());

        beansTitleLabel.setText(R.string.beans);
        count = String.valueOf(beans.size());
        labelText = count + " Green Beans";
        greenBeanCountLabel.setText(labelText);

        roastsTitleLabel.setText(R.string.roasts);
        count = String.valueOf(roasts.size());
        labelText = count + " Roasts";
        roastCountLabel.setText(labelText);

        currentStockNameLabel.setText(R.string.totalof);
       
        double total = 0; 
        String totalStr;

        // Every bean.stock must parse as a double; an empty or non-numeric value throws
        // NumberFormatException out of onCreate. The sum is rounded to two places only for
        // display.
        for (Bean bean : beans) {
            total = total + Double.parseDouble(bean.stock);
        }
        totalStr = String.valueOf(FormatUtils.round(total, 2));

        labelText = totalStr + " " + settings.getUnitLabel() + " Current Stock";
        currentStockLabel.setText(labelText);

        roastedNameLabel.setText(R.string.totalof);
        total = 0; 

        // The same parsing rule applies to each roast's greenBeanWeight and, in the next loop, to
        // roastedBeanWeight.
        for (Roast roast : roasts) {
            total = total + Double.parseDouble(roast.greenBeanWeight);
        }
        totalStr = String.valueOf(FormatUtils.round(total, 2));

        labelText = totalStr + " " + settings.getUnitLabel() + " Green Beans Roasted";
        greenBeansRoastedLabel.setText(labelText);

        roastedBeansNameLabel.setText(R.string.totalof);
        total = 0; 

        for (Roast roast : roasts) {
            total = total + Double.parseDouble(roast.roastedBeanWeight);
        }
        totalStr = String.valueOf(FormatUtils.round(total, 2));

        labelText = totalStr + " " + settings.getUnitLabel() + " Roasted Beans";
        roastedBeansLabel.setText(labelText);

        bestBeanNameLabel.setText(R.string.best_bean);

        // The best bean has the highest mean of its non-empty roast ratings, with roasts matched
        // by bean id. A bean with no rated roasts gets 0/0 = NaN, and NaN > bestTotal is false, so
        // it is skipped. Because bestTotal starts at 0 and the test is strict, ties keep the
        // earlier bean in list order, and if no average is above 0 the label shows 0 with an empty
        // name. Example: bean A rated 7 and 9 averages 8, bean B rated 6 averages 6, so A wins
        // with 8.
        double bestTotal = 0;
        String  bestBean = "";
        for (Bean bean : beans) {
            String id = bean.id;
            double beanTotal = 0;
            double thisCount = 0;
            for (int i = 0; i < roasts.size(); i++) {
                String rating = roasts.get(i).rating;
                if (!rating.equals("")) {
                    if (roasts.get(i).bean.id.equals(id)) {
                        thisCount++;
                        beanTotal = beanTotal + Double.parseDouble(rating);
                    }
                }
            }
            double beanAvg = beanTotal / thisCount;

            if (beanAvg > bestTotal) {
                bestTotal = beanAvg;
                bestBean = bean.country + " " + bean.name;
            }
        }
        
        totalStr = String.valueOf(FormatUtils.round(bestTotal, 1)); 
        bestBeanLabel.setText(String.format("%s %s", totalStr, bestBean));

        avgRatingNameLabel.setText(R.string.avg_rating);

        // The overall rating is a mean of per-bean means, with unrated beans (NaN averages) left
        // out, not a mean of all roasts. With A rated 7 and 9 and B rated 6 it gives (8 + 6) / 2 =
        // 7, while pooling all three ratings would give 22 / 3, about 7.33.
        double superTotal = 0;
        double superCount = 0;

        for (int i = 0; i < beans.size(); i++) {
            String id = beans.get(i).id;
            double total1 = 0;
            double count1 = 0;
            for (int j = 0; j < roasts.size(); j++) {
                String rating = roasts.get(j).rating;
                if (!rating.equals("")) {
                    if (roasts.get(j).bean.id.equals(id)) {
                        count1++;
                        total1 = total1 + Double.parseDouble(rating);
                    }
                }
            }
            double avg1 = total1 / count1;
            if (!Double.isNaN(avg1)) {
                superCount++;
                superTotal = superTotal + avg1;
            }
        }

        double avg2 = superTotal / superCount;
        String avgStr = String.valueOf(FormatUtils.round(avg2, 1));
        avgRatingLabel.setText(avgStr);

        worstBeanNameLabel.setText("Worst\nBean:");

        // 10.1 is a starting ceiling that any bean average below it replaces; NaN averages from
        // unrated beans fail the strict < test and are skipped, and ties keep the earlier bean.
        double worstTotal = 10.1; 
        String worstBean = "";
        for (int i = 0; i < beans.size(); i++) {
            String id = beans.get(i).id;
            double beanTotal = 0;
            double thisCount = 0;
            for (int j = 0; j < roasts.size(); j++) {
                String rating1 = roasts.get(j).rating;
                if (!rating1.equals("")) {
                    if (roasts.get(j).bean.id.equals(id)) {
                        thisCount++;
                        beanTotal = beanTotal + Double.parseDouble(rating1);
                    }
                }
            }
            double beanAvg = beanTotal / thisCount;
            if (beanAvg < worstTotal)
            {
                worstTotal = beanAvg;
                worstBean = beans.get(i).country + " " + beans.get(i).name;
            }
        }
        // No average fell below the ceiling, for example when no roast has a rating, so the label
        // shows 0 with no name instead of the ceiling.
        if (worstTotal == 10.1)
        {
            worstTotal = 0;
            worstBean = "";
        }
        String worstTotalStr = String.valueOf(FormatUtils.round(worstTotal, 1)); 
        worstBeanLabel.setText(String.format("%s %s", worstTotalStr, worstBean));

        avgFirstCrackStartNameLabel.setText("Average\nStart:");

        double totalFirstCrackStart = 0;
        double countFirstCrackStart = 0;
        // A parsed time of 0 counts as not recorded, so it adds nothing to the total or the count;
        // the same rule holds for every time average below.
        for (int i = 0; i < roasts.size(); i++) {
            double firstCrackTime = FormatUtils.parseTime(roasts.get(i).firstCrackStart);
            if (firstCrackTime != 0) {
                totalFirstCrackStart = totalFirstCrackStart + firstCrackTime;
                countFirstCrackStart++;
            }
        }
        String averageTimeStr = FormatUtils.formatTime(totalFirstCrackStart / countFirstCrackStart);
        avgFirstCrackStartLabel.setText(averageTimeStr);
        avgFirstCrackStart = averageTimeStr;

        avgFirstCrackEndNameLabel.setText("Average\nEnd:");

        double totalFirstCrackEnd = 0;
        double countFirstCrackEnd = 0;
        for (int i = 0; i < roasts.size(); i++) {
            String firstCrackEnd = roasts.get(i).firstCrackEnd;
            // A null end time is swapped for the all-zero time text so parseTime gets a string;
            // the != 0 test below is what keeps it out of the average.
            if (firstCrackEnd == null) {
                firstCrackEnd = "00 : 00 : 00";
            }
            double firstCrackEndTime = FormatUtils.parseTime(firstCrackEnd);
            if (firstCrackEndTime != 0) {
                totalFirstCrackEnd = totalFirstCrackEnd + firstCrackEndTime;
                countFirstCrackEnd++;
            }
        }

        averageTimeStr = FormatUtils.formatTime(totalFirstCrackEnd / countFirstCrackEnd);
        avgFirstCrackEndLabel.setText(averageTimeStr);
        avgFirstCrackEnd = averageTimeStr;

        avgFirstCrackLengthNameLabel.setText("Average\nLength:");

        // The length is taken from the stored formatted averages, which is why the start and end
        // blocks above must run first. A difference of zero or less leaves the label blank rather
        // than showing a negative time; if the end average is 90 seconds after the start average,
        // the label shows that 90-second gap as formatted by formatTime.
        double avgStartDbl = FormatUtils.parseTime(avgFirstCrackStart);
        double averageFirstCrackLength = FormatUtils.parseTime(avgFirstCrackEnd) - avgStartDbl;

        if (averageFirstCrackLength > 0) {
            averageTimeStr = FormatUtils.formatTime(averageFirstCrackLength);
        } else {
            averageTimeStr = "";
        }
        avgFirstCrackLengthLabel.setText(averageTimeStr);

        avgSecondCrackStartNameLabel.setText("Average\nStart:");

        double totalSecondCrackStart = 0;
        double averageSecondCrack = 0;
        double countSecondCrackStart = 0;
        for (int i = 0; i < roasts.size(); i++) {
            double secondCrackTime = FormatUtils.parseTime(roasts.get(i).secondCrackStart);
            if (secondCrackTime != 0) {
                totalSecondCrackStart = totalSecondCrackStart + secondCrackTime;
                countSecondCrackStart++;
            }
        }

        averageSecondCrack = totalSecondCrackStart / countSecondCrackStart;
        averageTimeStr = FormatUtils.formatTime(averageSecondCrack);
        avgSecondCrackStartLabel.setText(averageTimeStr);
        avgSecondCrackStart = averageTimeStr;

        avgSecondCrackEndNameLabel.setText("Average\nEnd:");

        double totalSecondCrackEnd = 0;
        double countSecondCrackEnd = 0;
        for (int i = 0; i < roasts.size(); i++) {
            String secondCrackEnd = roasts.get(i).secondCrackEnd;
            if (secondCrackEnd == null) {
                secondCrackEnd = "00 : 00 : 00";
            }
            double secondCrackEndTime = FormatUtils.parseTime(secondCrackEnd);
            if (secondCrackEndTime != 0) {
                totalSecondCrackEnd = totalSecondCrackEnd + secondCrackEndTime;
                countSecondCrackEnd++;
            }
        }

        averageSecondCrack = totalSecondCrackEnd / countSecondCrackEnd;
        averageTimeStr = FormatUtils.formatTime(averageSecondCrack);
        avgSecondCrackEndLabel.setText(averageTimeStr);
        avgSecondCrackEnd = averageTimeStr;

        avgSecondCrackLengthNameLabel.setText("Average\nLength:");

        // This is the same derivation for the second crack, using the fields set just above.
        avgStartDbl = FormatUtils.parseTime(avgSecondCrackStart);
        double averageSecondCrackLength = FormatUtils.parseTime(avgSecondCrackEnd) - avgStartDbl;

        if (averageSecondCrackLength > 0) {
            averageTimeStr = FormatUtils.formatTime(averageSecondCrackLength);
        } else {
            averageTimeStr = "";
        }
        avgSecondCrackLengthLabel.setText(averageTimeStr);

        avgTotalTimeNameLabel.setText("Average\nTotal Time:");

        // Total time uses the same zero-exclusion rule but has no length step, so it is not stored
        // in a field.
        double totalTimeTemp1 = 0;
        double averageTime = 0;
        double countTime1 = 0;
        for (int i = 0; i < roasts.size(); i++) {
            double totalTime = FormatUtils.parseTime(roasts.get(i).totalTime);
            if (totalTime != 0) {
                totalTimeTemp1 = totalTimeTemp1 + totalTime;
                countTime1++;
            }
        }


        averageTime = totalTimeTemp1 / countTime1;
        averageTimeStr = FormatUtils.formatTime(averageTime);
        avgTotalTimeLabel.setText(averageTimeStr);

        // This reserves room for the adaptive banner: adFrame's minimum height is the ad height in
        // pixels for this display plus 5 pixels, and it is set before the ad is loaded.
        final AdSize adaptiveSize = FormatUtils.getAdSize(getWindowManager().getDefaultDisplay(), this);
        adFrame.setMinHeight(adaptiveSize.getHeightInPixels(this) + 5);

        AdsHelper.loadAd(this, new BeanStatsAdListener(this));
        adaptiveAdContainer = findViewById(R.id.beanStatsAdaptiveAdd);
        // The loader gets this activity, as the listener above does. post queues it on the UI
        // thread, so it runs after this onCreate returns and after the container has been
        // attached.
        adaptiveAdContainer.post(new BeanStatsAdLoader(this));
    }

    @Override
    public void onDestroy() {
        // Lifecycle calls reach adView only once it has been set; until then these overrides just
        // call super.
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

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
