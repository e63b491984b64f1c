/*
 * Drives the call screen through Robolectric for each kind of call entry (a built-in song, a
 * recorded sound and a sound file) and checks what it plays, shows, vibrates and releases. Each
 * test calls enableOnly to leave at most one catalogued call enabled before building the activity,
 * so the screen's choice of call is predictable. The private mediaPlayer and soundPool fields are
 * read by reflection. The shadows of the player, pool, vibrator and toast report what happened.
 * The last test checks CallRegistry.fetchRandom on its own.
 */
package au.com.veltelor.android.babyphone.ui.call;

import static au.com.veltelor.android.babyphone.TestSupport.tap;
import static au.com.veltelor.android.babyphone.TestSupport.touch;
import static au.com.veltelor.android.babyphone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import au.com.veltelor.android.babyphone.TestSupport;
import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    /**
     * SOUND_BUTTONS and ANIMAL_SOUNDS are parallel: the button at index i must play the raw sound
     * at the same index, so reordering one array without the other breaks the first test.
     */
    private static final int[] SOUND_BUTTONS = {R.id.call_sound_effects_1, R.id.call_sound_effects_2,
            R.id.call_sound_effects_3, R.id.call_sound_effects_4, R.id.call_sound_effects_5,
            R.id.call_sound_effects_6, R.id.call_sound_effects_7, R.id.call_sound_effects_8, R.id.call_sound_effects_9};
    private static final int[] ANIMAL_SOUNDS = {R.raw.moo, R.raw.goat, R.raw.lamb, R.raw.turkey, R.raw.toad,
            R.raw.rooster, R.raw.horse, R.raw.duck, R.raw.bark};

    private Application app;
    private CallRegistry calls;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        // The tests rely on this registry and the activity seeing the same stored calls, since
        // calls enabled or created here decide what the screen plays.
        calls = new CallRegistry(app);
    }

    @Test
    public void aCallPlaysTheEnabledSongWithItsPictureAnimalsAndHangUp() {
        // With every other call disabled, the player's source must be this song's raw resource.
        enableOnly("Frosty the Snowman");
        final ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();
        CallActivity screen = controller.get();

        // Read straight after setup, so playback must already be running once create, start and
        // resume have completed.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        assertEquals(R.raw.frosty_the_snowman, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        ImageView picture = (ImageView) screen.findViewById(R.id.call_person_image);
        assertNotNull(picture.getDrawable());
        // Fresh Animation objects come from each load, so the duration is what tells the fast
        // shake apart from the bounce used after a touch.
        assertEquals(AnimationUtils.loadAnimation(app, R.anim.in_call_shake_fast).getDuration(),
                picture.getAnimation().getDuration());
        assertTrue(((ViewGroup) screen.findViewById(R.id.admob)).getChildAt(0) instanceof AdView);

        SoundPool pool = ReflectionHelpers.getField(screen, "soundPool");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Each tap must play the matching animal sound and leave a 500 ms vibration.
        for (int i = 0; i < SOUND_BUTTONS.length; i++) {
            tap(screen.findViewById(SOUND_BUTTONS[i]));
            assertTrue(shadowOf(pool).wasResourcePlayed(ANIMAL_SOUNDS[i]));
            assertEquals(500, shadowOf(vibrator).getMilliseconds());
        }

        // Clearing the history lets the count below see only what the picture touch plays. Which
        // animal it picks is not fixed, so the playbacks of all nine are summed and must come to
        // exactly one.
        shadowOf(pool).clearPlayed();
        touch(picture, MotionEvent.ACTION_DOWN);
        int played = 0;
        for (int sound : ANIMAL_SOUNDS) {
            played += shadowOf(pool).getResourcePlaybacks(sound).size();
        }
        assertEquals(1, played);
        assertEquals(AnimationUtils.loadAnimation(app, R.anim.in_call_bounce).getDuration(), picture.getAnimation().getDuration());
        // A picture touch vibrates for 1250 ms, longer than the 500 ms of a sound button.
        assertEquals(1250, shadowOf(vibrator).getMilliseconds());

        // Pausing must release both players by nulling their fields, and resuming must build and
        // start a new player.
        controller.pause();
        assertNull(ReflectionHelpers.getField(screen, "mediaPlayer"));
        assertNull(ReflectionHelpers.getField(screen, "soundPool"));
        controller.resume();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(screen, "mediaPlayer")).isPlaying());

        // Hang up reacts to ACTION_DOWN, not to a full click.
        touch(screen.findViewById(R.id.call_hang_up_button), MotionEvent.ACTION_DOWN);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecordedSoundPlaysOnceAndTheCallEndsASecondAfter() throws Exception {
        // Disables every stored call not named "none" before the recorded sound is added.
        enableOnly("none");
        calls.createRecordedSound("Grandma", image(), new byte[]{1, 2, 3});
        final ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();

        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(!player.isLooping());
        // No open descriptor may point under the app's sounds/calls/tmp directory while the
        // recording plays.
        assertFalse(heldOpen(soundsDir("sounds/calls/tmp")));
        // Advances the main looper's clock by 600 ms. From then on the screen must stay open for
        // at least 900 ms of wall-clock time, and it must finish within the 3000 ms that waitFor
        // allows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long endedAt = System.currentTimeMillis();
        waitFor(3000, new Callable<Boolean>() {
            public Boolean call() {
                return controller.get().isFinishing();
            }
        });
        assertTrue(System.currentTimeMillis() - endedAt >= 900);
        controller.pause().stop().destroy();
    }

    @Test
    public void aFileSoundWhoseFileIsGoneShowsAnErrorAndCloses() throws Exception {
        enableOnly("none");
        // An empty temporary file is registered and then deleted, so its path is gone by the time
        // the screen opens. The screen must show the "Could not play" toast with the call's name
        // and finish.
        File sound = File.createTempFile("song", ".wav");
        new FileOutputStream(sound).close();
        calls.createFileSound("Lullaby", image(), sound.getPath());
        assertTrue(sound.delete());

        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();

        assertEquals("Could not play Lullaby", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFileSoundPlaysOnceWithoutKeepingItsFileOpen() throws Exception {
        enableOnly("none");
        // This file is kept in place; it must be played once, without looping, and no descriptor
        // may stay open on it.
        File sound = File.createTempFile("song", ".wav");
        calls.createFileSound("Lullaby", image(), sound.getPath());

        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();

        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertFalse(player.isLooping());
        assertFalse(heldOpen(sound));
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecordedSoundWhoseTemporaryFileCannotBeWrittenShowsAnErrorAndCloses() throws Exception {
        enableOnly("none");
        calls.createRecordedSound("Grandma", image(), new byte[]{1, 2, 3});
        // A plain file is created where the sounds directory would be, so nothing can be made
        // beneath it. The screen must then report the error and finish. The file is deleted at the
        // end, and the delete is asserted.
        File blocked = soundsDir("sounds");
        blocked.getParentFile().mkdirs();
        new FileOutputStream(blocked).close();

        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();

        assertEquals("Could not play Grandma", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(blocked.delete());
    }

    @Test
    public void fetchRandomTakesOnlyEnabledCallsAndAnyWhenNoneIs() {
        enableOnly("Rudolph");
        // Twenty draws in a row must all return the one enabled call. With nothing enabled,
        // fetchRandom must still return some call rather than null.
        for (int i = 0; i < 20; i++) {
            assertEquals("Rudolph", calls.fetchRandom().getName());
        }

        enableOnly("none");
        assertNotNull(calls.fetchRandom());
    }

    /**
     * Names are compared with equals, so a case or spelling difference leaves every call disabled.
     */
    private void enableOnly(String name) {
        for (Call call : calls.getAll()) {
            if (call.getName().equals(name)) {
                calls.enable(call.getId());
            } else {
                calls.disable(call.getId());
            }
        }
    }

    private File soundsDir(String path) {
        // Builds a path under the app's directory in external storage, such as
        // Android/data/<package>/sounds.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/" + path);
    }

    /** Whether this process holds a file at or under the path open, as Linux's /proc/self/fd tells. */
    private static boolean heldOpen(File path) throws IOException {
        // Canonical form lets it match the resolved targets that the fd links hold. The match is a
        // plain text prefix, so a directory path also matches every file beneath it.
        String prefix = path.getCanonicalPath();
        // Each /proc/self/fd entry is a link to the file a descriptor has open. A descriptor
        // closed between listing and reading throws an IOException and is skipped.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().startsWith(prefix)) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }

    private byte[] image() {
        return new byte[]{9};
    }
}
