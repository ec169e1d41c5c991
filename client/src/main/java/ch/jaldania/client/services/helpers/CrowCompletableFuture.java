/*
 * Runs a Runnable on a given executor and hands back the outcome as this CompletableFuture
 * subclass rather than a plain one.
 */
package ch.jaldania.client.services.helpers;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class CrowCompletableFuture<T> extends CompletableFuture<T> {
    public static CrowCompletableFuture<Void> runAsync(Runnable runnable, Executor executor) {
        var future = new CrowCompletableFuture<Void>();
        // Completes with null once the runnable returns, or exceptionally if it throws.
        future.completeAsync(() -> {
            runnable.run();
            return null;
        }, executor);
        return future;
    }
}
