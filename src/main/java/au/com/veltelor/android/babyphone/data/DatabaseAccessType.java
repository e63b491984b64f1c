package au.com.veltelor.android.babyphone.data;

/**
 * Whether a command only reads the database or also writes to it.
 */
public enum DatabaseAccessType {
    READ,
    WRITE
}
