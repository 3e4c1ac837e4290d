/*
 * Business exception that keeps its error data in the ExceptionDetails of the framework's
 * BusinessException. The key is held as the error code with optional message arguments, and type,
 * message, error path and extra information are held as entries of the details' property map. Most
 * constructors funnel into the six-argument one, which fills in blank type, message and path
 * values: DESCONEGUT, "" and null. The getters and setters read and write the same map, so data
 * set at construction time and data added later end up in one place.
 */
package cat.gencat.justicia.common.util;

import cat.gencat.ctti.canigo.arch.core.exceptions.BusinessException;
import cat.gencat.ctti.canigo.arch.core.exceptions.ExceptionDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Excepcio de negoci que guarda les dades de l'error (clau, tipus, missatge i
 * ruta de l'error) a les propietats de l'exceptionDetails.
 * 
 */
public class JusticiaBusinessException extends BusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * Informacio addicional de l'error. Es obtenida del exceptionDetails.
     */
    public String getInformacioAddicional() {
        // Returns null instead of failing when there are no details or no property map, for
        // example after the no-argument constructor.
        if ((this.getExceptionDetails() != null) && (this.getExceptionDetails().getProperties() != null)) {
            return (String) this.getExceptionDetails().getProperties().get("informacioAddicional");
        }
        return null;
    }

    public void setInformacioAddicional(final String informacioAddicional) {

        // The map is created on first use, but the details themselves must exist; after the
        // no-argument constructor getExceptionDetails() is null, so this call fails.
        if (this.getExceptionDetails().getProperties() == null) {
            this.getExceptionDetails().setProperties(new HashMap<String, Object>());
        }
        this.getExceptionDetails().getProperties().put("informacioAddicional", informacioAddicional);
    }

    /**
     * Es la ruta de l'error. Es obtenida del exceptionDetails
     */
    public String getErrorPath() {

        if ((this.getExceptionDetails() != null) && (this.getExceptionDetails().getProperties() != null)) {
            return (String) this.getExceptionDetails().getProperties().get("errorPath");
        }
        return null;
    }

    public void setErrorPath(final String errorPath) {

        if (this.getExceptionDetails().getProperties() == null) {
            this.getExceptionDetails().setProperties(new HashMap<String, Object>());
        }
        this.getExceptionDetails().getProperties().put("errorPath", errorPath);
    }

    /**
     * The key is the details' error code, so it needs non-null details too.
     */
    public String getKey() {
        return this.getExceptionDetails().getErrorCode();
    }

    public void setKey(final String key) {
        this.getExceptionDetails().setErrorCode(key);
    }

    /**
     * Sets the key and its message arguments together.
     */
    public void setKey(final String key, final Object[] errorMessages) {
        this.getExceptionDetails().setErrorCode(key);
        this.getExceptionDetails().setErrorMessageArguments(errorMessages);
    }

    /**
     * Creates a new instance of <code>JusticiaBusinessException</code> without
     * exception details.
     */
    public JusticiaBusinessException() {
        // Leaves the details null, so only the null-checking getters work until details are
        // supplied some other way.
        super((ExceptionDetails) null);
    }

    public JusticiaBusinessException(final Throwable cause, final String key, final String type, final String message,
        final Object[] params) {
        this(cause, key, type, message, params, null);
    }

    /**
     * Stores the cause in the superclass, then builds fresh details with the key and params. Their
     * property map holds tipus, missatge and errorPath; informacioAddicional is absent until its
     * setter is called.
     */
    public JusticiaBusinessException(final Throwable cause, final String key, final String type, final String message,
        final Object[] params, final String errorPath) {
        // Previously wrapped
        super(cause, (ExceptionDetails) null);
        // Current Exception
        ExceptionDetails exDetails = new ExceptionDetails(key, params);
        // Raw map: values are stored as Object, and the getters cast them back to String.
        Map propietats = new HashMap();
        propietats.put("tipus", type);
        propietats.put("missatge", message);
        propietats.put("errorPath", errorPath);
        exDetails.setProperties(propietats);
        super.setExceptionDetails(exDetails);
    }

    public JusticiaBusinessException(final String key) {
        // With only a key, the type becomes DESCONEGUT ("4") and the message "".
        this(null, key, JusticiaExceptionType.DESCONEGUT, "", null);
    }

    public JusticiaBusinessException(final String key, final String type, final String message) {
        this(null, key, type, message, null);
    }

    public JusticiaBusinessException(final String key, final String type, final String message, final Object[] params) {
        this(null, key, type, message, params);
    }

    public JusticiaBusinessException(final Throwable cause, final String key) {
        this(cause, key, JusticiaExceptionType.DESCONEGUT, "", null);
    }

    public JusticiaBusinessException(final Throwable cause, final String key, final String type) {
        this(cause, key, type, "", null);
    }

    public JusticiaBusinessException(final Throwable cause, final String key, final String type, final String message) {
        this(cause, key, type, message, null);
    }

    public JusticiaBusinessException(final String key, final String type) {
        this(null, key, type, "", null);
    }

    public JusticiaBusinessException(final String key, final String type, final Object[] params) {
        this(null, key, type, "", params);
    }

    /**
     * Uses the given details as they are, so the typed getters find only what those details
     * already contain.
     */
    public JusticiaBusinessException(final Throwable ex, final ExceptionDetails exDetails) {
        super(ex, exDetails);
    }
}
