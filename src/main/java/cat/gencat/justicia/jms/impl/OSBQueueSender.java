package cat.gencat.justicia.jms.impl;

/**
 * Envia missatges a una cua JMS de l'OSB; per defecte amb les propietats jms.osb.*.
 */
public class OSBQueueSender extends QueueSender {

    public OSBQueueSender() {
        super("jms.osb.");
    }
}
