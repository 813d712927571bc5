/*
 * Checks the home screen's start-up and its buttons. Data saved in the bean and roast tables, and
 * settings saved in "myprefs", must be loaded into BeanStore, RoastStore and the application's
 * fields. Each home button must start its own screen. The stores are cleared after saving, so only
 * a load from the tables can refill them.
 */
package self.is.ccahill.com.au.beantracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;

import app.csvio.Bean;
import app.csvio.BeanStore;
import app.csvio.RoastStore;
import self.is.ccahill.com.au.beantracker.Activities.AddGreenBeanActivity;
import self.is.ccahill.com.au.beantracker.Activities.AllRoastsActivity;
import self.is.ccahill.com.au.beantracker.Activities.BackUpActivity;
import self.is.ccahill.com.au.beantracker.Activities.BeanStatsActivity;
import self.is.ccahill.com.au.beantracker.Activities.GreenBeanActivity;
import self.is.ccahill.com.au.beantracker.Activities.RoastActivity;
import self.is.ccahill.com.au.beantracker.Activities.RoasteryActivity;
import self.is.ccahill.com.au.beantracker.Activities.SettingsActivity;

public class StartTest extends AppTestBase {

    @Test
    public void homeLoadsSavedDataAndSettingsAndEachButtonOpensItsScreen() {
        Bean bean = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        addRoast(bean, "MAR / 07 / 2024", "0.50", "8", "00 : 09 : 30");
        BeanStore.beans.clear();
        RoastStore.roasts.clear();
        // commit writes the preferences synchronously, so they are in place before the home screen
        // reads them.
        app.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putString("weight", "Pounds")
                .putString("currency", "Euro - \u20ac").putString("defaultSort", "id").commit();

        RoasteryActivity home = start(RoasteryActivity.class, null);

        assertEquals(1, BeanStore.beans.size());
        assertEquals("Supremo", BeanStore.beans.get(0).name);
        assertEquals("3.00", BeanStore.beans.get(0).stock);
        assertEquals(1, RoastStore.roasts.size());
        // The loaded roast must point at the very Bean object the store holds, and must carry the
        // first crack end stored in its row.
        assertSame(BeanStore.beans.get(0), RoastStore.roasts.get(0).bean);
        assertEquals("00 : 11 : 00", RoastStore.roasts.get(0).firstCrackEnd);
        assertEquals("Pounds", app.weightUnit);
        assertEquals("Euro - \u20ac", app.currency);
        assertEquals("id", app.defaultSort);

        // Labels and screens are paired by index; each label is passed as the assertion message,
        // so a failure names its button.
        String[] labels = {"Roast", "Add Green Bean", "Green Beans", "Review Roasts", "Statistics", "Back Up", "Settings"};
        Class<?>[] screens = {RoastActivity.class, AddGreenBeanActivity.class, GreenBeanActivity.class,
                AllRoastsActivity.class, BeanStatsActivity.class, BackUpActivity.class, SettingsActivity.class};
        for (int i = 0; i < labels.length; i++) {
            tap(home, labels[i]);
            assertEquals(labels[i], screens[i].getName(), started(home).getComponent().getClassName());
        }
    }
}
