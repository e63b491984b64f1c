/*
 * Animates a phone number by redrawing it once per delay, with one highlighted character that
 * steps from left to right and wraps. Each pass builds fresh TextViews off the UI thread, styled
 * with the call sound's selected and unselected appearances, then posts a runnable that swaps them
 * into the layout. The loop runs until shutdown clears the flag; the flag is checked only between
 * passes, so a pass already under way still posts its update.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;

import java.util.ArrayList;
import java.util.List;

class UpdateCurrentlyDisplayedNumberThread extends Thread {
    private final Activity activity;
    private final LinearLayout numbersLayout;
    private final String number;
    /**
     * volatile so a shutdown call from another thread is seen by the loop.
     */
    private volatile boolean running;
    /**
     * Position of the highlighted character; only this thread reads or writes it.
     */
    private int currentCharacterIndex;
    private int delay;
    private int selectedResource;
    private int unselectedResource;
    private int nameResource;

    UpdateCurrentlyDisplayedNumberThread(Activity activity, LinearLayout numbersLayout, String number, int delay, Call call) {
        this.delay = delay;
        this.activity = activity;
        this.numbersLayout = numbersLayout;
        this.number = number;
        running = true;
        currentCharacterIndex = 0;

        selectedResource = call.getCallSound().getSelectedResource();
        unselectedResource = call.getCallSound().getUnselectedResource();
        nameResource = call.getCallSound().getNameResource();

    }

    public void shutdown() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            // A new list each pass, so the posted runnable keeps its own views and is not affected
            // by the next pass.
            final List<TextView> numberTextViews = new ArrayList<TextView>();

            int strLength = number.length();
            for (int i = 0; i < strLength; i++) {
                char c = number.charAt(i);
                final TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.call_number, null);
                textView.setText(String.valueOf(c));
                if (currentCharacterIndex == i) {
                    textView.setTextAppearance(activity, selectedResource);
                } else {
                    textView.setTextAppearance(activity, unselectedResource);
                }
                numberTextViews.add(textView);
            }

            // For "123" the highlight moves 0, 1, 2, then wraps to 0; for an empty number the
            // index wraps at once and each pass posts an empty layout.
            currentCharacterIndex++;

            if (currentCharacterIndex >= strLength) {
                currentCharacterIndex = 0;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces every child so only the newest rendering is shown.
                    numbersLayout.removeAllViews();
                    for (TextView textView : numberTextViews) {
                        numbersLayout.addView(textView);
                    }
                }
            });

            sleep();
        }
    }

    /**
     * An interrupt is rethrown as a RuntimeException, which ends this thread instead of going
     * through the running flag.
     */
    private void sleep() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
