/*
 * Lists the built-in songs, each with a text id stored in the database, a display label, a raw
 * sound, three style resources, a repeat flag and a playback speed. fromId turns a stored id back
 * into a constant, which PrePackagedCallSound then wraps for display and playback. Every constant
 * shares the same three style resources and repeats; only the id, label, sound and speed differ.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import au.com.veltelor.android.babyphone.christmas.R;

public enum PrePackagedCallSoundType {


    /**
     * This id is lower-case while the others match their constant names, so rows must store it
     * exactly as "twelve_days".
     */
    TWELVE_DAYS("twelve_days", "12 Days of Xmas", R.raw.twelve_days_of_christmas,
        R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW),
    FROSTY_THE_SNOWMAN("FROSTY_THE_SNOWMAN", "Frosty the Snowman", R.raw.frosty_the_snowman, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST),
    JINGLE_BELLS("JINGLE_BELLS", "Jingle Bells", R.raw.jingle_bells, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST),
    JOY_TO_THE_WORLD("JOY_TO_THE_WORLD", "Joy to the World", R.raw.joy_to_the_world, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW),
    LET_IT_SNOW("LET_IT_SNOW", "Let it snow", R.raw.let_it_snow, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW),
    RUDOLPH_THE_RED_NOSE_REINDEER("RUDOLPH", "Rudolph", R.raw.rudolph, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW),
    SANTA_CLAUS_COMING("SANTA_CLAUS_COMING", "Santa Claus is Coming!", R.raw.santa_claus_coming_to_town, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.SLOW),
    WINTER_WONDERLAND("WINTER_WONDERLAND", "Winter Wonderland", R.raw.winter_wonderland, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST),
    WISH_MERRY_CHRISTMAS("WISH_MERRY_CHRISTMAS", "Merry Christmas!", R.raw.wish_merry_christmas, R.style.call_jingles_selected, R.style.call_jingles_unselected, R.style.call_jingles_name, true, InCallSoundSpeed.FAST);

    /**
     * fromId compares this with the stored text. It is not always the enum name, so valueOf cannot
     * replace fromId; for example, RUDOLPH_THE_RED_NOSE_REINDEER has the id "RUDOLPH".
     */
    private final String id;
    private final String label;
    private final int soundResource;
    private final int selectedResource;
    private final int unselectedResource;
    private final boolean repeat;
    private final int nameResource;
    private final InCallSoundSpeed inCallSoundSpeed;

    /**
     * A case-sensitive search in declaration order. An unknown id returns null, and so does a null
     * argument, because equals is called on each constant's own id.
     */
    public static PrePackagedCallSoundType fromId(String id) {

        for (PrePackagedCallSoundType soundType : PrePackagedCallSoundType.values()) {

            if (soundType.getId().equals(id)) {
                return soundType;
            }

        }

        return null;

    }

    /**
     * The arguments put nameResource before repeat, unlike the field declarations, so each
     * constant passes its name style sixth.
     */
    PrePackagedCallSoundType(String id, String label, int soundResource, int selectedResource, int unselectedResource, int nameResource, boolean repeat, InCallSoundSpeed inCallSoundSpeed) {
        this.repeat = repeat;
        this.id = id;
        this.label = label;
        this.soundResource = soundResource;
        this.selectedResource = selectedResource;
        this.unselectedResource = unselectedResource;
        this.nameResource = nameResource;
        this.inCallSoundSpeed = inCallSoundSpeed;
    }

    /**
     * Picks the in-call shake animation through InCallSoundSpeed.
     */
    public InCallSoundSpeed getInCallSoundSpeed() {
        return inCallSoundSpeed;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public int getSelectedResource() {
        return selectedResource;
    }

    public int getNameResource() {
        return nameResource;
    }

    public int getUnselectedResource() {
        return unselectedResource;
    }

    public int getSoundResource() {
        return soundResource;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }
}
