package au.com.veltelor.android.babyphone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

/**
 * What the tests share: a fresh database per test, the host's media durations, and waiting for
 * the app's own threads while the main looper runs what they post.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void freshApp() {
        BabyPhoneSqlHelper.instance = null;
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /** A finger down and up on the view, as a tap. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    public static void waitFor(long millis, Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > until) {
                fail("timed out after " + millis + " ms");
            }
            Thread.sleep(20);
        }
    }
}
