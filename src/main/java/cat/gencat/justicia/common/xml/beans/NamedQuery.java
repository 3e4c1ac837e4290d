package cat.gencat.justicia.common.xml.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per named-query complex type.
 * <p>
 * <p>El fragment d'esquema següent especifica quin contingut hi ha dins d'aquesta classe.
 * <p>
 * <pre>
 * &lt;complexType name="named-query">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="query" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hql" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="entityClass" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "named-query", propOrder = {"query"})
public class NamedQuery {

    // This is the only value mapped as a child element. The other three fields are attributes of
    // named-query.
    @XmlElement(required = true)
    protected String query;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // Boxed so that a missing hql attribute stays null and can be told apart from an explicit
    // false.
    @XmlAttribute(name = "hql")
    protected Boolean hql;
    // Optional attribute. It is null when absent, and no default is applied.
    @XmlAttribute(name = "entityClass")
    protected String entityClass;

    /**
     * Obté el valor de la propietat de la query.
     *
     * @return possible object is {@link String }
     */
    public String getQuery() {
        return query;
    }

    /**
     * Defineix el valor de la propietat de la query.
     *
     * @param value allowed object is {@link String }
     */
    public void setQuery(String value) {
        this.query = value;
    }

    /**
     * Obté el valor de la propietat del name.
     *
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Defineix el valor de la propietat del name.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obté el valor de la propietat de hql.
     *
     * @return el valor de hql, o true si no està definit
     */
    public boolean isHql() {
        // A missing attribute counts as HQL. With no hql attribute the result is true, and with
        // hql="false" it is false.
        if (hql == null) {
            return true;
        }
        return hql;
    }

    /**
     * Defineix el valor de la HQL.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setHql(Boolean value) {
        // Passing null restores the default, so isHql returns true again.
        this.hql = value;
    }

    /**
     * Obté el valor de la propietat de entityClass.
     *
     * @return possible object is {@link String }
     */
    public String getEntityClass() {
        return entityClass;
    }

    /**
     * Defineix el valor de la propietat de l'entityClass.
     *
     * @param value allowed object is {@link String }
     */
    public void setEntityClass(String value) {
        this.entityClass = value;
    }

}
