/*
 * Checks Translations formatting and ShutdownService hook order without booting a CDI container.
 */
package ch.jaldania.client.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.jaldania.client.services.i18n.Translations;
import ch.jaldania.client.services.lifecycle.ShutdownService;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ServicesTest {
    @Test
    void aMissingKeyIsFormattedAsItsOwnText() {
        // The bundle has no such key, so the key becomes the pattern: {0} takes 2 and {1} takes 3.
        assertEquals("2 of 3", new Translations().get("{0} of {1}", 2, 3));
    }

    @Test
    void shutdownRunsEveryHookInOrder() {
        var shutdownService = new ShutdownService();
        var ran = new ArrayList<Integer>();
        shutdownService.onShutdown(() -> ran.add(1));
        shutdownService.onShutdown(() -> ran.add(2));
        // Runs both hooks in the order they were added and cancels the keep-alive timer thread the
        // service started.
        shutdownService.shutdown("test", true);
        assertEquals(List.of(1, 2), ran);
    }
}
