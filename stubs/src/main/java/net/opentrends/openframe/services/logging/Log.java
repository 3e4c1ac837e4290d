/*
 * Stand-in for openFrame's Log, which no registry serves: writes a message, and optionally its
 * cause, at one of four levels.
 */
package net.opentrends.openframe.services.logging;

public interface Log {

    void debug(Object message);

    void debug(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);
}
