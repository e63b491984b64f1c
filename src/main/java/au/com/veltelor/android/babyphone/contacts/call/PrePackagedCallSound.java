/*
 * Adapts a PrePackagedCallSoundType to the CallSound interface. The display styles, repeat flag,
 * name and speed all come from the wrapped type, and the id links it to its row in the prepackaged
 * sounds table.
 */
package au.com.veltelor.android.babyphone.contacts.call;

public class PrePackagedCallSound implements CallSound {

    private Integer id;
    private PrePackagedCallSoundType prePackagedCallSoundType;

    /**
     * Leaves id null until setId is called.
     */
    public PrePackagedCallSound(PrePackagedCallSoundType prePackagedCallSoundType) {
        this.prePackagedCallSoundType = prePackagedCallSoundType;
    }

    public PrePackagedCallSound(Integer id, PrePackagedCallSoundType prePackagedCallSoundType) {
        this.id = id;
        this.prePackagedCallSoundType = prePackagedCallSoundType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public PrePackagedCallSoundType getPrePackagedCallSoundType() {
        return prePackagedCallSoundType;
    }

    public void setPrePackagedCallSoundType(PrePackagedCallSoundType prePackagedCallSoundType) {
        this.prePackagedCallSoundType = prePackagedCallSoundType;
    }

    /**
     * When the type is null, as when fromId found no match, this getter and every other delegating
     * getter throws NullPointerException.
     */
    @Override
    public int getSelectedResource() {
        return prePackagedCallSoundType.getSelectedResource();
    }

    @Override
    public int getUnselectedResource() {
        return prePackagedCallSoundType.getUnselectedResource();
    }

    @Override
    public int getNameResource() {
        return prePackagedCallSoundType.getNameResource();
    }

    @Override
    public boolean isRepeat() {
        return prePackagedCallSoundType.isRepeat();
    }

    @Override
    public String getName() {
        return prePackagedCallSoundType.getLabel();
    }

    @Override
    public InCallSoundSpeed getSpeed() {
        return prePackagedCallSoundType.getInCallSoundSpeed();
    }

    /**
     * Always false, which matches CallDao.delete having no branch for pre-packaged calls.
     */
    @Override
    public boolean isDeletable() {
        return false;
    }
}
