/*
 * Schema step to version 3: creates recorded_call_sounds, which keeps each recorded sound's name
 * with its audio bytes as a blob in the row.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0003_CreateRecordedCallSoundsTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("create table recorded_call_sounds (id integer primary key autoincrement, name text not null, "
                + "sound blob)");
    }

    @Override
    public int toVersion() {
        return 3;
    }
}
