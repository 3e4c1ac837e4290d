/*
 * Checks the exceptions that the library wraps errors in. A business exception keeps its key, and
 * keeps its type and message in the ExceptionDetails properties under "tipus" and "missatge". A
 * system exception built from a business exception copies its key, properties and arguments and
 * keeps it as cause. A system exception built from a persistence failure picks a message key from
 * the SQL vendor code, or from the exception type, found deeper in the cause chain.
 */
package cat.gencat.justicia.common.util;

import static org.junit.Assert.*;

import cat.gencat.ctti.canigo.arch.persistence.jpa.exception.PersistenceException;

import java.sql.BatchUpdateException;
import java.sql.SQLException;

import org.hibernate.PropertyValueException;
import org.junit.Test;

public class JusticiaExceptionsTest {

    @Test
    public void businessExceptionKeepsItsDataInTheDetails() {
        JusticiaBusinessException e = new JusticiaBusinessException("error.validacio", JusticiaExceptionType.VALIDACIO, "Camp buit");
        e.setErrorPath("formulari:nom");
        e.setInformacioAddicional("més informació");
        assertEquals("error.validacio", e.getKey());
        assertEquals(JusticiaExceptionType.VALIDACIO, e.getExceptionDetails().getProperties().get("tipus"));
        assertEquals("Camp buit", e.getExceptionDetails().getProperties().get("missatge"));
        assertEquals("formulari:nom", e.getErrorPath());
        assertEquals("més informació", e.getInformacioAddicional());
        // The no-argument constructor leaves errorPath null.
        assertNull(new JusticiaBusinessException().getErrorPath());
        assertEquals(JusticiaExceptionType.NEGOCI, new JusticiaBusinessException("error.negoci", JusticiaExceptionType.NEGOCI)
            .getExceptionDetails().getProperties().get("tipus"));
    }

    @Test
    public void createSystemExceptionWrapsTheBusinessError() {
        JusticiaBusinessException error = new JusticiaBusinessException("error.negoci", JusticiaExceptionType.NEGOCI, "No es pot",
            new Object[] {"E-1"});
        JusticiaSystemException e = JusticiaSystemException.createSystemException(error);
        assertSame(error, e.getCause());
        assertEquals("error.negoci", e.getKey());
        assertEquals("No es pot", e.getExceptionDetails().getProperties().get("missatge"));
        assertEquals(JusticiaExceptionType.NEGOCI, e.getExceptionDetails().getProperties().get("tipus"));
        assertArrayEquals(new Object[] {"E-1"}, e.getExceptionDetails().getErrorMessageArguments());
    }

    @Test
    public void persistenceErrorsMapToTheirKeys() {
        // Each of the vendor codes 1, 2292, 1400 and 1438 maps to its own key; 1400 shares its key
        // with Hibernate's PropertyValueException.
        assertEquals("error.regExist", key(batch(1)));
        assertEquals("error.violacioClauForanea", key(batch(2292)));
        assertEquals("error.campsObligatoris", key(batch(1400)));
        assertEquals("error.campsMassaLlarg", key(batch(1438)));
        assertEquals("error.campsObligatoris", key(new PropertyValueException("buit", "Persona", "nom")));
        // An SQLException whose vendor code, 0 here, is not mapped falls back to the generic
        // error.BBDD key.
        assertEquals("error.BBDD", key(new SQLException("altre")));
        // Besides the key, a persistence failure sets the type BASE_DADES and a message that
        // carries the nested vendor code, here 2292.
        JusticiaSystemException e = new JusticiaSystemException(new PersistenceException(new RuntimeException(batch(2292))));
        assertEquals(JusticiaExceptionType.BASE_DADES, e.getExceptionDetails().getProperties().get("tipus"));
        assertEquals("Error a la base de dades: 2292", e.getExceptionDetails().getProperties().get("missatge"));
    }

    /**
     * Only the vendor code varies; the SQL state and the empty update counts are fixed.
     */
    private static BatchUpdateException batch(final int code) {
        return new BatchUpdateException("error", "23000", code, new int[0]);
    }

    /**
     * The cause sits two levels deep, inside a RuntimeException inside PersistenceException, so
     * these cases pass only if the key lookup searches past the immediate cause.
     */
    private static String key(final Exception cause) {
        return new JusticiaSystemException(new PersistenceException(new RuntimeException(cause))).getKey();
    }
}
