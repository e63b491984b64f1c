package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSoundType;
import au.com.veltelor.android.babyphone.utilities.images.BitmapToBytesConverter;

public class Migration_0009_AddPrepackagedLots implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        // Sound ids "1" to "9" are used once each, and each one pairs an image with a sound type.
        add(db, context, R.drawable.twelve_days_of_christmas, "1", PrePackagedCallSoundType.TWELVE_DAYS);
        add(db, context, R.drawable.frosty, "2", PrePackagedCallSoundType.FROSTY_THE_SNOWMAN);
        add(db, context, R.drawable.jingle_bells, "3", PrePackagedCallSoundType.JINGLE_BELLS);
        add(db, context, R.drawable.joy_to_the_world, "4", PrePackagedCallSoundType.JOY_TO_THE_WORLD);
        add(db, context, R.drawable.let_it_snow, "5", PrePackagedCallSoundType.LET_IT_SNOW);
        add(db, context, R.drawable.rudolph, "6", PrePackagedCallSoundType.RUDOLPH_THE_RED_NOSE_REINDEER);
        add(db, context, R.drawable.santa_claus_is_coming_to_town, "7", PrePackagedCallSoundType.SANTA_CLAUS_COMING);
        add(db, context, R.drawable.winter_wonderland, "8", PrePackagedCallSoundType.WINTER_WONDERLAND);
        add(db, context, R.drawable.wish_merry_christmas, "9", PrePackagedCallSoundType.WISH_MERRY_CHRISTMAS);
    }


    /**
     * Adds one sound as two rows that share the sound id: one in prepackaged_call_sounds and one
     * in calls.
     */
    private void add(SQLiteDatabase db, Context context, int image, String soundId, PrePackagedCallSoundType type) {
        BitmapToBytesConverter converter = new BitmapToBytesConverter();
        // The drawable is decoded and converted before either insert, so a decode failure leaves
        // neither row.
        byte[] convertedImage = converter.convert(BitmapFactory.decodeResource(context.getResources(), image));

        // Here the id is quoted as text, but in calls it is written bare as a number.
        db.execSQL("insert into prepackaged_call_sounds values ('" + soundId + "', '" + type.getId() + "')");
        // The image bytes go in as a bound parameter, not spliced into the SQL.
        db.execSQL("insert into calls values (NULL, 'PRE_PACKAGED', ?, " + soundId + ")", new Object[]{convertedImage});
    }

    @Override
    public int toVersion() {
        return 9;
    }
}
