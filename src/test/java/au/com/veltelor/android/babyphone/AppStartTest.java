/*
 * Robolectric tests of the splash screen. The first test checks that the splash starts
 * PhoneActivity no sooner than its minimum wait, finishes itself, leaves the application context
 * in the shared database helper, and that the nine prepackaged calls are stored. The second checks
 * that pausing and resuming the splash before it ends still starts the phone screen only once.
 * Each test resets the helper and media durations with TestSupport.freshApp, then polls with
 * waitFor while the main looper runs.
 */
package au.com.veltelor.android.babyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;
import au.com.veltelor.android.babyphone.ui.BootstrapActivity;
import au.com.veltelor.android.babyphone.ui.phone.PhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void splashOpensPhoneScreenWithTheNineSongsStored() throws Exception {
        long startedAt = System.currentTimeMillis();
        final ActivityController<BootstrapActivity> splash = Robolectric.buildActivity(BootstrapActivity.class).setup();

        // The splash starts the next screen from its own thread, so the test polls for up to 10 s,
        // idling the main looper each round, until a start is queued.
        TestSupport.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash.get()).peekNextStartedActivity() != null;
            }
        });

        // 100 ms is taken off the minimum so timing slack in the measurement does not fail the
        // test.
        assertTrue(System.currentTimeMillis() - startedAt >= BootstrapActivity.MIN_SLEEP_TIME - 100);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The shared database helper keeps the application, not the finished splash.
        assertSame(RuntimeEnvironment.getApplication(), ReflectionHelpers.getField(BabyPhoneSqlHelper.instance, "context"));

        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, next).setup().get();
        assertEquals(9, new CallRegistry(phone).getAll().size());
    }

    @Test
    public void aSplashPausedAndResumedBeforeItEndsOpensThePhoneScreenOnce() throws Exception {
        final ActivityController<BootstrapActivity> splash = Robolectric.buildActivity(BootstrapActivity.class).setup();
        splash.pause().resume();

        TestSupport.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash.get()).peekNextStartedActivity() != null;
            }
        });
        // The extra 500 ms and idle give any second start time to be queued before the queue is
        // checked.
        Thread.sleep(500);
        TestSupport.idle();

        assertEquals(PhoneActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the entry it returns, so null here means exactly one
        // start was queued.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
