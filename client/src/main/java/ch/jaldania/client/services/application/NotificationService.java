/*
 * Turns a translation key and its arguments into text through Translations and writes it to the
 * log at info or error level.
 */
package ch.jaldania.client.services.application;

import ch.jaldania.client.services.i18n.Translations;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Notifies the user; this implementation, for a client without a tray, only logs the text. */
@ApplicationScoped
public class NotificationService {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private final Translations translations;

    @Inject
    public NotificationService(Translations translations) {
        this.translations = translations;
    }

    public void showInfoNotification(String textKey, Object... args) {
        // A key absent from the bundle serves as its own pattern, so "info {0}" with 1 logs "info
        // 1".
        logger.info(translations.get(textKey, args));
    }

    public void showErrorNotification(String textKey, Object... args) {
        logger.error(translations.get(textKey, args));
    }
}
