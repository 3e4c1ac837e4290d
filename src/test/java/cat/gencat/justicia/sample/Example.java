/*
 * Runs as a plain main. The DAO inserts two people inside a TransactionTemplate so the writes
 * commit. Then persona.cerca runs with an id list and an ordering built from DataCriteria, and
 * each returned Persona is printed.
 */
package cat.gencat.justicia.sample;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** The library in use: boots the tests' context on H2, inserts rows and runs a named query. */
public final class Example {

    private Example() {
    }

    public static void main(final String[] args) {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("test-context.xml")) {
            PersonaDAO dao = context.getBean(PersonaDAO.class);
            Persona dolors = new Persona("Dolors", 38, null);
            Persona eudald = new Persona("Eudald", 52, null);
            // The sequence assigns ids on insert, and the id list below reads them back from the
            // two objects.
            new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).execute(status -> {
                dao.executeInsert(dolors);
                dao.executeInsert(eudald);
                return null;
            });

            DataCriteria<Void> criteria = new DataCriteria<>();
            criteria.addOrder("p.edat", "DESCENDING");
            Map<String, Object> params = new HashMap<>();
            params.put("ids", Arrays.asList(1L, dolors.getId(), eudald.getId()));
            // orderDynamicQuery turns the DataCriteria orderings, here age descending, into the
            // value that the query receives as ordre.
            params.put("ordre", dao.orderDynamicQuery(criteria.getOrderings()));
            for (Object row : dao.executeQuery("persona.cerca", params)) {
                // Each row is cast to Persona, so persona.cerca must return entities, not the
                // PersonaDTO mapping.
                Persona persona = (Persona) row;
                System.out.println(persona.getId() + " " + persona.getNom() + " " + persona.getEdat());
            }
        }
    }
}
