package cat.gencat.justicia.architecture.jms;

import cat.gencat.justicia.jms.JMSParameters;
import cat.gencat.justicia.jms.impl.OSBQueueSender;
import cat.gencat.justicia.jms.impl.WeblogicQueueSender;

import java.io.IOException;

/**
 * Proporciona servicios para enviar mensajes a colas JMS.
 * 
 */
public final class JmsService {

    /**
     * Parametros para enviar un mensaje a un MDB.
     */
    private static final JMSParameters NO_PARAMS = null;

    /**
     * Envia un mensaje a la cola JMS especificada donde el servidor es
     * WebLogic. Se toman los parametros de configuracion por defecto.
     * 
     * @param module
     *            identificador del modulo
     * @param operation
     *            operacion a ser ejecutada por el MDB
     * @param toSend
     *            objeto a ser enviado a traves del mensaje
     * @return cierto si se pudo enviar el mensaje o falso en otro caso
     */
    public static boolean sendMessage(final String module, final String operation, final Object toSend)
        throws IOException {
        // Delegates with null parameters to the four-argument overload, which passes them on
        // unchanged to the WebLogic sender.
        return sendMessage(module, operation, toSend, NO_PARAMS);
    }

    /**
     * Envia un mensaje a la cola JMS especificada donde el servidor es OSB. Se
     * toman los parametros de configuracion por defecto.
     * 
     * @param module
     *            identificador del modulo
     * @param operation
     *            operacion a ser ejecutada por el MDB
     * @param toSend
     *            objeto a ser enviado a traves del mensaje
     * @return cierto si se pudo enviar el mensaje o falso en otro caso
     */
    public static boolean sendMessageOSB(final String module, final String operation, final Object toSend)
        throws IOException {
        // Delegates with null parameters to the four-argument OSB overload below.
        return sendMessageOSB(module, operation, toSend, NO_PARAMS);
    }

    /**
     * Envia un mensaje a la cola JMS especificada donde el servidor es WebLogic.
     * 
     * @param module
     *            identificador del modulo
     * @param operation
     *            operacion a ser ejecutada por el MDB
     * @param toSend
     *            objeto a ser enviado a traves del mensaje
     * @return cierto si se pudo enviar el mensaje o falso en otro caso
     */
    public static boolean sendMessage(final String module, final String operation, final Object toSend,
        final JMSParameters params) throws IOException {

        // A new sender is built on every call, so this class keeps no connection or state between
        // messages.
        final WeblogicQueueSender service = new WeblogicQueueSender();
        // The boolean result and any IOException come straight from the sender; nothing is caught
        // or retried here.
        return service.sendJmsMessage(module, operation, toSend, params);
    }

    /**
     * Envia un mensaje a la cola JMS especificada donde el servidor es OSB.
     * 
     * @param module
     *            identificador del modulo
     * @param operation
     *            operacion a ser ejecutada por el MDB
     * @param toSend
     *            objeto a ser enviado a traves del mensaje
     * @return cierto si se pudo enviar el mensaje o falso en otro caso
     */
    public static boolean sendMessageOSB(final String module, final String operation, final Object toSend,
        final JMSParameters params) throws IOException {

        // Same shape as the WebLogic variant but through OSBQueueSender; pick the overload by the
        // server that hosts the target queue.
        final OSBQueueSender service = new OSBQueueSender();
        return service.sendJmsMessage(module, operation, toSend, params);
    }

}
