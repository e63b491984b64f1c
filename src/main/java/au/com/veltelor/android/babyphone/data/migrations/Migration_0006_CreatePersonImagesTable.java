/*
 * Schema step to version 6: creates person_images keyed by person_id, so each person has at most
 * one image row. PersonImageDao's replace relies on that key.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration_0006_CreatePersonImagesTable implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        db.execSQL("create table person_images (person_id integer primary key, image blob)");
    }

    @Override
    public int toVersion() {
        return 6;
    }
}
