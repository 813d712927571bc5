/*
 * Starts the app's launcher activity inside a Robolectric test and prints what its home screen
 * shows. start() asks the package manager which activity answers a MAIN/LAUNCHER intent for this
 * package. It builds and sets up that class with the same intent and drains the main looper. It
 * then prints the application's class name with the screen title. printButtons walks the window's
 * view tree from the decor view and prints each visible button label.
 */
package self.is.ccahill.com.au.beantracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (the README's start command): resolves the MAIN/LAUNCHER activity from the
 * manifest as a phone's launcher does, starts it with the CurSettings application under
 * Robolectric and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // Runs the tasks posted during setup, so views filled in later are present before the tree
        // is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[" + app.getClass().getSimpleName() + "] " + home.getTitle());
        printButtons(home.getWindow().getDecorView());
    }

    private static void printButtons(View view) {
        // isShown also checks every ancestor, so buttons inside a hidden layout are skipped; the
        // walk still descends into hidden groups, but their buttons print nothing.
        if (view instanceof Button && view.isShown()) {
            System.out.println("  [ " + ((Button) view).getText() + " ]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
