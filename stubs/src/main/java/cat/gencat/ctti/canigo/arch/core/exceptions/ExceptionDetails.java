/*
 * Stand-in for Canigó's ExceptionDetails, which no registry serves: the error code, its message
 * arguments and a map of further properties of an exception.
 */
package cat.gencat.ctti.canigo.arch.core.exceptions;

import java.io.Serializable;
import java.util.Map;

/**
 * Mutable holder of an error code and its message arguments; the properties map stays null until
 * setProperties.
 */
public class ExceptionDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode;
    private Object[] errorMessageArguments;
    private Map<String, Object> properties;

    public ExceptionDetails(final String errorCode, final Object[] errorMessageArguments) {
        this.errorCode = errorCode;
        this.errorMessageArguments = errorMessageArguments;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public Object[] getErrorMessageArguments() {
        return errorMessageArguments;
    }

    public void setErrorMessageArguments(final Object[] errorMessageArguments) {
        this.errorMessageArguments = errorMessageArguments;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(final Map<String, Object> properties) {
        this.properties = properties;
    }
}
