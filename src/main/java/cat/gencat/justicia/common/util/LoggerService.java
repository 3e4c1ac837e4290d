/*
 * Adapts openFrame's Log interface to the architecture logger. Each method turns the message into
 * text with String.valueOf, so a null message is logged as "null", and forwards it to the matching
 * level of LoggerImpl.
 */
package cat.gencat.justicia.common.util;

import net.opentrends.openframe.services.logging.Log;

/**
 * Log d'openFrame que passa cada crida al {@link LoggerImpl} que embolcalla.
 */
public class LoggerService implements Log {

    private final LoggerImpl logger;

    public LoggerService(final LoggerImpl logger) {
        this.logger = logger;
    }

    public void debug(final Object message) {
        logger.debug(String.valueOf(message));
    }

    public void debug(final Object message, final Throwable t) {
        // Passing t as the only argument makes LoggerImpl log it as the cause and also run the
        // text through MessageFormat. The one-argument forms log the text as given.
        logger.debug(String.valueOf(message), t);
    }

    public void info(final Object message) {
        logger.info(String.valueOf(message));
    }

    public void info(final Object message, final Throwable t) {
        logger.info(String.valueOf(message), t);
    }

    public void warn(final Object message) {
        logger.warn(String.valueOf(message));
    }

    public void warn(final Object message, final Throwable t) {
        logger.warn(String.valueOf(message), t);
    }

    public void error(final Object message) {
        logger.error(String.valueOf(message));
    }

    public void error(final Object message, final Throwable t) {
        logger.error(String.valueOf(message), t);
    }
}
