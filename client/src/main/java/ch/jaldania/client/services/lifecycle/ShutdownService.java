package ch.jaldania.client.services.lifecycle;

import jakarta.enterprise.context.ApplicationScoped;

import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
public class ShutdownService {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Copy-on-write, so hooks may be added from any thread, even while shutdown iterates over a
     * snapshot.
     */
    private final List<Runnable> hooks = new CopyOnWriteArrayList<>();
    private final Timer keepAlive = new Timer("keep-alive"); // its thread keeps the process running until shutdown

    public void onShutdown(Runnable hook) {
        hooks.add(hook);
    }

    /** runs the hooks in the order they were added; the process ends once nothing holds it any more */
    public void shutdown(String reason, boolean error) {
        if (error) {
            logger.error("Shutting down: {}", reason);
        } else {
            logger.info("Shutting down: {}", reason);
        }
        hooks.forEach(Runnable::run);
        // Cancelled last, so the process stays alive until every hook has run.
        keepAlive.cancel();
    }
}
