/**
 * Declares the desktop client module, open to reflection in all its packages, and exports the
 * services package. The org.jspecify dependency is static, so it is needed only at compile time.
 */
open module ch.jaldania.client.desktop {
    requires static org.jspecify;
    requires ch.jaldania.architecture;
    requires ch.jaldania.client;
    requires ch.jaldania.common.clients.desktop;
    requires ch.jaldania.common.clients;
    requires ch.jaldania.common;
    requires jakarta.cdi;
    requires jakarta.ws.rs;
    requires java.desktop;
    requires javafx.graphics;
    requires org.jetbrains.annotations;
    requires org.slf4j;
    requires weld.core.impl;

    exports ch.jaldania.client.desktop.services;
}
