package ch.jaldania.common.clients.gui.launch;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * The progress of a launch, in parts: a part is a future that completes when that part is done.
 */
public class LaunchProgress {
    private final Executor runAsync;
    /**
     * Every part is made here, so the caller chooses the future subclass.
     */
    private final Supplier<? extends CompletableFuture<Void>> futureFactory;

    public LaunchProgress(Executor runAsync, Supplier<? extends CompletableFuture<Void>> futureFactory) {
        this.runAsync = runAsync;
        this.futureFactory = futureFactory;
    }

    /**
     * An already-done part; whenDone on it runs the action on runAsync straight away.
     */
    public CompletableFuture<Void> newCompletedLaunchProgressPart() {
        var part = futureFactory.get();
        part.complete(null);
        return part;
    }

    /** runs the action away from the calling thread once the part is done */
    public void whenDone(CompletableFuture<Void> part, Runnable action) {
        runAsync.execute(() -> {
            // Blocks an executor thread until the part is done; if the part fails, join throws and
            // the action is skipped.
            part.join();
            action.run();
        });
    }
}
