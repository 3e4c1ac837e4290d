/*
 * System exception built on WrappedCheckedException that stores key, type, message and path in the
 * properties of its ExceptionDetails, like the business exception. Its constructors turn different
 * failures into details: a business exception, any exception (key error.general), a persistence
 * exception (key chosen from its cause chain) or explicit values. createSystemException converts a
 * business error into one of type NEGOCI. The getters and setters work on the same property map as
 * those constructors.
 */
package cat.gencat.justicia.common.util;

import cat.gencat.ctti.canigo.arch.core.exceptions.ExceptionDetails;
import cat.gencat.ctti.canigo.arch.core.exceptions.WrappedCheckedException;
import cat.gencat.ctti.canigo.arch.persistence.jpa.exception.PersistenceException;

import java.sql.BatchUpdateException;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.PropertyValueException;

/**
 * Excepcio de sistema que guarda les dades de l'error (clau, tipus, missatge i
 * ruta de l'error) a les propietats de l'exceptionDetails.
 * 
 */
public class JusticiaSystemException extends WrappedCheckedException {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(JusticiaSystemException.class.getName());

    /**
     * Informacio addicional de l'error. Es obtenida del exceptionDetails.
     */
    public String getInformacioAddicional() {
        if ((this.getExceptionDetails() != null) && (this.getExceptionDetails().getProperties() != null)) {
            return (String) this.getExceptionDetails().getProperties().get("informacioAddicional");
        }
        return null;
    }

    public void setInformacioAddicional(final String informacioAddicional) {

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

    public String getKey() {
        return this.getExceptionDetails().getErrorCode();
    }

    public void setKey(final String key) {
        this.getExceptionDetails().setErrorCode(key);
    }

    public void setKey(final String key, final Object[] errorMessages) {
        this.getExceptionDetails().setErrorCode(key);
        this.getExceptionDetails().setErrorMessageArguments(errorMessages);
    }

    /**
     * Shares the business exception's details object but does not keep the exception as cause.
     */
    public JusticiaSystemException(final JusticiaBusinessException jbe) {
        super(jbe.getExceptionDetails());
    }

    /**
     * Any exception becomes key error.general with type DESCONEGUT and the message "Error general:
     * " followed by the cause's message, which may show "null". The stack trace is replaced with
     * the cause's, so traces point at the original failure.
     */
    public JusticiaSystemException(final Exception e) {

        // Previously wrapped
        super(e, (ExceptionDetails) null);

        // Current (top level) Exception
        final String key = "error.general";
        ExceptionDetails wDetails = new ExceptionDetails(key, null);
        wDetails.setErrorCode(key);

        Map<String, Object> propietats = new HashMap<String, Object>();
        propietats.put("tipus", JusticiaExceptionType.DESCONEGUT);
        propietats.put("missatge", "Error general: " + e.getMessage());

        wDetails.setProperties(propietats);
        super.setExceptionDetails(wDetails);
        super.setStackTrace(e.getStackTrace());
    }

    /**
     * Maps a persistence failure to a message key by walking its whole cause chain. If several
     * causes match, the deepest one decides. For example, a BatchUpdateException with code 2292
     * gives the key error.violacioClauForanea and the message "Error a la base de dades: 2292".
     */
    public JusticiaSystemException(final PersistenceException pse) {

        // Previously wrapped
        super(pse, (ExceptionDetails) null);

        // Current Exception
        String missatge = "error.BBDD";
        int iErrorCode = 0;
        for (Throwable wCause = pse.getCause(); wCause != null; wCause = wCause.getCause()) {
            LOG.debug("La causa es: {0} y el tipo: {1}", wCause.getMessage(), wCause.getClass().getName());
            if (wCause instanceof BatchUpdateException) {
                iErrorCode = ((BatchUpdateException) wCause).getErrorCode();
                LOG.debug("El codigo de error: {0}", iErrorCode);
                // Batch codes not listed here keep the previous key, error.BBDD unless an earlier
                // cause set another, but their number still shows in the message.
                if (iErrorCode == 1) {
                    missatge = "error.regExist";
                } else if (iErrorCode == 2292) {
                    missatge = "error.violacioClauForanea";
                } else if ((iErrorCode == 1401) || (iErrorCode == 1438) || (iErrorCode == 12899)) {
                    missatge = "error.campsMassaLlarg";
                } else if ((iErrorCode == 1400) || (iErrorCode == 1407)) {
                    missatge = "error.campsObligatoris";
                }
            } else if (wCause instanceof PropertyValueException) {
                LOG.debug("Hi ha camps obligatoris");
                missatge = "error.campsObligatoris";
            }
        }
        // Key amb el missatge d'error de la base de dades
        ExceptionDetails wDetails = new ExceptionDetails(missatge, null);
        // The key is passed both to the constructor and to setErrorCode.
        wDetails.setErrorCode(missatge);
        Map propietats = new HashMap();
        propietats.put("tipus", JusticiaExceptionType.BASE_DADES);
        propietats.put("missatge", "Error a la base de dades: " + Integer.toString(iErrorCode));
        wDetails.setProperties(propietats);
        super.setExceptionDetails(wDetails);
        // Shows the wrapped exception's stack trace instead of this constructor's.
        super.setStackTrace(pse.getStackTrace());
    }

    /**
     * Keeps the given details unchanged; only the stack trace is copied from the cause.
     */
    public JusticiaSystemException(final PersistenceException pse, final ExceptionDetails exDetails) {
        super(pse, exDetails);
        super.setStackTrace(pse.getStackTrace());
    }

    public JusticiaSystemException(final Throwable cause, final String key, final String type, final String message,
        final Object[] params) {
        this(cause, key, type, message, params, null);
    }

    /**
     * Same layout as the business exception: the cause is kept, and the details hold key, params,
     * tipus, missatge and errorPath.
     */
    public JusticiaSystemException(final Throwable cause, final String key, final String type, final String message,
        final Object[] params, final String errorPath) {
        // Previously wrapped
        super(cause, (ExceptionDetails) null);
        // Current (top level) Exception
        ExceptionDetails exDetails = new ExceptionDetails(key, params);
        Map propietats = new HashMap();

        propietats.put("tipus", type);
        propietats.put("missatge", message);
        propietats.put("errorPath", errorPath);

        exDetails.setProperties(propietats);
        super.setExceptionDetails(exDetails);
    }

    public JusticiaSystemException(final String key, final String type, final String message, final Object[] params) {
        this(null, key, type, message, params);
    }

    /**
     * Converteix un error de negoci en un error de sistema de tipus NEGOCI.
     */
    public static JusticiaSystemException createSystemException(final JusticiaBusinessException error) {
        // The business exception becomes the cause, its key, message and arguments are copied, and
        // the type is set to NEGOCI ("2"). Its details and their property map must not be null.
        return new JusticiaSystemException(error, error.getExceptionDetails().getErrorCode(),
                JusticiaExceptionType.NEGOCI, (String) error.getExceptionDetails().getProperties().get("missatge"),
                error.getExceptionDetails().getErrorMessageArguments());
    }

}
