/*
 * Plays one randomly chosen call screen. onResume picks a Call from CallRegistry and shows its
 * bitmap with a shake sized by the sound's speed. It then prepares a MediaPlayer from whichever
 * kind of sound the call holds and starts playback. A lazily created SoundPool holds nine effect
 * sounds, shared by the effect buttons and by the person image, which plays a shuffled one when
 * touched. onPause stops the helper threads and releases the pool and the player, so each onResume
 * rebuilds all of them; the screen closes on hang-up, on failed preparation, or one second after
 * playback completes.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.admob.AdMobConfigurator;
import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallSoundsTmpFile;
import au.com.veltelor.android.babyphone.contacts.call.FileSystemCallSound;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSound;
import au.com.veltelor.android.babyphone.contacts.call.RecordedCallSound;
import au.com.veltelor.android.babyphone.ui.phone.AbstractApplicationActivity;
import au.com.veltelor.android.babyphone.ui.phone.WiggleButtonsThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CallActivity extends AbstractApplicationActivity {

    /**
     * Milliseconds of vibration when the person image is pressed; PHONE_BUTTON_CLICKED_VIBE below
     * is the same for an effect button.
     */
    private static final int PERSON_IMAGE_VIBRATION_DURATION = 1250;
    private static final int PHONE_BUTTON_CLICKED_VIBE = 500;

    private MediaPlayer mediaPlayer;
    private CallRegistry callRegistry;
    private EndCallThread endCallThread;
    /**
     * Reassigned on every onResume by initializeSoundEffectsButtons and passed to the wiggle
     * thread started there.
     */
    private ImageButton soundEffects1, soundEffects2, soundEffects3, soundEffects4, soundEffects5, soundEffects6, soundEffects7, soundEffects8, soundEffects9;
    private View hangUpButton;
    private ImageView personImageView;
    /**
     * Holds the bounce animation the image touch handler reads at index 0; it is reloaded on every
     * resume.
     */
    private List<Animation> personImageAnimations;
    /**
     * Created on demand by getSoundPool and released and nulled in onPause; sound ids are valid
     * only in the pool that loaded them.
     */
    private SoundPool soundPool;
    private Vibrator vibratorService;
    /**
     * The nine effect sound ids in an order the person image handler reshuffles after each press;
     * it always plays the first one.
     */
    private List<Integer> personImageViewSounds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call);

        callRegistry = new CallRegistry(this);
        vibratorService = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        loadViews();
        initializeButtons();
        doGlobalInitialization();
    }

    protected void onResume() {
        super.onResume();
        // A new thread on each resume, because onPause stops the previous one.
        endCallThread = new EndCallThread(this);
        endCallThread.start();

        adMobConfigurator = new AdMobConfigurator(this);
        adMobConfigurator.configure();

        personImageAnimations = Arrays.asList(AnimationUtils.loadAnimation(this, R.anim.in_call_bounce));

        // A fresh random call on every resume, so coming back from the background may show a
        // different call.
        final Call call = callRegistry.fetchRandom();
        initializePersonView(call);
        handleMediaPreparation(call);
        // The media player must be prepared before playCall uses it; a sound that could not be
        // prepared has already closed the screen.
        if (!isFinishing()) {
            playCall(call);
        }

        // Reloads all nine sounds, since onPause released the pool that held the earlier ids.
        initializeSoundEffectsButtons();

        // Registers a touch before starting the wiggle thread, the same call the effect buttons
        // make on each touch.
        WiggleButtonsThread.touchedNow();
        new WiggleButtonsThread(this, AnimationUtils.loadAnimation(this, R.anim.in_call_shake_sound_effects), soundEffects1, soundEffects2, soundEffects3, soundEffects4, soundEffects5, soundEffects6, soundEffects7, soundEffects8, soundEffects9).start();
    }

    private void handleMediaPreparation(final Call call) {
        // Chooses the prepareMedia overload by call type; any type other than FILESYSTEM or
        // RECORDED is cast to PrePackagedCallSound, so another type needs its own case here.
        switch (call.getCallType()) {
            case FILESYSTEM:
                prepareMedia((FileSystemCallSound) call.getCallSound(), call);
                break;
            case RECORDED:
                prepareMedia((RecordedCallSound) call.getCallSound(), call);
                break;
            default:
                prepareMedia((PrePackagedCallSound) call.getCallSound());
        }
    }

    private void initializePersonView(final Call call) {
        personImageView.setImageBitmap(call.getBitmap());
        personImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On each press: play the first sound id, swap the shake for the bounce,
                    // vibrate, then shuffle, so with nine ids the next press repeats the same
                    // sound with a 1 in 9 chance.
                    synchronized (personImageAnimations) {
                        getSoundPool().play(personImageViewSounds.get(0), 0.9f, 0.9f, 1, 0, 1.0f);
                        personImageView.clearAnimation();
                        final Animation animation = personImageAnimations.get(0);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // When the bounce ends, the shake that matches the call's speed
                                // restarts, returning the image to its idle motion.
                                startPersonImageAnimation(call);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        personImageView.startAnimation(animation);
                        vibratorService.vibrate(PERSON_IMAGE_VIBRATION_DURATION);
                        Collections.shuffle(personImageAnimations);
                        Collections.shuffle(personImageViewSounds);
                    }
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
        startPersonImageAnimation(call);
    }

    private void startPersonImageAnimation(Call call) {
        // FAST picks the fast shake; every other speed falls through to the slow one.
        switch (call.getCallSound().getSpeed()) {
            case FAST:
                personImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_call_shake_fast));
                break;
            default:
                personImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_call_shake_slow));
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        adMobConfigurator.pauseAdmob();

        if (endCallThread != null) {
            endCallThread.stopSafely();
        }

        WiggleButtonsThread.stopSafely();
        // Nulling the field lets getSoundPool build a new pool on the next resume.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // Null-checked because MediaPlayer.create returns null when it cannot create the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adMobConfigurator.destroy();
    }

    private void initializeSoundEffectsButtons() {
        soundEffects1 = (ImageButton) findViewById(R.id.call_sound_effects_1);

        Animation soundEffectsClicked = AnimationUtils.loadAnimation(this, R.anim.phone_button_clicked);

        // SoundPool loads asynchronously, so a touch right after resume may find its sound not yet
        // ready.
        int soundEffect1 = getSoundPool().load(this, R.raw.moo, 1);
        int soundEffect2 = getSoundPool().load(this, R.raw.goat, 1);
        int soundEffect3 = getSoundPool().load(this, R.raw.lamb, 1);
        int soundEffect4 = getSoundPool().load(this, R.raw.turkey, 1);
        int soundEffect5 = getSoundPool().load(this, R.raw.toad, 1);
        int soundEffect6 = getSoundPool().load(this, R.raw.rooster, 1);
        int soundEffect7 = getSoundPool().load(this, R.raw.horse, 1);
        int soundEffect8 = getSoundPool().load(this, R.raw.duck, 1);
        int soundEffect9 = getSoundPool().load(this, R.raw.bark, 1);

        soundEffects1.setOnTouchListener(new SoundEffectsClickedListener(soundEffect1, soundEffectsClicked));

        soundEffects2 = (ImageButton) findViewById(R.id.call_sound_effects_2);
        soundEffects2.setOnTouchListener(new SoundEffectsClickedListener(soundEffect2, soundEffectsClicked));

        soundEffects3 = (ImageButton) findViewById(R.id.call_sound_effects_3);
        soundEffects3.setOnTouchListener(new SoundEffectsClickedListener(soundEffect3, soundEffectsClicked));

        soundEffects4 = (ImageButton) findViewById(R.id.call_sound_effects_4);
        soundEffects4.setOnTouchListener(new SoundEffectsClickedListener(soundEffect4, soundEffectsClicked));

        soundEffects5 = (ImageButton) findViewById(R.id.call_sound_effects_5);
        soundEffects5.setOnTouchListener(new SoundEffectsClickedListener(soundEffect5, soundEffectsClicked));

        soundEffects6 = (ImageButton) findViewById(R.id.call_sound_effects_6);
        soundEffects6.setOnTouchListener(new SoundEffectsClickedListener(soundEffect6, soundEffectsClicked));

        soundEffects7 = (ImageButton) findViewById(R.id.call_sound_effects_7);
        soundEffects7.setOnTouchListener(new SoundEffectsClickedListener(soundEffect7, soundEffectsClicked));

        soundEffects8 = (ImageButton) findViewById(R.id.call_sound_effects_8);
        soundEffects8.setOnTouchListener(new SoundEffectsClickedListener(soundEffect8, soundEffectsClicked));

        soundEffects9 = (ImageButton) findViewById(R.id.call_sound_effects_9);
        soundEffects9.setOnTouchListener(new SoundEffectsClickedListener(soundEffect9, soundEffectsClicked));

        // The same nine ids as the buttons, in a separate list the image handler reorders.
        personImageViewSounds = new ArrayList<Integer>(Arrays.asList(soundEffect1, soundEffect2, soundEffect3, soundEffect4, soundEffect5, soundEffect9, soundEffect8, soundEffect7, soundEffect6));
    }

    /**
     * Per effect button: a press plays its sound and vibrates, a release replays the click
     * animation, and both register a touch with the wiggle thread.
     */
    private class SoundEffectsClickedListener implements View.OnTouchListener {

        private final int soundEffectResource;
        private final Animation buttonClickedAnimation;

        public SoundEffectsClickedListener(int soundEffectResource, Animation soundEffectsClicked) {
            this.soundEffectResource = soundEffectResource;
            this.buttonClickedAnimation = soundEffectsClicked;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    WiggleButtonsThread.touchedNow();
                    getSoundPool().play(soundEffectResource, 0.9f, 0.9f, 1, 0, 1.0f);
                    vibratorService.vibrate(PHONE_BUTTON_CLICKED_VIBE);
                    break;
                case MotionEvent.ACTION_UP :
                    // The click animation object is shared by all nine buttons; clearing first
                    // makes it restart from the beginning on this view.
                    v.clearAnimation();
                    WiggleButtonsThread.touchedNow();
                    v.startAnimation(buttonClickedAnimation);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    private void initializeButtons() {
        hangUpButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Closes on press rather than on release.
                    finish();
                }
                return false;
            }
        });
    }

    private void prepareMedia(PrePackagedCallSound prePackagedCallSound) {
        // MediaPlayer.create already prepares the player, which is why this path has no prepare
        // call.
        mediaPlayer = MediaPlayer.create(this, prePackagedCallSound.getPrePackagedCallSoundType().getSoundResource());
    }

    /**
     * On IOException it shows a toast and finishes; onResume then sees isFinishing and skips
     * playCall.
     */
    private void prepareMedia(FileSystemCallSound callSound, Call call) {
        try {
            File file = callSound.getSoundFile();
            mediaPlayer = new MediaPlayer();
            // The player keeps its own copy of the descriptor, so the stream is closed at once.
            try (FileInputStream fis = new FileInputStream(file)) {
                mediaPlayer.setDataSource(fis.getFD());
            }
            // Synchronous prepare; the UI thread waits here until the file is ready.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not play " + call.getName(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void prepareMedia(RecordedCallSound recordedCallSound, Call call) {
        try {
            // The recorded bytes are first written to a temporary file, because the player is fed
            // a file descriptor here.
            File tmp = new CallSoundsTmpFile(this).write(recordedCallSound.getSound());
            mediaPlayer = new MediaPlayer();
            try (FileInputStream fis = new FileInputStream(tmp)) {
                mediaPlayer.setDataSource(fis.getFD());
            }
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            // CallSoundsTmpFile reports a file it could not create or write as a RuntimeException.
            e.printStackTrace();
            Toast.makeText(this, "Could not play " + call.getName(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void playCall(Call call) {
        boolean repeat = call.getCallSound().isRepeat();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(10, 10);
        // A looping sound never reports completion, so such a call ends only by hang-up or by
        // leaving the screen.
        mediaPlayer.setLooping(repeat);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Waits the one second on a separate thread so the UI thread is not blocked, then
                // closes the screen.
                new Thread(){
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            CallActivity.this.finish();
                        }catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }

    private void loadViews() {
        hangUpButton = findViewById(R.id.call_hang_up_button);
        personImageView = (ImageView) findViewById(R.id.call_person_image);
    }

    private SoundPool getSoundPool() {
        if (soundPool == null) {
            // Up to 10 streams at once on the music stream; the last argument is the sample-rate
            // quality, left at 0.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }

    @Override
    protected boolean isAllowedToRate() {
        return false;
    }
}
