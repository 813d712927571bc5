/*
 * Shows one green bean, found in BeanStore by the "id" extra, together with figures derived from
 * the roasts in RoastStore, and lets the user edit the bean or change its stock. updateViews fills
 * every field and then calls updateStats, which counts the bean's roasts and derives weight, cost
 * and inventory values. updateViews runs in onCreate and again in onResume, so edits made in
 * EditGreenBeanActivity appear on return. The stock dialog writes the new stock to BeanStore and
 * BeanDatabase, then refreshes only the stock field and the statistics. A banner ad is loaded into
 * a container sized for it, and lifecycle calls are passed to adView whenever it is set.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.AdsHelper;

import app.dialogs.GreenBeanDetailAdListener;
import app.dialogs.GreenBeanDetailAdLoader;
import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.csvio.RoastStore;

import app.util.FormatUtils;

import java.util.ArrayList;

import self.is.ccahill.com.au.beantracker.R;

/**
 * Green Bean Detail
 *
 * Provides information about a Bean and associated statistics of the Bean.
 * The following details are provided:
 * ID, Country, Name, Description, Supplier, Price, Comments, Currency, Weight, Stock & Weight Unit.
 * the following statistics are provided:
 * Roast count, roasted weight, total cost & inventory held.
 *
 * The Green Bean Id is passed to the activity for reference.
 *
 */
public class GreenBeanDetailActivity extends AppCompatActivity {

    /**
     * The bean shown, taken from BeanStore by reference, so changes made to it here also change
     * the stored object.
     */
    public Bean bean;
    /**
     * Null until something assigns it; the lifecycle methods below check for that.
     */
    public AdView adView;

    //View Details
    public ConstraintLayout adContainer;
    public TextView headerView;
    public TextView ccpView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView supplierView;
    public TextView priceView;
    public TextView commentView;
    public TextView currencyView;
    public TextView perWeightView;
    public TextView stockView;
    public TextView perWeightStockView;
    public TextView totalCostView;
    public TextView roastCountView;
    public TextView roastedView;
    public TextView inventoryHeldView;

