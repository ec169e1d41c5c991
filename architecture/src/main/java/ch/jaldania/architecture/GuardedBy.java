package ch.jaldania.architecture;

import java.lang.annotation.Documented;

/**
 * Documents which lock guards a field; nothing checks it.
 */
@Documented
public @interface GuardedBy {
    /**
     * The lock that every read and write of the annotated field must hold.
     */
    GuardedByLock lock();
}
