/*
 * Immutable value that the PersonaDTO result mapping builds from the NOM and EDAT columns.
 */
package cat.gencat.justicia.sample;

public class PersonaDTO {

    public final String nom;
    public final Integer edat;

    public PersonaDTO(final String nom, final Integer edat) {
        this.nom = nom;
        this.edat = edat;
    }
}
