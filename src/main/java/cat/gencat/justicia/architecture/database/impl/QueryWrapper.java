/*
 * Wraps a JPA Query to cap how many rows getResultList may return and to time executions. The cap
 * is held as the limit plus one in maxResults. Without paging, the delegate is asked for one extra
 * row, and receiving it means the real result was too large, so a JusticiaSystemException is
 * raised instead of returning a cut-off list. A page size set through the reserved parameter
 * ejcat.pageSize switches the next getResultList to paging, which fetches at most that many rows
 * with no overflow check. executeUpdate, getResultList and getSingleResult pass the query and
 * their start and end times to process from CallController.
 */
package cat.gencat.justicia.architecture.database.impl;

import cat.gencat.justicia.common.util.JusticiaExceptionType;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Parameter;
import javax.persistence.Query;
import javax.persistence.TemporalType;

/**
 * @see javax.persistence.Query
 * 
 */
public class QueryWrapper extends CallController implements Query {

	private static final Logger LOG = LogManager.getLogger(QueryWrapper.class.getName());
	/**
	 * This is the parameter name that setParameter(String, Object) intercepts, compared ignoring
	 * case. It is never bound on the delegate.
	 */
	private static final String KEY_PAGESIZE = "ejcat.pageSize";

	/**
	 * The largest row limit a caller may set. It is also the fallback when no limit, or an
	 * out-of-range one, is given.
	 */
	public static final int MAXRESULTS = 20000;

	protected final Query wrapped;

	/**
	 * The limit is stored plus one. The default 20001 lets getResultList detect a result of more
	 * than 20000 rows.
	 */
	protected int maxResults = MAXRESULTS + 1;
	/**
	 * Zero means no paging. A positive value applies only to the next getResultList call.
	 */
	private int pageSize = 0;

	protected QueryWrapper() {
		// This form is for subclasses, and it leaves the delegate null.
		wrapped = null;
	}

	QueryWrapper(final Query query) {
		wrapped = query;
	}

	@Override
	public int executeUpdate() {
		long start = System.currentTimeMillis();
		int result = wrapped.executeUpdate();
		process(wrapped,start,System.currentTimeMillis());
		return result;
	}

