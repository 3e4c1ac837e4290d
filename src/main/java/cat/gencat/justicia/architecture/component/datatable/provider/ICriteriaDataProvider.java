package cat.gencat.justicia.architecture.component.datatable.provider;

import java.util.List;

/**
 * Interficie de proveïdor especialitat en Criteris de registres.
 *
 * @param <T> Entity<T>
 * @param <V> Entity<V>
 */
public interface ICriteriaDataProvider<T, V> {

    /**
     * Return numero de files del filtre.
     * @param criteria criteria
     * @return int numero de files.
     */
	int obtenirNumFilesAmbFiltre(DataCriteria<V> criteria);

	/**
	 * Return list de la consulta.
	 * @param first first
	 * @param pageSize pageSize
	 * @param criteria criteria
	 * @return List Entity T
	 */
	List<T> obtenirFilesAmbFiltre(int first, int pageSize, DataCriteria<V> criteria);

}
