/*
 * Logging severity levels, declared from TRACE up to FATAL.
 */
package cat.gencat.justicia.common.util;

public enum Level {
	TRACE, DEBUG, INFO, WARN, ERROR, FATAL;
}
