/*
 * Acts as the hub screen: its buttons open the other activities. On its first creation in the
 * process it loads every bean and roast row from the SQLite tables into BeanStore and RoastStore
 * and copies saved preferences into CurSettings. The static dataLoaded flag is cleared after that
 * load, so later creations skip it instead of adding the rows to the stores a second time. Beans
 * load before roasts because each roast row is linked to its bean through BeanStore.findById. The
 * screen also reserves space for and loads an adaptive banner ad.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdsHelper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.util.FormatUtils;

import app.dialogs.RoasteryAdListener;
import app.dialogs.RoasteryAdLoader;
import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;

import self.is.ccahill.com.au.beantracker.Model.CurSettings;
import self.is.ccahill.com.au.beantracker.R;

public class RoasteryActivity extends AppCompatActivity{

    /**
     * Being static, this flag is true again only in a fresh process. Recreating the activity, for
     * example on rotation, keeps it false.
     */
    public static boolean dataLoaded = true;

    public ConstraintLayout adContainer;

    public AdView adView;
    public FrameLayout adFrame;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roastery);



        adContainer = findViewById(R.id.adFrame);

        // loading persisted data
        if(dataLoaded) {

            BeanDatabase beanDatabase = BeanDatabase.getInstance(this);

            SQLiteDatabase liteBeanDatabase = beanDatabase.getReadableDatabase();

            // Column 0 is not read; columns 1 to 11 are passed to the Bean constructor in the
            // order read.
            Cursor beanCursor = liteBeanDatabase.rawQuery("select * from BEANTABLE", null);
            if (beanCursor.getCount() != 0) {
                while (beanCursor.moveToNext()) {
                    String id = beanCursor.getString(1);
                    String name = beanCursor.getString(2);
                    String country = beanCursor.getString(3);
                    String description = beanCursor.getString(4);
                    String supplier = beanCursor.getString(5);
                    String currency = beanCursor.getString(6);
                    String price = beanCursor.getString(7);
                    String weight = beanCursor.getString(8);
                    String comment = beanCursor.getString(9);
                    String countryCode = beanCursor.getString(10);
                    String stock = beanCursor.getString(11);
                    Bean aBean = new Bean(id, name, country, description,
                            supplier, currency, price, weight, comment, countryCode, stock);
                    BeanStore.beans.add(aBean);
                }
            }
            // Each cursor is closed once it has been read, before the next table is queried.
            beanCursor.close();
            RoastDatabase roastDatabase = RoastDatabase.getInstance(this);
            SQLiteDatabase liteRoastDatabase = roastDatabase.getReadableDatabase();

            Cursor roastCursor = liteRoastDatabase.rawQuery("select * from ROASTTABLE", null);
            if (roastCursor.getCount() != 0) {
                while (roastCursor.moveToNext()) {
                    String id = roastCursor.getString(1);
                    String beanId = roastCursor.getString(2);
                    String name = roastCursor.getString(3);
                    String date = roastCursor.getString(4);
                    String greenBeanWeight = roastCursor.getString(5);
                    String temp = roastCursor.getString(6);
                    String roastedBeanWeight = roastCursor.getString(7);
                    String firstCrackStart = roastCursor.getString(8);
                    String secondCrackStart = roastCursor.getString(9);
                    String totalTime = roastCursor.getString(10);
                    String comments = roastCursor.getString(11);
                    String rating = roastCursor.getString(12);
                    String review = roastCursor.getString(13);
                    String beanCount = roastCursor.getString(14);
                    String firstCrackEnd = roastCursor.getString(15);
                    String secondCrackEnd = roastCursor.getString(16);

                    // Returns the bean loaded just above; a roast whose bean id is not in
                    // BeanStore would get whatever findById returns for a missing id.
                    Bean bean = BeanStore.findById(beanId);
                    // Columns 1 to 16 are passed in row order, including the stored id, unlike the
                    // id-less constructor RoastActivity uses for new roasts.
                    Roast roast = new Roast(id, bean, name, date,
                            greenBeanWeight, temp, roastedBeanWeight,
                            firstCrackStart, secondCrackStart, totalTime,
                            comments, rating, review, beanCount, firstCrackEnd,
                            secondCrackEnd);
                    RoastStore.roasts.add(roast);
                }
            }
            roastCursor.close();

            // When no value has been saved yet, the defaults are "Kilos", "Dollar - $" and
            // "stock".
            SharedPreferences sharedPreferences = getSharedPreferences("myprefs", MODE_PRIVATE);
            String defaultWeight = sharedPreferences.getString("weight", "Kilos");
            String defaultCurrency = sharedPreferences.getString("currency", "Dollar - $");
            String defaultSort = sharedPreferences.getString("defaultSort", "stock");

            CurSettings settings = (CurSettings) this.getApplication();
            settings.currency = defaultCurrency;
            settings.weightUnit = defaultWeight;
            settings.defaultSort = defaultSort;

            // Cleared only after both tables and the preferences have loaded, so an exception
            // part-way through leaves the flag set.
            RoasteryActivity.dataLoaded = false;

        }


        AdSize adSize = FormatUtils.getAdSize(getWindowManager().getDefaultDisplay(), this);

        // Reserves the ad's height in pixels plus 5 before the banner is loaded.
        adContainer.setMinHeight(adSize.getHeightInPixels(this) + 5);

        AdsHelper.loadAd(this, new RoasteryAdListener(this));

        adFrame = findViewById(R.id.roasteryAdaptiveAd);

        // Queued with post so the loader runs after onCreate returns and the frame is attached.
        adFrame.post(new RoasteryAdLoader(this));

    }

    /**
     * Each handler takes the clicked View, the signature that android:onClick requires. Each opens
     * one activity.
     */
    public void backUpTapped(View v) {
        Intent intent = new Intent(RoasteryActivity.this, BackUpActivity.class);
        startActivity(intent);
    }

    public void addGreenTapped(View v) {
        Intent intent = new Intent(RoasteryActivity.this, AddGreenBeanActivity.class);
        startActivity(intent);
    }

    public void reviewTapped(View v) {
        Intent intent = new Intent(RoasteryActivity.this, AllRoastsActivity.class);
        startActivity(intent);
    }

    public void roastTapped(View v) {
        Intent intent = new Intent(RoasteryActivity.this, RoastActivity.class);
        // Sends "no" so RoastActivity's onResume does not fill the form from
        // CurSettings.timerRoast.
        intent.putExtra("fromTimer", "no");
        startActivity(intent);
    }

    public void sampleTapped(View v) {
        Intent intent = new Intent(RoasteryActivity.this, GreenBeanActivity.class);
        startActivity(intent);
    }


    public void viewAllRoastTapped(View v) {
        Intent intent = new Intent(RoasteryActivity.this, BeanStatsActivity.class);
        startActivity(intent);
    }

    public void viewInventoryTapped(View v) {
        Intent intent = new Intent(RoasteryActivity.this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // adView is null until it is set, so every lifecycle call checks it before resuming,
        // pausing or destroying.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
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
