package au.com.veltelor.android.babyphone.contacts.call;

/**
 * The sound of a call, with the text styles and shake speed it is shown with.
 */
public interface CallSound {

    String getName();

    InCallSoundSpeed getSpeed();

    /**
     * A repeating sound loops until the call is hung up; any other closes the call when it ends.
     */
    boolean isRepeat();

    int getNameResource();

    int getSelectedResource();

    int getUnselectedResource();

    boolean isDeletable();
}
