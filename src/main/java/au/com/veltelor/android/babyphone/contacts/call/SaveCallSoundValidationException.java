package au.com.veltelor.android.babyphone.contacts.call;

/**
 * Thrown when a sound can't be saved; the message is meant for the user.
 */
public class SaveCallSoundValidationException extends Exception {

    public SaveCallSoundValidationException(String message) {
        super(message);
    }
}
