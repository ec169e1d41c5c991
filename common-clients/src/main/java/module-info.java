/**
 * Exports the shared window, launch, platform and daemon-info types.
 */
module ch.jaldania.common.clients {
    // Transitive, so modules reading this one also read JavaFX.
    requires transitive javafx.web;

    exports ch.jaldania.common.clients.gui;
    exports ch.jaldania.common.clients.gui.browser;
    exports ch.jaldania.common.clients.gui.launch;
    exports ch.jaldania.common.clients.launcher;
    exports ch.jaldania.common.clients.services;
}
