/*
 * Exercises the options menu, lock mode, rating prompt, background rotation and ad banner of the
 * app's screens. Lock and rating times are read from SharedPreferences files, which some tests
 * write directly to backdate a timestamp. Those tests then build or resume an activity so that it
 * reads the new value. preparedMenu builds a fresh RoboMenu for each check, so it reflects the
 * latest lock state. AbstractApplicationActivity's static counters are reset by reflection where a
 * test depends on them.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import au.com.veltelor.android.babyphone.TestSupport;
import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;
import au.com.veltelor.android.babyphone.ui.BootstrapActivity;
import au.com.veltelor.android.babyphone.ui.call.CallActivity;
import au.com.veltelor.android.babyphone.ui.people.ListActivity;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MenuLockRatingTest {

    /**
     * The store page that both the rate menu item and the rating prompt must open.
     */
    private static final String STORE_PAGE = "market://details?id=au.com.veltelor.android.babyphone.christmas";
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which is more than the two days the prompt waits.
     */
    private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;

    private Application app;
    private BabyPhoneProperties properties;
    private RatingsRegistry ratings;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        properties = new BabyPhoneProperties(app);
        ratings = new RatingsRegistry(app);
    }

    @Test
    public void theMenuOpensEachScreenAndTheStore() {
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        Menu menu = preparedMenu(phone);
        assertEquals("Home", menu.findItem(R.id.main_menu_phone).getTitle());
        assertEquals("Lock", menu.findItem(R.id.main_menu_lock).getTitle());

        assertStarted(phone, R.id.main_menu_phone, PhoneActivity.class.getName(), null);
        assertStarted(phone, R.id.main_menu_list, ListActivity.class.getName(), null);
        assertStarted(phone, R.id.main_menu_more_from_veltelor, null, "market://search?q=pub:\"Sample Studio\"");
        // By this point one of the items already chosen has marked the app as rated, before the
        // rating item itself is used.
        assertTrue(ratings.hasRated());
        assertStarted(phone, R.id.main_menu_leave_rating, null, STORE_PAGE);
    }

    @Test
    public void lockDisablesTheMenuAndKeysUntilUnlocked() throws Exception {
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // Locking through the menu must store the lock. Afterwards only the lock item, now titled
        // "Unlock", stays enabled.
        shadowOf(phone).clickMenuItem(R.id.main_menu_lock);
        assertTrue(properties.isLocked());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Locked all buttons"));

        Menu menu = preparedMenu(phone);
        assertEquals("Unlock", menu.findItem(R.id.main_menu_lock).getTitle());
        assertTrue(menu.findItem(R.id.main_menu_lock).isEnabled());
        for (int id : new int[]{R.id.main_menu_phone, R.id.main_menu_list, R.id.main_menu_leave_rating, R.id.main_menu_more_from_veltelor}) {
            assertFalse(menu.findItem(id).isEnabled());
        }

        // Back is consumed and shows a toast, while volume up is let through (onKeyDown returns
        // false).
        assertTrue(press(phone, KeyEvent.KEYCODE_BACK));
        assertEquals("This button is currently Locked", ShadowToast.getTextOfLatestToast());
        assertFalse(press(phone, KeyEvent.KEYCODE_VOLUME_UP));

        // The 1.1 s pause comes before Menu is pressed. That first press is consumed and shows a
        // hint, and an immediate second press is let through.
        Thread.sleep(1100);
        assertTrue(press(phone, KeyEvent.KEYCODE_MENU));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Click the Settings button twice"));
        assertFalse(press(phone, KeyEvent.KEYCODE_MENU));

        shadowOf(phone).clickMenuItem(R.id.main_menu_lock);
        assertFalse(properties.isLocked());
        assertEquals("Unlocked!", ShadowToast.getTextOfLatestToast());
        assertTrue(preparedMenu(phone).findItem(R.id.main_menu_list).isEnabled());
    }

    @Test
    public void theLockEndsAfterAnHourOnThePhoneScreenAndOnTheSplash() throws Exception {
        properties.lock();
        ActivityController<PhoneActivity> phone = Robolectric.buildActivity(PhoneActivity.class).setup();
        assertTrue(properties.isLocked());

        // The file name and key must match what BabyPhoneProperties reads. Backdating by 61
        // minutes (3,660,000 ms) puts the lock past an hour, and a pause and resume must then
        // unlock.
        app.getSharedPreferences("au.com.veltelor.android.babyphone.christmas.BabyPhoneProperties", Context.MODE_PRIVATE)
                .edit().putLong("LAST_LOCKED_AT_IN_MILLISECONDS", System.currentTimeMillis() - 61 * 60 * 1000).commit();
        phone.pause().resume();
        assertFalse(properties.isLocked());

        properties.lock();
        // Building the splash screen after a new lock must leave the app unlocked. The test then
        // allows up to 10 s for it to start its next screen.
        final Activity splash = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        assertFalse(properties.isLocked());
        TestSupport.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
    }

    @Test
    public void theRatingPromptShowsTwoDaysAfterTheLastAskAndRates() {
        lastAskedToRate(System.currentTimeMillis() - THREE_DAYS);
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        // The prompt shows during setup and restarts the timer at once, so isTimeToRate is false
        // straight after. "Yes" must mark the app rated and open the store page.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(ratings.isTimeToRate());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(ratings.hasRated());
        assertEquals(STORE_PAGE, shadowOf(phone).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRatingPromptStaysAwayOnTheCallScreenWhileLockedAndOnceRated() {
        lastAskedToRate(System.currentTimeMillis() - THREE_DAYS);
        // ShadowAlertDialog starts empty for each test, so null means no dialog was ever created:
        // not on the call screen, not while locked, not once rated.
        Robolectric.buildActivity(CallActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        properties.lock();
        Robolectric.buildActivity(PhoneActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        properties.unlock();
        ratings.markHasRated();
        Robolectric.buildActivity(PhoneActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theBackgroundChangesFromTheSixthScreen() {
        // The counter and background are reset by reflection. Setup counts as screen one and four
        // pause-resume cycles make screens two to five, so the background is still splash. The
        // sixth screen switches it to red.
        ReflectionHelpers.setStaticField(AbstractApplicationActivity.class, "countOfScreensSinceLastBackgroundRefresh", 0);
        ReflectionHelpers.setStaticField(AbstractApplicationActivity.class, "currentBackground", R.drawable.background_splash);
        ActivityController<PhoneActivity> phone = Robolectric.buildActivity(PhoneActivity.class).setup();
        for (int screen = 2; screen <= 5; screen++) {
            phone.pause().resume();
        }
        assertEquals(R.drawable.background_splash, background(phone.get()));

        phone.pause().resume();
        assertEquals(R.drawable.background_red, background(phone.get()));
    }

    @Test
    public void theBannerGoesOnlyIntoScreensWithItsContainerAndFollowsTheScreen() {
        ActivityController<PhoneActivity> phone = Robolectric.buildActivity(PhoneActivity.class).setup();
        AdView banner = (AdView) ((ViewGroup) phone.get().findViewById(R.id.admob)).getChildAt(0);
        // Pausing pauses the banner. Resuming destroys it and puts a new AdView in the container,
        // and that one is destroyed with the activity.
        assertFalse(banner.isPaused());
        phone.pause();
        assertTrue(banner.isPaused());
        phone.resume();
        assertTrue(banner.isDestroyed());
        AdView next = (AdView) ((ViewGroup) phone.get().findViewById(R.id.admob)).getChildAt(0);
        assertFalse(next.isDestroyed());
        phone.pause().stop().destroy();
        assertTrue(next.isDestroyed());

        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        // The list screen has no admob container, so no AdView may appear anywhere in its window.
        assertFalse(containsAdView(list.getWindow().getDecorView()));
    }

    /**
     * Runs the activity's own create and prepare callbacks on a new menu, so enabled flags and
     * titles match the current state.
     */
    private static Menu preparedMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static void assertStarted(Activity activity, int menuItem, String className, String data) {
        MenuItem item = preparedMenu(activity).findItem(menuItem);
        assertTrue(activity.onOptionsItemSelected(item));
        // Takes the next started intent off the queue, so each call checks only what its own item
        // started. A null className means a view intent carrying the given data is expected.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (className != null) {
            assertEquals(className, started.getComponent().getClassName());
        } else {
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(data, started.getDataString());
        }
    }

    private static boolean press(Activity activity, int keyCode) {
        // True means the activity consumed the key.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void lastAskedToRate(long at) {
        // Installing the database stores its own first ask, so it comes first.
        BabyPhoneSqlHelper.getInstance(app).getWritableDatabase().close();
        // The file name and key must match what RatingsRegistry reads.
        app.getSharedPreferences("au.com.veltelor.android.babyphone.christmas.RatingsRegistry", Context.MODE_PRIVATE)
                .edit().putLong("LAST_ASKED_TO_RATE", at).commit();
    }

    private static int background(Activity activity) {
        // Gives the resource id the container's background drawable was created from.
        return shadowOf(activity.findViewById(R.id.call_internal_container).getBackground()).getCreatedFromResId();
    }

    /**
     * Walks the view tree depth-first and stops at the first AdView.
     */
    private static boolean containsAdView(View view) {
        if (view instanceof AdView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsAdView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
