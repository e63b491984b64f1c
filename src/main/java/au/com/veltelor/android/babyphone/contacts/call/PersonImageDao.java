/*
 * Writes a person's picture bytes to person_images under that person's id, as a WRITE command run
 * through DatabaseCommandExecutor.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.data.DatabaseAccessType;
import au.com.veltelor.android.babyphone.data.DatabaseCommand;
import au.com.veltelor.android.babyphone.data.DatabaseCommandExecutor;

/**
 * Keeps one picture per person in person_images; saving again replaces it.
 */
public class PersonImageDao {

    private final Context context;

    public PersonImageDao(Context context) {
        this.context = context;
    }

    public void save(final byte[] image, final Integer personId) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db) {
                // person_id is the table's primary key, so insert or replace removes any earlier
                // row for that person before writing this one. The values follow the column order
                // person_id, image.
                db.execSQL("insert or replace into person_images values (?, ?)", new Object[]{personId, image});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
}
