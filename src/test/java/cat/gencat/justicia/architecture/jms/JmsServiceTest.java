/*
 * Runs the JMS services end to end against an in-JVM ActiveMQ broker. Each test sends through
 * JmsService, while two Mdb listeners, attached in deploy to cua.weblogic and cua.osb, record what
 * reaches them through BaseMDB's onMessage(Object, Map) hook.
 */
package cat.gencat.justicia.architecture.jms;

import static org.junit.Assert.*;

import cat.gencat.justicia.architecture.mdb.BaseMDB;
import cat.gencat.justicia.jms.JMSParameters;
import cat.gencat.justicia.sample.LogCapture;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.apache.activemq.jndi.ActiveMQInitialContextFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import stubs.ejb.MessageDrivenContextStandIn;

/** An embedded ActiveMQ broker stands in for the WebLogic and OSB servers (see test-context.xml). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
public class JmsServiceTest {

    private static final String BROKER = "vm://localhost?broker.persistent=false&broker.useJmx=false";

    private final Mdb weblogic = new Mdb();
    private final Mdb osb = new Mdb();
    /** The container's part: delivers each queue's messages to its MDB. */
    private Connection container;

    /** An application's message-driven bean. */
    static class Mdb extends BaseMDB {
        /**
         * Replaces the MessageDrivenContext an EJB container would inject, so rollback marks can
         * be read back.
         */
        final MessageDrivenContextStandIn context = new MessageDrivenContextStandIn();
        final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        RuntimeException failure;

        /**
         * BaseMDB's mdc field is private, so it is set by reflection; a failure stops the test at
         * construction.
         */
        Mdb() {
            try {
                Field mdc = BaseMDB.class.getDeclaredField("mdc");
                mdc.setAccessible(true);
                mdc.set(this, context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void onMessage(final Object value, final Map<String, String> props) {
            if (failure != null) {
                throw failure;
            }
            // Records the value's simple class name with the value and both routing properties,
            // for example "Integer 42 expedients alta".
            received.add(value.getClass().getSimpleName() + " " + value + " " + props.get("MODUL_DESTI") + " " + props.get("OPERACIO"));
        }

        Object next() throws InterruptedException {
            // Waits up to ten seconds; on timeout it returns null, so the comparison fails instead
            // of hanging.
            return received.poll(10, TimeUnit.SECONDS);
        }
    }

    @Before
    public void deploy() throws Exception {
        container = new ActiveMQConnectionFactory(BROKER).createConnection();
        Session session = container.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // Both listeners are set before start, so no message is delivered until both queues have
        // their MDB.
        session.createConsumer(session.createQueue("cua.weblogic")).setMessageListener(weblogic);
        session.createConsumer(session.createQueue("cua.osb")).setMessageListener(osb);
        container.start();
    }

    @After
    public void undeploy() throws Exception {
        container.close();
    }

    @Test
    public void sendMessageReachesTheMdbWithModuleAndOperation() throws Exception {
        // A non-string payload travels as an ObjectMessage and arrives as its own type; a String
        // arrives as text.
        assertTrue(JmsService.sendMessage("expedients", "alta", 42));
        assertEquals("Integer 42 expedients alta", weblogic.next());
        assertTrue(JmsService.sendMessage("expedients", "baixa", "text"));
        assertEquals("String text expedients baixa", weblogic.next());
        // ActiveMQ's JNDI context creates a queue when a dynamicQueues/ name is looked up, so
        // explicit parameters can point the same call at the OSB queue.
        JMSParameters params = new JMSParameters(ActiveMQInitialContextFactory.class.getName(), BROKER,
            "ConnectionFactory", "dynamicQueues/cua.osb");
        assertTrue(JmsService.sendMessage("agenda", "consulta", "explicit", params));
        assertEquals("String explicit agenda consulta", osb.next());
    }

    @Test
    public void sendMessageOSBReachesTheOsbQueue() throws Exception {
        assertTrue(JmsService.sendMessageOSB("agenda", "alta", "osb"));
        assertEquals("String osb agenda alta", osb.next());
    }

    @Test
    public void unsupportedMessagesAndFailuresRollBack() throws Exception {
        try (LogCapture log = new LogCapture(BaseMDB.class.getName())) {
            // A bytes message is not a supported type, so the MDB marks the transaction
            // rollback-only.
            weblogic.onMessage(new ActiveMQBytesMessage());
            assertTrue(weblogic.context.getRollbackOnly());
            osb.failure = new IllegalStateException("error de negoci");
            ActiveMQTextMessage message = new ActiveMQTextMessage();
            message.setText("text");
            osb.onMessage(message);
            assertTrue(osb.context.getRollbackOnly());
            assertSame(osb.failure, log.records.get(1).getThrown());
        }
    }

    @Test
    public void unreachableProviderReturnsFalse() throws Exception {
        assertFalse(JmsService.sendMessage("m", "o", "text", new JMSParameters(
            ActiveMQInitialContextFactory.class.getName(), "tcp://localhost:1", "ConnectionFactory", "dynamicQueues/cua")));
    }
}
