package cat.gencat.justicia.common.util;

/**
 * Logger de l'arquitectura. Els missatges són patrons de {@link java.text.MessageFormat}
 * ({0}, '' per una cometa), formatats només si hi ha arguments i el nivell està actiu.
 * Un Throwable com a darrer argument es registra com a causa.
 */
public interface Logger {

    void debug(String message, Object... args);

    void info(String message, Object... args);

    void warn(String message, Object... args);

    void error(String message, Object... args);
}
