package cat.gencat.justicia.architecture.component.datatable.provider;

import java.io.Serializable;

/**
 * Ordenació d'una columna del Datatable: propietat i ordre (ASC o DESC).
 */
public class ColumnOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	/** Propietat a ordenar. */
	private final String property;
	/** Ordre: ASC o DESC. */
	private final String order;

	/**
	 * @param property property.
	 * @param order order.
	 */
	public ColumnOrder(final String property, final String order) {
		this.property = property;
		this.order = order;
	}

	/**
	 * @return property.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * @return order.
	 */
	public String getOrder() {
		return order;
	}
}
