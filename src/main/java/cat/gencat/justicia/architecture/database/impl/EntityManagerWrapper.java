/*
 * Wraps a JPA EntityManager and forwards every interface call to the delegate it was built with.
 * The entity operations persist, merge, remove, the find and getReference overloads, and the
 * refresh overloads are timed with System.currentTimeMillis, and the start and end values are
 * handed to process, inherited from CallController. The query, typed query, native and stored
 * procedure factories put the delegate's new object inside QueryWrapper, TypedQueryWrapper or
 * StoredProcedureQueryWrapper, so later calls on those queries go through the wrappers. The
 * remaining accessors return the delegate's objects unchanged, except the factory, which is
 * wrapped as well.
 */
package cat.gencat.justicia.architecture.database.impl;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityGraph;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.persistence.StoredProcedureQuery;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.metamodel.Metamodel;

/**
 * @see javax.persistence.EntityManager
 * 
 */

public class EntityManagerWrapper extends CallController implements EntityManager {

	/**
	 * The delegate for every call. It is fixed at construction and never replaced.
	 */
	private final EntityManager wrapped;

	/**
	 * @see javax.persistence.EntityManager
	 * @param entmanager
	 */
	EntityManagerWrapper(final EntityManager entmanager) {
		// The constructor is package-private, so instances come from within this package. The
		// given manager is stored as is, with no null check.
		wrapped = entmanager;
	}

	@Override
	public void persist(Object entity) {
		// The start time is taken just before delegating. If the delegate throws, process is never
		// reached, so failed calls are not passed on with a duration.
		long start = System.currentTimeMillis();
		wrapped.persist(entity);
		process(start,System.currentTimeMillis());

	}

	@Override
	public <T> T merge(T entity) {
		long start = System.currentTimeMillis();
		T result = wrapped.merge(entity);
		// The result is the instance returned by the delegate, which under JPA can differ from the
		// argument. It is returned only after timing.
		process(start,System.currentTimeMillis());
		return result;

	}

	@Override
	public void remove(Object entity) {
		long start = System.currentTimeMillis();
		wrapped.remove(entity);
		process(start,System.currentTimeMillis());

	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey) {
		long start = System.currentTimeMillis();
		// When no row matches, the delegate gives null. That null is still timed and returned as
		// is.
		T result = wrapped.find(entityClass, primaryKey);
		process(start,System.currentTimeMillis());
		return result;

	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey, Map<String, Object> properties) {
		long start = System.currentTimeMillis();
		T result = wrapped.find(entityClass, primaryKey, properties);
		process(start,System.currentTimeMillis());
		return result;

	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey, LockModeType lockMode) {
		long start = System.currentTimeMillis();
		T result = wrapped.find(entityClass, primaryKey, lockMode);
		process(start,System.currentTimeMillis());
		return result;
	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey, LockModeType lockMode, Map<String, Object> properties) {
		long start = System.currentTimeMillis();
		T result = wrapped.find(entityClass, primaryKey, lockMode, properties);
		process(start,System.currentTimeMillis());
		return result;
	}

	@Override
	public <T> T getReference(Class<T> entityClass, Object primaryKey) {
		long start = System.currentTimeMillis();
		// This is timed like find, but the delegate may return a lazy proxy without touching the
		// database, so the measured span can be close to zero.
		T result = wrapped.getReference(entityClass, primaryKey);
		process(start,System.currentTimeMillis());
		return result;
	}

	@Override
	public void flush() {
		// Flush, lock, clear, detach and the other state and configuration calls are forwarded
		// without timing. Only the entity operations above reach process.
		wrapped.flush();

	}

	@Override
	public void setFlushMode(FlushModeType flushMode) {
		wrapped.setFlushMode(flushMode);
	}

	@Override
	public FlushModeType getFlushMode() {
		return wrapped.getFlushMode();
	}

	@Override
	public void lock(Object entity, LockModeType lockMode) {
		wrapped.lock(entity, lockMode);

	}

	@Override
	public void lock(Object entity, LockModeType lockMode, Map<String, Object> properties) {
		wrapped.lock(entity, lockMode, properties);
	}

	@Override
	public void refresh(Object entity) {
		long start = System.currentTimeMillis();
		wrapped.refresh(entity);
		process(start,System.currentTimeMillis());
	}

	@Override
	public void refresh(Object entity, Map<String, Object> properties) {
		long start = System.currentTimeMillis();
		wrapped.refresh(entity, properties);
		process(start,System.currentTimeMillis());
	}

	@Override
	public void refresh(Object entity, LockModeType lockMode) {
		long start = System.currentTimeMillis();
		wrapped.refresh(entity, lockMode);
		process(start,System.currentTimeMillis());

	}

	@Override
	public void refresh(Object entity, LockModeType lockMode, Map<String, Object> properties) {
		long start = System.currentTimeMillis();
		wrapped.refresh(entity, lockMode, properties);
		process(start,System.currentTimeMillis());
	}

	@Override
	public void clear() {
		wrapped.clear();

	}

	@Override
	public void detach(Object entity) {
		wrapped.detach(entity);

	}

	@Override
	public boolean contains(Object entity) {
		return wrapped.contains(entity);
	}

