/*
 * Stand-in for Canigó's persistence PersistenceException, which no registry serves: an unchecked
 * exception with a cause.
 */
package cat.gencat.ctti.canigo.arch.persistence.jpa.exception;

public class PersistenceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PersistenceException(final Throwable cause) {
        super(cause);
    }
}
