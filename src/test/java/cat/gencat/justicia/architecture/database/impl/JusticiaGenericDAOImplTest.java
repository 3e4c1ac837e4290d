/*
 * Exercises the generic DAO through PersonaDAO against the three rows of import.sql. It covers
 * named HQL and native queries, dynamic ordering, audit dates, sequences, paging, single results,
 * property and criteria searches, Oracle arrays and slow-call logging. Each test runs in a Spring
 * test transaction that is rolled back afterwards. Static or bean settings changed here are put
 * back in finally blocks.
 */
package cat.gencat.justicia.architecture.database.impl;

import static cat.gencat.justicia.common.util.CriteriaCondition.ConditionType.*;
import static cat.gencat.justicia.common.util.CriteriaCondition.getInstance;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

import cat.gencat.justicia.architecture.component.datatable.provider.ColumnOrder;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.CriteriaCondition;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.Utils;
import cat.gencat.justicia.sample.LogCapture;
import cat.gencat.justicia.sample.Persona;
import cat.gencat.justicia.sample.PersonaDAO;
import cat.gencat.justicia.sample.PersonaDTO;

import java.sql.Array;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.NonUniqueResultException;
import javax.persistence.ParameterMode;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import stubs.oracle.OracleConnectionStandIn;

/** import.sql holds Anna (30, Girona), Bernat (45, Lleida) and Carla (no age, Girona). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
@Transactional
public class JusticiaGenericDAOImplTest {

    @Autowired
    private PersonaDAO dao;
    @Autowired
    private DataSource dataSource;

    @Test
    public void executeQueryMountsFragmentsListsAndOrdering() {
        // Without parameters all three rows come back, so each filter in persona.cerca applies
        // only when its parameter is present.
        assertEquals(3, dao.executeQuery("persona.cerca").size());
        assertEquals(asList("Bernat"), noms(dao.executeQuery("persona.cerca", params("nom", "Bernat"))));
        assertEquals(asList("Bernat"), noms(dao.executeQuery("persona.cerca", params("ids", new Long[] {2L}))));
        DataCriteria<Void> criteria = new DataCriteria<>();
        criteria.addOrder("p.nom", "DESCENDING");
        // Ids 1 and 3 select Anna and Carla. The fragment from orderDynamicQuery for p.nom
        // DESCENDING, passed as the ordre parameter, puts them in the order Carla, Anna.
        Map<String, Object> params = params("ids", asList(1L, 3L), "ordre", dao.orderDynamicQuery(criteria.getOrderings()));
        assertEquals(asList("Carla", "Anna"), noms(dao.executeQuery("persona.cerca", params)));
    }

    @Test
    public void executeQueryRunsNativeQueries() {
        // persona.noms returns plain names, not entities; with edat 40 only Bernat comes back.
        assertEquals(asList("Bernat"), dao.executeQuery("persona.noms", params("edat", 40)));
        // Sorted first, so the assertion does not depend on the order of the native result.
        assertEquals(asList("Anna", "Carla"), noms(dao.executeQuery("persona.nativa", params("ciutat", 1))).stream().sorted()
            .collect(Collectors.toList()));
        PersonaDTO dto = (PersonaDTO) dao.executeQuery("persona.dto", params("id", 2)).get(0);
        assertEquals("Bernat 45", dto.nom + " " + dto.edat);
    }

    @Test
    public void executeQueryRejectsUnknownQueriesAndColumnsWithSpaces() {
        assertKey("common.error.find.namedquery", () -> dao.executeQuery("cap"));
        // A column name containing a space is refused, so the direction can be given only through
        // the order field, never appended to the property.
        assertKey("common.error.column.name", () -> dao.orderDynamicQuery(singletonList(new ColumnOrder("p.nom desc", "ASC"))));
    }

    @Test
    public void executeUpdateAndInsertStampTheAuditDates() {
        assertEquals(2, dao.executeUpdate("persona.envelleix", params()));
        Persona persona = new Persona("Dolors", 50, null);
        dao.executeInsert(persona);
        // The insert stamps the creation date and leaves the modification date empty; the flush
        // below writes the change and, with it, the modification date.
        assertNotNull(persona.getDataAlta());
        assertNull(persona.getDataMdf());
        persona.setEdat(51);
        dao.getEntityManager().flush();
        assertNotNull(persona.getDataMdf());
        assertEquals(asList("Dolors"), noms(dao.executeQuery("persona.cerca", params("nom", "Dolors"))));
    }

    @Test
    public void executeSequenceReturnsTheNextValue() {
        // Two calls in a row must return consecutive values, so the sequence is expected to step
        // by one.
        long first = dao.executeSequence("persona.seq");
        assertEquals(first + 1, dao.executeSequence("persona.seq"));
    }

    @Test
    public void createQueryPagesAndGetSingleResultCountsTheRows() {
        // Ordered by name the rows are Anna, Bernat, Carla. First result 1 skips Anna, and an
        // ejcat.pageSize of 1 keeps one row, giving Bernat.
        Query page = dao.createQuery("persona.cerca", params("ordre", dao.orderDynamicQuery(singletonList(new ColumnOrder("p.nom", "ASC")))));
        page.setFirstResult(1);
        page.setParameter("ejcat.pageSize", 1);
        assertEquals(asList("Bernat"), noms(page.getResultList()));
        // No row gives null rather than NoResultException, one row is returned, and all three rows
        // raise NonUniqueResultException.
        assertNull(dao.getSingleResult(dao.createQuery("persona.cerca", params("nom", "Ningú"))));
        assertEquals(asList("Anna"), noms(singletonList(dao.getSingleResult(dao.createQuery("persona.cerca", params("nom", "Anna"))))));
        assertThrows(NonUniqueResultException.class, () -> dao.getSingleResult(dao.createQuery("persona.cerca", params())));
        // A limit of 2 with three matching rows raises common.error.result.exceeded. The finally
        // block puts 20000 back, so a failing assertion cannot leave the limit on the DAO bean
        // that the cached Spring context shares.
        dao.setMaxResults(2);
        try {
            assertKey("common.error.result.exceeded", () -> dao.executeQuery("persona.cerca"));
        } finally {
            dao.setMaxResults(20000);
        }
    }

    @Test
    public void searchByPropertiesReturnsEntitiesAndDtos() {
        // Filters through the association path ciutat.nom and orders by "nom DESC". The second
        // argument is null for entities, while the DTO search below passes the properties to
        // select there.
        assertEquals(asList("Carla", "Anna"), noms(dao.searchByPropertiesToEntity(Persona.class, null, asList("ciutat.nom"),
            asList((Object) "Girona"), asList("nom DESC"))));
        PersonaDTO dto = (PersonaDTO) dao.searchByPropertiesToDTO(Persona.class, PersonaDTO.class, asList("nom", "edat"),
            asList("nom"), asList((Object) "Bernat"), null).get(0);
        assertEquals("Bernat 45", dto.nom + " " + dto.edat);
        // Two property names with one value raise IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> dao.searchByPropertiesToEntity(Persona.class, null,
            asList("nom", "edat"), asList((Object) "Anna"), null));
    }

    @Test
    public void searchByCriteriaAppliesEachOperator() {
        assertEquals(asList("Anna"), criteria(getInstance(EQUAL, "nom", "Anna")));
        assertEquals(asList("Bernat", "Carla"), criteria(getInstance(NOT_EQUAL, "nom", "Anna")));
        // "arl" alone matches Carla, so LIKE finds the value anywhere in the name without the
        // caller adding wildcards.
        assertEquals(asList("Carla"), criteria(getInstance(LIKE, "nom", "arl")));
        // Comparisons are strict: over 30 excludes Anna and under 31 keeps her. Carla's null age
        // matches neither comparison.
        assertEquals(asList("Bernat"), criteria(getInstance(GREATER_THAN, "edat", 30)));
        assertEquals(asList("Anna"), criteria(getInstance(LESS_THAN, "edat", 31)));
        assertEquals(asList("Anna", "Bernat"), criteria(getInstance(BETWEEN, "dataNaixement",
            new Object[] {Utils.string2Date("01/01/1980"), Utils.string2Date("01/01/2000")})));
        assertEquals(asList("Bernat"), criteria(getInstance(IN, "nom", "Bernat")));
        assertEquals(asList("Carla"), criteria(getInstance(IS_NULL, "edat")));
        assertEquals(asList("Anna", "Bernat"), criteria(getInstance(NOT_NULL, "edat")));
        assertEquals(asList("Bernat"), criteria(getInstance(EQUAL, "ciutat.nom", "Lleida")));
    }

    @Test
    public void searchByCriteriaToDtoSelectsAndOrders() {
        List<?> dtos = dao.searchByCriteriaToDTO(Persona.class, PersonaDTO.class, asList("nom", "edat"),
            singletonList(getInstance(EQUAL, "ciutat.nom", "Girona")), asList("nom DESC"));
        assertEquals("Carla null, Anna 30", dtos.stream().map(d -> ((PersonaDTO) d).nom + " " + ((PersonaDTO) d).edat)
            .collect(Collectors.joining(", ")));
        // The same ordering written as "nom desc" gives the same result, so the case of the
        // direction word does not matter.
        assertEquals(asList("Carla", "Anna"), noms(dao.searchByCriteriaToEntity(Persona.class, null,
            singletonList(getInstance(EQUAL, "ciutat.nom", "Girona")), asList("nom desc"))));
    }

    @Test
    public void createArrayCallsCreateOracleArray() throws Exception {
        try (Connection connection = dataSource.getConnection()) {
            // With the connection wrapped by OracleConnectionStandIn.wrap the array holds the
            // given elements; the plain data source connection fails with common.error.sql.array.
            Array array = dao.createArray(OracleConnectionStandIn.wrap(connection), "INTEGER", new Object[] {1, 2});
            assertArrayEquals(new Object[] {1, 2}, (Object[]) array.getArray());
            assertKey("common.error.sql.array", () -> dao.createArray(connection, "INTEGER", new Object[] {1}));
        }
    }

    @Test
    public void slowCallsAreLoggedWithTheirQuery() {
        try (LogCapture audit = new LogCapture("ddbb.audit")) {
            // A maximum duration of 0 makes every call count as slow. The finally block restores
            // DEF_MAX_TIME because the setting is static.
            CallController.setMaxDuration(0);
            assertEquals(asList(20), dao.executeQuery("lenta", params("ms", 20)));
            // The logged entry includes the native query text with its named parameter.
            assertTrue(audit.take().contains("SELECT SLOW(:ms) FROM DUAL"));
            dao.getEntityManager().createStoredProcedureQuery("SLOW").registerStoredProcedureParameter(1, Integer.class,
                ParameterMode.IN).setParameter(1, 20).execute();
            assertTrue(audit.take().contains("exceeds maximum time"));
            // An entity manager made directly from the factory, outside the DAO, is expected to be
            // timed and logged as well. It is closed in finally because nothing else owns it.
            EntityManager entityManager = dao.getEntityManager().getEntityManagerFactory().createEntityManager();
            try {
                entityManager.createNativeQuery("SELECT SLOW(20) FROM DUAL").getSingleResult();
            } finally {
                entityManager.close();
            }
            assertTrue(audit.take().contains("SELECT SLOW(20) FROM DUAL"));
        } finally {
            CallController.setMaxDuration(CallController.DEF_MAX_TIME);
        }
    }

    private List<String> criteria(final CriteriaCondition condition) {
        // Orders by name ascending, so every criteria assertion can compare against a fixed list.
        return noms(dao.searchByCriteriaToEntity(Persona.class, null, singletonList(condition), asList("nom ASC")));
    }

    private static List<String> noms(final List<?> persones) {
        return persones.stream().map(p -> ((Persona) p).getNom()).collect(Collectors.toList());
    }

    /**
     * Reads alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException, and
     * an empty call gives an empty map.
     */
    private static Map<String, Object> params(final Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static void assertKey(final String key, final ThrowingRunnable call) {
        assertEquals(key, assertThrows(JusticiaSystemException.class, call).getKey());
    }
}
