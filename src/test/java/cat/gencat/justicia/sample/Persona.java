/*
 * Test entity that inherits Auditable's mapped fields and adds a name, an age, a birth date and a
 * city. Its ids come from SEQ_PERSONA, starting at 100, one value at a time. The PersonaDTO result
 * mapping lets native queries build DTOs from the NOM and EDAT columns.
 */
package cat.gencat.justicia.sample;

import cat.gencat.justicia.architecture.model.auditable.Auditable;

import java.util.Date;

import javax.persistence.ColumnResult;
import javax.persistence.ConstructorResult;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** Sample entity; the mapping sits on the getters, as in Auditable. */
@Entity
@SequenceGenerator(name = "seqPersona", sequenceName = "SEQ_PERSONA", initialValue = 100, allocationSize = 1)
@SqlResultSetMapping(name = "PersonaDTO", classes = @ConstructorResult(targetClass = PersonaDTO.class,
    columns = {@ColumnResult(name = "NOM"), @ColumnResult(name = "EDAT", type = Integer.class)}))
public class Persona extends Auditable {

    private Long id;
    private String nom;
    private Integer edat;
    private Date dataNaixement;
    private Ciutat ciutat;

    // JPA needs a no-argument constructor to build instances from rows.
    public Persona() {
    }

    // Leaves id unset so the generator fills it on persist; dataNaixement stays null.
    public Persona(final String nom, final Integer edat, final Ciutat ciutat) {
        this.nom = nom;
        this.edat = edat;
        this.ciutat = ciutat;
    }

    // With allocationSize 1, each insert takes the next sequence value, and the first id in a
    // fresh sequence is 100.
    @Id
    @GeneratedValue(generator = "seqPersona")
    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(final String nom) {
        this.nom = nom;
    }

    public Integer getEdat() {
        return edat;
    }

    public void setEdat(final Integer edat) {
        this.edat = edat;
    }

    // Stored as a date only, so any time of day is lost.
    @Temporal(TemporalType.DATE)
    public Date getDataNaixement() {
        return dataNaixement;
    }

    public void setDataNaixement(final Date dataNaixement) {
        this.dataNaixement = dataNaixement;
    }

    // @ManyToOne is optional by default, so a null city is allowed, as Example relies on.
    @ManyToOne
    public Ciutat getCiutat() {
        return ciutat;
    }

    public void setCiutat(final Ciutat ciutat) {
        this.ciutat = ciutat;
    }
}
