package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the schema. BabyPhoneSqlHelper runs it when the database moves to toVersion or past
 * it.
 */
public interface MigrationTo {

    void onUpgrade(SQLiteDatabase db, Context context);

    int toVersion();
}
