/*
 * Drives the desktop client end to end in one JVM: it boots the client against a temporary HTML
 * page as the daemon URL, then checks the tray icon, the notification balloons, opening the
 * window, hiding it with Meta+Q and quitting. The tests share the static url and stage fields and
 * must run in @Order sequence, because each one builds on the state the previous one left. AWT
 * balloons are found by walking their labels, JavaFX state is read on the FX thread, and every
 * check polls until it holds.
 */
package ch.jaldania.client.desktop;

import static org.junit.jupiter.api.Assertions.*;

import ch.jaldania.client.desktop.services.TrayIconService;
import ch.jaldania.client.services.application.NotificationService;

import jakarta.enterprise.inject.spi.CDI;

import java.awt.*;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.junit.jupiter.api.*;

/** What a user does, in order, in one container: JavaFX starts only once in a JVM. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainTest {
    static String url;
    static Stage stage;

    @BeforeAll
    static void start() throws Exception {
        // The page's title, daemon, shows once it has loaded in the web view.
        url = Files.writeString(Files.createTempFile("daemon", ".html"), "<title>daemon</title>").toUri().toString();
        // Set before main runs, so the window loads this page and not the default daemon address.
        System.setProperty("jaldania.daemon.url", url);
        Main.main(new String[0]);
    }

    @Test @Order(1)
    void startShowsTheTrayIcon() {
        var icons = SystemTray.getSystemTray().getTrayIcons();
        assertEquals(1, icons.length);
        assertEquals("jaldaNia", icons[0].getToolTip());
        var menu = icons[0].getPopupMenu();
        // Item 0 opens the window and item 1 quits; clickTrayItem depends on these indexes.
        assertEquals("Open Quit", menu.getItem(0).getLabel() + " " + menu.getItem(1).getLabel());
        assertInstanceOf(TrayIconService.class, CDI.current().select(NotificationService.class).get());
    }

    @Test @Order(2)
    void notificationsShowTrayBalloons() throws Exception {
        var notificationService = CDI.current().select(NotificationService.class).get();
        notificationService.showInfoNotification("info {0}", 1);
        await(() -> balloon("info 1").isPresent());
        balloon("info 1").orElseThrow().setVisible(false); // the next balloon waits until this one is gone
        notificationService.showErrorNotification("error {0} {1}", "a", 2);
        await(() -> balloon("error a 2").isPresent());
    }

    @Test @Order(3)
    void openShowsTheDaemonPage() throws Exception {
        clickTrayItem(0);
        await(() -> onFx(() -> !javafx.stage.Window.getWindows().isEmpty()));
        // Kept in a static field for the later tests, which read its web view.
        stage = onFx(() -> (Stage) javafx.stage.Window.getWindows().getFirst());
        // Expected string is the showing flag, the page location and the title, as built by
        // window().
        await(() -> window().equals("true " + url + " daemon"));
    }

    @Test @Order(4)
    void metaQHidesTheWindowUntilOpen() throws Exception {
        javafx.application.Platform.runLater(() -> Event.fireEvent(stage, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.Q, false, false, false, true)));
        // Expects the window hidden, its page at about:blank and no title.
        await(() -> window().equals("false about:blank null"));
        clickTrayItem(0);
        await(() -> window().equals("true " + url + " daemon"));
    }

    @Test @Order(5)
    void quitRemovesTheIconAndEndsJavaFX() throws Exception {
        clickTrayItem(1);
        // Quit must both remove the tray icon and let the JavaFX application thread end.
        await(() -> SystemTray.getSystemTray().getTrayIcons().length == 0
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("JavaFX Application Thread")));
    }

    private static void clickTrayItem(int index) {
        var item = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu().getItem(index);
        // Calls the item's first listener on the AWT event thread with a null event, as a click
        // would.
        EventQueue.invokeLater(() -> item.getActionListeners()[0].actionPerformed(null));
    }

    /** whether the window shows, and the location and title of its page */
    private static String window() throws Exception {
        // The scene root is the WebView that JavaFXGui builds.
        var engine = ((WebView) stage.getScene().getRoot()).getEngine();
        return onFx(() -> stage.isShowing() + " " + engine.getLocation() + " " + engine.getTitle());
    }

    private static Optional<Window> balloon(String text) {
        // A balloon is any showing AWT window whose labels include both jaldaNia and the given
        // text.
        return Stream.of(Window.getWindows()).filter(w -> w.isShowing() && labels(w).toList().containsAll(List.of("jaldaNia", text))).findAny();
    }

    private static Stream<String> labels(Component component) {
        // Recurses through containers and keeps the text of each Label; other leaves add nothing.
        return component instanceof Container container ? Stream.of(container.getComponents()).flatMap(MainTest::labels)
                : Stream.ofNullable(component instanceof Label label ? label.getText() : null);
    }

    private static <T> T onFx(Supplier<T> supplier) throws Exception {
        // Runs the supplier on the JavaFX application thread and blocks for its result.
        return CompletableFuture.supplyAsync(supplier, javafx.application.Platform::runLater).get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 150 times at 100 ms intervals, about 15 seconds, then asserts once more, so
        // a timeout fails on the last result.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }
}
