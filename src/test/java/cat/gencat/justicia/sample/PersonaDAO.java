package cat.gencat.justicia.sample;

import cat.gencat.justicia.architecture.database.impl.JusticiaGenericDAOImpl;

public class PersonaDAO extends JusticiaGenericDAOImpl<Persona, Long> {

    /** Body of the H2 alias SLOW, a slow query or stored procedure (see import.sql). */
    public static int slow(final int millis) throws InterruptedException {
        Thread.sleep(millis);
        return millis;
    }
}
