/*
 * Base listener for message-driven beans. onMessage turns a text or object JMS message into a
 * plain value, copies the message properties into a string map and hands both to the subclass's
 * abstract onMessage(Object, Map). Any failure, including an unsupported message type or an
 * exception thrown by the subclass, marks the container transaction for rollback through the
 * injected MessageDrivenContext. The failure is then logged, not rethrown. Subclasses can reach
 * the same context through getMessageDrivenContext.
 */
package cat.gencat.justicia.architecture.mdb;

import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

/**
 * Proporciona las conexiones a las colas JMS y las transacciones necesarias
 * para procesar los mensajes.
 * 
 */
public abstract class BaseMDB implements MessageListener {

    private static final Logger LOG = LogManager.getLogger(BaseMDB.class.getName());

    /**
     * Contexto de la conexion JMS.
     */
    @Resource
    private MessageDrivenContext mdc;

    @Override
    public void onMessage(final Message message) {
        LOG.debug("onMessage - {0}: ", message);
        try {
            Object value;
            // Discriminate depending on the message type
            if (message instanceof TextMessage) {
                LOG.debug("onMessage - data type: {0}", "text");
                TextMessage textmsg = (TextMessage) message;
                value = textmsg.getText();
            } else if (message instanceof ObjectMessage) {
                LOG.debug("onMessage - data type: {0}", "object");
                ObjectMessage objmsg = (ObjectMessage) message;
                value = objmsg.getObject();
            } else {
                // Any type other than text or object, such as a map or bytes message, is refused
                // here, so the catch below rolls the transaction back.
                throw new JMSException("Message type not supported: " + message.getClass().getName());
            }

            // get message properties
            Map<String, String> props = getProperties(message);
            // MODUL_DESTI and OPERACIO are only logged here; if the sender did not set them, the
            // log shows null.
            LOG.debug("onMessage - for module ''{0}'', and operation ''{1}''", props.get("MODUL_DESTI"),
                props.get("OPERACIO"));

            // pass the value and properties to the derived MDB
            onMessage(value, props);

        } catch (Exception e) {
            // force the JMS server to rollback the transaction
            mdc.setRollbackOnly();
            // The exception is swallowed after the rollback is marked, so the container sees no
            // error from the listener itself.
            LOG.error("Error when executing MDB", e);
        }
    }

    protected final MessageDrivenContext getMessageDrivenContext() {
        return this.mdc;
    }

    protected final Map<String, String> getProperties(final Message message) throws JMSException {
        // Each property is read with getStringProperty, so non-string property values arrive as
        // their string form through JMS conversion. Properties that JMS cannot convert make this
        // method throw JMSException.
        Map<String, String> props = new HashMap<String, String>(5);
        Enumeration<String> names = message.getPropertyNames();

        while (names.hasMoreElements()) {
            String key = names.nextElement();
            props.put(key, message.getStringProperty(key));
        }
        return props;
    }

    /**
     * Receives the message text or deserialized object, plus the properties. Throwing from here
     * makes the base method roll back the transaction.
     */
    protected abstract void onMessage(Object value, Map<String, String> props);
}
