/*
 * Checks that getCurrent picks a platform by lowercase prefix of os.name.
 */
package ch.jaldania.common.clients.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class PlatformTest {
    @Test
    void getCurrentMapsTheOsNameAndNothingForAnUnknownOne() {
        // Lowercased to "mac os x", which starts with "mac".
        System.setProperty("os.name", "Mac OS X");
        assertEquals(Optional.of(Platform.mac), Platform.getCurrent());
        // No constant is a prefix of "freebsd", so the result is empty.
        System.setProperty("os.name", "FreeBSD");
        assertEquals(Optional.empty(), Platform.getCurrent());
    }
}
