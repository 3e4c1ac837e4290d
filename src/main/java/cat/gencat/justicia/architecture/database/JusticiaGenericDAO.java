package cat.gencat.justicia.architecture.database;

import cat.gencat.ctti.canigo.arch.persistence.jpa.dao.GenericDAO;
import cat.gencat.justicia.architecture.component.datatable.provider.ColumnOrder;
import cat.gencat.justicia.common.util.CriteriaCondition;

import java.io.Serializable;
import java.sql.Array;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

/**
 * Dao genèric.
 *
 * @param <T> entity.
 * @param <ID> Serializable.
 */
public interface JusticiaGenericDAO<T, ID extends Serializable> extends GenericDAO<T, ID> {

    /**
     * Return List resultat d'executar una consulta directe en BBDD.
     *
     * @param queryString query
     * @return List objectes lligats a la consulta.
     */
    List<?> executeQuery(final String queryString);

    /**
     * Return List resultat d'executar una consulta directe en BBDD.
     *
     * @param queryString query
     * @param parameters Map de parametres
     * @return List objectes lligats a la consulta.
     */
    List<?> executeQuery(final String queryString, final Map<String, Object> parameters);

    /**
     * Return current ValueSequence.
     *
     * @param sequenceName name sequence
     * @return valueSequence.
     */
    long executeSequence(final String sequenceName);

    /**
     * Execute un update/insert passat com String.
     * @param queryString query
     * @param parameters Map de parametres
     * @return  Número objectes afectats.
     */
    int executeUpdate(final String queryString, final Map<String, Object> parameters);

    /**
     * Insereix l'entitat.
     * @param entity entity
     */
	void executeInsert(T entity);

	/**
	 * Builds a search over entityClass from property names, operators and values, sorted by
	 * orderProperties, and returns entities.
	 */
	List<?> searchByPropertiesToEntity(Class<?> entityClass, List<String> propertyNames, List<String> operators,
			List<Object> values, List<String> orderProperties) throws IllegalArgumentException;

	/**
	 * Same search as searchByPropertiesToEntity, but the results come back as dtoClass instances.
	 */
	List<?> searchByPropertiesToDTO(Class<?> entityClass, Class<?> dtoClass, List<String> propertyNames,
			List<String> operators, List<Object> values, List<String> orderProperties)
			throws IllegalArgumentException;

	/**
	 * Variant that takes the filters as CriteriaCondition objects instead of separate operator and
	 * value lists.
	 */
	List<?> searchByCriteriaToEntity(Class<?> entityClass, List<String> propertyNames,
			List<CriteriaCondition> conditions, List<String> orderProperties) throws IllegalArgumentException;

	/**
	 * DTO counterpart of searchByCriteriaToEntity.
	 */
	List<?> searchByCriteriaToDTO(Class<?> entityClass, Class<?> dtoClass, List<String> propertyNames,
			List<CriteriaCondition> conditions, List<String> orderProperties) throws IllegalArgumentException;

	/**
	 * Converts table orderings into an OrdersBy. Each OrderBy rejects a column containing a space.
	 */
	OrdersBy orderDynamicQuery(List<ColumnOrder> orderings);

	Query createQuery(String queryString, Map<String, Object> parameters);

	Object getSingleResult(Query query);

	/**
	 * Creates a JDBC array of the named database type on the given connection.
	 */
	Array createArray(Connection connection, String typeName, Object elements);

}
