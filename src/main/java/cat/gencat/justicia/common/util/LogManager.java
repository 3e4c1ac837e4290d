/*
 * Hands out the project's logging objects. getLogger wraps the commons-logging Log for the given
 * id in a LoggerImpl, and getLoggingService returns a LogService. Each call builds a new wrapper
 * object.
 */
package cat.gencat.justicia.common.util;

import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.commons.logging.LogFactory;

public final class LogManager {

    private LogManager() {
        // Empty private constructor
    }

    public static Logger getLogger(final String loggerId) {
        return new LoggerImpl(LogFactory.getLog(loggerId));
    }
    
    public static LoggingService getLoggingService() {
        return new LogService();
    }
}
