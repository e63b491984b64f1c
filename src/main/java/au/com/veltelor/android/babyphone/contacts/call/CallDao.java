/*
 * Reads and writes calls and their sounds in SQLite through DatabaseCommandExecutor, using a new
 * executor and command for each operation. Each call row stores a type and a sound id, and get
 * uses the type to choose which sound table to read the sound from: filesystem, prepackaged or
 * recorded. Saving inserts the sound row first, reads back its id, then inserts the call row that
 * points at it. Deleting removes the call row and then its sound row.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.data.DatabaseAccessType;
import au.com.veltelor.android.babyphone.data.DatabaseCommand;
import au.com.veltelor.android.babyphone.data.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class CallDao {

    private final Context context;

    public CallDao(Context context) {
        this.context = context;
    }

    /**
     * Returns every call id in the order SQLite yields them; an empty table gives an empty list.
     */
    List<Long> getAllIds() {

        final List<Long> ids = new ArrayList<Long>();

        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);

        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db) {
                // Each cursor is handed to addCursor as soon as it is opened.
                Cursor cursor = db.rawQuery("select id from calls ", new String[]{});
                addCursor(cursor);

                // moveToFirst on an empty cursor leaves it after the last row, so the loop body is
                // skipped.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Long callId = cursor.getLong(0);

                    ids.add(callId);

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        return ids;
    }


    /**
     * Same walk as getAllIds, limited to rows whose status text equals the ENABLED enum name.
     */
    List<Long> getAllEnabledIds() {

        final List<Long> ids = new ArrayList<Long>();

        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);

        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db) {
                String[] selectionArgs = new String[]{
                        CallStatus.ENABLED.name()
                };
                Cursor cursor = db.rawQuery("select id from calls where call_status = ?", selectionArgs);
                addCursor(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Long callId = cursor.getLong(0);

                    ids.add(callId);

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        return ids;
    }

    /**
     * Runs one query for the ids, then a separate get for each id, so n calls cost n + 1 commands;
     * an id whose row is gone by then yields a null entry.
     */
    List<Call> getAll() {

        List<Long> allCalls = getAllIds();

        List<Call> callList = new ArrayList<Call>();

        for (Long callId : allCalls) {

            callList.add(get(callId));

        }

        return callList;
    }

    /**
     * Returns null when no row has this id. Otherwise it builds the Call with its sound, which is
     * loaded inside the same command through the same db handle.
     */
    public Call get(final Long id) {

        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);

        return executor.execute(new DatabaseCommand<Call>() {

            @Override
            public Call execute(SQLiteDatabase db) {
                String[] selectionArgs = new String[]{Long.toString(id)};
                Cursor cursor = db.rawQuery("select id, call_type, call_sound_id, image, call_status from calls where id = ?",
                        selectionArgs);
                addCursor(cursor);

                Call call = null;

                if (cursor.moveToFirst()) {
                    Integer callId = cursor.getInt(0);
                    String callTypeValue = cursor.getString(1);
                    Integer callSoundId = cursor.getInt(2);
                    byte[] imageData = cursor.getBlob(3);
                    // valueOf throws IllegalArgumentException if the stored text is not an exact
                    // enum name.
                    CallStatus status = CallStatus.valueOf(cursor.getString(4));

                    CallType callType = CallType.valueOf(callTypeValue);

                    CallSound callSound = loadCallSoundFor(db, callType, callSoundId);


                    call = new Call(callId, callType, callSound, imageData, status);
                }

                return call;
            }

            // The default branch treats any other type as pre-packaged; the result is null when
            // the sound table has no row with that id.
            private CallSound loadCallSoundFor(SQLiteDatabase db, CallType callType, Integer callSoundId) {

                CallSound callSound = null;

                switch (callType) {

                    case FILESYSTEM:
                        callSound = loadFileSystem(db, callSoundId);
                        break;
                    case PRE_PACKAGED:
                        callSound = loadPrePackaged(db, callSoundId);
                        break;
                    case RECORDED:
                        callSound = loadRecorded(db, callSoundId);
                        break;
                    default:
                        callSound = loadPrePackaged(db, callSoundId);
                }


                return callSound;
            }

            private CallSound loadRecorded(SQLiteDatabase db, Integer callSoundId) {
                String[] selectionArgs = new String[]{String.valueOf(callSoundId)};

                Cursor cursor = db.rawQuery("select * from recorded_call_sounds where id = ?", selectionArgs);
                addCursor(cursor);

                CallSound callSound = null;

                if (cursor.moveToFirst()) {
                    // Columns are read by position from select *, so this expects id, then name,
                    // then sound bytes.
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    byte[] sound = cursor.getBlob(2);

                    callSound = new RecordedCallSound(id, name, sound);
                }

                return callSound;
            }

            private CallSound loadPrePackaged(SQLiteDatabase db, Integer callSoundId) {
                String[] selectionArgs = new String[]{String.valueOf(callSoundId)};

                Cursor cursor = db.rawQuery("select * from prepackaged_call_sounds where id = ?", selectionArgs);
                addCursor(cursor);

                CallSound callSound = null;

                if (cursor.moveToFirst()) {
                    // The second column is the text id passed to PrePackagedCallSoundType.fromId,
                    // which yields null for an unknown value.
                    int id = cursor.getInt(0);
                    String soundTypeId = cursor.getString(1);

                    callSound = new PrePackagedCallSound(id, PrePackagedCallSoundType.fromId(soundTypeId));
                }

                return callSound;
            }

            private CallSound loadFileSystem(SQLiteDatabase db, Integer callSoundId) {
                String[] selectionArgs = new String[]{String.valueOf(callSoundId)};

                Cursor cursor = db.rawQuery("select * from filesystem_call_sounds where id = ?",
                        selectionArgs);
                addCursor(cursor);

                CallSound callSound = null;

                if (cursor.moveToFirst()) {
                    // Also read by position: id, then name, then file path.
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String filePath = cursor.getString(2);

                    callSound = new FileSystemCallSound(id, name, filePath);
                }

                return callSound;
            }

        }, DatabaseAccessType.READ);
    }

    /**
     * Stores the enum name as text, the same form that getAllEnabledIds compares and get parses.
     */
    public void updateStatus(final Integer id, final CallStatus status) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);

        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db) {
                db.execSQL("update calls set call_status = ? where id = ?",
                        new Object[]{status.name(), id});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * The file path is stored as given; only CallRegistry checks that it exists.
     */
    public void saveFileSound(final String name, final byte[] image, final String filePath) {

        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);

        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db) {

                // NULL in the id position lets SQLite assign the id.
                db.execSQL("insert into filesystem_call_sounds values (NULL, ?, ?)",
                        new Object[]{name, filePath});

                // Reading back the highest id takes the row inserted just above, provided nothing
                // else inserted into this table in between. For example, if the new sound row got
                // id 5, the call row below is inserted with sound id 5.
                Cursor cursor = db.rawQuery("select * from filesystem_call_sounds order by id desc limit 1", new String[0]);
                addCursor(cursor);

                cursor.moveToFirst();
                Integer id = cursor.getInt(0);

                // The values bind the image before the sound id by position, so this depends on
                // the calls table declaring its columns in that order. New calls start ENABLED.
                db.execSQL("insert into calls values (NULL, 'FILESYSTEM', ?, ?, ?)",
                        new Object[]{image, id, CallStatus.ENABLED.name()});

                return null;
            }
        }, DatabaseAccessType.WRITE);


    }

    /**
     * Loads the call first to learn its type and sound; pre-packaged calls match neither case and
     * are left in place.
     */
    public void delete(final Integer id) {

        Call call = get(id.longValue());

        switch (call.getCallType()) {
            case FILESYSTEM:
                deleteFilesystemSound(call.getId(), (FileSystemCallSound) call.getCallSound());
                break;
            case RECORDED:
                deleteRecordedSound(call.getId(), (RecordedCallSound) call.getCallSound());
                break;
        }


    }

    /**
     * Removes the call row, then the recorded sound it referenced, in one command.
     */
    private void deleteRecordedSound(final Integer id, final RecordedCallSound sound) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);

        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db) {

                db.execSQL("delete from calls where id = ?",
                        new Object[]{id});

                db.execSQL("delete from recorded_call_sounds where id = ?",
                        new Object[]{sound.getId()});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Same two deletes as deleteRecordedSound, against the filesystem sound table; the file on
     * disk is not touched here.
     */
    private void deleteFilesystemSound(final Integer id, final FileSystemCallSound callSound) {
        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);

        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db) {

                db.execSQL("delete from calls where id = ?",
                        new Object[]{id});

                db.execSQL("delete from filesystem_call_sounds where id = ?",
                        new Object[]{callSound.getId()});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Mirrors saveFileSound, but stores the sound bytes themselves instead of a path.
     */
    public void saveRecordedSound(final String name, final byte[] image, final byte[] sound) {

        DatabaseCommandExecutor executor = new DatabaseCommandExecutor(context);

        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db) {

                db.execSQL("insert into recorded_call_sounds values (NULL, ?, ?)",
                        new Object[]{name, sound});

                // Same highest-id read-back as in saveFileSound; the id becomes the sound id of
                // the new call.
                Cursor cursor = db.rawQuery("select * from recorded_call_sounds order by id desc limit 1", new String[0]);
                addCursor(cursor);

                cursor.moveToFirst();
                Integer id = cursor.getInt(0);

                db.execSQL("insert into calls values (NULL, 'RECORDED', ?, ?, ?)",
                        new Object[]{image, id, CallStatus.ENABLED.name()});

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
}
