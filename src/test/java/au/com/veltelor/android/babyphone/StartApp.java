/*
 * Drives one launch and prints what it sees instead of asserting anything. The output lists the
 * splash's loading text, the class of the screen the splash starts, the number display, the ids of
 * the ImageButtons in the view tree, the background's resource entry name and what the banner
 * container holds. The screen is built from the class named in the splash's intent, so the output
 * follows whatever screen the splash chooses.
 */
package au.com.veltelor.android.babyphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.ui.BootstrapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The host's part, as a device does it: starts the launcher activity, lets the splash run its
 * course, opens the screen it starts and prints what that screen shows. Run it with
 * mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.freshApp();
        final Activity splash = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        System.out.println("Splash shows: " + ((TextView) splash.findViewById(R.id.bootstrap_loading_text)).getText());

        // Polls for up to 15 s while the main looper runs, because the splash starts the next
        // screen from its own thread.
        TestSupport.waitFor(15000, new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        // asSubclass turns the class name from the intent into an Activity class and throws
        // ClassCastException if the class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();

        System.out.println("Screen opened: " + screen.getClass().getSimpleName());
        System.out.println("Number display: [" + ((TextView) screen.findViewById(R.id.phone_current_number)).getText() + "]");
        StringBuilder buttons = new StringBuilder();
        collectButtons(screen.getWindow().getDecorView(), buttons);
        System.out.println("Buttons:" + buttons);
        View background = screen.findViewById(R.id.call_internal_container);
        System.out.println("Background: " + screen.getResources().getResourceEntryName(shadowOf(background.getBackground()).getCreatedFromResId()));
        ViewGroup banner = (ViewGroup) screen.findViewById(R.id.admob);
        // An empty container prints "nothing"; otherwise only the first child's class is printed.
        System.out.println("Banner container holds: " + (banner.getChildCount() > 0 ? banner.getChildAt(0).getClass().getName() : "nothing"));
    }

    private static void collectButtons(View view, StringBuilder out) {
        // An ImageButton is treated as a leaf, and one without an id is skipped because it has no
        // entry name to print. Other ViewGroups are walked depth first in child order.
        if (view instanceof ImageButton && view.getId() != View.NO_ID) {
            out.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
