/*
 * A java.util.logging handler that attaches itself to a named logger when built and detaches on
 * close, so try-with-resources limits capture to one block. Records are kept whole, causes
 * included, and take drains them as text.
 */
package cat.gencat.justicia.sample;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Collects what a java.util.logging logger (commons-logging writes there) receives. */
public final class LogCapture extends Handler implements AutoCloseable {

    public final List<LogRecord> records = new ArrayList<>();
    private final Logger logger;

    public LogCapture(final String name) {
        logger = Logger.getLogger(name);
        logger.addHandler(this);
    }

    /** @return the messages received since the last call, one a line. */
    public synchronized String take() {
        StringBuilder text = new StringBuilder();
        // getMessage gives the text as handed to the logger, with no Formatter applied, so any
        // placeholders must already be filled in.
        records.forEach(r -> text.append(r.getMessage()).append('\n'));
        records.clear();
        return text.toString();
    }

    @Override
    public synchronized void publish(final LogRecord record) {
        records.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        logger.removeHandler(this);
    }
}
