package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0010_AddStatusColumnToCallsTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        // Rows stored before this version take the default and read as enabled.
        db.execSQL("alter table calls add column call_status text not null default 'ENABLED'");
    }

    @Override
    public int toVersion() {
        return 10;
    }
}
