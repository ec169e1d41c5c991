/*
 * Acts as the notification service, selected as a CDI alternative, by using an AWT system tray
 * icon. The icon's popup menu and double-click open the browser window through BrowserWrapper, and
 * its quit item starts an application shutdown. All setup happens in the constructor: properties
 * that keep the app out of the dock and taskbar, the icon when a tray is supported, and two
 * shutdown hooks. Without tray support the icon is null and notifications are only logged. Icon
 * removal and both notification methods synchronize on the instance.
 */
package ch.jaldania.client.desktop.services;

import ch.jaldania.architecture.GuardedBy;
import ch.jaldania.architecture.GuardedByLock;
import ch.jaldania.client.services.application.NotificationService;
import ch.jaldania.client.services.i18n.Translations;
import ch.jaldania.client.services.lifecycle.ShutdownService;
import ch.jaldania.common.clients.gui.IconService;
import ch.jaldania.common.clients.launcher.Platform;

import jakarta.annotation.Priority;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.event.Observes;
import jakarta.enterprise.inject.Alternative;
import jakarta.inject.Inject;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.invoke.MethodHandles;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.UIManager;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Priority(2037)
@Alternative
@ApplicationScoped
public class TrayIconService extends NotificationService {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private final Translations translations;
    /**
     * Final, so only the tray operations on it need the instance lock, not the reference itself.
     */
    @GuardedBy(lock = GuardedByLock.THIS)
    private final @Nullable TrayIcon trayIcon;
    private final BrowserWrapper browserWrapper;
    private final ShutdownService shutdownService;

    @Inject
    public TrayIconService(ShutdownService shutdownService, Translations translations, BrowserWrapper browserWrapper) {
        super(translations);
        this.translations = translations;
        this.browserWrapper = browserWrapper;
        // Set in the constructor, before the tray icon is created and before BrowserWrapper starts
        // JavaFX.
        preventTaskbarIcon();
        // force embedding
        System.setProperty("javafx.macosx.embedded", "true");
        if (!SystemTray.isSupported()) {
            logger.info("Could not create TrayIcon, it is not supported on this system?");
            trayIcon = null;
        } else {
            trayIcon = createTrayIcon();
            try {
                // A failed add is only logged; trayIcon stays non-null, so notifications still
                // call displayMessage on it.
                SystemTray.getSystemTray().add(trayIcon);
            } catch (AWTException e) {
                logger.error("Failed to add TrayIcon", e);
            }
        }
        this.shutdownService = shutdownService;
        // Removal takes the instance lock, so it cannot interleave with a notification being
        // shown.
        this.shutdownService.onShutdown(this::removeTrayIcon); // will be called by shutdownService
        this.shutdownService.onShutdown(() -> {
            // As a daemon thread it never holds the JVM open; if the JVM exits within the
            // 1.5-second sleep, nothing is logged.
            var shutdownThread = new Thread(() -> {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                    // we are shutting down, the correct thing to do is just return
                    return;
                }
                warnOfOpenWindows();
            }, "crow-awt-shutdown-thread");
            shutdownThread.setDaemon(true);
            shutdownThread.start();
        });
    }

    /**
     * The empty observer, at priority 10, makes the container create this bean at startup. That
     * runs the constructor's property setup before BrowserWrapper's priority-10000 observer starts
     * JavaFX.
     */
    public void onStart(@Priority(10) @Observes @Initialized(ApplicationScoped.class) Object ignored) {
    }

    private static void preventTaskbarIcon() {
        System.setProperty("apple.awt.UIElement", "true");
        UIManager.put("InternalFrame.useTaskBar", false);
    }

    private TrayIcon createTrayIcon() {
        // The monochrome icon is used only on mac; an unknown platform falls back to the regular
        // icon.
        boolean monochromeIcon = Platform.getCurrent().map(p -> p == Platform.mac).orElse(false);
        Image image = Toolkit.getDefaultToolkit().createImage(IconService.getLargestIcon(monochromeIcon));
        PopupMenu popupMenu = new PopupMenu();
        popupMenu.add(createMenuItem("open", null, event -> browserWrapper.open()));
        popupMenu.add(createMenuItem("quit", "Q", event -> shutdownService.shutdown("user clicked quit in tray-icon-menu", false)));

        TrayIcon trayIcon = new TrayIcon(image);
        translations.get("jaldaNia", trayIcon::setToolTip);
        trayIcon.setPopupMenu(popupMenu);
        // The same open action as the menu item, triggered by a double-click on the icon itself.
        trayIcon.addMouseListener(new DoubleClickAdapter(browserWrapper::open));
        trayIcon.setImageAutoSize(true);
        return trayIcon;
    }

    private synchronized void removeTrayIcon() {
        if (trayIcon != null) {
            SystemTray.getSystemTray().remove(trayIcon);
        }
    }

    private MenuItem createMenuItem(String textKey, @Nullable String shortcut, ActionListener onAction) {
        MenuItem menuItem = new MenuItem();
        translations.get(textKey, menuItem::setLabel);
        if (shortcut != null) {
            // MenuShortcut takes a key code; letter key codes equal the uppercase character
            // values. For example, "q" becomes 'Q' (81, the Q key code), and false means no Shift.
            menuItem.setShortcut(new MenuShortcut(shortcut.toUpperCase().charAt(0), false));
        }
        menuItem.addActionListener(onAction);
        return menuItem;
    }

    @Override
    public synchronized void showInfoNotification(String textKey, Object... args) {
        if (trayIcon != null) {
            logger.debug("Showing info-notification: {}", translations.get(textKey, args));
            trayIcon.displayMessage(translations.get("jaldaNia"), translations.get(textKey, args), TrayIcon.MessageType.INFO);
        } else {
            // Reached whenever the system has no tray, so notification text then appears only in
            // the log.
            logger.info("Would show info-notification, but not supported on system: " + translations.get(textKey, args));
        }
    }

    @Override
    public synchronized void showErrorNotification(String textKey, Object... args) {
        if (trayIcon != null) {
            logger.debug("Showing error-notification: {}", translations.get(textKey, args));
            trayIcon.displayMessage(translations.get("jaldaNia"), translations.get(textKey, args), TrayIcon.MessageType.ERROR);
        } else {
            logger.info("Would show error-notification, but not supported on system: " + translations.get(textKey, args));
        }
    }

    /**
     * Lists the windows joined without a separator; it is called only from the delayed shutdown
     * thread.
     */
    private static void warnOfOpenWindows() {
        if (Window.getWindows().length > 0) {
            logger.warn("AWT has still these windows: " + Stream.of(Window.getWindows()).map(Object::toString).collect(Collectors.joining()));
        }
    }

    /**
     * Fires only when the click count is exactly 2, so the third click of a triple click (count 3)
     * does not open the window again.
     */
    private static class DoubleClickAdapter extends MouseAdapter {
        private final Action action;

        @FunctionalInterface
        public interface Action {
            void run();
        }

        public DoubleClickAdapter(Action action) {
            this.action = action;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                action.run();
            }
        }
    }
}
