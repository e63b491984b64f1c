/*
 * Schema step to version 5: creates people. The name columns may be null, while use_nickname must
 * always be set and holds 1 or 0 as PeopleDao writes it.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0005_CreatePeopleTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("create table people (id integer primary key autoincrement, first_name text, last_name text, "
                + "nickname text, use_nickname integer not null)");
    }

    @Override
    public int toVersion() {
        return 5;
    }
}
