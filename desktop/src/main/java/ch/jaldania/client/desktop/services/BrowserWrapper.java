/*
 * Starts the JavaFX runtime on a virtual-thread executor when the application scope is
 * initialized, then builds or re-shows one browser window on the FX application thread. The
 * fxInitialized future ties the paths together: open blocks on it, and the shutdown hook only
 * closes the stage and exits JavaFX once it has completed. The stage and the URL loader are shared
 * between open, the key filter and the shutdown hook. The URL loader arrives asynchronously after
 * the GUI is built.
 */
package ch.jaldania.client.desktop.services;

import ch.jaldania.architecture.GuardedBy;
import ch.jaldania.architecture.GuardedByLock;
import ch.jaldania.client.services.application.DaemonInfoBean;
import ch.jaldania.client.services.helpers.CrowCompletableFuture;
import ch.jaldania.client.services.helpers.ThreadPoolHelper;
import ch.jaldania.client.services.lifecycle.ShutdownService;
import ch.jaldania.common.clients.gui.browser.JavaFXGui;
import ch.jaldania.common.clients.gui.launch.LaunchProgress;
import ch.jaldania.common.clients.services.DaemonInfo;
import ch.jaldania.common.services.Constants;

import jakarta.annotation.Priority;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.event.Observes;
import jakarta.inject.Inject;

import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

@ApplicationScoped
public class BrowserWrapper {
    private final DaemonInfo daemonInfo;
    /**
     * Completed from inside the Platform.startup runnable on the FX thread; it stays incomplete
     * when startup is skipped because no display could be opened.
     */
    private final CrowCompletableFuture<Void> fxInitialized = new CrowCompletableFuture<>();
    @GuardedBy(lock = GuardedByLock.DEDICATED_THREAD)
    private volatile Optional<Stage> stage = Optional.empty();
    /**
     * Empty until the future returned by buildGUI delivers the loader, so a re-show before then
     * does not change the page.
     */
    private volatile Optional<Consumer<String>> newUrlLoader = Optional.empty();
    private static final Executor executor = ThreadPoolHelper.newVirtualThreadExecutor("browser-wrapper");

    @Inject
    public BrowserWrapper(ShutdownService shutdownService, DaemonInfoBean daemonInfoBean) {
        // Chaining on fxInitialized keeps the close and exit from running before JavaFX exists.
        shutdownService.onShutdown(() -> fxInitialized.thenRun(() -> {
            if (stage.isPresent()) {
                // Stage.close must run on the FX thread, so it is queued; the field is cleared at
                // once, before the queued close runs.
                stage.ifPresent(s -> Platform.runLater(s::close));
                stage = Optional.empty(); // reset as we are already shutting down
            }
            // Needed because onStart turned implicit exit off, so closing windows alone never ends
            // the FX runtime.
            Platform.exit(); // shutdown JavaFX
        }));
        this.daemonInfo = daemonInfoBean;
    }

    /**
     * CDI calls lower priorities first, so this runs after TrayIconService's priority-10 observer
     * for the same event.
     */
    public void onStart(@Priority(10000) @Observes @Initialized(ApplicationScoped.class) Object ignored) {
        // create E(F)DT
        CrowCompletableFuture.runAsync(() -> {
            if (Platform.isImplicitExit()) {
                // Otherwise hiding the last window would end the FX runtime, and later open calls
                // could not show a stage again.
                Platform.setImplicitExit(false); // prevent instant shutdown after closing window
            }
            try {
                Platform.startup(() -> {
                    fxInitialized.complete(Constants.VOID);
                    JavaFXGui.preloadRequiredResources();
                });
            } catch (UnsupportedOperationException e) {
                // Only the missing-display case is tolerated; any other
                // UnsupportedOperationException is rethrown and fails the async task.
                if (!e.getMessage().equals("Unable to open DISPLAY")) {
                    throw e;
                }
            }
        }, executor);
    }

    public void open() {
        // Blocks the caller, for example the AWT thread delivering a tray click, until startup has
        // finished.
        fxInitialized.join(); // wait until JavaFX finished initializing
        Platform.runLater(() -> {
            if (stage.isEmpty()) {
                var launchProgress = new LaunchProgress(
                        runnable -> CrowCompletableFuture.runAsync(runnable, executor),
                        CrowCompletableFuture::new
                );
                // Assigned before the GUI is built, so a second open while building takes the
                // re-show branch.
                stage = Optional.of(new Stage());
                stage.orElseThrow().addEventFilter(KeyEvent.KEY_PRESSED, this::handleKeyPressed);
                // the URL loader only becomes available once the GUI has been built
                new JavaFXGui(stage.orElseThrow()).buildGUI(
                        launchProgress,
                        launchProgress.newCompletedLaunchProgressPart(),
                        daemonInfo,
                        () -> newUrlLoader.ifPresent(loader -> loader.accept("about:blank"))
                ).thenAccept(newUrlLoader -> this.newUrlLoader = Optional.of(newUrlLoader));
            } else {
                // Each re-show reloads the daemon URL, replacing whatever page the window last
                // held.
                newUrlLoader.ifPresent(loader -> loader.accept(daemonInfo.getUrl()));
                stage.orElseThrow().show();
                stage.orElseThrow().requestFocus();
            }
        });
    }

    /**
     * Routes Meta+Q to the stage's own close-request handler, so it is handled like closing the
     * window.
     */
    private void handleKeyPressed(KeyEvent event) {
        if (event.isMetaDown() && event.getCode() == KeyCode.Q) {
            stage.ifPresent(s -> {
                // Consuming keeps the key press from reaching the scene's nodes.
                event.consume(); // cancel event
                // we can run the CloseRequest directly, since this method is executed on the JavaFX application thread
                s.getOnCloseRequest().handle(new WindowEvent(s, WindowEvent.WINDOW_CLOSE_REQUEST));
            });
        }
    }
}
