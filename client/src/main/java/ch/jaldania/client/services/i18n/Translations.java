package ch.jaldania.client.services.i18n;

import jakarta.enterprise.context.ApplicationScoped;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.function.Consumer;

@ApplicationScoped
public class Translations {
    /**
     * Loaded once when the bean is built; a missing bundle fails construction.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("ch.jaldania.client.services.i18n.translations");

    /** the text of the key with the arguments formatted into it; a missing key stands for its own text */
    public String get(String key, Object... args) {
        // A missing key is still a pattern: "{0} of {1}" with 2 and 3 gives "2 of 3".
        return MessageFormat.format(bundle.containsKey(key) ? bundle.getString(key) : key, args);
    }

    /**
     * Passes the argument-free text to the consumer, such as a label setter.
     */
    public void get(String key, Consumer<String> consumer) {
        consumer.accept(get(key));
    }
}
