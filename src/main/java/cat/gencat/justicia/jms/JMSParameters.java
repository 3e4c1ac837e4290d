package cat.gencat.justicia.jms;

/**
 * Parametres de connexio a una cua JMS a traves de JNDI.
 */
public class JMSParameters {

    /** Classe de la factoria del context inicial JNDI. */
    private final String initialContextFactory;
    /** URL del proveidor JNDI. */
    private final String providerUrl;
    /** Nom JNDI de la factoria de connexions. */
    private final String connectionFactory;
    /** Nom JNDI de la cua. */
    private final String queue;

    public JMSParameters(final String initialContextFactory, final String providerUrl, final String connectionFactory,
        final String queue) {
        this.initialContextFactory = initialContextFactory;
        this.providerUrl = providerUrl;
        this.connectionFactory = connectionFactory;
        this.queue = queue;
    }

    public String getInitialContextFactory() {
        return initialContextFactory;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public String getConnectionFactory() {
        return connectionFactory;
    }

    public String getQueue() {
        return queue;
    }
}
