/*
 * Schema step to version 4: creates prepackaged_call_sounds, which pairs an integer id with a text
 * sound_type_id. Unlike the other sound tables, its id is not autoincrement.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0004_CreatePrePackagedCallSoundsTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("create table prepackaged_call_sounds (id integer primary key, sound_type_id text not null)");
    }

    @Override
    public int toVersion() {
        return 4;
    }
}
