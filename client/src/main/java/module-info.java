/**
 * Open, so the CDI container can reach every package by reflection; exports the service packages
 * to the desktop client.
 */
open module ch.jaldania.client {
    requires transitive ch.jaldania.common.clients;
    requires jakarta.cdi;
    requires org.slf4j;
    requires weld.core.impl;

    exports ch.jaldania.client.services.application;
    exports ch.jaldania.client.services.helpers;
    exports ch.jaldania.client.services.i18n;
    exports ch.jaldania.client.services.lifecycle;
}
