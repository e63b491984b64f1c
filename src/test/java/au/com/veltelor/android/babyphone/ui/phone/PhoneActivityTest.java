/*
 * Checks the dial-pad screen. Touching a digit plays its tone, vibrates and updates a
 * six-character display. Repeated presses make the phone play a run of its own keys, and the
 * random buttons and call button play or ring before starting CallActivity. Idle keys wiggle. Much
 * of this work runs on threads and timers, so the tests mix ShadowSystemClock and looper idling
 * with real sleeps and waitFor polling. A fresh PhoneActivity is set up before each test and torn
 * down after it. The soundPool field is read by reflection to see which raw resources were played.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import static au.com.veltelor.android.babyphone.TestSupport.tap;
import static au.com.veltelor.android.babyphone.TestSupport.touch;
import static au.com.veltelor.android.babyphone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.TestSupport;
import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.call.CallNumberTone;
import au.com.veltelor.android.babyphone.ui.call.CallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhoneActivityTest {

    /**
     * The three arrays are parallel and indexed by digit minus one: button, tone, and pressed
     * image.
     */
    private static final int[] DIGIT_IDS = {R.id.phone_button_1, R.id.phone_button_2, R.id.phone_button_3,
            R.id.phone_button_4, R.id.phone_button_5, R.id.phone_button_6, R.id.phone_button_7,
            R.id.phone_button_8, R.id.phone_button_9};
    private static final int[] RAW_DIGITS = {R.raw.call_number_1, R.raw.call_number_2, R.raw.call_number_3,
            R.raw.call_number_4, R.raw.call_number_5, R.raw.call_number_6, R.raw.call_number_7,
            R.raw.call_number_8, R.raw.call_number_9};
    private static final List<Integer> PRESSED_IMAGES = Arrays.asList(R.drawable.call_number_1_off_110,
            R.drawable.call_number_2_off_110, R.drawable.call_number_3_off_110, R.drawable.call_number_4_off_110,
            R.drawable.call_number_5_off_110, R.drawable.call_number_6_off_110, R.drawable.call_number_7_off_110,
            R.drawable.call_number_8_off_110, R.drawable.call_number_9_off_110);

    private ActivityController<PhoneActivity> controller;
    private PhoneActivity phone;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        controller = Robolectric.buildActivity(PhoneActivity.class).setup();
        phone = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void touchingADigitPlaysItsToneVibratesAndShowsIt() {
        touch(digit(3), MotionEvent.ACTION_DOWN);

        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.call_number_3));
        // A digit vibrates for 100 ms. The display is right-aligned in six characters, so "3"
        // becomes five spaces then "3".
        assertEquals(100, shadowOf((Vibrator) phone.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("     3", display());
    }

    @Test
    public void theDisplayKeepsTheLastSixCharacters() {
        for (int d : new int[]{1, 2, 3}) {
            tap(digit(d));
        }
        // Three digits are padded to "   123". Eight digits "12345678" keep only the last six,
        // "345678".
        assertEquals("   123", display());

        for (int d : new int[]{4, 5, 6, 7, 8}) {
            tap(digit(d));
        }
        assertEquals("345678", display());
    }

    @Test
    public void everySoManyPressesThePhonePressesAShuffledRunOfItsKeysWithoutCalling() throws Exception {
        // A run that an earlier test's presses started ends first: only one runs at a time.
        Thread.sleep(1500);
        // Only key 1 is touched; the other keys' tones can only come from the phone's own run.
        for (int i = 0; i < 12; i++) {
            tap(digit(1));
        }

        // A one-element array lets the anonymous Callable record whether any key showed its
        // pressed image while polling until tones 2 to 9 have each played.
        final boolean[] sawPressedImage = {false};
        waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                for (int d = 1; d <= 9; d++) {
                    sawPressedImage[0] |= PRESSED_IMAGES.contains(shadowOf(digit(d).getDrawable()).getCreatedFromResId());
                }
                for (int d = 2; d <= 9; d++) {
                    if (!shadowOf(soundPool()).wasResourcePlayed(RAW_DIGITS[d - 1])) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertTrue(sawPressedImage[0]);
        // Each of those tones must have played exactly once. The 2.5 s sleep then shows that the
        // run never starts a call.
        for (int d = 2; d <= 9; d++) {
            assertEquals(1, shadowOf(soundPool()).getResourcePlaybacks(RAW_DIGITS[d - 1]).size());
        }
        Thread.sleep(2500);
        TestSupport.idle();
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void aRandomButtonPlaysItsRunThenCalls() throws Exception {
        List<Integer> randomImages = Arrays.asList(R.drawable.random_blue_lion, R.drawable.random_blue_panda,
                R.drawable.random_green_bird, R.drawable.random_green_dog1, R.drawable.random_pink_dog, R.drawable.random_pink_fox);
        for (int id : new int[]{R.id.phone_button_random, R.id.phone_button_random2, R.id.phone_button_random3}) {
            ImageButton random = (ImageButton) phone.findViewById(id);
            // Each random button must show one of the six random images.
            assertTrue(randomImages.contains(shadowOf(random.getDrawable()).getCreatedFromResId()));
        }

        tap(phone.findViewById(R.id.phone_button_random3));

        // Within 10 s, CallActivity must start after all nine tones and the vintage ringtone have
        // played.
        waitFor(10000, startedActivity());
        assertEquals(CallActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        for (int d = 1; d <= 9; d++) {
            assertTrue(shadowOf(soundPool()).wasResourcePlayed(RAW_DIGITS[d - 1]));
        }
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.phone_ringtone_vintage));
    }

    @Test
    public void theCallButtonRingsShakesAndCallsOncePerResume() throws Exception {
        ImageButton call = (ImageButton) phone.findViewById(R.id.phone_button_call);
        tap(call);
        tap(call);
        TestSupport.idle();

        // Two taps must ring only once, shake digit 5 and disable the random buttons.
        assertEquals(1, shadowOf(soundPool()).getResourcePlaybacks(R.raw.phone_ringtone_vintage).size());
        assertNotNull(digit(5).getAnimation());
        assertFalse(phone.findViewById(R.id.phone_button_random).isEnabled());
        assertFalse(phone.findViewById(R.id.phone_button_random3).isEnabled());

        long pressedAt = System.currentTimeMillis();
        waitFor(5000, startedActivity());
        // The call must start no sooner than 1200 ms after the taps. No second start may follow
        // within the next 1.7 s.
        assertTrue(System.currentTimeMillis() - pressedAt >= 1200);
        Intent first = shadowOf(phone).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), first.getComponent().getClassName());
        Thread.sleep(1700);
        TestSupport.idle();
        assertNull(shadowOf(phone).getNextStartedActivity());

        // Only a resume re-enables the buttons and lets the call button work again.
        controller.pause().resume();
        assertTrue(phone.findViewById(R.id.phone_button_random).isEnabled());
        assertTrue(phone.findViewById(R.id.phone_button_call).isEnabled());
        tap(phone.findViewById(R.id.phone_button_call));
        waitFor(5000, startedActivity());
    }

    @Test
    public void idleKeysWiggleUntilTouchedAndNotAfterPause() throws Exception {
        assertNull(digit(5).getAnimation());

        // The clock is moved to 1 s short of the idle time, then a key is released, then 2 s more
        // pass. Keys must not wiggle, so the release restarts the idle count. The 700 ms sleep
        // gives the wiggle thread time to act.
        ShadowSystemClock.advanceBy(Duration.ofMillis(WiggleButtonsThread.IDLE_TIME_BEFORE_WIGGLE - 1000));
        touch(digit(1), MotionEvent.ACTION_UP);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        Thread.sleep(700);
        TestSupport.idle();
        assertNull(digit(5).getAnimation());

        // A full idle period with no touch must set animations on keys 5 and 9.
        ShadowSystemClock.advanceBy(Duration.ofMillis(WiggleButtonsThread.IDLE_TIME_BEFORE_WIGGLE));
        waitFor(3000, new Callable<Boolean>() {
            public Boolean call() {
                return digit(5).getAnimation() != null && digit(9).getAnimation() != null;
            }
        });

        // After pause, twice the idle time must not start a wiggle. The final resume leaves the
        // activity in a state that tearDown can pause.
        controller.pause();
        digit(5).clearAnimation();
        ShadowSystemClock.advanceBy(Duration.ofMillis(2 * WiggleButtonsThread.IDLE_TIME_BEFORE_WIGGLE));
        Thread.sleep(700);
        TestSupport.idle();
        assertNull(digit(5).getAnimation());
        controller.resume();
    }

    @Test
    public void eachDigitHasItsToneAndAnythingElseRingsOne() {
        for (int d = 1; d <= 9; d++) {
            // Digits '1' to '9' map to their own tones; '0', 'x' and any other character map to
            // ONE.
            assertEquals(RAW_DIGITS[d - 1], CallNumberTone.fromChar((char) ('0' + d)).getCallSoundResource());
        }
        assertEquals(CallNumberTone.ONE, CallNumberTone.fromChar('0'));
        assertEquals(CallNumberTone.ONE, CallNumberTone.fromChar('x'));
    }

    private Callable<Boolean> startedActivity() {
        // Peeks without taking the intent, so the assertion after the wait can still read it.
        return new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(phone).peekNextStartedActivity() != null;
            }
        };
    }

    private ImageButton digit(int d) {
        // Expects d from 1 to 9; any other value is outside DIGIT_IDS and throws.
        return (ImageButton) phone.findViewById(DIGIT_IDS[d - 1]);
    }

    private String display() {
        return ((TextView) phone.findViewById(R.id.phone_current_number)).getText().toString();
    }

    private SoundPool soundPool() {
        return ReflectionHelpers.getField(phone, "soundPool");
    }
}
