/*
 * Touch listener for one phone key. On press it counts the press, resets the wiggle idle time,
 * reports its label to the activity, plays its sound and vibrates for 100 ms. It can then start
 * the activity's random-button sequence. On release it replays the click animation. Every case
 * returns false, so the view's own touch and click handling still runs.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import au.com.veltelor.android.babyphone.christmas.R;

public class ClickPhoneButtonListener implements View.OnTouchListener {
    private static final int PHONE_BUTTON_CLICKED_VIBE = 100;
    private Vibrator vibratorService;
    private final int sound;
    private final SoundPool pool;
    private final String label;
	private final PhoneActivity activity;
    private Animation animation;

    public ClickPhoneButtonListener(PhoneActivity activity, SoundPool pool, int sound, String label) {
        vibratorService = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        this.animation = AnimationUtils.loadAnimation(activity, R.anim.phone_button_clicked);
		this.activity = activity;
        this.pool = pool;
        this.sound = sound;
		this.label = label;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
				handleDown();
				return false;
            }
            case MotionEvent.ACTION_UP: {
				handleUp(view);
				return false;
            }
			default: return false;
        }
    }

	private void handleUp(final View view) {
		// Clears any running animation so the shared click animation starts over from its
		// beginning.
		view.clearAnimation();
		WiggleButtonsThread.touchedNow();
		view.startAnimation(animation);
	}

	private void handleDown() {
		PhoneButtonClickedCountRegistry.increment();
		WiggleButtonsThread.touchedNow();
		activity.labelPressed(label);
		// Full left and right volume, priority 1, loop 0 (play once) and normal playback rate.
		pool.play(sound, 1, 1, 1, 0, 1.0f);
		vibratorService.vibrate(PHONE_BUTTON_CLICKED_VIBE);

		// Checked after the increment, so the count includes this press.
		if (PhoneButtonClickedCountRegistry.isTimeForRandomness()) {
			activity.doRandomButtons();
		}

	}
}
