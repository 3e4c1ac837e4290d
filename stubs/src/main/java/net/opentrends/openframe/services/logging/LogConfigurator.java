/*
 * Stand-in for openFrame's LogConfigurator, which no registry serves. This library calls none of
 * its members.
 */
package net.opentrends.openframe.services.logging;

public interface LogConfigurator {
}
