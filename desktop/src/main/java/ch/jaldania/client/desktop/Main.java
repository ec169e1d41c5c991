package ch.jaldania.client.desktop;

import jakarta.enterprise.inject.se.SeContainerInitializer;

public class Main {
    /** boots the CDI container; its initialized event starts the tray icon and JavaFX */
    public static void main(String[] args) {
        // Returns once startup is done; the non-daemon threads keep the process running.
        SeContainerInitializer.newInstance().initialize();
    }
}
