/*
 * Checks that LogManager loggers format MessageFormat-style patterns and pass causes on to
 * java.util.logging. It also checks that the LoggingService's logs, fetched by name or by class,
 * write to the logger of that name.
 */
package cat.gencat.justicia.common.util;

import static org.junit.Assert.*;

import cat.gencat.justicia.sample.LogCapture;

import org.junit.Test;

public class LogManagerTest {

    @Test
    public void loggersFormatTheirMessagesAndKeepTheCause() {
        try (LogCapture capture = new LogCapture("justicia.prova")) {
            Exception cause = new IllegalStateException();
            // Doubled single quotes give one quote, as in java.text.MessageFormat.
            LogManager.getLogger("justicia.prova").warn("Expedient {0} de l''any {1}", "E-1", "2024");
            LogManager.getLogger("justicia.prova").error("Error en l''expedient", cause);
            // This debug call produces no record, so the expected text has only two lines.
            LogManager.getLogger("justicia.prova").debug("{0} no actiu", "DEBUG");
            // Record 1 comes from the error call, and its thrown cause is the exception that was
            // passed in.
            assertSame(cause, capture.records.get(1).getThrown());
            assertEquals("Expedient E-1 de l'any 2024\nError en l'expedient\n", capture.take());
        }
    }

    @Test
    public void loggingServiceGivesLogsThatWriteThroughTheLogger() {
        try (LogCapture byName = new LogCapture("justicia.prova"); LogCapture byClass = new LogCapture(getClass().getName())) {
            Exception cause = new IllegalStateException();
            LogManager.getLoggingService().getLog("justicia.prova").info("per nom");
            LogManager.getLoggingService().getLog(getClass()).error("per classe", cause);
            assertEquals("per nom\n", byName.take());
            assertSame(cause, byClass.records.get(0).getThrown());
            assertEquals("per classe\n", byClass.take());
        }
    }
}
