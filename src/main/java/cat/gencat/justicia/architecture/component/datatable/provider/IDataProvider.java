package cat.gencat.justicia.architecture.component.datatable.provider;

import java.util.List;

public interface IDataProvider<T> {

	 /**
	 * Return numero de files.
	 * @return int numero de files
	 */
    int obtenirNumeroFiles();

	/**
	 * Returns at most pageSize rows starting at position first.
	 */
	List<T> obtenirFiles(int first, int pageSize);

	Object getKey(T document);
}
