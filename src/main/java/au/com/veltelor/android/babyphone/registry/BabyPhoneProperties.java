/*
 * Keeps the phone lock's state in private shared preferences: the password, whether it is locked,
 * and when it was last locked. lock() stores the flag and the time together, and isTimeToUnlock
 * measures one hour from that time. unlock() clears only the flag and keeps the time. Each write
 * commits synchronously before returning.
 */
package au.com.veltelor.android.babyphone.registry;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class BabyPhoneProperties {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyphone.christmas.BabyPhoneProperties";
    private static final String IS_LOCKED = "IS_LOCKED";
    private static final String LAST_LOCKED_AT_IN_MILLISECONDS = "LAST_LOCKED_AT_IN_MILLISECONDS";
    private static final String LOCK_PASSWORD = "LOCK_PASSWORD";
    private static final int ONE_SECOND = 1000;
    private static final int ONE_MINUTE = 60 * ONE_SECOND;
    private static final int ONE_HOUR = 60 * ONE_MINUTE;

    /**
     * One hour is 3,600,000 milliseconds.
     */
    private static final int MAXIMUM_LOCKED_TIME = ONE_HOUR;
    private final Context context;

    public BabyPhoneProperties(Context context) {
        this.context = context;
    }

    public String getLockPassword() {
        // Returns null when no password has ever been stored.
        return getPreferences().getString(LOCK_PASSWORD, null);
    }

    public void setLockPassword(String password) {
        Editor editor = getPreferences().edit();
        editor.putString(LOCK_PASSWORD, password);
        editor.commit();
    }

    public boolean isLocked() {
        return getPreferences().getBoolean(IS_LOCKED, false);
    }

    public void lock() {
        Editor editor = getPreferences().edit();
        editor.putBoolean(IS_LOCKED, true);
        editor.putLong(LAST_LOCKED_AT_IN_MILLISECONDS, System.currentTimeMillis());
        editor.commit();
    }

    public void unlock() {
        Editor editor = getPreferences().edit();
        // The last-locked time is left in place, so isTimeToUnlock still measures from the most
        // recent lock.
        editor.putBoolean(IS_LOCKED, false);
        editor.commit();
    }

    public boolean isTimeToUnlock() {
        long now = System.currentTimeMillis();
        // With no stored time the default is now, so the difference is zero and the result is
        // false.
        long timeLocked = getPreferences().getLong(LAST_LOCKED_AT_IN_MILLISECONDS, now);

        // The test is strict. For a lock at time T, the result becomes true only from T +
        // 3,600,001 ms.
        return now - timeLocked > MAXIMUM_LOCKED_TIME;
    }

    private SharedPreferences getPreferences() {
        // The preferences are fetched again on every call rather than cached, and only this app
        // can read them.
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
