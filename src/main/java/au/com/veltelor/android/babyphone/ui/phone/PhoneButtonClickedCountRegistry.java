package au.com.veltelor.android.babyphone.ui.phone;

/**
 * Counts keypad presses across screens; every PRESSES_BETWEEN_RANDOMNESS-th press is time for the
 * phone to press a run of its own buttons.
 */
public class PhoneButtonClickedCountRegistry {

    private static final int PRESSES_BETWEEN_RANDOMNESS = 12;

    private static int count = 0;

    public static synchronized void increment() {
        count++;
    }

    public static synchronized boolean isTimeForRandomness() {
        return count % PRESSES_BETWEEN_RANDOMNESS == 0;
    }
}
