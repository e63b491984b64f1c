/*
 * Shows a loading screen while a background thread opens the database, which creates or migrates
 * it. It then starts PhoneActivity and finishes itself. Each resume clears the phone lock first. A
 * second thread animates the loading text until the worker clears its running flag. The worker
 * pads its work so that the screen stays up for at least MIN_SLEEP_TIME. Mobile Ads initialization
 * is also started here, with an empty completion listener.
 */
package au.com.veltelor.android.babyphone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.ui.phone.PhoneActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BootstrapActivity extends Activity {

    /**
     * Minimum time the loading screen stays visible
     */
    public static final long MIN_SLEEP_TIME = 3000;

    private TextView loadingText;
    private UpdateLoadingTextThread updateLoadingTextThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadingText = (TextView) findViewById(R.id.bootstrap_loading_text);
        loadingText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the ones that return early below.
        unlock();

        // Startup runs once: a resume before it ends only clears the lock again.
        if (updateLoadingTextThread != null) {
            return;
        }
        // Set on the UI thread before the worker starts, so the worker's later read of this field
        // sees the thread.
        updateLoadingTextThread = new UpdateLoadingTextThread(loadingText);
        updateLoadingTextThread.start();

        new Thread() {
            @Override
            public void run() {

                long startedAt = System.currentTimeMillis();

                Log.i(BootstrapActivity.class.getName(), "Initializing database");
                // Opening a writable database runs onCreate or onUpgrade if needed. It is closed
                // at once because only that side effect is wanted here.
                BabyPhoneSqlHelper.getInstance(BootstrapActivity.this).getWritableDatabase().close();
                Log.e(BootstrapActivity.class.getName(), "Finished initializing database");

                // Example: opening took 1,200 ms, so the wait is 1,800 ms. If it took 2,950 ms,
                // only 50 ms are left; that is not above 100, so the sleep is skipped.
                long wakeTime = MIN_SLEEP_TIME - (System.currentTimeMillis() - startedAt);

                if (wakeTime > 100) {
                    sleepSafely(wakeTime);
                }

                // The animator sees this through the volatile flag and stops after its current
                // sleep of up to 250 ms.
                updateLoadingTextThread.running = false;

                // startActivity, setText and finish must run on the UI thread, so they are posted
                // there from the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(BootstrapActivity.this, PhoneActivity.class));
                        loadingText.setText("Initialized!");
                        finish();
                    }
                });
            }

        }.start();
    }


    /**
     * An interrupt ends the wait early and startup carries on.
     */
    private void sleepSafely(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            // Swallow it
            e.printStackTrace();
        }
    }

    private void unlock() {
        BabyPhoneProperties properties = new BabyPhoneProperties(this);
        properties.unlock();
    }

    /**
     * An inner class, not a static one, so it can call the activity's runOnUiThread.
     */
    private class UpdateLoadingTextThread extends Thread {

        private volatile boolean running = true;
        private final TextView view;

        public UpdateLoadingTextThread(TextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            int loadingDots = 0;

            while (running) {
                loadingDots++;
                // Each third tick adds one pair of dots on each side. Ticks 1 and 2 show
                // "Initializing", tick 3 shows "..Initializing..", and tick 6 shows
                // "....Initializing....". At 250 ms a tick, the text grows every 750 ms.
                int totalDots = loadingDots / 3;
                String loadingText = "Initializing";

                for (int i = 0; i < totalDots; i++) {
                    loadingText = ".." + loadingText + "..";
                }

                // A final copy is needed because the Runnable captures it.
                final String finalText = loadingText;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setText(finalText);
                    }
                });

                try {
                    sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
