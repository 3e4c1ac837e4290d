package cat.gencat.justicia.architecture.database;

import cat.gencat.justicia.common.util.JusticiaExceptionType;
import cat.gencat.justicia.common.util.JusticiaSystemException;

import java.text.MessageFormat;

/**
 * Estructura que ens indicarà l'ordenació d'una columna: columna + ordre.
 *
 */
public class OrderBy {

    /** Separador columna-ordre.*/
    public final static String SEP = " ";
    /** Columna de la taula.*/
    private final String       column;
    /** Ordre de la columna.*/ // ASC or DESC
    private final Order        order;

    /**
     * Genera la informació de l'ordre.
     * @param column columna.
     * @param order ordre.
     */
    public OrderBy(String column, Order order) {
        super();
        // A column containing a space is rejected, so the name cannot carry its own direction or
        // extra clause text. A null column throws NullPointerException here.
        if (column.indexOf(' ') >= 0) {
            throw new JusticiaSystemException("common.error.column.name", JusticiaExceptionType.VALIDACIO, 
                    MessageFormat.format("Nom de la columna no es valid:  {0}", column), new Object[0]);
        }
        this.column = column;
        // order is not checked, and a null order prints as null in toString.
        this.order = order;
    }

    /**
     * Retorna la columna.
     * @return column.
     */
    public String getColumn() {
        return column;
    }

    /**
     * Retorna l'order.
     * @return order.
     */
    public Order getOrder() {
        return order;
    }

    /**
     * Retorna l'informació de l'ordre + columna.
     * @return ordre columna amb {@link #SEP separador}.
     */
    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder(16);
        // Example: column nom with DESC gives nom DESC.
        str.append(column).append(SEP).append(order);
        return str.toString();
    }
}
