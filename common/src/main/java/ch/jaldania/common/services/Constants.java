package ch.jaldania.common.services;

/**
 * Holds shared constants and cannot be instantiated.
 */
public final class Constants {
    /** the only value of {@link Void}, to complete a {@code CompletableFuture<Void>} */
    public static final Void VOID = null;

    private Constants() {
    }
}
