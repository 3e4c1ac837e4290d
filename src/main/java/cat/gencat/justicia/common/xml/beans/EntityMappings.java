package cat.gencat.justicia.common.xml.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per anonymous complex type.
 * <p>
 * <p>El fragment d'esquema següent especifica quin contingut hi ha dins d'aquesta classe.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://justicia.gencat.cat/common/xml/beans}named-query" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"namedQuery"})
@XmlRootElement(name = "entity-mappings")
public class EntityMappings {

    // Each entry is a repeated named-query element with no wrapper element, and zero entries is
    // valid.
    @XmlElement(name = "named-query")
    protected List<NamedQuery> namedQuery;

    /**
     * Gets the value of the namedQuery property.
     * <p>
     * <p>
     * Això és el mètode d'accessor bean per a la propietat <code>namedQuery</code>.
     * <p>
     * Retorna la llista viva, no una còpia: qualsevol canvi fet a la llista retornada queda present dins
     * d'aquest objecte.
     * <p>
     * No hi ha cap mètode de tipus setter.
     * <p>
     * Per exemple, per afegir un element nou a la propietat <code>namedQuery</code>:
     * <pre>
     * getNamedQuery().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link NamedQuery }
     */
    public List<NamedQuery> getNamedQuery() {
        // The field stays null until first access. Creating it here means callers never get null,
        // and a document with no named-query elements yields an empty list.
        if (namedQuery == null) {
            namedQuery = new ArrayList<NamedQuery>();
        }
        return this.namedQuery;
    }

}
