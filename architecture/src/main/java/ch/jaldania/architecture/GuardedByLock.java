package ch.jaldania.architecture;

/**
 * The kinds of lock that a GuardedBy annotation can name.
 */
public enum GuardedByLock {
    /** the monitor of the object holding the field */
    THIS,
    /** only one dedicated thread accesses the field */
    DEDICATED_THREAD
}
