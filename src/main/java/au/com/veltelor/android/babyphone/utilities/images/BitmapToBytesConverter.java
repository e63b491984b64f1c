package au.com.veltelor.android.babyphone.utilities.images;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Compresses a bitmap to PNG bytes, which BitmapFactory decodes again.
 */
public class BitmapToBytesConverter {

    private static final int QUALITY = 100;

    public byte[] convert(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, QUALITY, bytes);
        return bytes.toByteArray();
    }
}
