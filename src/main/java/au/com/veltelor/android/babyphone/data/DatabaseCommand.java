package au.com.veltelor.android.babyphone.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One unit of database work. Cursors registered with addCursor are closed by the executor once
 * execute has returned.
 */
public abstract class DatabaseCommand<T> {

    private final List<Cursor> cursors = new ArrayList<Cursor>();

    public abstract T execute(SQLiteDatabase db);

    protected void addCursor(Cursor cursor) {
        cursors.add(cursor);
    }

    void closeCursors() {
        for (Cursor cursor : cursors) {
            cursor.close();
        }
        cursors.clear();
    }
}
