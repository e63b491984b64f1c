/*
 * Checks input and passes work to CallDao to pick, list, enable, disable, create and delete calls.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * The registry is the model for anything to do with calls
 *
 */
public class CallRegistry {

    private CallDao callDao;

    public CallRegistry(Context context) {

        this.callDao = new CallDao(context);
    }

    /**
     * Picks uniformly among enabled calls, falling back to all calls when none is enabled. For
     * example, with enabled ids [3, 7, 9], nextInt(3) returns 0, 1 or 2 and selects one of them.
     * With no calls at all, nextInt(0) throws IllegalArgumentException.
     */
    public Call fetchRandom() {
        List<Long> allCallIds = callDao.getAllEnabledIds();

        if(allCallIds.isEmpty()) {

            allCallIds = callDao.getAllIds();
        }


        Long callId = allCallIds.get(new Random().nextInt(allCallIds.size()));

        return callDao.get(callId);
    }


    /**
     * Returns an empty list if no calls are found.
     */
    public List<Call> getAll() {
        return callDao.getAll();
    }

    public void disable(Integer id) {

        callDao.updateStatus(id, CallStatus.DISABLED);
    }

    public void enable(Integer id) {

        callDao.updateStatus(id, CallStatus.ENABLED);

    }

    /**
     * Checks run in order and the first failure is thrown: a name that is blank after trimming,
     * then a null image, then an empty or nonexistent path. The last two give the same message.
     */
    public void createFileSound(String name, byte[] image, String path) throws SaveCallSoundValidationException {

        if (name == null || "".equals(name.trim())) {
            throw new SaveCallSoundValidationException("You must give this Song a Name");

        }

        if (image == null) {
            throw new SaveCallSoundValidationException("You must select an Image");
        }

        if (path == null || "".equals(path)) {
            throw new SaveCallSoundValidationException("You must select a Sound");

        }


        File sound = new File(path);
        if (!sound.exists()) {
            throw new SaveCallSoundValidationException("You must select a Sound");
        }


        callDao.saveFileSound(name, image, path);

    }

    public void deleteCall(Integer id) {
        callDao.delete(id);
    }

    /**
     * Same name and image checks as createFileSound; the sound array is only checked for null, so
     * an empty recording passes.
     */
    public void createRecordedSound(String name, byte[] image, byte[] sound) throws SaveCallSoundValidationException {

        if (name == null || "".equals(name.trim())) {
            throw new SaveCallSoundValidationException("You must give this Song a Name");

        }

        if (image == null) {
            throw new SaveCallSoundValidationException("You must select an Image");
        }

        if (sound == null) {
            throw new SaveCallSoundValidationException("You must record a Sound");
        }

        callDao.saveRecordedSound(name, image, sound);
    }

}
