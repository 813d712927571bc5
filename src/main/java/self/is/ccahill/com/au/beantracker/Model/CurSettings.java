/*
 * Holds the user's weight unit, default sort, currency and a roast as public fields on the
 * Application object.
 */
package self.is.ccahill.com.au.beantracker.Model;

import android.app.Application;

import app.csvio.Roast;

public class CurSettings extends Application {
	public String weightUnit;
	public String defaultSort;
    public Roast timerRoast;
    public String currency;

    public String getUnitLabel(){
        // Any value other than exactly "Pounds" gives "kg", and a null weightUnit throws here.
        if(weightUnit.equals("Pounds")){
            return "lb";
        }
        return "kg";
    }
}
