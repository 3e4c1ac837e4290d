/*
 * Adapts the architecture Logger to a commons-logging Log. Each level checks that it is enabled
 * before building any text, formats only when arguments are present, and hands a trailing
 * Throwable on as the cause.
 */
package cat.gencat.justicia.common.util;

import java.text.MessageFormat;

import org.apache.commons.logging.Log;

/**
 * Implementació de {@link Logger} sobre commons-logging.
 */
public class LoggerImpl implements Logger {

    private final Log log;

    public LoggerImpl(final Log log) {
        this.log = log;
    }

    @Override
    public void debug(final String message, final Object... args) {
        if (log.isDebugEnabled()) {
            log.debug(format(message, args), cause(args));
        }
    }

    @Override
    public void info(final String message, final Object... args) {
        if (log.isInfoEnabled()) {
            log.info(format(message, args), cause(args));
        }
    }

    @Override
    public void warn(final String message, final Object... args) {
        if (log.isWarnEnabled()) {
            log.warn(format(message, args), cause(args));
        }
    }

    @Override
    public void error(final String message, final Object... args) {
        if (log.isErrorEnabled()) {
            log.error(format(message, args), cause(args));
        }
    }

    /**
     * With no arguments the message is returned untouched, so braces and quotes in it are not read
     * as a pattern. A trailing Throwable still counts as an argument: ("Error a {0}", "cua", e)
     * gives "Error a cua", and e stays out of the text.
     */
    private static String format(final String message, final Object[] args) {
        return args.length == 0 ? message : MessageFormat.format(message, args);
    }

    /**
     * Only the last argument is checked; a Throwable earlier in the list is just a format
     * argument.
     */
    private static Throwable cause(final Object[] args) {
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }
}
