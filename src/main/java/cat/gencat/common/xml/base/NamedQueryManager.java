package cat.gencat.common.xml.base;

import cat.gencat.ctti.canigo.arch.core.config.PropertiesConfiguration;
import cat.gencat.justicia.common.util.ApplicationContextProvider;
import cat.gencat.justicia.common.util.JusticiaExceptionType;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.common.xml.beans.EntityMappings;
import cat.gencat.justicia.common.xml.beans.NamedQuery;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Gestor de NamedQuery.
 * Les llig de fitxers de la ruta establerta per la propietat {@link #ID_NAMEDQ_PATH}.
 *
 */
public class NamedQueryManager {

    /** Identificador a la clau de propietat que indica on s'han datar els fitxers JPQl.*/
    public static final String        ID_NAMEDQ_PATH  = "persistence.namedquery.path";
    /** Camí per defecte on s'han dajar els fitxers JPQl.*/
    public static final String        DEF_JPQL_PATH   = "classpath:/config/persistence/jpql/*.xml";
    /**
     * Objecte constant que representa array de objectes.
     */
    private static final Object[]   NOPARAMS   = {};
    /**
     * Per traces.
     */
    private static final Logger     LOG        = LogManager.getLogger(NamedQueryManager.class.getName());
    /** NamedQueryManager del sistema.*/
    private static final NamedQueryManager INSTANCE      = new NamedQueryManager();

    /**
     * Llista de queries actuals.
     */
    private List<NamedQuery> queries = null;

    /**
     * La clase NamedQueryManager es Singleton.
     */
    private NamedQueryManager() {
        // Loading runs once, when the class is initialised to build INSTANCE. An exception thrown
        // here surfaces as a class initialisation error on the first getSql call, and later calls
        // fail as well.
        loadEntities();
    }

    /**
     * Llegir XML de entitats i convertir a objectes.
     */
    private void loadEntities() {
        try {
            PropertiesConfiguration props = ApplicationContextProvider.getPropertiesConfiguration();
            if (props == null) {
                throw new JusticiaSystemException("common.error.qmgr.props", JusticiaExceptionType.VALIDACIO, "No ApplicationContextProvider trobat", NOPARAMS);
            }
            String jpqlPath = props.getProperty(ID_NAMEDQ_PATH);
            // A missing or blank property falls back to DEF_JPQL_PATH. A non-blank value is used
            // as is, untrimmed.
            if (jpqlPath == null  || jpqlPath.trim().length() == 0) {
                jpqlPath = DEF_JPQL_PATH;
            }
            LOG.info("llegint fitxers en: {0}", jpqlPath);
            JAXBContext ctx = JAXBContext.newInstance(EntityMappings.class);
            Unmarshaller unmarshall = ctx.createUnmarshaller();
            PathMatchingResourcePatternResolver finder = new PathMatchingResourcePatternResolver();
            Resource[] res = finder.getResources(jpqlPath);

            EntityMappings entities = null;
            // Queries from every matching file are appended in the order the resolver returns
            // them. If no file matches, queries stays null and every lookup fails with the
            // not-initialised error.
            for (Resource r : res) {
                try (InputStream in = r.getInputStream()) {
                    entities = (EntityMappings) unmarshall.unmarshal(in);
                }
                addEntities(entities.getNamedQuery());
            }
        } catch (JAXBException | IOException e) {
            throw new JusticiaSystemException("common.error.qmgr.load", JusticiaExceptionType.VALIDACIO, MessageFormat.format("Error  {0}", e.toString()), NOPARAMS);
        }
    }

    /**
     * Afegeix la llista d'entitats a {@link #queries}.
     * @param nqueries llista de queries.
     */
    private void addEntities(List<NamedQuery> nqueries) {
        if (queries == null) {
            queries = new ArrayList<>(100);
        }
        queries.addAll(nqueries);
    }

    /**
     * Obté la query associada a l'Id.
     * @param queryId identificador.
     * @return namedQuery o null si no s'ha trobat per l'Id.
     */
    private NamedQuery innerGetSql(String queryId) {
        if (queries == null) {
            throw new JusticiaSystemException("common.error.qmgr.init", JusticiaExceptionType.VALIDACIO, "NamedQueryManager no initializat", NOPARAMS);
        }
        // Linear scan: with duplicate names the first one loaded wins, and an unknown id returns
        // null rather than throwing.
        for (NamedQuery nq: queries) {
            if (nq.getName().equals(queryId)) {
                return nq;
            }
        }
        return null;
    }

    /**
     * Obté la query associada a l'Id.
     * @param queryId id del query.
     * @return namedQuery o null si no l'ha trobat.
     */
    public static NamedQuery getSql(String queryId) {
        // Static entry point. All callers share the single list loaded at class initialisation,
        // and it is never reloaded.
        return INSTANCE.innerGetSql(queryId);
    }
}
