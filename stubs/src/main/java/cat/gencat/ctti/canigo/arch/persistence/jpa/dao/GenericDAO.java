/*
 * Stand-in for Canigó's GenericDAO, which no registry serves: the DAO type that
 * JusticiaGenericDAO extends. This library calls none of its members.
 */
package cat.gencat.ctti.canigo.arch.persistence.jpa.dao;

import java.io.Serializable;

public interface GenericDAO<T, ID extends Serializable> {
}
