/*
 * Minimal JPA entity that Persona links to many-to-one; its id has no generator and must be set by
 * hand, and its mapping sits on the getters.
 */
package cat.gencat.justicia.sample;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Ciutat {

    private Long id;
    private String nom;

    @Id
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
}
