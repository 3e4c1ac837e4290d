package cat.gencat.justicia.architecture.database;

/** Indicador d'ordre.
 * Ens servirà per a indicar un criteri d'ordenació (ASC, DESC);  */
public enum Order {
    /** Ordre ascendent. */
    ASC("ASC"),
    /** Ordre descendent.*/
    DESC("DESC");

    /** Text que representarà l'ordre.*/
    final String text;

    /**
     * Constructor d'ordre
     * @param val text que representarà el tipus d'ordre.
     */
    private Order(String val) {
        // text always equals the constant name, so toString gives the same ASC or DESC keyword as
        // name().
        this.text = val;
    }

    /**
     * Retorna el text associat a l'ordre.
     * @return text.
     */
    @Override
    public String toString() {
        return text;
    }
}
