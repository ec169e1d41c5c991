package ch.jaldania.client.services.i18n;

import jakarta.enterprise.context.ApplicationScoped;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.function.Consumer;

@ApplicationScoped
public class Translations {
    private final ResourceBundle bundle = ResourceBundle.getBundle("ch.jaldania.client.services.i18n.translations");

    /** the text of the key with the arguments formatted into it; a missing key stands for itself */
    public String get(String key, Object... args) {
        return bundle.containsKey(key) ? MessageFormat.format(bundle.getString(key), args) : key;
    }

    public void get(String key, Consumer<String> consumer) {
        consumer.accept(get(key));
    }
}
