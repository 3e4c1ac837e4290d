/*
 * Adapts a JPA stored procedure call to the timing kept by QueryWrapper. execute and getResultList
 * read the clock around the call and pass the start and end times to process. The other methods
 * hand their arguments straight to the procedure or to the inherited wrapped query. Every setter
 * and register call returns this rather than the delegate's result. A chain such as
 * registerStoredProcedureParameter(...).setParameter(...).execute() therefore ends on this wrapper
 * and is still timed. Parameters must be registered and set before execute, as
 * StoredProcedureQuery requires.
 */
package cat.gencat.justicia.architecture.database.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.FlushModeType;
import javax.persistence.Parameter;
import javax.persistence.ParameterMode;
import javax.persistence.Query;
import javax.persistence.StoredProcedureQuery;
import javax.persistence.TemporalType;

/**
 * @see javax.persistence.StoredProcedureQuery
 * Every call is handed on; execute, executeUpdate, getResultList and getSingleResult are timed
 * as in {@link QueryWrapper}, without its row limit and paging.
 */
public class StoredProcedureQueryWrapper extends QueryWrapper implements StoredProcedureQuery {

	/**
	 * Holds the constructor's argument under its StoredProcedureQuery type, so the procedure-only
	 * calls (execute, register, output values, update count) reach it without casts.
	 */
	private final StoredProcedureQuery procedure;

	/**
	 * Package-private, so only code in this package can build the wrapper.
	 */
	StoredProcedureQueryWrapper(final StoredProcedureQuery query) {
		super(query);
		procedure = query;
	}

	@Override
	public boolean execute() {
		long start = System.currentTimeMillis();
		boolean result = procedure.execute();
		process(wrapped,start,System.currentTimeMillis());
		return result;
	}

	@Override
	public List getResultList() {
		long start = System.currentTimeMillis();
		// Reads from wrapped directly instead of super.getResultList, so no row limit or paging
		// from QueryWrapper applies to procedure results.
		List result = wrapped.getResultList();
		process(wrapped,start,System.currentTimeMillis());
		return result;
	}

	@Override
	public Query setMaxResults(int maxResult) {
		// The limit goes to the query itself rather than through QueryWrapper; returning this
		// keeps later calls on the wrapper.
		wrapped.setMaxResults(maxResult);
		return this;
	}

	@Override
	public int getMaxResults() {
		return wrapped.getMaxResults();
	}

	@Override
	public StoredProcedureQuery registerStoredProcedureParameter(int position, Class type, ParameterMode mode) {
		procedure.registerStoredProcedureParameter(position, type, mode);
		return this;
	}

	@Override
	public StoredProcedureQuery registerStoredProcedureParameter(String parameterName, Class type, ParameterMode mode) {
		procedure.registerStoredProcedureParameter(parameterName, type, mode);
		return this;
	}

	@Override
	public Object getOutputParameterValue(int position) {
		return procedure.getOutputParameterValue(position);
	}

	@Override
	public Object getOutputParameterValue(String parameterName) {
		return procedure.getOutputParameterValue(parameterName);
	}

	@Override
	public boolean hasMoreResults() {
		return procedure.hasMoreResults();
	}

	@Override
	public int getUpdateCount() {
		return procedure.getUpdateCount();
	}

	@Override
	public StoredProcedureQuery setHint(String hintName, Object value) {
		wrapped.setHint(hintName, value);
		return this;
	}

	@Override
	public <T> StoredProcedureQuery setParameter(Parameter<T> param, T value) {
		wrapped.setParameter(param, value);
		return this;
	}

	@Override
	public StoredProcedureQuery setParameter(Parameter<Calendar> param, Calendar value, TemporalType temporalType) {
		wrapped.setParameter(param, value, temporalType);
		return this;
	}

	@Override
	public StoredProcedureQuery setParameter(Parameter<Date> param, Date value, TemporalType temporalType) {
		wrapped.setParameter(param, value, temporalType);
		return this;
	}

	/**
	 * Goes straight to the wrapped query rather than through super.setParameter, so a name such as
	 * ejcat.pageSize reaches the procedure as an ordinary parameter.
	 */
	@Override
	public StoredProcedureQuery setParameter(String name, Object value) {
		wrapped.setParameter(name, value);
		return this;
	}

	@Override
	public StoredProcedureQuery setParameter(String name, Calendar value, TemporalType temporalType) {
		wrapped.setParameter(name, value, temporalType);
		return this;
	}

	@Override
	public StoredProcedureQuery setParameter(String name, Date value, TemporalType temporalType) {
		wrapped.setParameter(name, value, temporalType);
		return this;
	}

	@Override
	public StoredProcedureQuery setParameter(int position, Object value) {
		wrapped.setParameter(position, value);
		return this;
	}

	@Override
	public StoredProcedureQuery setParameter(int position, Calendar value, TemporalType temporalType) {
		wrapped.setParameter(position, value, temporalType);
		return this;
	}

	@Override
	public StoredProcedureQuery setParameter(int position, Date value, TemporalType temporalType) {
		wrapped.setParameter(position, value, temporalType);
		return this;
	}

	@Override
	public StoredProcedureQuery setFlushMode(FlushModeType flushMode) {
		wrapped.setFlushMode(flushMode);
		return this;
	}
}
