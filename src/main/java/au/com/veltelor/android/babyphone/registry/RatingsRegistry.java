/*
 * Records when the user was last asked to rate the app and whether they have rated, in its own
 * private preferences file. isTimeToRate turns true once more than two days have passed since
 * markAskedToRateNow last stored the time. With no stored time it is false. The rated flag is
 * separate, and the time check does not read it.
 */
package au.com.veltelor.android.babyphone.registry;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class RatingsRegistry {

    /**
     * Computed in int arithmetic. The product stays below Integer.MAX_VALUE (about 2.1 billion),
     * so it widens to long intact.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000;
    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyphone.christmas.RatingsRegistry";
    private static final String LAST_ASKED_TO_RATE = "LAST_ASKED_TO_RATE";
    private static final String HAS_RATED = "HAS_RATED";

    /**
     * 172,800,000 milliseconds worth
     */
    private static final long DURATION_BETWEEN_RATING_REQUESTS = TWO_DAYS;
    private static final long ONE_MINUTE = 60 * 1000;
    private static final long HALF_MINUTE =  ONE_MINUTE / 2;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private final Context context;

    public RatingsRegistry(Context context) {
        this.context = context;
    }

    public boolean isTimeToRate() {
        // Defaults to now when nothing is stored, so no request is due until a time has been
        // recorded.
        long lastAskedToRate = getPreferences().getLong(LAST_ASKED_TO_RATE, System.currentTimeMillis());
        // Example: asked at time T, this becomes true from T + 172,800,001 ms.
        return System.currentTimeMillis() - lastAskedToRate > DURATION_BETWEEN_RATING_REQUESTS;
    }


    public void markAskedToRateNow() {
        Editor editor = getPreferences().edit();
        editor.putLong(LAST_ASKED_TO_RATE, System.currentTimeMillis());
        editor.commit();
    }


    public boolean hasRated() {
        return getPreferences().getBoolean(HAS_RATED, false);
    }

    public void markHasRated() {
        Editor editor = getPreferences().edit();
        editor.putBoolean(HAS_RATED, true);
        editor.commit();
    }


    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
