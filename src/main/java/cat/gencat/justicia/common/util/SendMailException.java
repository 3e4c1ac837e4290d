package cat.gencat.justicia.common.util;

/**
 * Error en l'enviament d'un correu electrònic.
 */
public class SendMailException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause error de l'enviament.
     */
    public SendMailException(final Exception cause) {
        super(cause);
    }

    /**
     * @param from cert si el remitent està buit.
     * @param to cert si el destinatari està buit.
     * @param subject cert si el tema està buit.
     */
    public SendMailException(final boolean from, final boolean to, final boolean subject) {
        super("Camps obligatoris buits:" + (from ? " from" : "") + (to ? " to" : "") + (subject ? " subject" : ""));
    }
}
