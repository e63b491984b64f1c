/*
 * Robolectric tests of BabyPhoneSqlHelper's migrations. A fresh install must reach version 15 with
 * empty user tables, nine prepackaged sounds and calls, and a LAST_ASKED_TO_RATE entry in the
 * ratings preferences. The upgrade test builds a version 9 database by running early migrations
 * directly, then opens the helper and checks that it reaches 15, keeps nine calls that all read as
 * enabled, and adds the ratings entry only through the upgrade.
 */
package au.com.veltelor.android.babyphone.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.TestSupport;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallStatus;
import au.com.veltelor.android.babyphone.data.migrations.MigrationTo;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0001_CreateCallsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0002_CreateFileSystemCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0003_CreateRecordedCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0004_CreatePrePackagedCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0005_CreatePeopleTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0006_CreatePersonImagesTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0009_AddPrepackagedLots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BabyPhoneSqlHelperTest {

    /**
     * These names must match the database file and preferences file that the helper and
     * RatingsRegistry use, or the tests would check other files.
     */
    private static final String DATABASE = "au.com.veltelor.android.babyphone.christmas.db";
    private static final String RATINGS = "au.com.veltelor.android.babyphone.christmas.RatingsRegistry";

    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aFreshInstallRunsEveryMigration() {
        SQLiteDatabase db = BabyPhoneSqlHelper.getInstance(app).getReadableDatabase();

        // 15 is the schema version expected here and in the upgrade test, so raising it in the
        // helper means changing both.
        assertEquals(15, db.getVersion());
        for (String table : new String[]{"filesystem_call_sounds", "recorded_call_sounds", "people", "person_images"}) {
            assertEquals(0, DatabaseUtils.queryNumEntries(db, table));
        }
        assertEquals(9, DatabaseUtils.queryNumEntries(db, "prepackaged_call_sounds"));
        assertEquals(9, new CallRegistry(app).getAll().size());
        // The upgrade test shows this entry is written by migrating past version 9, not by the
        // earlier steps.
        assertTrue(ratings().contains("LAST_ASKED_TO_RATE"));
    }

    @Test
    public void anUpgradeFromNineRunsOnlyTheLaterMigrations() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DATABASE), null);
        // No migrations numbered 7 or 8 are run here. The file is then stamped as version 9, so
        // the helper applies only steps above 9.
        for (MigrationTo migration : new MigrationTo[]{new Migration_0001_CreateCallsTable(),
                new Migration_0002_CreateFileSystemCallSoundsTable(), new Migration_0003_CreateRecordedCallSoundsTable(),
                new Migration_0004_CreatePrePackagedCallSoundsTable(), new Migration_0005_CreatePeopleTable(),
                new Migration_0006_CreatePersonImagesTable(), new Migration_0009_AddPrepackagedLots()}) {
            migration.onUpgrade(old, app);
        }
        // setVersion makes SQLiteOpenHelper treat the file as an existing version 9 database and
        // take its upgrade path rather than its create path.
        old.setVersion(9);
        old.close();
        assertFalse(ratings().contains("LAST_ASKED_TO_RATE"));

        assertEquals(15, BabyPhoneSqlHelper.getInstance(app).getReadableDatabase().getVersion());

        // Still nine calls, so the later steps did not add the prepackaged calls again. All of
        // them read ENABLED through the default of the status column added at version 10.
        assertEquals(9, new CallRegistry(app).getAll().size());
        for (Call call : new CallRegistry(app).getAll()) {
            assertEquals(CallStatus.ENABLED, call.getStatus());
        }
        assertTrue(ratings().contains("LAST_ASKED_TO_RATE"));
    }

    private android.content.SharedPreferences ratings() {
        return app.getSharedPreferences(RATINGS, Context.MODE_PRIVATE);
    }
}
