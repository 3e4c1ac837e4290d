/*
 * Sends one message per call to a JMS queue found through JNDI. sendJmsMessage checks the payload
 * and takes the given parameters or builds them from prefixed properties. It then opens a fresh
 * JNDI context and connection, sends, and closes both in every outcome. A subclass supplies the
 * property prefix through the constructor.
 */
package cat.gencat.justicia.jms.impl;

import cat.gencat.ctti.canigo.arch.core.config.PropertiesConfiguration;
import cat.gencat.justicia.common.util.ApplicationContextProvider;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.jms.JMSParameters;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Envia missatges a una cua JMS que es cerca per JNDI. Sense parametres, els pren de
 * {@link PropertiesConfiguration} amb el prefix del servidor: initialContextFactory,
 * providerUrl, connectionFactory i queue.
 */
public abstract class QueueSender {

    private static final Logger LOG = LogManager.getLogger(QueueSender.class.getName());

    /** Prefix de les propietats per defecte, per exemple jms.weblogic. */
    private final String prefix;

    protected QueueSender(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * Envia l'objecte (TextMessage si es un String, ObjectMessage altrament) amb les propietats
     * MODUL_DESTI i OPERACIO.
     *
     * @return cert si s'ha enviat; fals si hi ha hagut un error de JNDI o JMS.
     */
    public boolean sendJmsMessage(final String module, final String operation, final Object toSend,
        final JMSParameters params) throws IOException {
        // Checked before any JNDI or JMS work, so a non-serializable payload, or null, fails with
        // NotSerializableException (an IOException) and nothing is opened.
        if (!(toSend instanceof Serializable)) {
            throw new NotSerializableException(String.valueOf(toSend));
        }
        // With null parameters the defaults are read again on every call; for example, prefix
        // jms.osb. takes the queue name from jms.osb.queue.
        final JMSParameters jms = params != null ? params : getDefaultParameters();
        Context ctx = null;
        Connection conn = null;
        try {
            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, jms.getInitialContextFactory());
            env.put(Context.PROVIDER_URL, jms.getProviderUrl());
            ctx = new InitialContext(env);
            ConnectionFactory factory = (ConnectionFactory) ctx.lookup(jms.getConnectionFactory());
            Destination queue = (Destination) ctx.lookup(jms.getQueue());
            // The connection is never started; sending does not need that, only delivery to
            // consumers does.
            conn = factory.createConnection();
            // Non-transacted with auto-acknowledge, so the send takes effect without a commit.
            Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Message message = toSend instanceof String ? session.createTextMessage((String) toSend)
                : session.createObjectMessage((Serializable) toSend);
            // Receivers get the module and the operation from these two string properties.
            message.setStringProperty("MODUL_DESTI", module);
            message.setStringProperty("OPERACIO", operation);
            session.createProducer(queue).send(message);
            return true;
        } catch (NamingException | JMSException e) {
            LOG.error("Error enviant el missatge a la cua {0}", jms.getQueue(), e);
            return false;
        } finally {
            close(conn, ctx);
        }
    }

    private JMSParameters getDefaultParameters() {
        PropertiesConfiguration props = ApplicationContextProvider.getPropertiesConfiguration();
        return new JMSParameters(props.getProperty(prefix + "initialContextFactory"),
            props.getProperty(prefix + "providerUrl"), props.getProperty(prefix + "connectionFactory"),
            props.getProperty(prefix + "queue"));
    }

    /**
     * Closing the connection also closes its session and producer. Close failures are only logged
     * as warnings, so they never change what sendJmsMessage returns.
     */
    private static void close(final Connection conn, final Context ctx) {
        try {
            if (conn != null) {
                conn.close();
            }
            if (ctx != null) {
                ctx.close();
            }
        } catch (NamingException | JMSException e) {
            LOG.warn("Error tancant la connexio JMS", e);
        }
    }
}
