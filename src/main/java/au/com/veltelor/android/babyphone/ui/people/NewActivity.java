/*
 * A form for creating a person from three name fields plus an optional picture, taken from a
 * cropping content picker or the camera. Each picture button starts another activity for a result.
 * onActivityResult takes the bitmap from the returned extras, and receiveImage converts it to
 * bytes and shows a preview. Save creates the person through PeopleDao, stores the image bytes
 * under the new person's id with PersonImageDao, and closes the screen. Cancel closes the screen
 * without saving.
 */
package au.com.veltelor.android.babyphone.ui.people;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.PeopleDao;
import au.com.veltelor.android.babyphone.contacts.Person;
import au.com.veltelor.android.babyphone.contacts.call.PersonImageDao;
import au.com.veltelor.android.babyphone.ui.phone.AbstractMenuEnabledActivity;
import au.com.veltelor.android.babyphone.utilities.images.BitmapToBytesConverter;

public class NewActivity extends AbstractMenuEnabledActivity {

    /**
     * These request codes let onActivityResult tell a gallery result from a camera result. Any
     * other code is passed to the superclass.
     */
    private static final int ACTIVITY_RESULT_GALLERY_IMAGE = 100;
    private static final int ACTIVITY_RESULT_CAMERA_IMAGE = 101;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText nicknameField;
    private View cancelButton;
    private View saveButton;
    private ImageView contactImage;
    private View selectImage;
    private View cameraImage;

    private BitmapToBytesConverter bitmapToBytesConverter;

    private PeopleDao peopleDao;
    private PersonImageDao personImageDao;

    /**
     * Holds the bytes of the most recently received picture. It is null until a picture arrives,
     * and each later picture replaces it.
     */
    private byte[] personImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.person_new);

        peopleDao = new PeopleDao(this);
        personImageDao = new PersonImageDao(this);
        bitmapToBytesConverter = new BitmapToBytesConverter();

        loadViews();
        initializeButtons();
    }

    private void loadViews() {
        firstNameField = (EditText) findViewById(R.id.person_new_firstname);
        lastNameField = (EditText) findViewById(R.id.person_new_lastname);
        nicknameField = (EditText) findViewById(R.id.person_new_nickname);

        cancelButton = findViewById(R.id.person_new_cancel_button);
        saveButton = findViewById(R.id.person_new_save_button);
        contactImage = (ImageView) findViewById(R.id.person_new_image);
        selectImage = findViewById(R.id.person_new_select_image_button);
        cameraImage = findViewById(R.id.person_new_take_image_with_camera);
    }

    private void initializeButtons() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstName = firstNameField.getText().toString();
                String lastName = lastNameField.getText().toString();
                String nickname = nicknameField.getText().toString();

                // The last argument is true only when the nickname field is non-empty: "" gives
                // false, "Bub" gives true.
                Person person = peopleDao.create(firstName, lastName, nickname, nickname.length() > 0);
                // This call must come after create because the image is keyed by the id that
                // create assigns. personImage is passed as it is, which means null if no picture
                // was received.
                personImageDao.save(personImage, person.getId());

                finish();
            }
        });

        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Asks for content of any image type. The extras request a 360 by 360 circular
                    // JPEG crop returned inline under "data", which is the key that
                    // onActivityResult reads.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.setType("image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 360);
                    intent.putExtra("aspectY", 360);
                    intent.putExtra("outputX", 360);
                    intent.putExtra("outputY", 360);
                    intent.putExtra("scale", false);
                    intent.putExtra("return-data", true);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("circleCrop", true);

                    startActivityForResult(intent, ACTIVITY_RESULT_GALLERY_IMAGE);

                } catch (ActivityNotFoundException e) {
                    // If no app can handle the intent, the exception is rethrown unchecked from
                    // the click handler.
                    throw new RuntimeException(e);
                }
            }
        });

        cameraImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The intent carries no output location, so the camera returns its picture as a
                // bitmap in the "data" extra.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, ACTIVITY_RESULT_CAMERA_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the started activity returns no intent. The resultCode is not
        // consulted, so a picture is taken whenever extras are present.
        Bundle extras = data != null ? data.getExtras() : null;
        switch (requestCode) {
            case ACTIVITY_RESULT_GALLERY_IMAGE:
                if (extras != null) {
                    // getParcelable's generic return type is inferred as Bitmap here, so no
                    // explicit cast appears.
                    receiveImage(extras.getParcelable("data"));
                }
                break;

            case ACTIVITY_RESULT_CAMERA_IMAGE:
                if (extras != null) {
                    // Bundle.get returns Object, so an explicit cast is needed, and it throws if
                    // the value is not a Bitmap.
                    receiveImage((Bitmap) extras.get("data"));
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void receiveImage(Bitmap bitmap) {
        // A null bitmap leaves any earlier bytes and the preview unchanged.
        if (bitmap != null) {
            personImage = bitmapToBytesConverter.convert(bitmap);
            contactImage.setImageBitmap(bitmap);
        }
    }
}
