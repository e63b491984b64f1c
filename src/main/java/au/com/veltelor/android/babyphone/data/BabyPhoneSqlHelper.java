/*
 * Opens the app's SQLite database through one shared helper and builds or upgrades its schema by
 * running an ordered list of migrations, each reporting the version it brings the database to. A
 * new database runs every migration whose target is at or below DATABASE_VERSION. An existing one
 * runs only those whose target lies above the stored version and at or below the new one. Both
 * paths hold the class lock while they run, and each migration gets the application context kept
 * by the single instance.
 */
package au.com.veltelor.android.babyphone.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import au.com.veltelor.android.babyphone.data.migrations.MigrationTo;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0001_CreateCallsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0002_CreateFileSystemCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0003_CreateRecordedCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0004_CreatePrePackagedCallSoundsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0005_CreatePeopleTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0006_CreatePersonImagesTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0009_AddPrepackagedLots;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0010_AddStatusColumnToCallsTable;
import au.com.veltelor.android.babyphone.data.migrations.Migration_0014_PropertiesInitializeLastAskedToRate;

public class BabyPhoneSqlHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "au.com.veltelor.android.babyphone.christmas.db";
    private static final int DATABASE_VERSION = 15;
    public static BabyPhoneSqlHelper instance;
    /**
     * Holds the application context taken in getInstance, not the caller's Activity, so the static
     * instance does not keep an Activity alive.
     */
    private final Context context;

    // NB The migrations must be in order!
    private static final MigrationTo[] migrations = new MigrationTo[]{
            new Migration_0001_CreateCallsTable(),
            new Migration_0002_CreateFileSystemCallSoundsTable(),
            new Migration_0003_CreateRecordedCallSoundsTable(),
            new Migration_0004_CreatePrePackagedCallSoundsTable(),
            new Migration_0005_CreatePeopleTable(),
            new Migration_0006_CreatePersonImagesTable(),
            new Migration_0009_AddPrepackagedLots(),
            new Migration_0010_AddStatusColumnToCallsTable(),
            new Migration_0014_PropertiesInitializeLastAskedToRate()
    };

    /**
     * Returns one shared helper, and it keeps the application context of the first call.
     */
    public synchronized static BabyPhoneSqlHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BabyPhoneSqlHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Private so that every caller shares the one instance made by getInstance.
     */
    private BabyPhoneSqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (BabyPhoneSqlHelper.class) {
            for(MigrationTo migration : migrations) {
                // With DATABASE_VERSION at 15, this runs every migration listed above, in array
                // order.
                if (DATABASE_VERSION >= migration.toVersion()) {
                    migration.onUpgrade(db, context);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (BabyPhoneSqlHelper.class) {
            // The array is walked as written and never sorted, so its order is the order the
            // schema changes apply.
            for(MigrationTo migration : migrations) {
                // Example: stored version 10 upgraded to 15 runs the migration returning 14 but
                // skips the one returning 9, since 9 is not above 10.
                if (migration.toVersion() <= newVersion && migration.toVersion() > oldVersion) {
                    migration.onUpgrade(db, context);
                }
            }
        }
    }
}
