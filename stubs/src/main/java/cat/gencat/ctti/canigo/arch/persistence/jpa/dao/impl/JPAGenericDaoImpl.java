/*
 * Stand-in for Canigó's JPAGenericDaoImpl, which no registry serves: holds the EntityManager
 * that the Spring context injects.
 */
package cat.gencat.ctti.canigo.arch.persistence.jpa.dao.impl;

import cat.gencat.ctti.canigo.arch.persistence.jpa.dao.GenericDAO;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public abstract class JPAGenericDaoImpl<T, ID extends Serializable> implements GenericDAO<T, ID> {

    @PersistenceContext
    private EntityManager entityManager;

    public EntityManager getEntityManager() {
        return entityManager;
    }
}
