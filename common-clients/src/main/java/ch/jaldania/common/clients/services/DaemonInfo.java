package ch.jaldania.common.clients.services;

/**
 * The source of the page that the browser window loads.
 */
public interface DaemonInfo {
    /** the address of the daemon's web UI */
    String getUrl();
}
