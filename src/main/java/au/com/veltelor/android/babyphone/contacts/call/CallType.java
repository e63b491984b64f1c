package au.com.veltelor.android.babyphone.contacts.call;

/**
 * Stored by name in calls.call_type; it tells which table holds the call's sound.
 */
public enum CallType {
    FILESYSTEM,
    PRE_PACKAGED,
    RECORDED
}
