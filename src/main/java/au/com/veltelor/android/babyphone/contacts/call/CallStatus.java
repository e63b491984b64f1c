package au.com.veltelor.android.babyphone.contacts.call;

/**
 * Stored by name in calls.call_status. Only enabled calls are picked at random.
 */
public enum CallStatus {
    ENABLED,
    DISABLED
}
