package cat.gencat.justicia.common.xml.beans;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Aquest objecte conté mètodes factory per construir instàncies de les classes programàtiques d'aquest paquet.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Crea l'objecte EntityMappings
     *
     * @return the entity mappings
     */
    public EntityMappings createEntityMappings() {
        // Returns an empty mapping. Its query list is only created on the first getNamedQuery
        // call.
        return new EntityMappings();
    }

    /**
     * Crea l'objecte NamedQuery
     *
     * @return the named query
     */
    public NamedQuery createNamedQuery() {
        return new NamedQuery();
    }

}
