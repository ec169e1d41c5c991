package ch.jaldania.common.clients.launcher;

import java.util.Locale;
import java.util.Optional;
import java.util.stream.Stream;

public enum Platform {
    windows, mac, linux;

    /** the platform named in the system property os.name, empty where none fits */
    public static Optional<Platform> getCurrent() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        // Matches on a prefix of the lowercased name: "Mac OS X" gives mac, and "FreeBSD" gives
        // nothing.
        return Stream.of(values()).filter(platform -> os.startsWith(platform.name())).findFirst();
    }
}
