/*
 * Holds one call as read from the calls table: its id, sound source type, sound, image bytes and
 * enabled status. The name and deletability come from the sound.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Call {

    /**
     * Null for calls built with the four-argument constructor.
     */
    private final Integer id;
    private final CallType callType;
    private final CallSound callSound;
    private final byte[] image;
    private CallStatus status;

    public Call(CallType callType, CallSound callSound, byte[] image, CallStatus status) {
        this(null, callType, callSound, image, status);
    }

    public Call(Integer id, CallType callType, CallSound callSound, byte[] image, CallStatus status) {
        this.id = id;
        this.callType = callType;
        this.callSound = callSound;
        this.image = image;
        this.status = status;
    }

    /**
     * Changes only this object; the stored status is written by CallDao.updateStatus.
     */
    public void setStatus(CallStatus status) {
        this.status = status;
    }

    public CallStatus getStatus() {
        return status;
    }

    public Integer getId() {
        return id;
    }

    public CallType getCallType() {
        return callType;
    }

    public String getName() {
        return callSound.getName();
    }


    public CallSound getCallSound() {
        return callSound;
    }

    public boolean isDeletable() {

        return callSound.isDeletable();
    }

    /**
     * Decodes the image bytes again on every call; BitmapFactory returns null when they are not a
     * decodable image.
     */
    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
