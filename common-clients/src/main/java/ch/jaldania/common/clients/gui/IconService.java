package ch.jaldania.common.clients.gui;

import java.net.URL;

public class IconService {
    /** the largest application icon, a PNG (the art is missing: blank placeholders for now) */
    public static URL getLargestIcon(boolean monochrome) {
        // Looked up next to this class; the result is null if the resource is absent.
        return IconService.class.getResource(monochrome ? "icon-monochrome.png" : "icon.png");
    }
}
