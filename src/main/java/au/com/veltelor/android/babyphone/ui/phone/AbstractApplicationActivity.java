/*
 * Base activity that bootstraps the app on creation, routes the volume keys to the music stream
 * and creates the properties and ratings registries. Each resume rebuilds the ad configurator,
 * reapplies a background to the container view and may show the rate dialog. Pause and destroy use
 * the configurator made in onResume, so they rely on onResume having run first. While the
 * properties report locked, key presses are filtered: volume keys are left to the system, settings
 * and menu keys need two presses within one second, and any other key is consumed with a toast.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.admob.AdMobConfigurator;
import au.com.veltelor.android.babyphone.bootstrap.Bootstrapper;
import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;
import au.com.veltelor.android.babyphone.ui.rating.RateMeDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractApplicationActivity extends Activity {

    /**
     * Number of background initializations between reshuffles; the sixth resume since the last
     * reshuffle picks a new background.
     */
    private static final int MAX_SCREENS_BEFORE_REFRESH = 6;

	private static int currentBackground = R.drawable.background_splash;

	private View internalContainer;
	/**
	 * Static, so the count is shared by every activity built on this class, not kept per screen.
	 */
	private static int countOfScreensSinceLastBackgroundRefresh = 0;
	protected AdMobConfigurator adMobConfigurator;

	/**
	 * Arrays.asList gives a fixed-size list, which Collections.shuffle can still reorder in place
	 * because it only swaps elements.
	 */
	private static final List<Integer> BACKGROUND_OPTIONS = Arrays.asList(R.drawable.background_red,
                                                                            R.drawable.background_red,
                                                                            R.drawable.background_red,
                                                                            R.drawable.background_red);

    private BabyPhoneProperties babyPhoneProperties;
    /**
     * Starts at construction time, so a settings press within one second of the activity being
     * created already counts as the second press.
     */
    private long lastTimeSettingsWasClicked = System.currentTimeMillis();
    private RatingsRegistry ratingsRegistry;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          Bootstrapper.bootstrap(this);

          setVolumeControlStream(AudioManager.STREAM_MUSIC);
          babyPhoneProperties = new BabyPhoneProperties(this);
          ratingsRegistry = new RatingsRegistry(this);
    }

    @Override
	protected void onResume() {
    	super.onResume();
        adMobConfigurator = new AdMobConfigurator(this);
        adMobConfigurator.configure();
		// Looked up on every resume; initializeBackground needs the current layout to contain this
		// id.
		internalContainer = findViewById(R.id.call_internal_container);

		if (isInitializedBackgroundRequired()) {
			initializeBackground();
		}

        // The dialog appears only if the subclass allows rating, the user has not rated, and the
        // registry says it is time.
        if (isAllowedToRate() && !ratingsRegistry.hasRated() && ratingsRegistry.isTimeToRate()) {
            new RateMeDialog(this).show();
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the configurator created in onResume, not one from onCreate.
        adMobConfigurator.pauseAdmob();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adMobConfigurator.destroy();
    }

	/**
	 * Trace: the counter starts at 0, so resumes 1 to 5 keep the splash background; on the sixth
	 * it resets to 0, shuffles, and the first entry becomes the background for the next five
	 * screens.
	 */
	private void initializeBackground() {
		countOfScreensSinceLastBackgroundRefresh++;

		if (countOfScreensSinceLastBackgroundRefresh >= MAX_SCREENS_BEFORE_REFRESH) {
			countOfScreensSinceLastBackgroundRefresh = 0;
			Collections.shuffle(BACKGROUND_OPTIONS);
			currentBackground = BACKGROUND_OPTIONS.get(0);
		}

		internalContainer.setBackgroundResource(currentBackground);
	}

    protected boolean isInitializedBackgroundRequired() {
        return true;
    }

    protected void doGlobalInitialization() {}

    protected BabyPhoneProperties getBabyPhoneProperties() {
        return babyPhoneProperties;
    }

    protected boolean isAllowedToRate() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BabyPhoneProperties properties = getBabyPhoneProperties();
        if (properties.isLocked()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    return false;
                case KeyEvent.KEYCODE_SETTINGS:
                case KeyEvent.KEYCODE_MENU:
                    // allowSettingsToShow also records this press as the new reference time, so
                    // every press restarts the one-second window.
                    if (allowSettingsToShow()) {
                        return false;
                    } else {
                        Toast.makeText(this, "Click the Settings button twice to bring up the Settings menu", Toast.LENGTH_LONG).show();
                        return true;
                    }
                default:
                    Toast.makeText(this, "This button is currently Locked", Toast.LENGTH_SHORT).show();
                    return true;

            }
        } else {
            // Only the unlocked state gets default key handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Trace: presses at 5000 ms and 5600 ms give a difference of 600, so the second returns true;
     * a third at 7000 ms gives 1400 and returns false.
     */
    private boolean allowSettingsToShow() {
        long now = System.currentTimeMillis();
        long diff = now - lastTimeSettingsWasClicked;
        lastTimeSettingsWasClicked = now;
        return diff < 1000;
    }
}