	@Override
	public List<?> getResultList() {
		boolean nopaging = Boolean.FALSE;
		if (pageSize > 0) {
			// A page cannot be larger than the current limit. With the default limit, a page size
			// of 50000 is cut to 20000 and a warning is logged.
			if (pageSize > maxResults - 1) {
				LOG.warn("Registres per pagina, {1} es mes gran que nombre maximo de registres, {0}", pageSize, maxResults - 1);
				pageSize = maxResults - 1;
			}
			LOG.debug("Estableix nombre de registres per pagina a {0}", pageSize);
			wrapped.setMaxResults(pageSize);
		} else {
			nopaging = Boolean.TRUE;
			// One row beyond the limit is requested so that an overflow can be seen.
			wrapped.setMaxResults(maxResults);
		}
		long start = System.currentTimeMillis();
		List<?> result = wrapped.getResultList();
		// Example: a limit of 100 gives maxResults 101. A query matching 500 rows returns 101, so
		// 101 <= 101 holds and the call fails, while exactly 100 rows pass. Paged calls skip this
		// check because they ask only for pageSize rows.
		if (nopaging && maxResults <= result.size()) {
			String logstr = MessageFormat.format("Query result exceeds the maximum number of records: {0}", maxResults);
			throw new JusticiaSystemException("common.error.result.exceeded", JusticiaExceptionType.BASE_DADES, logstr, new Object[0]);
		}
		// The reset stops the page size from carrying over to the next execution. It is reached
		// only when nothing was thrown, and process is skipped on that path too.
		pageSize = 0;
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
	public int getFirstResult() {
		return wrapped.getFirstResult();
	}

	@Override
	public FlushModeType getFlushMode() {
		return wrapped.getFlushMode();
	}

	@Override
	public Map<String, Object> getHints() {
		return wrapped.getHints();
	}

	@Override
	public LockModeType getLockMode() {
		return wrapped.getLockMode();
	}

	public int getMaxResults() {
		// Reports the caller's limit by undoing the +1 kept in maxResults.
		return maxResults - 1;
	}

	@Override
	public Parameter<?> getParameter(String key) {
		return wrapped.getParameter(key);
	}

	@Override
	public Parameter<?> getParameter(int index) {
		return wrapped.getParameter(index);
	}

	@Override
	public <T> Parameter<T> getParameter(String key, Class<T> clazz) {
		return wrapped.getParameter(key, clazz);
	}

	@Override
	public <T> Parameter<T> getParameter(int index, Class<T> clazz) {
		return wrapped.getParameter(index, clazz);
	}

	@Override
	public <T> T getParameterValue(Parameter<T> typedParam) {
		return wrapped.getParameterValue(typedParam);
	}

	@Override
	public Object getParameterValue(String key) {
		return wrapped.getParameterValue(key);
	}

	@Override
	public Object getParameterValue(int index) {
		return wrapped.getParameterValue(index);
	}

	@Override
	public Set<Parameter<?>> getParameters() {
		return wrapped.getParameters();
	}

	@Override
	public boolean isBound(Parameter<?> param) {
		return wrapped.isBound(param);
	}

	@Override
	public Query setFirstResult(int position) {
		// The first-result offset goes straight to the delegate, unlike the row limit, so an
		// offset can be combined with the page size.
		wrapped.setFirstResult(position);
		return this;
	}

	@Override
	public Query setFlushMode(FlushModeType mode) {
		wrapped.setFlushMode(mode);
		return this;
	}

	@Override
	public Query setHint(String name, Object value) {
		wrapped.setHint(name, value);
		return this;
	}

	@Override
	public Query setLockMode(LockModeType mode) {
		wrapped.setLockMode(mode);
		return this;
	}

	@Override
	public Query setMaxResults(int max) {
		// Only values from 1 to 20000 are accepted; 0, negatives and larger values fall back to
		// the default. For example, setMaxResults(50) stores 51 and getMaxResults returns 50. The
		// delegate's limit is not set until getResultList.
		if (max <= MAXRESULTS && max > 0) {
			maxResults = max + 1;
		} else {
			maxResults = MAXRESULTS + 1;
		}
		return this;
	}

	@Override
	public <T> Query setParameter(Parameter<T> typedParam, T type) {
		wrapped.setParameter(typedParam, type);
		return this;
	}

	@Override
	public Query setParameter(String key, Object value) {
		if (KEY_PAGESIZE.equalsIgnoreCase(key)) {
			// The value must be an Integer: any other type fails the cast and null fails unboxing.
			// All other names are bound on the delegate.
			pageSize = ((Integer) value).intValue();
		} else {
			wrapped.setParameter(key, value);
		}
		return this;
	}

	@Override
	public Query setParameter(int index, Object value) {
		wrapped.setParameter(index, value);
		return this;
	}

	@Override
	public Query setParameter(Parameter<Calendar> param, Calendar calendar, TemporalType type) {
		wrapped.setParameter(param, calendar, type);
		return this;
	}

	@Override
	public Query setParameter(Parameter<Date> param, Date date, TemporalType type) {
		wrapped.setParameter(param, date, type);
		return this;
	}

	@Override
	public Query setParameter(String key, Calendar calendar, TemporalType type) {
		wrapped.setParameter(key, calendar, type);
		return this;
	}

	@Override
	public Query setParameter(String key, Date date, TemporalType type) {
		wrapped.setParameter(key, date, type);
		return this;
	}

	@Override
	public Query setParameter(int index, Calendar calendar, TemporalType type) {
		wrapped.setParameter(index, calendar, type);
		return this;
	}

	@Override
	public Query setParameter(int index, Date date, TemporalType type) {
		wrapped.setParameter(index, date, type);
		return this;
	}

	@Override
	public <T> T unwrap(Class<T> clazz) {
		return wrapped.unwrap(clazz);
	}
}
