/*
 * Sends a plain-text e-mail through EJCATSimpleMail, but only when the JVM system property entorn
 * is neither loc nor des, compared ignoring case; in those two environments it just logs a
 * warning. sendMail checks that sender, recipient and subject are not blank, then joins the body
 * parts into one text and wraps any failure of the mail manager in SendMailException. The
 * environment is read and judged once, when the class loads, so changing the property later has no
 * effect.
 */
package cat.gencat.justicia.architecture.mail;

import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.common.util.SendMailException;
import cat.gencat.justicia.mail.EJCATSimpleMail;

public final class Mail {

    private static final Logger LOG = LogManager.getLogger(Mail.class.getName());
    private static final String LNSEP = System.getProperty("line.separator");
    private static final String ENV = System.getProperty("entorn");
    /**
     * ENV_LOC and ENV_DES are declared below, but they are constant strings, so they are already
     * set when this initializer runs isEnvironmentValid; ENV is declared above, so it is read
     * first.
     */
    private static final boolean CAN_SEND = isEnvironmentValid();
    private static final String ENV_LOC = "loc";
    private static final String ENV_DES = "des";

    private Mail() {
    }

    public static void sendMail(final String from, final String to, final String subject, final String... body)
        throws SendMailException {
        LOG.info("Enviar correu electronic de ''{0}'', a ''{1}'', amb el tema ''{2}'' ", from, to, subject);
        if (CAN_SEND) {
            validateParams(from, to, subject);
            StringBuilder str = new StringBuilder(1024);
            // Null or blank parts are dropped, and each kept part is followed by a line separator.
            // For example, ("Hola", "", "Adeu") gives "Hola" + LNSEP + "Adeu" + LNSEP.
            for (String s : body) {
                if (isNotEmpty(s)) {
                    str.append(s).append(LNSEP);
                }
            }

            try {
                final EJCATSimpleMail mailmgr = new EJCATSimpleMail();

                mailmgr.send(from, to, subject, str.toString());
            } catch (Exception e) {
                // Any exception from building or using the mail manager reaches the caller as a
                // SendMailException, with the original as its cause.
                throw new SendMailException(e);
            }
        } else {
            LOG.warn("En aquest entorno, {0}, no es pot enviar un correo electronic", ENV);
        }
    }

    /**
     * 
     * La propiedad entorn definit al deploy s'usa per indicar si estem en un entorn productiu o no.
     * 
     * @return: si la variable d'entorn no és 'loc' o 'des' retorna TRUE; altrament, retorna FALSE.
     */
    private static boolean isEnvironmentValid() {
        // An unset property (null) matches neither value, so sending is allowed.
        return (ENV_LOC.equalsIgnoreCase(ENV) || ENV_DES.equalsIgnoreCase(ENV)) ? Boolean.FALSE : Boolean.TRUE;
    }

    private static void validateParams(final String from, final String to, final String subject)
        throws SendMailException {

        // Bit mask of the blank fields: 1 for from, 2 for to, 4 for subject. For example, a blank
        // from and a blank subject give 1|4 = 5, so the exception gets the flags (true, false,
        // true).
        int invalid = 0;

        if (isEmpty(from)) {
            invalid = 1;
        }

        if (isEmpty(to)) {
            invalid |= 2;
        }

        if (isEmpty(subject)) {
            invalid |= 4;
        }

        if (invalid > 0) {
            throw new SendMailException((invalid & 1) != 0, (invalid & 2) != 0, (invalid & 4) != 0);
        }
    }

    private static boolean isEmpty(final String str) {
        // Whitespace-only strings count as empty because of trim.
        return str == null || str.trim().length() == 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    private static boolean isNotEmpty(final String str) {
        return !isEmpty(str);
    }
}
