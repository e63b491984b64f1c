package au.com.veltelor.android.babyphone.ui.call;

import android.app.Activity;

/**
 * Ends a call that is still going after MAX_CALL_TIME, such as a looping song that nobody hung up.
 * The screen stops it when it pauses.
 */
class EndCallThread extends Thread {

    private static final long MAX_CALL_TIME = 60 * 1000;

    private final Activity activity;
    private volatile boolean running = true;

    EndCallThread(Activity activity) {
        this.activity = activity;
    }

    void stopSafely() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            sleep(MAX_CALL_TIME);
        } catch (InterruptedException e) {
            // stopSafely cut the wait short.
        }

        if (running) {
            activity.finish();
        }
    }
}
