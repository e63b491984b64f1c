/*
 * Creates an empty .3gp file named with a timestamp under the app's folder on external storage
 * when constructed. Callers can then fill it with bytes and get it back.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CallSoundsTmpFile {

    private File tempFile;

    public CallSoundsTmpFile(Context context) {
        try {
            File sdCardDirectory = Environment.getExternalStorageDirectory();
            String soundsDir = "/Android/data/" + context.getPackageName();
            // Two instances made in the same millisecond get the same name.
            String filename = "RecordedCall-" + System.currentTimeMillis() + ".3gp";

            File directory = new File(sdCardDirectory, soundsDir + "/sounds/calls/tmp");
            // The result of mkdirs is not checked; a failure shows up as the IOException from
            // createNewFile, which is rethrown unchecked.
            directory.mkdirs();

            this.tempFile = new File(directory, filename);
            this.tempFile.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * FileOutputStream truncates the file, so each write replaces earlier contents;
     * try-with-resources closes the stream.
     */
    public File write(byte[] bytes)  {


        try (FileOutputStream os = new FileOutputStream(tempFile)) {

            os.write(bytes);
            os.flush();

            return tempFile;

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    public File getTempFile() {
        return tempFile;
    }
}
