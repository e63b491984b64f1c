/*
 * Upgrading to version 14 only stamps the current time as the last rating request in the ratings
 * preferences; the database passed in is not touched.
 */
package au.com.veltelor.android.babyphone.data.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.registry.RatingsRegistry;

public class Migration_0014_PropertiesInitializeLastAskedToRate implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        new RatingsRegistry(context).markAskedToRateNow();
    }

    @Override
    public int toVersion() {
        return 14;
    }
}
