package ch.jaldania.client.services.application;

import ch.jaldania.common.clients.services.DaemonInfo;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class DaemonInfoBean implements DaemonInfo {
    /** from the setting jaldania.daemon.url, by default the daemon on this machine */
    @Override
    public String getUrl() {
        // Read on every call, so a property set before the page loads still takes effect.
        return System.getProperty("jaldania.daemon.url", "http://localhost:8080/");
    }
}
