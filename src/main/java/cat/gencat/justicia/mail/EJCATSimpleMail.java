package cat.gencat.justicia.mail;

import cat.gencat.ctti.canigo.arch.core.config.PropertiesConfiguration;
import cat.gencat.justicia.common.util.ApplicationContextProvider;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Envia correus de text pla per SMTP, al servidor de les propietats {@link #HOST_KEY} i
 * {@link #PORT_KEY}.
 */
public class EJCATSimpleMail {

    /** Propietat amb el servidor SMTP. */
    public static final String HOST_KEY = "mail.smtp.host";
    /** Propietat amb el port SMTP. */
    public static final String PORT_KEY = "mail.smtp.port";

    /**
     * @param to un o més destinataris separats per comes.
     */
    public void send(final String from, final String to, final String subject, final String body)
        throws MessagingException {
        PropertiesConfiguration config = ApplicationContextProvider.getPropertiesConfiguration();
        Properties props = new Properties();
        props.setProperty(HOST_KEY, config.getProperty(HOST_KEY));
        props.setProperty(PORT_KEY, config.getProperty(PORT_KEY));
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        Transport.send(message);
    }
}
