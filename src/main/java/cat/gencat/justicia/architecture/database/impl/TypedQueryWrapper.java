/*
 * Narrows QueryWrapper to a typed JPA query. Every override calls the superclass method rather
 * than the raw query. It then either casts the untyped result to X or returns this as
 * TypedQuery<X>, so chained calls stay typed and keep passing through the wrapper.
 */
package cat.gencat.justicia.architecture.database.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Parameter;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

/**
 * @see javax.persistence.TypedQuery
 * Keeps the row limit, the ejcat.pageSize paging and the timing of {@link QueryWrapper}.
 */
public class TypedQueryWrapper<X> extends QueryWrapper implements TypedQuery<X> {

	/**
	 * Package-private, so typed wrappers are created only within this package.
	 */
	TypedQueryWrapper(final TypedQuery<X> query) {
		super(query);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<X> getResultList() {
		// The cast is unchecked: a row that is not an X fails with ClassCastException only where
		// the caller reads it, not here.
		return (List<X>) super.getResultList();
	}

	@Override
	@SuppressWarnings("unchecked")
	public X getSingleResult() {
		// Same unchecked cast for the single row; whatever the superclass returns or throws for
		// zero or several rows passes through unchanged.
		return (X) super.getSingleResult();
	}

	@Override
	public TypedQuery<X> setMaxResults(int maxResult) {
		super.setMaxResults(maxResult);
		return this;
	}

	@Override
	public TypedQuery<X> setFirstResult(int startPosition) {
		super.setFirstResult(startPosition);
		return this;
	}

	@Override
	public TypedQuery<X> setHint(String hintName, Object value) {
		super.setHint(hintName, value);
		return this;
	}

	@Override
	public <T> TypedQuery<X> setParameter(Parameter<T> param, T value) {
		super.setParameter(param, value);
		return this;
	}

	@Override
	public TypedQuery<X> setParameter(Parameter<Calendar> param, Calendar value, TemporalType temporalType) {
		super.setParameter(param, value, temporalType);
		return this;
	}

	@Override
	public TypedQuery<X> setParameter(Parameter<Date> param, Date value, TemporalType temporalType) {
		super.setParameter(param, value, temporalType);
		return this;
	}

	/**
	 * Calls super.setParameter rather than the query, so QueryWrapper sees every parameter,
	 * ejcat.pageSize included.
	 */
	@Override
	public TypedQuery<X> setParameter(String name, Object value) {
		super.setParameter(name, value);
		return this;
	}

	@Override
	public TypedQuery<X> setParameter(String name, Calendar value, TemporalType temporalType) {
		super.setParameter(name, value, temporalType);
		return this;
	}

	@Override
	public TypedQuery<X> setParameter(String name, Date value, TemporalType temporalType) {
		super.setParameter(name, value, temporalType);
		return this;
	}

	@Override
	public TypedQuery<X> setParameter(int position, Object value) {
		super.setParameter(position, value);
		return this;
	}

	@Override
	public TypedQuery<X> setParameter(int position, Calendar value, TemporalType temporalType) {
		super.setParameter(position, value, temporalType);
		return this;
	}

	@Override
	public TypedQuery<X> setParameter(int position, Date value, TemporalType temporalType) {
		super.setParameter(position, value, temporalType);
		return this;
	}

	@Override
	public TypedQuery<X> setFlushMode(FlushModeType flushMode) {
		super.setFlushMode(flushMode);
		return this;
	}

	@Override
	public TypedQuery<X> setLockMode(LockModeType lockMode) {
		super.setLockMode(lockMode);
		return this;
	}
}
