/*
 * Receives one log call with its level, tag, message and throwable.
 */
package app.core.log;

public interface LogWriter {

    void write(int logLevel, String tag, String message, Throwable t);
}
