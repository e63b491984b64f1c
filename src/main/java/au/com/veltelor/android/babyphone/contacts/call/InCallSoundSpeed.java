/*
 * Ties each in-call sound speed to the shake animation resource played with it.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import au.com.veltelor.android.babyphone.christmas.R;

public enum InCallSoundSpeed {

    FAST(R.anim.in_call_shake_fast),
    SLOW(R.anim.in_call_shake_slow);

    private final int animation;

    InCallSoundSpeed(int animation) {
        this.animation = animation;
    }

    public int getAnimation() {
        return animation;
    }
}
