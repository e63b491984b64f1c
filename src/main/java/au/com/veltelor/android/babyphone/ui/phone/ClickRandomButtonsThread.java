/*
 * Background thread that replays simulated key presses. For each button, up to 18, it plays the
 * sound, vibrates and swaps in the pressed image on the UI thread, and a helper thread restores
 * the default image and animates it 125 ms later. If triggerPhone is set, it then lights the call
 * button, waits, clicks it on the UI thread and restores its image. A static running flag makes a
 * thread that starts while another is active return at once, without touching the call button;
 * otherwise the finally block re-enables the call button on the UI thread.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import au.com.veltelor.android.babyphone.christmas.R;

import java.util.Arrays;
import java.util.List;

public class ClickRandomButtonsThread extends Thread {
	private static final int PRESSED_TIME = 125;
	private static final int MAX_BUTTONS_TO_PRESS = 18;
	private static final int PHONE_BUTTON_CLICKED_VIBE = 100;
	/**
	 * Static, so the flag covers every instance, not just this thread.
	 */
	private static boolean running;
	private final Activity activity;
	private final boolean triggerPhone;
	private Vibrator vibratorService;
	private Animation clickedAnimation;

	private List<RandomButtonToClick> buttons;
	private final SoundPool soundPool;

	private final ImageButton buttonCall;

	public ClickRandomButtonsThread(Activity activity, ImageButton buttonCall, SoundPool soundPool, boolean triggerPhone, RandomButtonToClick... buttonsToClick) {
		this(activity, buttonCall, soundPool, triggerPhone, Arrays.asList(buttonsToClick));
	}

	public ClickRandomButtonsThread(Activity activity, ImageButton buttonCall, SoundPool soundPool, boolean triggerPhone, List<RandomButtonToClick> buttonsToClick) {
		this.activity = activity;
		this.triggerPhone = triggerPhone;
		vibratorService = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		this.buttonCall = buttonCall;
		this.soundPool = soundPool;
		this.buttons = buttonsToClick;
		clickedAnimation = AnimationUtils.loadAnimation(activity, R.anim.phone_button_clicked);
	}

	@Override
	public void run() {
		if (running) {
			return;
		}
		// The finally block clears the flag and re-enables the call button even if pressButtons
		// throws.
		try {
			running = true;
			pressButtons();

		} finally {
			running = false;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					buttonCall.setEnabled(true);
				}
			});

		}

	}

	/**
	 * Trace with 20 buttons: 18 are pressed, and the loop breaks on the 18th before sleeping, so
	 * it sleeps 17 × 125 = 2125 ms in total.
	 */
	private void pressButtons() {
		int pressCount = 0;
		for (final RandomButtonToClick button: buttons) {
                // Each simulated press resets the wiggle idle time, just as a real touch does.
                WiggleButtonsThread.touchedNow();
				soundPool.play(button.getSoundResource(), 1, 1, 1, 0, 1.0f);
				vibratorService.vibrate(PHONE_BUTTON_CLICKED_VIBE);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						button.getImageButton().setImageResource(button.getPressedImage());

						// A separate thread waits out the pressed time, so neither the UI thread
						// nor this loop is blocked while the pressed image shows.
						new Thread() {
							@Override
							public void run() {
								doSleep(PRESSED_TIME);

								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										button.getImageButton().setImageResource(button.getDefaultImage());
										button.getImageButton().startAnimation(clickedAnimation);
									}
								});
							}
						}.start();
					}
				});
				pressCount++;
				if (pressCount >= MAX_BUTTONS_TO_PRESS) {
					// limiting the number of buttons being made busy ..
					break;
				}
				doSleep(PRESSED_TIME);
		}

		if (triggerPhone) {
			triggerPhone();
		}
	}

	/**
	 * Lights the call button, sleeps 500 ms, then posts the click right away while a helper thread
	 * restores the normal image about 125 ms later.
	 */
	private void triggerPhone() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				buttonCall.setImageResource(R.drawable.call_phone_on_60);
			}
		});

		WiggleButtonsThread.touchedNow();
		doSleep(PRESSED_TIME*4);

		new Thread() {
			@Override
			public void run() {
				doSleep(PRESSED_TIME);

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						buttonCall.setImageResource(R.drawable.call_phone);
					}
				});
			}
		}.start();

		WiggleButtonsThread.touchedNow();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				buttonCall.performClick();
			}
		});

	}

	/**
	 * An interrupt is printed and swallowed, so the sequence carries on with that pause cut short.
	 */
	private void doSleep(int duration) {
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Pairs a button with its pressed and default image resource ids and the id passed to
	 * SoundPool.play.
	 */
	public static class RandomButtonToClick {
		private final ImageButton imageButton;

        private final int pressedImage;
        private final int defaultImage;
		private final int soundResource;

		public RandomButtonToClick(ImageButton imageButton, int pressedImage, int defaultImage, int soundResource) {
			this.imageButton = imageButton;

            this.pressedImage = pressedImage;
            this.defaultImage = defaultImage;
			this.soundResource = soundResource;
		}

		public int getSoundResource() {
			return soundResource;
		}

		public ImageButton getImageButton() {
			return imageButton;
		}

        public int getPressedImage() {
            return pressedImage;
        }

        public int getDefaultImage() {
            return defaultImage;
        }
    }
}
