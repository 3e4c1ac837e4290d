/*
 * Stand-in for openFrame's LoggingService, which no registry serves: gives the Log of a class or
 * of a logger name.
 */
package net.opentrends.openframe.services.logging;

public interface LoggingService {

    LogConfigurator getConfigurator();

    Log getLog(Class clazz);

    Log getLog(String loggerId);

    void init();

    void setConfigurator(LogConfigurator logconfig);
}
