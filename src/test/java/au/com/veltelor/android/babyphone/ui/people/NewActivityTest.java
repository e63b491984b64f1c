/*
 * Checks the screen that adds a person. Typed names and a picked picture are saved into the people
 * and person_images tables, a cancelled camera leaves the shown picture in place, and cancel
 * stores nothing. A fresh NewActivity is set up before each test. Picture results are fed back
 * through the shadow's receiveResult using the intent the screen itself started. Stored rows are
 * read back by SQL through BabyPhoneSqlHelper.
 */
package au.com.veltelor.android.babyphone.ui.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import au.com.veltelor.android.babyphone.TestSupport;
import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewActivityTest {

    private NewActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        screen = Robolectric.buildActivity(NewActivity.class).setup().get();
    }

    @Test
    public void aPersonIsSavedWithTheNamesAndThePickedPicture() {
        type(R.id.person_new_firstname, "Ada");
        type(R.id.person_new_lastname, "Lovelace");
        type(R.id.person_new_nickname, "Nana");

        screen.findViewById(R.id.person_new_select_image_button).performClick();
        // The picker must ask for any image type with the crop extra set to the string "true".
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals("true", pick.getStringExtra("crop"));
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The Bitmap goes back in the "data" extra, and assertSame proves the screen shows that
        // exact object.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertSame(picture, shownPicture());

        screen.findViewById(R.id.person_new_save_button).performClick();

        assertTrue(screen.isFinishing());
        // People are joined to their images on person_id. The stored blob must decode to a bitmap
        // 40 pixels wide, the width of the picture that was picked.
        Cursor person = db().rawQuery("select p.first_name, p.last_name, p.nickname, i.image from people p "
                + "join person_images i on i.person_id = p.id", new String[0]);
        assertTrue(person.moveToFirst());
        assertEquals("Ada", person.getString(0));
        assertEquals("Lovelace", person.getString(1));
        assertEquals("Nana", person.getString(2));
        byte[] stored = person.getBlob(3);
        assertEquals(40, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        person.close();
    }

    @Test
    public void aCancelledCameraKeepsThePictureAndNoPictureStillSaves() {
        screen.findViewById(R.id.person_new_take_image_with_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap before = shownPicture();
        // A cancelled result with no intent must leave the same bitmap object on screen. A person
        // with only a first name must still be saved.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertSame(before, shownPicture());

        type(R.id.person_new_firstname, "Bob");
        screen.findViewById(R.id.person_new_save_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "people", "first_name = ?", new String[]{"Bob"}));
    }

    @Test
    public void cancelClosesAndStoresNothing() {
        type(R.id.person_new_firstname, "Carl");
        screen.findViewById(R.id.person_new_cancel_button).performClick();
        assertTrue(screen.isFinishing());
        // Counts the whole people table, which must still be empty after cancel.
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "people"));
    }

    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private Bitmap shownPicture() {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.person_new_image)).getDrawable()).getBitmap();
    }

    private SQLiteDatabase db() {
        return BabyPhoneSqlHelper.getInstance(screen).getReadableDatabase();
    }
}