    public FrameLayout adFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_bean_detail);
        String id = getIntent().getStringExtra("id");
        bean = BeanStore.findById(id);


        headerView=findViewById(R.id.beanDetHeaderTV);
        ccpView=findViewById(R.id.ccpTVdet);
        nameView=findViewById(R.id.gbeanNameTVdet);
        descriptionView=findViewById(R.id.greenBeanDescTVdet);
        supplierView=findViewById(R.id.supplierTVdet);
        priceView=findViewById(R.id.gbeanPriceIndet);
        commentView=findViewById(R.id.greenBeanCommentTVdet);
        currencyView=findViewById(R.id.gBeanCurrencyTVdet);
        perWeightView=findViewById(R.id.gBeanPerWeightTVdet);
        stockView=findViewById(R.id.gbeanStockIndet);
        perWeightStockView=findViewById(R.id.gBeanPerWeightTVdetStock);
        totalCostView=findViewById(R.id.totalCostTVdet);
        roastCountView=findViewById(R.id.roastCountTVdet);
        roastedView=findViewById(R.id.roastedTVdet);
        inventoryHeldView=findViewById(R.id.inventoryHeldTVdet);
        adContainer = findViewById(R.id.adFrame);

        // Must run after all the findViewById calls above, because it writes into each of those
        // views.
        updateViews();
        /*
        Set the minimum height of the ad container from the size of the
        bottom ad banner
         */
        AdSize adSize = FormatUtils.getAdSize(getWindowManager().getDefaultDisplay(),this);
        // Keeps the container at least the banner's height in pixels plus 5 pixels.
        adContainer.setMinHeight(adSize.getHeightInPixels(this) + 5);
        AdsHelper.loadAd(this, new GreenBeanDetailAdListener(this));
        adFrame = findViewById( R.id.viewGreenAdaptiveAd );
        // post queues the loader to run later on the UI thread, after onCreate has returned.
        adFrame.post(new GreenBeanDetailAdLoader(this));
    }


    /**
     * Passes the bean ID as a string extra under "id", the same key this activity reads.
     */
    public void editGreenCLicked(View view) {
        Intent intent = new Intent(this, EditGreenBeanActivity.class);
        intent.putExtra("id", String.valueOf(bean.id));
        startActivity(intent);
    }

    /**
     * Builds the stock dialog in code: a label and a number field side by side, titled with the
     * current stock and its unit.
     */
    public void modifyStockTapped(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle( "Cur Stock: " + FormatUtils.formatWeight(bean.stock) + " " + bean.weightUnit() );
        LinearLayout layout= new LinearLayout(this);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(lp1);
        layout.setGravity(8);
        layout.setPadding(70, 2, 5, 2);

        TextView tv= new TextView(this);
        tv.setText(R.string.new_stock);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeForAlertView) );
        tv.setTextColor(this.getResources().getColor(R.color.black));
        // This local field shadows the activity's stockView field, so the save handler reaches the
        // activity's field through GreenBeanDetailActivity.this.
        final EditText stockView = new EditText(this);
        stockView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // The key listener accepts digits and a decimal point but no sign, so a minus sign cannot
        // be typed even though the input type includes the signed flag.
        stockView.setKeyListener(DigitsKeyListener.getInstance(false,true));
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(tv, textLp);
        layout.addView(stockView, inputLp);
        alert.setView(layout);

        alert.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                String newStock = stockView.getText().toString();
                // An empty entry is saved as zero stock.
                newStock = newStock.equals("") ? "0.00" : newStock;
                newStock = FormatUtils.formatWeight(newStock);
                bean.stock = newStock;
                BeanStore.replaceBean(bean);
                BeanDatabase.getInstance(getApplicationContext()).updateBean(bean);

                // Refreshes only the stock field; updateStats then recomputes the inventory value
                // from the new stock.
                GreenBeanDetailActivity.this.stockView.setText(FormatUtils.formatWeight(bean.stock));
                updateStats();
            }
        });
        alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel discards the typed value and leaves bean.stock unchanged.
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Recomputes the figures from every roast in RoastStore whose bean ID equals this bean's ID;
     * no other fields on the screen are touched.
     */
    public final void updateStats( ) {
        ArrayList<Roast> roasts = RoastStore.roasts;
        int roastCount = 0;
        for (int i = 0; i < roasts.size(); i++) {
            if (roasts.get(i).bean.id.equals(bean.id)) {
                roastCount++;
            }
        }
        roastCountView.setText(String.valueOf( roastCount ));

        // Sums the greenBeanWeight of each matching roast, so roasts of 0.25 and 0.5 give 0.75.
        double roastedTotal = 0.0;
        for (int i = 0; i < roasts.size(); i++) {
            if (roasts.get(i).bean.id.equals(bean.id)) {
                roastedTotal = Double.parseDouble(roasts.get(i).greenBeanWeight) + roastedTotal;
            }
        }
        String roastedWeight = String.valueOf(FormatUtils.round(roastedTotal, 2));
        roastedView.setText(String.format("%s %s", roastedWeight, bean.weightUnit()));

        double price = Double.parseDouble(bean.price);
        // Multiplies the rounded weight, parsed back from its string, by the price, so 0.75 at a
        // price of 20 gives 15. The price and every greenBeanWeight must parse as doubles, or
        // parseDouble throws.
        double totalCost = FormatUtils.round(Double.parseDouble(roastedWeight) * price, 2);
        totalCostView.setText(String.format("%s %s", bean.currencySymbol(), totalCost));
        // The inventory value is the price times the current stock, so a price of 20 and a stock
        // of 2.5 give 50.
        double inventoryHeld = FormatUtils.round(price * Double.parseDouble(bean.stock), 2);
        inventoryHeldView.setText(String.format("%s %s", bean.currencySymbol(), inventoryHeld));
    }

    public final void updateViews() {
        headerView.setText(String.format("Green Bean - %s", bean.id));
        ccpView.setText(bean.country);
        nameView.setText(bean.name);
        descriptionView.setText(bean.description);
        supplierView.setText( bean.supplier);
        priceView.setText(bean.price);
        commentView.setText(bean.comment);
        currencyView.setText(bean.currencySymbol());
        // Only the exact string "Pounds" selects "per lb"; any other value shows "per kg".
        perWeightView.setText(bean.weight.equals("Pounds") ? "per lb" : "per kg");
        stockView.setText( FormatUtils.formatWeight(bean.stock));
        perWeightStockView.setText(bean.weightUnit());
        updateStats();
    }

    @Override
    public void onBackPressed() {
        Reporter.onBack();
        this.finish();
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pause, resume and destroy are passed to the ad view only when one exists, each before
        // the superclass call.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
        // Reloads every field so that edits saved by EditGreenBeanActivity are shown on return.
        updateViews();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
