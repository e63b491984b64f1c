/*
 * A toy phone keypad screen. Nine number buttons each play their own sound and carry a digit
 * label, and a display shows at most the last six characters typed. Three buttons with shuffled
 * animal images replay fixed or shuffled sequences of key presses through
 * ClickRandomButtonsThread. A call button rings, shakes the keypad and opens CallActivity after
 * 1.5 seconds. onResume rebuilds everything each time: it loads sounds into a lazily created
 * SoundPool, looks up views, attaches listeners and starts a WiggleButtonsThread, while onPause
 * stops that thread and releases the pool. The static clickedCallButton flag, reset on resume and
 * checked under a lock on the class, lets only one call start per resume.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.ui.call.CallActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhoneActivity extends AbstractMenuEnabledActivity {

	/**
	 * Display cap used by labelPressed, which keeps only the last six characters of the text.
	 */
	private static final int MAX_NUMBERS_TO_DISPLAY = 6;

	/**
	 * Six images for the three random buttons; initializeRandomButton shuffles a copy and takes
	 * the first three, so each resume shows three different ones and none twice.
	 */
	private static final List<Integer> RANDOM_IMAGE_RESOURCES = Arrays.asList(new Integer[] { R.drawable.random_blue_lion, R.drawable.random_blue_panda, R.drawable.random_green_bird, R.drawable.random_green_dog1,
			R.drawable.random_pink_dog, R.drawable.random_pink_fox });

	/**
	 * Created on demand by getSoundPool, then released and set to null in onPause, so the next
	 * resume gets a fresh pool with freshly loaded sounds.
	 */
	private SoundPool soundPool;

	/**
	 * Sound IDs returned by SoundPool.load in onResume; they belong to the pool that loaded them,
	 * and the listeners built later in the same onResume capture these values.
	 */
	private int soundButton1;
	private int soundButton2;
	private int soundButton3;
	private int soundButton4;
	private int soundButton5;
	private int soundButton6;
	private int soundButton7;
	private int soundButton8;
	private int soundButton9;

	/**
	 * Filled by loadViews; initializeButtons and initializeRandomButton dereference them, so
	 * loadViews must run first.
	 */
	private ImageButton button1;
	private ImageButton button2;
	private ImageButton button3;
	private ImageButton button4;
	private ImageButton button5;
	private ImageButton button6;
	private ImageButton button7;
	private ImageButton button8;
	private ImageButton button9;
	private ImageButton buttonCall;

	// these three buttons are random
	private ImageButton buttonRandom;
	private ImageButton buttonRandom2;
	private ImageButton buttonRandom3;

	/**
	 * Holds the typed digits; onResume resets it and labelPressed appends to it.
	 */
	private TextView currentNumberTextView;

	/**
	 * Static, so it is shared by every instance of the activity; onResume clears it and doWork
	 * sets it while holding the PhoneActivity.class lock.
	 */
	private static boolean clickedCallButton = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; sounds, views and listeners are set up in onResume so they
		// are rebuilt after every pause.
		setContentView(R.layout.phone);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the wiggle thread started in onResume; releasing the pool frees the loaded sounds,
		// and clearing the field makes getSoundPool build a new one.
		WiggleButtonsThread.stopSafely();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	@Override
	protected boolean isAllowedToRate() {
		// Rating is offered only while the baby phone properties are not locked.
		return !getBabyPhoneProperties().isLocked();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so a lock can end whenever the screen comes back to the front.
		if (getBabyPhoneProperties().isTimeToUnlock()) {
			getBabyPhoneProperties().unlock();
		}

		// Cleared so the call button works again when this screen resumes, for example after
		// returning from CallActivity.
		clickedCallButton = false;

		// SoundPool.load returns an ID at once while decoding continues in the background; the ID
		// must exist before initializeButtons hands it to the listeners.
		soundButton1 = getSoundPool().load(this, R.raw.call_number_1, 1);
		soundButton2 = getSoundPool().load(this, R.raw.call_number_2, 1);
		soundButton3 = getSoundPool().load(this, R.raw.call_number_3, 1);
		soundButton4 = getSoundPool().load(this, R.raw.call_number_4, 1);
		soundButton5 = getSoundPool().load(this, R.raw.call_number_5, 1);
		soundButton6 = getSoundPool().load(this, R.raw.call_number_6, 1);
		soundButton7 = getSoundPool().load(this, R.raw.call_number_7, 1);
		soundButton8 = getSoundPool().load(this, R.raw.call_number_8, 1);
		soundButton9 = getSoundPool().load(this, R.raw.call_number_9, 1);

		// Order matters: views must be loaded before initializeButtons attaches listeners to them,
		// and the sound IDs above must already be set because the listeners copy them.
		doMenuInitialization();
		loadViews();
		initializeButtons();
		// Seven spaces, so the first digit shows right-aligned: "       " plus "1" is eight
		// characters, and labelPressed keeps the last six, giving five spaces then "1".
		currentNumberTextView.setText("       ");

		initializeRandomButton();

		// Records a touch time before starting a new thread over the nine number buttons with the
		// shake animation.
		WiggleButtonsThread.touchedNow();
		new WiggleButtonsThread(this, AnimationUtils.loadAnimation(this, R.anim.shake), button1, button2, button3, button4, button5, button6, button7, button8, button9).start();

		// Re-enabled on every resume because doWork disables the random buttons when a call
		// starts.
		buttonCall.setEnabled(true);
		buttonRandom.setEnabled(true);
		buttonRandom2.setEnabled(true);
		buttonRandom3.setEnabled(true);
	}

	/**
	 * Picks three distinct images for the random buttons and gives each one a touch listener that
	 * starts a ClickRandomButtonsThread on touch down, with its own sequence of key presses.
	 */
	private void initializeRandomButton() {
		// Shuffles a copy, so the shared constant list keeps its order.
		List<Integer> randoms = new ArrayList<Integer>(RANDOM_IMAGE_RESOURCES);
		Collections.shuffle(randoms);
		buttonRandom.setImageResource(randoms.get(0));
		buttonRandom2.setImageResource(randoms.get(1));
		buttonRandom3.setImageResource(randoms.get(2));

		// One animation instance is shared by all three random buttons.
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_button_clicked);

		buttonRandom.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Runs a fixed sweep from 1 up to 9 and back down to 1, seventeen presses in
					// all, with 9 pressed once and every other digit twice.
					new ClickRandomButtonsThread(PhoneActivity.this, buttonCall, getSoundPool(), true, new ClickRandomButtonsThread.RandomButtonToClick(button1, R.drawable.call_number_1_off_110,
							R.drawable.call_number_1, soundButton1),
							new ClickRandomButtonsThread.RandomButtonToClick(button2, R.drawable.call_number_2_off_110, R.drawable.call_number_2, soundButton2),
							new ClickRandomButtonsThread.RandomButtonToClick(button3, R.drawable.call_number_3_off_110, R.drawable.call_number_3, soundButton3),
							new ClickRandomButtonsThread.RandomButtonToClick(button4, R.drawable.call_number_4_off_110, R.drawable.call_number_4, soundButton4),
							new ClickRandomButtonsThread.RandomButtonToClick(button5, R.drawable.call_number_5_off_110, R.drawable.call_number_5, soundButton5),
							new ClickRandomButtonsThread.RandomButtonToClick(button6, R.drawable.call_number_6_off_110, R.drawable.call_number_6, soundButton6),
							new ClickRandomButtonsThread.RandomButtonToClick(button7, R.drawable.call_number_7_off_110, R.drawable.call_number_7, soundButton7),
							new ClickRandomButtonsThread.RandomButtonToClick(button8, R.drawable.call_number_8_off_110, R.drawable.call_number_8, soundButton8),
							new ClickRandomButtonsThread.RandomButtonToClick(button9, R.drawable.call_number_9_off_110, R.drawable.call_number_9, soundButton9),
							new ClickRandomButtonsThread.RandomButtonToClick(button8, R.drawable.call_number_8_off_110, R.drawable.call_number_8, soundButton8),
							new ClickRandomButtonsThread.RandomButtonToClick(button7, R.drawable.call_number_7_off_110, R.drawable.call_number_7, soundButton7),
							new ClickRandomButtonsThread.RandomButtonToClick(button6, R.drawable.call_number_6_off_110, R.drawable.call_number_6, soundButton6),
							new ClickRandomButtonsThread.RandomButtonToClick(button5, R.drawable.call_number_5_off_110, R.drawable.call_number_5, soundButton5),
							new ClickRandomButtonsThread.RandomButtonToClick(button4, R.drawable.call_number_4_off_110, R.drawable.call_number_4, soundButton4),
							new ClickRandomButtonsThread.RandomButtonToClick(button3, R.drawable.call_number_3_off_110, R.drawable.call_number_3, soundButton3),
							new ClickRandomButtonsThread.RandomButtonToClick(button2, R.drawable.call_number_2_off_110, R.drawable.call_number_2, soundButton2),
							new ClickRandomButtonsThread.RandomButtonToClick(button1, R.drawable.call_number_1_off_110, R.drawable.call_number_1, soundButton1)).start();
					// falls through so the press animation also plays on touch down

				case MotionEvent.ACTION_UP:
					// Reached on touch down through the fall-through and again on touch up, so the
					// press animation restarts on release. Returning false lets the button's own
					// touch handling still run.
					WiggleButtonsThread.touchedNow();
					v.startAnimation(animation);
					break;
				default:
				}
				return false;
			}
		});

		buttonRandom2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The same seventeen presses as the first random button, with 9 once and the
					// other digits twice each, but shuffled below so only the order changes.
					ArrayList<ClickRandomButtonsThread.RandomButtonToClick> randomButtons = new ArrayList<ClickRandomButtonsThread.RandomButtonToClick>(Arrays.asList(new ClickRandomButtonsThread.RandomButtonToClick[] {
							new ClickRandomButtonsThread.RandomButtonToClick(button1, R.drawable.call_number_1_off_110, R.drawable.call_number_1, soundButton1),
							new ClickRandomButtonsThread.RandomButtonToClick(button2, R.drawable.call_number_2_off_110, R.drawable.call_number_2, soundButton2),
							new ClickRandomButtonsThread.RandomButtonToClick(button3, R.drawable.call_number_3_off_110, R.drawable.call_number_3, soundButton3),
							new ClickRandomButtonsThread.RandomButtonToClick(button4, R.drawable.call_number_4_off_110, R.drawable.call_number_4, soundButton4),
							new ClickRandomButtonsThread.RandomButtonToClick(button5, R.drawable.call_number_5_off_110, R.drawable.call_number_5, soundButton5),
							new ClickRandomButtonsThread.RandomButtonToClick(button6, R.drawable.call_number_6_off_110, R.drawable.call_number_6, soundButton6),
							new ClickRandomButtonsThread.RandomButtonToClick(button7, R.drawable.call_number_7_off_110, R.drawable.call_number_7, soundButton7),
							new ClickRandomButtonsThread.RandomButtonToClick(button8, R.drawable.call_number_8_off_110, R.drawable.call_number_8, soundButton8),
							new ClickRandomButtonsThread.RandomButtonToClick(button9, R.drawable.call_number_9_off_110, R.drawable.call_number_9, soundButton9),
							new ClickRandomButtonsThread.RandomButtonToClick(button8, R.drawable.call_number_8_off_110, R.drawable.call_number_8, soundButton8),
							new ClickRandomButtonsThread.RandomButtonToClick(button7, R.drawable.call_number_7_off_110, R.drawable.call_number_7, soundButton7),
							new ClickRandomButtonsThread.RandomButtonToClick(button6, R.drawable.call_number_6_off_110, R.drawable.call_number_6, soundButton6),
							new ClickRandomButtonsThread.RandomButtonToClick(button5, R.drawable.call_number_5_off_110, R.drawable.call_number_5, soundButton5),
							new ClickRandomButtonsThread.RandomButtonToClick(button4, R.drawable.call_number_4_off_110, R.drawable.call_number_4, soundButton4),
							new ClickRandomButtonsThread.RandomButtonToClick(button3, R.drawable.call_number_3_off_110, R.drawable.call_number_3, soundButton3),
							new ClickRandomButtonsThread.RandomButtonToClick(button2, R.drawable.call_number_2_off_110, R.drawable.call_number_2, soundButton2),
							new ClickRandomButtonsThread.RandomButtonToClick(button1, R.drawable.call_number_1_off_110, R.drawable.call_number_1, soundButton1) }));
					Collections.shuffle(randomButtons);

					new ClickRandomButtonsThread(PhoneActivity.this, buttonCall, getSoundPool(), true, randomButtons).start();

				// No break above, so touch down also falls through to the animation, as for the
				// first random button.
				case MotionEvent.ACTION_UP:
					WiggleButtonsThread.touchedNow();
					v.startAnimation(animation);
					break;
				default:
				}

				return false;
			}
		});

		buttonRandom3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Fixed order 1, 4, 7, 2, 5, 8, 3, 6, 9, then back through 6, 3, 8, 5, 2, 7,
					// 4, 1, seventeen presses.
					new ClickRandomButtonsThread(PhoneActivity.this, buttonCall, getSoundPool(), true, new ClickRandomButtonsThread.RandomButtonToClick(button1, R.drawable.call_number_1_off_110,
							R.drawable.call_number_1, soundButton1),
							new ClickRandomButtonsThread.RandomButtonToClick(button4, R.drawable.call_number_4_off_110, R.drawable.call_number_4, soundButton4),
							new ClickRandomButtonsThread.RandomButtonToClick(button7, R.drawable.call_number_7_off_110, R.drawable.call_number_7, soundButton7),
							new ClickRandomButtonsThread.RandomButtonToClick(button2, R.drawable.call_number_2_off_110, R.drawable.call_number_2, soundButton2),
							new ClickRandomButtonsThread.RandomButtonToClick(button5, R.drawable.call_number_5_off_110, R.drawable.call_number_5, soundButton5),
							new ClickRandomButtonsThread.RandomButtonToClick(button8, R.drawable.call_number_8_off_110, R.drawable.call_number_8, soundButton8),
							new ClickRandomButtonsThread.RandomButtonToClick(button3, R.drawable.call_number_3_off_110, R.drawable.call_number_3, soundButton3),
							new ClickRandomButtonsThread.RandomButtonToClick(button6, R.drawable.call_number_6_off_110, R.drawable.call_number_6, soundButton6),
							new ClickRandomButtonsThread.RandomButtonToClick(button9, R.drawable.call_number_9_off_110, R.drawable.call_number_9, soundButton9),
							new ClickRandomButtonsThread.RandomButtonToClick(button6, R.drawable.call_number_6_off_110, R.drawable.call_number_6, soundButton6),
							new ClickRandomButtonsThread.RandomButtonToClick(button3, R.drawable.call_number_3_off_110, R.drawable.call_number_3, soundButton3),
							new ClickRandomButtonsThread.RandomButtonToClick(button8, R.drawable.call_number_8_off_110, R.drawable.call_number_8, soundButton8),
							new ClickRandomButtonsThread.RandomButtonToClick(button5, R.drawable.call_number_5_off_110, R.drawable.call_number_5, soundButton5),
							new ClickRandomButtonsThread.RandomButtonToClick(button2, R.drawable.call_number_2_off_110, R.drawable.call_number_2, soundButton2),
							new ClickRandomButtonsThread.RandomButtonToClick(button7, R.drawable.call_number_7_off_110, R.drawable.call_number_7, soundButton7),
							new ClickRandomButtonsThread.RandomButtonToClick(button4, R.drawable.call_number_4_off_110, R.drawable.call_number_4, soundButton4),
							new ClickRandomButtonsThread.RandomButtonToClick(button1, R.drawable.call_number_1_off_110, R.drawable.call_number_1, soundButton1)).start();

				case MotionEvent.ACTION_UP:
					WiggleButtonsThread.touchedNow();
					v.startAnimation(animation);
					break;
				default:
				}

				return false;
			}
		});
	}

	/**
	 * Each number button gets its own sound ID and digit label, along with the pool that loaded
	 * those sounds in this same onResume.
	 */
	private void initializeButtons() {
		button1.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton1, "1"));
		button2.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton2, "2"));
		button3.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton3, "3"));
		button4.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton4, "4"));
		button5.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton5, "5"));
		button6.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton6, "6"));
		button7.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton7, "7"));
		button8.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton8, "8"));
		button9.setOnTouchListener(new ClickPhoneButtonListener(this, getSoundPool(), soundButton9, "9"));

		// Two separate listener instances, one for touch and one for click. A tap can fire both,
		// and the clickedCallButton check in doWork makes sure only the first one starts a call.
		// Each constructor also loads the ringtone into the pool.
		buttonCall.setOnTouchListener(new CallTouchedListener(this));
		buttonCall.setOnClickListener(new CallTouchedListener(this));
	}

	/**
	 * Handles the call button: on the first press after a resume it disables the random buttons,
	 * plays the ringtone, shakes the keypad and opens CallActivity 1.5 seconds later.
	 */
	private class CallTouchedListener implements View.OnTouchListener, View.OnClickListener {
		private final PhoneActivity activity;
		private int phoneRingtoneVintage;
		private Animation shake;
		private Animation animation;

		public CallTouchedListener(PhoneActivity activity) {
			super();
			this.activity = activity;
			// Loaded once each time a listener is built, which happens on every resume through
			// initializeButtons.
			phoneRingtoneVintage = getSoundPool().load(activity, R.raw.phone_ringtone_vintage, 1);
			shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
			animation = AnimationUtils.loadAnimation(activity, R.anim.phone_button_clicked);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Starts the call path, which does nothing after the first press until the next
				// resume.
				doWork();
				// falls through so the press animation also plays on touch down
			case MotionEvent.ACTION_UP:
				v.startAnimation(animation);
				break;
			default:
			}
			return false;
		}

		private void doWork() {
			// only the first call press per resume starts the call
			synchronized (PhoneActivity.class) {
				if (!clickedCallButton) {
					clickedCallButton = true;

					// Disabling the random buttons stops new key sequences from starting while the
					// call is under way; onResume turns them back on.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							buttonRandom.setEnabled(false);
							buttonRandom2.setEnabled(false);
							buttonRandom3.setEnabled(false);
						}
					});
					WiggleButtonsThread.touchedNow();

					// Left and right volume 0.2, priority 1, loop 0 so it plays once, normal rate
					// 1.0.
					getSoundPool().play(phoneRingtoneVintage, 0.2f, 0.2f, 1, 0, 1.0f);

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// All nine buttons share one Animation instance, so they shake in
							// step.
							button1.startAnimation(shake);
							button2.startAnimation(shake);
							button3.startAnimation(shake);
							button4.startAnimation(shake);
							button5.startAnimation(shake);
							button6.startAnimation(shake);
							button7.startAnimation(shake);
							button8.startAnimation(shake);
							button9.startAnimation(shake);
						}
					});

					// The 1500 ms wait runs on a separate thread, so the UI thread is not blocked
					// and the ring and shake can be seen first. If the sleep is interrupted, the
					// stack trace is printed and CallActivity still starts.
					new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(activity, CallActivity.class);
							activity.startActivity(intent);

						}
					}.start();

				}
			}
		}

		@Override
		public void onClick(View v) {
			// Clicks take the same guarded path as touch down, so the flag decides which of the
			// two events places the call.
			doWork();
		}

	}

	/**
	 * The casts expect these layout IDs to name ImageButtons and a TextView; a different view type
	 * there throws ClassCastException.
	 */
	private void loadViews() {
		button1 = (ImageButton) findViewById(R.id.phone_button_1);
		button2 = (ImageButton) findViewById(R.id.phone_button_2);
		button3 = (ImageButton) findViewById(R.id.phone_button_3);
		button4 = (ImageButton) findViewById(R.id.phone_button_4);
		button5 = (ImageButton) findViewById(R.id.phone_button_5);
		button6 = (ImageButton) findViewById(R.id.phone_button_6);
		button7 = (ImageButton) findViewById(R.id.phone_button_7);
		button8 = (ImageButton) findViewById(R.id.phone_button_8);
		button9 = (ImageButton) findViewById(R.id.phone_button_9);
		buttonRandom = (ImageButton) findViewById(R.id.phone_button_random);
		buttonRandom2 = (ImageButton) findViewById(R.id.phone_button_random2);
		buttonRandom3 = (ImageButton) findViewById(R.id.phone_button_random3);

		currentNumberTextView = (TextView) findViewById(R.id.phone_current_number);

		buttonCall = (ImageButton) findViewById(R.id.phone_button_call);
	}

	/**
	 * Appends one label to the display and trims it to the cap. The update is posted to the UI
	 * thread, so it may be called from any thread.
	 */
	public void labelPressed(final String numberPressed) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				String newCurrentNumber = currentNumberTextView.getText().toString() + numberPressed;
				int length = newCurrentNumber.length();
				// Keeps the newest characters: "123456" plus "7" gives length 7, and substring(1,
				// 7) leaves "234567".
				if (length > MAX_NUMBERS_TO_DISPLAY) {
					newCurrentNumber = newCurrentNumber.substring(length - MAX_NUMBERS_TO_DISPLAY, length);
				}

				currentNumberTextView.setText(newCurrentNumber);
			}
		});
	}

	/**
	 * Presses each of the nine number buttons once, in shuffled order, using false for the flag
	 * that the three random buttons set to true. The list is built on a new background thread,
	 * which then starts the ClickRandomButtonsThread.
	 */
	public void doRandomButtons() {
		new Thread() {
			@Override
			public void run() {
				List<ClickRandomButtonsThread.RandomButtonToClick> randomButtons = new ArrayList<ClickRandomButtonsThread.RandomButtonToClick>(Arrays.asList(new ClickRandomButtonsThread.RandomButtonToClick[] {
						new ClickRandomButtonsThread.RandomButtonToClick(button1, R.drawable.call_number_1_off_110, R.drawable.call_number_1, soundButton1),
						new ClickRandomButtonsThread.RandomButtonToClick(button2, R.drawable.call_number_2_off_110, R.drawable.call_number_2, soundButton2),
						new ClickRandomButtonsThread.RandomButtonToClick(button3, R.drawable.call_number_3_off_110, R.drawable.call_number_3, soundButton3),
						new ClickRandomButtonsThread.RandomButtonToClick(button4, R.drawable.call_number_4_off_110, R.drawable.call_number_4, soundButton4),
						new ClickRandomButtonsThread.RandomButtonToClick(button5, R.drawable.call_number_5_off_110, R.drawable.call_number_5, soundButton5),
						new ClickRandomButtonsThread.RandomButtonToClick(button6, R.drawable.call_number_6_off_110, R.drawable.call_number_6, soundButton6),
						new ClickRandomButtonsThread.RandomButtonToClick(button7, R.drawable.call_number_7_off_110, R.drawable.call_number_7, soundButton7),
						new ClickRandomButtonsThread.RandomButtonToClick(button8, R.drawable.call_number_8_off_110, R.drawable.call_number_8, soundButton8),
						new ClickRandomButtonsThread.RandomButtonToClick(button9, R.drawable.call_number_9_off_110, R.drawable.call_number_9, soundButton9) }));
				Collections.shuffle(randomButtons);
				new ClickRandomButtonsThread(PhoneActivity.this, buttonCall, getSoundPool(), false, randomButtons).start();
			}
		}.start();
	}

	/**
	 * Creates the pool on first use after onCreate or after onPause, with at most 10 streams
	 * playing at once on the music stream; 0 is the sample-rate quality argument.
	 */
	private SoundPool getSoundPool() {
		if (soundPool == null) {
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
		return soundPool;
	}
}
