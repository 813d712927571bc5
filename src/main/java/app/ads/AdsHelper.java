package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsHelper {
    // starts the ads SDK before a screen's AdLoader places its banner
    public static void loadAd(Activity activity, OnInitializationCompleteListener listener) {
        MobileAds.initialize(activity, listener);
    }
}
