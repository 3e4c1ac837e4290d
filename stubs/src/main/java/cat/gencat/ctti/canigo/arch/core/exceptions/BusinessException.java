/*
 * Stand-in for Canigó's BusinessException, which no registry serves: a checked exception that
 * carries ExceptionDetails.
 */
package cat.gencat.ctti.canigo.arch.core.exceptions;

/**
 * Checked exception holding mutable ExceptionDetails; getMessage is null unless a cause supplies
 * it.
 */
public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    private ExceptionDetails exceptionDetails;

    public BusinessException(final ExceptionDetails exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public BusinessException(final Throwable cause, final ExceptionDetails exceptionDetails) {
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
