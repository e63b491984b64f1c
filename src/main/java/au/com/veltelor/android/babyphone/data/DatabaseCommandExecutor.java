/*
 * Fetches the shared BabyPhoneSqlHelper, runs one DatabaseCommand on a readable or writable
 * database, and closes the command's registered cursors whether it returned or threw.
 */
package au.com.veltelor.android.babyphone.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs a command against the app database. A write runs in one transaction, which is rolled back
 * if the command throws.
 */
public class DatabaseCommandExecutor {

    private final Context context;

    public DatabaseCommandExecutor(Context context) {
        this.context = context;
    }

    public <T> T execute(DatabaseCommand<T> command, DatabaseAccessType accessType) {
        BabyPhoneSqlHelper helper = BabyPhoneSqlHelper.getInstance(context);

        try {
            if (accessType == DatabaseAccessType.WRITE) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    T result = command.execute(db);
                    // This line is reached only when execute returns, so endTransaction commits a
                    // normal result and rolls back on an exception.
                    db.setTransactionSuccessful();
                    return result;
                } finally {
                    db.endTransaction();
                }
            }
            // A READ command runs without a transaction.
            return command.execute(helper.getReadableDatabase());
        } finally {
            // Cursors are closed after execute returns, so a command must copy what it needs out
            // of them and not return a live cursor.
            command.closeCursors();
        }
    }
}
