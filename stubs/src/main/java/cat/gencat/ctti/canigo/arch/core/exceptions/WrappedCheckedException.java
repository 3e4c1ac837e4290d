/*
 * Stand-in for Canigó's WrappedCheckedException, which no registry serves: an unchecked exception
 * that carries ExceptionDetails and wraps its cause.
 */
package cat.gencat.ctti.canigo.arch.core.exceptions;

public class WrappedCheckedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private ExceptionDetails exceptionDetails;

    public WrappedCheckedException(final ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public WrappedCheckedException(final Throwable cause, final ExceptionDetails exceptionDetails) {
        super(cause);
        this.exceptionDetails = exceptionDetails;
    }

    public ExceptionDetails getExceptionDetails() {
        return exceptionDetails;
    }

    public void setExceptionDetails(final ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }
}
