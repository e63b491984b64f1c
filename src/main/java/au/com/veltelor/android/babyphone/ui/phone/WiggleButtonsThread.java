/*
 * Checks every CHECK_INTERVAL ms how long ago the static lastTouchedAt was set. Once the gap
 * reaches IDLE_TIME_BEFORE_WIGGLE, it resets that time and posts the animation for every button to
 * the UI thread. lastTouchedAt is shared by all instances, so a touchedNow call from any caller
 * delays the running thread's next wiggle.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;

/**
 * Shakes the buttons when nothing was touched for IDLE_TIME_BEFORE_WIGGLE, then waits again. One
 * runs at a time: starting one stops the previous, and stopSafely stops the current one.
 */
public class WiggleButtonsThread extends Thread {

    public static final long IDLE_TIME_BEFORE_WIGGLE = 5000;
    private static final long CHECK_INTERVAL = 250;

    /**
     * Set when the class loads, so until touchedNow is first called, idle time is measured from
     * class loading and not from the thread's start.
     */
    private static volatile long lastTouchedAt = SystemClock.uptimeMillis();
    private static WiggleButtonsThread current;

    private final Activity activity;
    private final Animation animation;
    private final View[] buttons;
    private volatile boolean running = true;

    public WiggleButtonsThread(Activity activity, Animation animation, View... buttons) {
        this.activity = activity;
        this.animation = animation;
        this.buttons = buttons;
    }

    public static void touchedNow() {
        lastTouchedAt = SystemClock.uptimeMillis();
    }

    /**
     * Also clears current, so a second call, or the stop inside a later start, finds nothing left
     * to stop.
     */
    public static synchronized void stopSafely() {
        if (current != null) {
            current.running = false;
            current.interrupt();
            current = null;
        }
    }

    @Override
    public void start() {
        // Holding the class lock across the stop and the assignment keeps two concurrent starts
        // from both becoming current.
        synchronized (WiggleButtonsThread.class) {
            stopSafely();
            current = this;
        }
        super.start();
    }

    @Override
    public void run() {
        while (running) {
            try {
                sleep(CHECK_INTERVAL);
            } catch (InterruptedException e) {
                // stopSafely interrupts the wait; the loop then ends.
            }

            // running is checked again because stopSafely may have cut the sleep short. Example:
            // with lastTouchedAt at 10000 and uptime at 15100, the gap of 5100 is at least 5000,
            // so the buttons wiggle.
            if (running && SystemClock.uptimeMillis() - lastTouchedAt >= IDLE_TIME_BEFORE_WIGGLE) {
                // Resetting the time here restarts the idle wait, so the next wiggle comes no
                // sooner than 5000 ms later and not on every 250 ms check.
                touchedNow();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (View button : buttons) {
                            button.startAnimation(animation);
                        }
                    }
                });
            }
        }
    }
}
