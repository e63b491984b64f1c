package au.com.veltelor.android.babyphone.contacts.call;

import au.com.veltelor.android.babyphone.christmas.R;

import java.io.File;

/**
 * A sound file chosen by the user; only its path is stored. Like a recorded sound it uses the
 * bongos styles, plays once at FAST speed and can be deleted.
 */
public class FileSystemCallSound implements CallSound {

    private final Integer id;
    private final String name;
    private final String filePath;

    public FileSystemCallSound(Integer id, String name, String filePath) {
        this.id = id;
        this.name = name;
        this.filePath = filePath;
    }

    public Integer getId() {
        return id;
    }

    public File getSoundFile() {
        return new File(filePath);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public InCallSoundSpeed getSpeed() {
        return InCallSoundSpeed.FAST;
    }

    @Override
    public boolean isRepeat() {
        return false;
    }

    @Override
    public int getNameResource() {
        return R.style.call_bongos_name;
    }

    @Override
    public int getSelectedResource() {
        return R.style.call_bongos_selected;
    }

    @Override
    public int getUnselectedResource() {
        return R.style.call_bongos_unselected;
    }

    @Override
    public boolean isDeletable() {
        return true;
    }
}
