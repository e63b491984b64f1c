package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0001_CreateCallsTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        // Columns in this order: the inserts of Migration_0009 and CallDao are positional.
        db.execSQL("create table calls (id integer primary key autoincrement, call_type text not null, "
                + "image blob, call_sound_id integer not null)");
    }

    @Override
    public int toVersion() {
        return 1;
    }
}
