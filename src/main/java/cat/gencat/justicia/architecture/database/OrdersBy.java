package cat.gencat.justicia.architecture.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Array ordenado en el que se define la ordenación de varias columnas.
 * Ens permetrà definir la classe orderby  columna - ordre.
 *
 */
public class OrdersBy {

    /** Constant - String que s'utilitza per separar l'ordenacio.
     * Si treballem amb varies columnes utilitzem aquest separador.*/
    public static final String SEP = ", ";

    /** Llista d'ordres.*/
    private final List<OrderBy> orders;

    /** Constructor. */
    public OrdersBy() {
        // Entries keep insertion order, which is the order they appear in toString.
        orders = new ArrayList<>(5);
    }

    /**
     * Afegeix una columna amb un ordre determinat.
     * @param column columna.
     * @param order ordre.
     */
    public void add(String column, Order order) {
        orders.add(new OrderBy(column, order));
    }

    /**
     * Afegeix una columna amb l'ordre per defecte (ascendent).
     * @param column columna.
     */
    public void add(String column) {
        this.add(column, Order.ASC);
    }

    /**
     * Obté la llista d'ordenacions.
     * @return ordreBy.
     */
    public Collection<OrderBy> getOrdersBy() {
        // Returns the live list, not a copy, so changes made through it affect toString.
        return orders;
    }

    /**
     * Retorna l'informació de les ordenacions: cada columna seguida del seu ordre,
     * separades per {@link #SEP}.
     * Per exemple: nom ASC, cognom1 DESC
     * @return informació de l'ordre.
     */
    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder(orders.size() * 18);
        boolean addSep = Boolean.FALSE;
        for (OrderBy order : orders) {
            // The separator goes only between entries, as in nom ASC, cognom1 DESC. An empty list
            // gives an empty string.
            if (addSep) {
                str.append(SEP);
            } else {
                addSep = Boolean.TRUE;
            }
            str.append(order.toString());
        }
        return str.toString();
    }
}
