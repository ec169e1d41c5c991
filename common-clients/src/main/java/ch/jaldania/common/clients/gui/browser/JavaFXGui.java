package ch.jaldania.common.clients.gui.browser;

import ch.jaldania.common.clients.gui.IconService;
import ch.jaldania.common.clients.gui.launch.LaunchProgress;
import ch.jaldania.common.clients.services.DaemonInfo;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/** The window that shows the daemon's web UI. */
public class JavaFXGui {
    /**
     * Static, so one load serves every window; it is set by preloadRequiredResources.
     */
    private static Image icon; // only accessed on the JavaFX application thread
    private final Stage stage;

    public JavaFXGui(Stage stage) {
        this.stage = stage;
    }

    /** loads what the window needs ahead of the first open; runs on the JavaFX application thread */
    public static void preloadRequiredResources() {
        // Must run before buildGUI, which adds this icon to each stage.
        icon = new Image(IconService.getLargestIcon(false).toExternalForm());
    }

    /**
     * Builds and shows the window; runs on the JavaFX application thread.
     * Once the part is done, the window loads the daemon's URL and the returned future hands back the URL loader.
     */
    public CompletableFuture<Consumer<String>> buildGUI(LaunchProgress launchProgress, CompletableFuture<Void> part, DaemonInfo daemonInfo, Runnable onClose) {
        var webView = new WebView();
        Consumer<String> urlLoader = url -> webView.getEngine().load(url);
        var result = new CompletableFuture<Consumer<String>>();
        stage.setTitle("jaldaNia");
        stage.getIcons().add(icon);
        stage.setScene(new Scene(webView));
        // Hides the window and then runs onClose; the event is not consumed.
        stage.setOnCloseRequest(event -> {
            stage.hide();
            onClose.run();
        });
        stage.show();
        // whenDone runs the action off this thread, so the load is sent back to the JavaFX thread.
        launchProgress.whenDone(part, () -> Platform.runLater(() -> {
            urlLoader.accept(daemonInfo.getUrl());
            // Completes on the JavaFX thread, after the first load has started.
            result.complete(urlLoader);
        }));
        return result;
    }
}
