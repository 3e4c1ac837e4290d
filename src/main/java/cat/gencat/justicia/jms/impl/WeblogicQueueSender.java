package cat.gencat.justicia.jms.impl;

/**
 * Envia missatges a una cua JMS de WebLogic; per defecte amb les propietats jms.weblogic.*.
 */
public class WeblogicQueueSender extends QueueSender {

    public WeblogicQueueSender() {
        super("jms.weblogic.");
    }
}
