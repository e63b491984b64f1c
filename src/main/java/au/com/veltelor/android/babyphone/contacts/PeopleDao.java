/*
 * Adds one row to the people table and returns a Person that holds only the id the database gave
 * that row. The insert runs as a WRITE command, so it sits inside DatabaseCommandExecutor's
 * transaction and is rolled back if binding or inserting throws.
 */
package au.com.veltelor.android.babyphone.contacts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import au.com.veltelor.android.babyphone.data.DatabaseAccessType;
import au.com.veltelor.android.babyphone.data.DatabaseCommand;
import au.com.veltelor.android.babyphone.data.DatabaseCommandExecutor;

/**
 * Stores people in the people table.
 */
public class PeopleDao {

    private final Context context;

    public PeopleDao(Context context) {
        this.context = context;
    }

    /**
     * Returns the stored person with the id the database gave it.
     */
    public Person create(final String firstName, final String lastName, final String nickname, final boolean useNickname) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Person>() {

            @Override
            public Person execute(SQLiteDatabase db) {
                // NULL in the first position lets the id autoincrement. The four placeholders
                // follow the column order set by Migration_0005: first_name, last_name, nickname,
                // use_nickname.
                SQLiteStatement insert = db.compileStatement("insert into people values (NULL, ?, ?, ?, ?)");
                insert.bindString(1, firstName);
                insert.bindString(2, lastName);
                insert.bindString(3, nickname);
                // use_nickname is an integer column that is not null, so the flag is stored as 1
                // or 0.
                insert.bindLong(4, useNickname ? 1 : 0);
                // executeInsert returns the new row id as a long, and it is narrowed to int for
                // Person.
                int id = (int) insert.executeInsert();
                insert.close();

                return new Person(id);
            }
        }, DatabaseAccessType.WRITE);
    }
}
