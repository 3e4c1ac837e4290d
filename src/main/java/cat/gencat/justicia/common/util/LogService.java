/*
 * Adapts commons-logging to the openframe LoggingService interface. Each getLog call builds a
 * LoggerService around a LoggerImpl that wraps the commons-logging Log for the class name or id.
 * The service keeps no configuration: getConfigurator returns null, setConfigurator ignores its
 * argument and init does nothing.
 */
package cat.gencat.justicia.common.util;

import net.opentrends.openframe.services.logging.Log;
import net.opentrends.openframe.services.logging.LogConfigurator;
import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.commons.logging.LogFactory;

public class LogService implements LoggingService {

	public LogConfigurator getConfigurator() {
		return null;
	}

	/* (non-Javadoc)
	 * @see net.opentrends.openframe.services.logging.LoggingService#getLog(java.lang.Class)
	 */
	public Log getLog(final Class clazz) {
		// Uses the class's full name, so getLog(Foo.class) and getLog of that name look up the
		// same commons-logging log.
		return getLog(clazz.getName());
	}

	/* (non-Javadoc)
	 * @see net.opentrends.openframe.services.logging.LoggingService#getLog(java.lang.String)
	 */
	public Log getLog(final String loggerId) {
		return new LoggerService(new LoggerImpl(LogFactory.getLog(loggerId)));
	}

	public void init() {
		// using commons-logging, nothing to initialize
	}

	/* (non-Javadoc)
	 * @see net.opentrends.openframe.services.logging.LoggingService#setConfigurator(net.opentrends.openframe.services.logging.LogConfigurator)
	 */
	public void setConfigurator(final LogConfigurator logconfig) {
	}
}
