package cat.gencat.justicia.architecture.database.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Parameter;
import javax.persistence.ParameterMode;
import javax.persistence.Query;
import javax.persistence.StoredProcedureQuery;
import javax.persistence.TemporalType;

/**
 * @see javax.persistence.StoredProcedureQuery
 * Every call is handed on; execute, executeUpdate, getResultList and getSingleResult are timed
 * as in {@link QueryWrapper}.
 */
public class StoredProcedureQueryWrapper extends CallController implements StoredProcedureQuery {

	private final StoredProcedureQuery wrapped;

	StoredProcedureQueryWrapper(final StoredProcedureQuery query) {
		wrapped = query;
	}

	@Override
	public boolean execute() {
		long start = System.currentTimeMillis();
		boolean result = wrapped.execute();
		process(wrapped,start,System.currentTimeMillis());
		return result;
	}

	@Override
	public int executeUpdate() {
		long start = System.currentTimeMillis();
		int result = wrapped.executeUpdate();
		process(wrapped,start,System.currentTimeMillis());
		return result;
	}

	@Override
	public List getResultList() {
		long start = System.currentTimeMillis();
		List result = wrapped.getResultList();
		process(wrapped,start,System.currentTimeMillis());
		return result;
	}

	@Override
	public Object getSingleResult() {
		long start = System.currentTimeMillis();
		Object result = wrapped.getSingleResult();
		process(wrapped,start,System.currentTimeMillis());
		return result;
	}

	@Override
	public StoredProcedureQuery registerStoredProcedureParameter(int position, Class type, ParameterMode mode) {
		wrapped.registerStoredProcedureParameter(position, type, mode);
		return this;
	}

	@Override
	public StoredProcedureQuery registerStoredProcedureParameter(String parameterName, Class type, ParameterMode mode) {
		wrapped.registerStoredProcedureParameter(parameterName, type, mode);
		return this;
	}

	@Override
	public Object getOutputParameterValue(int position) {
		return wrapped.getOutputParameterValue(position);
	}

	@Override
	public Object getOutputParameterValue(String parameterName) {
		return wrapped.getOutputParameterValue(parameterName);
	}

	@Override
	public boolean hasMoreResults() {
		return wrapped.hasMoreResults();
	}

	@Override
	public int getUpdateCount() {
		return wrapped.getUpdateCount();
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

	@Override
	public Query setMaxResults(int maxResult) {
		wrapped.setMaxResults(maxResult);
		return this;
	}

	@Override
	public int getMaxResults() {
		return wrapped.getMaxResults();
	}

	@Override
	public Query setFirstResult(int startPosition) {
		wrapped.setFirstResult(startPosition);
		return this;
	}

	@Override
	public int getFirstResult() {
		return wrapped.getFirstResult();
	}

	@Override
	public Map<String, Object> getHints() {
		return wrapped.getHints();
	}

	@Override
	public Set<Parameter<?>> getParameters() {
		return wrapped.getParameters();
	}

	@Override
	public Parameter<?> getParameter(String name) {
		return wrapped.getParameter(name);
	}

	@Override
	public <T> Parameter<T> getParameter(String name, Class<T> type) {
		return wrapped.getParameter(name, type);
	}

	@Override
	public Parameter<?> getParameter(int position) {
		return wrapped.getParameter(position);
	}

	@Override
	public <T> Parameter<T> getParameter(int position, Class<T> type) {
		return wrapped.getParameter(position, type);
	}

	@Override
	public boolean isBound(Parameter<?> param) {
		return wrapped.isBound(param);
	}

	@Override
	public <T> T getParameterValue(Parameter<T> param) {
		return wrapped.getParameterValue(param);
	}

	@Override
	public Object getParameterValue(String name) {
		return wrapped.getParameterValue(name);
	}

	@Override
	public Object getParameterValue(int position) {
		return wrapped.getParameterValue(position);
	}

	@Override
	public FlushModeType getFlushMode() {
		return wrapped.getFlushMode();
	}

	@Override
	public Query setLockMode(LockModeType lockMode) {
		wrapped.setLockMode(lockMode);
		return this;
	}

	@Override
	public LockModeType getLockMode() {
		return wrapped.getLockMode();
	}

	@Override
	public <T> T unwrap(Class<T> cls) {
		return wrapped.unwrap(cls);
	}
}
