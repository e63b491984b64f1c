/*
 * Schema step to version 2: creates filesystem_call_sounds, which holds a name and a file path for
 * each chosen sound file but not the sound data itself.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0002_CreateFileSystemCallSoundsTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("create table filesystem_call_sounds (id integer primary key autoincrement, name text not null, "
                + "file_path text not null)");
    }

    @Override
    public int toVersion() {
        return 2;
    }
}
