/*
 * Decorates another EntityManagerFactory so that every EntityManager from all four
 * createEntityManager overloads comes wrapped in EntityManagerWrapper. Every other method passes
 * straight through to the wrapped factory, so criteria builders, metamodel, cache and properties
 * come from it unchanged. The constructor is package-private, so only code in this package can
 * build the wrapper around a factory.
 */
package cat.gencat.justicia.architecture.database.impl;

import java.util.Map;

import javax.persistence.Cache;
import javax.persistence.EntityGraph;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnitUtil;
import javax.persistence.Query;
import javax.persistence.SynchronizationType;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.metamodel.Metamodel;

/**
 * JUSTICIA FRAMEWORK.
 *
 * EntityManagerFactory per poder controlar el temps de resposta de les queries.
 *
 */
public class EntityManagerFactoryWrapper implements EntityManagerFactory {

    /** EntityManagerFactory encapsulat.*/
    private final EntityManagerFactory wrapped;

    /** Constructor, encapsula el EntityManagerFactory.*/
    EntityManagerFactoryWrapper(EntityManagerFactory factory) {
        super();
        // The delegate is the only state held; all real persistence work stays with it.
        this.wrapped = factory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityManager createEntityManager() {
        // Each call wraps a fresh manager from the delegate, so callers never receive the raw
        // EntityManager.
        return new EntityManagerWrapper(wrapped.createEntityManager());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityManager createEntityManager(Map map) {
        return new EntityManagerWrapper(wrapped.createEntityManager(map));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityManager createEntityManager(SynchronizationType synchronizationType) {
        return new EntityManagerWrapper(wrapped.createEntityManager(synchronizationType));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityManager createEntityManager(SynchronizationType synchronizationType, Map map) {
        return new EntityManagerWrapper(wrapped.createEntityManager(synchronizationType, map));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CriteriaBuilder getCriteriaBuilder() {
        return wrapped.getCriteriaBuilder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Metamodel getMetamodel() {
        return wrapped.getMetamodel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOpen() {
        return wrapped.isOpen();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        // Closing goes to the delegate, since the wrapper has nothing of its own to release.
        wrapped.close();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getProperties() {
        return wrapped.getProperties();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cache getCache() {
        return wrapped.getCache();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PersistenceUnitUtil getPersistenceUnitUtil() {
        return wrapped.getPersistenceUnitUtil();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNamedQuery(String name, Query query) {
        // Named queries are registered on the delegate, so managers later created through this
        // wrapper can use them.
        wrapped.addNamedQuery(name, query);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T unwrap(Class<T> cls) {
        // unwrap is answered by the delegate, so it exposes the underlying provider's objects
        // rather than this wrapper.
        return wrapped.unwrap(cls);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void addNamedEntityGraph(String graphName, EntityGraph<T> entityGraph) {
        wrapped.addNamedEntityGraph(graphName, entityGraph);
    }

}
