/*
 * Tests Mail.sendMail against a GreenMail SMTP server that the rule starts for each test and stops
 * after it. The cases cover delivery of one message to two listed recipients, rejection of blank
 * required fields before anything is sent, and a MessagingException cause when the server is down.
 */
package cat.gencat.justicia.architecture.mail;

import static org.junit.Assert.*;

import cat.gencat.justicia.common.util.SendMailException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/** GreenMail stands in for the SMTP server, on the port that test-context.xml names. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
public class MailTest {

    @Rule
    public final GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP);

    @Test
    public void sendMailDeliversToEveryRecipient() throws Exception {
        // The expected body below shows that the blank and null body parts are dropped and the
        // rest are joined with a line break.
        Mail.sendMail("jutjat@example.cat", "anna@example.cat, bernat@example.cat", "Citació", "Primera línia", " ", null,
            "Segona línia");
        MimeMessage[] received = smtp.getReceivedMessages();
        // GreenMail stores one copy for each recipient, so two addresses in To give two received
        // messages.
        assertEquals(2, received.length);
        assertEquals("Citació", received[1].getSubject());
        assertEquals("jutjat@example.cat", received[1].getFrom()[0].toString());
        assertEquals("anna@example.cat, bernat@example.cat", received[1].getHeader("To", ", "));
        // SMTP sends lines ending in CRLF, so line ends are normalised before the comparison.
        assertEquals("Primera línia\nSegona línia", received[1].getContent().toString().replace("\r\n", "\n"));
    }

    @Test
    public void sendMailRejectsEmptyFields() {
        // Blank-only and null values both count as empty, and the message lists the empty field
        // names in parameter order.
        assertEquals("Camps obligatoris buits: from subject",
            assertThrows(SendMailException.class, () -> Mail.sendMail(" ", "anna@example.cat", null, "cos")).getMessage());
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void sendMailToAnUnreachableServerFails() {
        // With the rule's server stopped, nothing listens on the SMTP port, so the connection
        // attempt fails.
        smtp.stop();
        SendMailException e = assertThrows(SendMailException.class,
            () -> Mail.sendMail("jutjat@example.cat", "anna@example.cat", "Citació", "cos"));
        assertTrue(e.getCause() instanceof MessagingException);
    }
}