	@Override
	public LockModeType getLockMode(Object entity) {
		return wrapped.getLockMode(entity);
	}

	@Override
	public void setProperty(String propertyName, Object value) {
		wrapped.setProperty(propertyName, value);

	}

	@Override
	public Map<String, Object> getProperties() {
		return wrapped.getProperties();
	}

	@Override
	public Query createQuery(String qlString) {
		// Every query factory wraps the delegate's new query, so setParameter, setMaxResults and
		// the result calls go through QueryWrapper's limits rather than straight to the provider.
		return new QueryWrapper(wrapped.createQuery(qlString));
	}

	@Override
	public <T> TypedQuery<T> createQuery(CriteriaQuery<T> criteriaQuery) {
		// The typed variants use TypedQueryWrapper with the same type argument, which keeps the
		// generic signature of the interface.
		return new TypedQueryWrapper<T>(wrapped.createQuery(criteriaQuery));
	}

	@Override
	public Query createQuery(CriteriaUpdate updateQuery) {
		return new QueryWrapper(wrapped.createQuery(updateQuery));
	}

	@Override
	public Query createQuery(CriteriaDelete deleteQuery) {
		return new QueryWrapper(wrapped.createQuery(deleteQuery));
	}

	@Override
	public <T> TypedQuery<T> createQuery(String qlString, Class<T> resultClass) {
		return new TypedQueryWrapper<T>(wrapped.createQuery(qlString, resultClass));
	}

	@Override
	public Query createNamedQuery(String name) {
		return new QueryWrapper(wrapped.createNamedQuery(name));
	}

	@Override
	public <T> TypedQuery<T> createNamedQuery(String name, Class<T> resultClass) {
		return new TypedQueryWrapper<T>(wrapped.createNamedQuery(name, resultClass));
	}

	@Override
	public Query createNativeQuery(String sqlString) {
		// Native SQL queries get the same QueryWrapper as JPQL ones, so the same row cap and
		// page-size parameter apply to them.
		return new QueryWrapper(wrapped.createNativeQuery(sqlString));
	}

	@Override
	public Query createNativeQuery(String sqlString, Class resultClass) {
		return new QueryWrapper(wrapped.createNativeQuery(sqlString, resultClass));
	}

	@Override
	public Query createNativeQuery(String sqlString, String resultSetMapping) {
		return new QueryWrapper(wrapped.createNativeQuery(sqlString, resultSetMapping));
	}

	@Override
	public StoredProcedureQuery createNamedStoredProcedureQuery(String name) {
		// Named and ad hoc stored procedure queries are all wrapped in StoredProcedureQueryWrapper
		// around the delegate's query.
		return new StoredProcedureQueryWrapper(wrapped.createNamedStoredProcedureQuery(name));

	}

	@Override
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName) {
		return new StoredProcedureQueryWrapper(wrapped.createStoredProcedureQuery(procedureName));

	}

	@Override
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName, Class... resultClasses) {
		return new StoredProcedureQueryWrapper(wrapped.createStoredProcedureQuery(procedureName, resultClasses));
	}

	@Override
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName, String... resultSetMappings) {
		return new StoredProcedureQueryWrapper(wrapped.createStoredProcedureQuery(procedureName, resultSetMappings));
	}

	@Override
	public void joinTransaction() {
		wrapped.joinTransaction();

	}

	@Override
	public boolean isJoinedToTransaction() {
		return wrapped.isJoinedToTransaction();

	}

	@Override
	public <T> T unwrap(Class<T> cls) {
		// unwrap and getDelegate hand out the provider's own objects, so calls made on them bypass
		// this wrapper and its timing.
		return wrapped.unwrap(cls);
	}

	@Override
	public Object getDelegate() {
		return wrapped.getDelegate();
	}

	@Override
	public void close() {
		wrapped.close();

	}

	@Override
	public boolean isOpen() {
		return wrapped.isOpen();
	}

	@Override
	public EntityTransaction getTransaction() {
		// The transaction is returned unwrapped, so begin, commit and rollback are not timed here.
		return wrapped.getTransaction();
	}

	@Override
	public EntityManagerFactory getEntityManagerFactory() {
		// A new EntityManagerFactoryWrapper is built on each call, so two calls give distinct
		// objects around the same factory.
		return new EntityManagerFactoryWrapper(wrapped.getEntityManagerFactory());
	}

	@Override
	public CriteriaBuilder getCriteriaBuilder() {
		return wrapped.getCriteriaBuilder();
	}

	@Override
	public Metamodel getMetamodel() {
		return wrapped.getMetamodel();
	}

	@Override
	public <T> EntityGraph<T> createEntityGraph(Class<T> rootType) {
		return wrapped.createEntityGraph(rootType);
	}

	@Override
	public EntityGraph<?> createEntityGraph(String graphName) {
		return wrapped.createEntityGraph(graphName);
	}

	@Override
	public EntityGraph<?> getEntityGraph(String graphName) {
		return wrapped.getEntityGraph(graphName);
	}

	@Override
	public <T> List<EntityGraph<? super T>> getEntityGraphs(Class<T> entityClass) {
		return wrapped.getEntityGraphs(entityClass);
	}

}
