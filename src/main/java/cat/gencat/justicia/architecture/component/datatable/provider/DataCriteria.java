package cat.gencat.justicia.architecture.component.datatable.provider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe DataCriteria per el Criteria Datatable.
 *
 * @param <T> T
 */
public class DataCriteria<T>  implements Serializable {

	private static final long serialVersionUID = 3809370363466062731L;
	/** Conditions.*/
    private T conditions;
    /** List of orderings.*/
    private List<ColumnOrder> orderings;
    /** Variable booleana de control de treure total registres. */
    private boolean changed = false;

    /**
     * Constructor genèric.
     */
    public DataCriteria() {
        this.orderings = new ArrayList<>();
    }

    /**
     * Adds an ordering column.
     *
     * @param property property.
     * @param orderPrimefaces orderPrimefaces.
     */
    public void addOrder(final String property, final String orderPrimefaces) {
        // Only the exact string ASCENDING maps to ASC. Anything else, null included, becomes DESC.
        String order = "ASCENDING".equals(orderPrimefaces) ? "ASC" : "DESC";
        this.orderings.add(new ColumnOrder(property, order));
        // changed is raised by addOrder and setConditions but not by setOrderings, and only
        // setChanged clears it. It tells the caller the total record count must be recomputed.
        changed = true;
    }

    /**
     * Getter of Order columns.
     *
     * @return orderings.
     */
    public List<ColumnOrder> getOrderings() {
        // Returns the live list, so callers can change orderings without raising changed.
        return this.orderings;
    }

    /** Setter of order columns.
     * @param orderings orderings.
     */
    public void setOrderings(List<ColumnOrder> orderings) {
        this.orderings = orderings;
    }

    /**
     * {@link #conditions}
     * @return conditions.
     */
    public T getConditions() {
        return conditions;
    }

    /**
     * {@link #conditions}
     * @param conditions conditions.
     */
    public void setConditions(T conditions) {
        this.conditions = conditions;
        changed = true;
    }

    /**
     * @return boolean that indicate if filter or order has changed.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * @param changed the changed to set
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

}
