/*
 * Robolectric tests of CallRegistry on a fresh database that already holds nine prepackaged calls.
 * The first test stores a file sound, reads it back with its type, status, file and deletable
 * flag, and deletes it together with its filesystem_call_sounds row. The second checks that each
 * missing or bad input to createFileSound or createRecordedSound is refused with its user message
 * and that nothing is stored.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.TestSupport;
import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallRegistryTest {

    private Application app;
    private CallRegistry calls;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        calls = new CallRegistry(app);
    }

    @Test
    public void aFileSoundIsStoredReadBackAndDeletedWithItsSoundRow() throws Exception {
        File sound = File.createTempFile("song", ".wav");
        calls.createFileSound("Lullaby", new byte[]{1}, sound.getPath());

        // Index 9 is the tenth call, the first after the nine prepackaged ones, so this expects
        // getAll to list the new call last.
        Call stored = calls.getAll().get(9);
        assertEquals("Lullaby", stored.getName());
        assertEquals(CallType.FILESYSTEM, stored.getCallType());
        assertEquals(CallStatus.ENABLED, stored.getStatus());
        assertEquals(sound, ((FileSystemCallSound) stored.getCallSound()).getSoundFile());
        assertTrue(stored.isDeletable());

        calls.deleteCall(stored.getId());
        assertEquals(9, calls.getAll().size());
        SQLiteDatabase db = BabyPhoneSqlHelper.getInstance(app).getReadableDatabase();
        // Counting the sound table directly shows that deleteCall removed the sound row too, not
        // only the calls row.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "filesystem_call_sounds"));
    }

    @Test
    public void savingRefusesWhatIsMissing() throws Exception {
        String existing = File.createTempFile("song", ".wav").getPath();
        // A name made only of a space is refused like an empty one. The path must name an existing
        // file: both the empty path and the .gone path fail with the sound message.
        assertRefused("You must give this Song a Name", " ", new byte[]{1}, existing);
        assertRefused("You must select an Image", "Lullaby", null, existing);
        assertRefused("You must select a Sound", "Lullaby", new byte[]{1}, "");
        assertRefused("You must select a Sound", "Lullaby", new byte[]{1}, existing + ".gone");

        try {
            calls.createRecordedSound("Grandma", new byte[]{1}, null);
            fail();
        } catch (SaveCallSoundValidationException e) {
            assertEquals("You must record a Sound", e.getMessage());
        }
        // Still nine calls, so none of the refused saves left a row behind.
        assertEquals(9, calls.getAll().size());
    }

    private void assertRefused(String message, String name, byte[] image, String path) {
        try {
            calls.createFileSound(name, image, path);
            fail();
        } catch (SaveCallSoundValidationException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
