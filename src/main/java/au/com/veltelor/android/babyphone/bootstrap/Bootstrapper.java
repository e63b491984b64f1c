package au.com.veltelor.android.babyphone.bootstrap;

import android.app.Activity;

import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;

/**
 * Run by every screen as it is created. A screen may open without the splash (the process was
 * restored), so the first call in a process makes sure the database is created and migrated.
 */
public class Bootstrapper {

    private static boolean bootstrapped = false;

    public static synchronized void bootstrap(Activity activity) {
        if (!bootstrapped) {
            BabyPhoneSqlHelper.getInstance(activity).getWritableDatabase();
            bootstrapped = true;
        }
    }
}
