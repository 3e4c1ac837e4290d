/*
 * Runs named SQL or HQL statements that NamedQueryManager holds by id, builds JPQL and Criteria
 * queries from lists of properties and conditions, and creates java.sql.Array values through a
 * connection method found by reflection. A named statement passes through four steps in order.
 * findNamedQuery loads it. mountSql keeps the fixed text and drops each /~id:text~/ block whose id
 * is not a key of the parameter map. expandSql replaces list and OrdersBy references with text,
 * and setParameters binds the values, one per list element. The id being processed is kept per
 * thread so that syntax and binding errors can name it. Queries built by createQuery, execCriteria
 * and execQuery are capped by the instance's maxResults, and Criteria predicates are delegated to
 * a replaceable CriteriaContainer.
 */
package cat.gencat.justicia.architecture.database.impl;

import cat.gencat.common.xml.base.NamedQueryManager;
import cat.gencat.ctti.canigo.arch.persistence.jpa.dao.impl.JPAGenericDaoImpl;
import cat.gencat.justicia.architecture.component.datatable.provider.ColumnOrder;
import cat.gencat.justicia.architecture.database.CriteriaContainer;
import cat.gencat.justicia.architecture.database.JusticiaGenericDAO;
import cat.gencat.justicia.architecture.database.Order;
import cat.gencat.justicia.architecture.database.OrdersBy;
import cat.gencat.justicia.common.util.CriteriaCondition;
import cat.gencat.justicia.common.util.JusticiaExceptionType;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.common.xml.beans.NamedQuery;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Parameter;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

public abstract class JusticiaGenericDAOImpl<T, ID extends Serializable> extends JPAGenericDaoImpl<T, ID> implements JusticiaGenericDAO<T, ID>
{
	/**
	 * Logger de la clase
	 */
    private static final Logger LOG = LogManager.getLogger("cat.gencat.justicia.common.dao.BaseDao");

	/**
	 * Nom del mètode que genera el objecte java.sql.Array
	 */
	private static final String CREATE_METHOD = "createOracleArray";

	/** Constant que indica que no hi ha elements a un array o llista.
	 * Evita la criada d'un nou array a nivell de mòdul
	 */
	private static final Object[] NOPARAMS = new Object[0];

	/** Nom de l'sql */
	private static final ThreadLocal<String> SQLNAMED = new ThreadLocal<String>();

	/** Constant que indica que no hi ha elements en un mapa.
	 * Evita la criada d'un nou mapa a nivell de mòdul
	 */
	private static final Map<String, Object> EMPTY_MAP = new HashMap<String, Object>(0);

	/** Número màxim de tuples a recuperar per una consulta */
	private int maxResults = QueryWrapper.MAXRESULTS;

    /** Dades per la crida per methode reflex */
    private Method mth = null;

    /**
     * Builds the Criteria predicates for generatePredicate. It starts as a CriteriaContainerImpl
     * and can be swapped through setCriteriaContainer, which changes every later searchByCriteria
     * call on this instance.
     */
    private CriteriaContainer<?> criteriaContainer = new CriteriaContainerImpl<>();

	// Marques i separadors per al processament de les sentències dinàmiques
	private static final String DYNID         = "@SQL@";
	private static final String EMPTY         = "";
	private static final String SPC           = " ";
	/**
	 * A conditional block is written /~id:text~/. findConditionals splits the statement on these
	 * two markers, and processDynamicDef splits each block at the first ':' inside it.
	 */
	private static final String DYNSTART      = "/~";
	private static final String DYNEND        = "~/";
	private static final String STRUNDER      = "_";
	private static final String STRCOLON      = ":";
	private static final char   CHRCOLON      = ':';
	private static final char   CHRUNDER      = '_';
	/**
	 * Wraps a repeated block id as #id#n so that several blocks can share one id in the order
	 * list; mountSql strips the marks back to the id.
	 */
	private static final char   CHRGRID       = '#';
	private static final String PARAMSEP      = ", ";
	/**
	 * Prefix of the generated element references: a list parameter ids with three elements becomes
	 * :_ids_0, :_ids_1, :_ids_2, and isArray recognises the leading underscore to bind each one.
	 */
	private static final String STARTNDXPARAM = ":_";

   /**
	 * Construeix una instància d'aquesta classe.
	 */
	public JusticiaGenericDAOImpl()
	{
	}

	public void afterPropertiesSet() throws Exception
	{
	}

	/**
	 * Each call wraps the underlying EntityManager in a new EntityManagerWrapper, and the method
	 * is final, so every call in this class that needs an EntityManager goes through that wrapper.
	 */
	@Override
	public final EntityManager getEntityManager()
	{
		return new EntityManagerWrapper(super.getEntityManager());
	}


   	/** {@inheritDoc} */
	@Override
	public final List<?> executeQuery(final String namedQueryId)
	{
		LOG.debug("Executar SQL per SELECT amb nom {0} i sense parametres", namedQueryId);
		// An empty map is passed rather than null, so createQuery still runs mountSql: every
		// /~...~/ block is dropped and only the fixed text remains.
		return executeQuery(namedQueryId, EMPTY_MAP);
	}

	/** {@inheritDoc} */
	@Override
	public final List<?> executeQuery(final String namedQueryId, final Map<String, Object> params)
	{
		LOG.debug("Executar SQL per SELECT amb nom {0} i amb parametres", namedQueryId);

    	// Obté el query
    	Query query = createQuery(namedQueryId, params);

		// Reapplies the instance cap to the query that createQuery returned, so the list holds at
		// most maxResults rows.
		query.setMaxResults(maxResults);
    	// Executa el select i recuperem la llista
    	List<?> result = query.getResultList();

    	return result;
	}

	/** {@inheritDoc} */
	@Override
	public final long executeSequence(final String sequenceId)
	{
		LOG.debug("Executar SQL per la sequencia {0}", sequenceId);

		Query query;
		// Sequence statements skip mountSql, expandSql and parameter binding; the stored text runs
		// as it is, and no maxResults limit is set.
		NamedQuery namedQuery = findNamedQuery(sequenceId);

		if (namedQuery.isHql())
		{
			query = getEntityManager().createQuery(namedQuery.getQuery());
		}
		else
		{
			query = getEntityManager().createNativeQuery(namedQuery.getQuery());
		}

		// The single result must be a BigDecimal; any other type fails this cast with
		// ClassCastException, and a query that returns no row makes getSingleResult throw
		// NoResultException.
		return ((BigDecimal) query.getSingleResult()).longValue();
	}

	/** {@inheritDoc} */
	@Override
	public final int executeUpdate(final String namedQueryId, final Map<String, Object> params)
	{
		// A null params map skips mountSql and expandSql, so /~...~/ markers would stay in the
		// statement; pass an empty map to drop the conditional blocks.
		LOG.debug("Executar SQL per UPDATE o DELETE amb nom {0} i amb parametres", namedQueryId);

		// Obté el query
		Query query = createQuery(namedQueryId, params);
		// Executa l'update / delete i recuperem el numero de registres modificats
		int rc = query.executeUpdate();

		return rc;
	}

	/** {@inheritDoc} */
	@Override
	public final void executeInsert(final T entity)
	{
		LOG.debug("Executar INSERT per a l''entitat {0}", entity.getClass().getName());

		EntityManager entMgr = getEntityManager();
		// persist only makes the entity managed; under JPA the INSERT is sent when the persistence
		// context flushes.
		entMgr.persist(entity);
	}

	/**
	 * Unlike Query.getSingleResult, no row gives null instead of an exception. One row gives that
	 * row, and two or more throw NonUniqueResultException. The whole result list is read to
	 * decide.
	 */
	@Override
	public Object getSingleResult(final Query query)
	{
		List<?> list = query.getResultList();
		if (list == null)
		{
			return null;
		}

		int size = list.size();

		if (size == 0)
		{
			return null;
		}
		else if (size == 1)
		{
			return list.get(0);
		}

		throw new NonUniqueResultException();
	}

    /**
     * Construeix un objecte {@code Query} sense paràmetres.
     *
     * @param namedQueryId    identificador de la 'namedQuery'
     *
     * @return {@code Query}
     */
	protected final Query createQuery(final String namedQueryId)
    {
    	// Delegates with the shared empty map, so conditional blocks are removed and no parameters
    	// are bound.
    	return createQuery(namedQueryId, EMPTY_MAP);
    }

    /**
     * Construeix un objecte {@code Query} i li assigna els paràmetres.
     *
     * @param namedQueryId    identificador de la 'namedQuery'
     * @param params paràmetres per la sentència
     * @return {@code Query}
     */
	@Override
	public final Query createQuery(final String namedQueryId, final Map<String, Object> params)
    {
    	// Obtenim l'objecte NamedQuery
    	LOG.debug("Crear Query per al nom ''{0}''", namedQueryId);
    	// Also records the id in the thread-local that later error messages read; an unknown id or
    	// blank statement text throws here.
    	NamedQuery namedQuery = findNamedQuery(namedQueryId);

    	Query query;

    	// Si hi ha paràmetres es munta la part dinàmica de la sentència en funció d'aquests,
    	// si no simplement agafem la sentencia SQL
    	String finalSql;
    	// A null map leaves the stored text untouched, /~...~/ markers included. A non-null map,
    	// even an empty one, goes through both passes.
    	if (params != null)
    	{
    		// mountSql must run first: it removes the blocks whose parameters are absent, so
    		// expandSql only expands list references that remain in the kept text.
    		String auxSql = mountSql(namedQuery.getQuery(), params);
    		finalSql = expandSql(auxSql, params);
    	}
    	else
    	{
    		finalSql = namedQuery.getQuery();
    	}

    	LOG.debug("SQL:\n{0}", finalSql);

    	if (namedQuery.isHql())
    	{
    		query = getEntityManager().createQuery(finalSql);
    	}
    	else
    	{
    		// For native SQL, the entity class setting picks the result shape. No setting gives
    		// rows as createNativeQuery returns them; a 'pojo:name' value is passed as a result
    		// set mapping name; anything else is loaded as a class for entity mapping.
    		String entClass = namedQuery.getEntityClass();
    		if (entClass == null)
    		{
    			query = getEntityManager().createNativeQuery(finalSql);
    		}
    		else
    		{
        		try
        		{
        			String pojo = getPojoName(entClass);
        			if (pojo != null)
        			{
            			query = getEntityManager().createNativeQuery(finalSql, pojo);
        			}
        			else
        			{
            			// Class.forName resolves through this class's loader; a missing class
            			// becomes a JusticiaSystemException naming both the class and the query
            			// id.
            			query = getEntityManager().createNativeQuery(finalSql, Class.forName(entClass));
        			}
        		}
        		catch (ClassNotFoundException e)
        		{
        			throw new JusticiaSystemException(
        				"common.error.find.namedquery",
        				JusticiaExceptionType.VALIDACIO,
        				MessageFormat.format("No s''ha trobat la classe {0} per la ''named query'' amb el nom {1}", namedQuery.getEntityClass(), namedQueryId),
        				NOPARAMS);
        		}
    		}
    	}

    	// Si te parámetres, s'afegeixen a la 'query'
    	if (params != null && params.size() > 0)
    	{
    		// Binding happens after creation because setParameters walks the parameters the query
    		// itself declares, including the :_name_n references that expandSql generated.
    		setParameters(query, params);
    	}

    	query.setMaxResults(maxResults);
    	return query;
    }

	/** {@inheritDoc} */
	@Override
	public final OrdersBy orderDynamicQuery(final List<ColumnOrder> list)
	{
		OrdersBy ordersBy = new OrdersBy();

		for (ColumnOrder co : list)
		{
			Order order;
			// Only a text equal to Order.ASC, ignoring case, sorts ascending; any other value,
			// null included, sorts descending. Columns are added in list order.
			if (Order.ASC.toString()
				.equalsIgnoreCase(co.getOrder()))
			{
				order = Order.ASC;
			}
			else
			{
				order = Order.DESC;
			}
			ordersBy.add(co.getProperty(), order);
		}
		return ordersBy;
	}





    /**
     * Retorne la definició de la 'namedquery' passada per paràmetre.
     * Deixa el nom d'aquesta a l'objecte {@code ThreadLocal} per controlar els errors
     *
     * @param namedQueryId    identificador de la sentència SQL
     *
     * @return un object {@code NamedQuery}
     */
	protected final NamedQuery findNamedQuery(final String namedQueryId)
    {
		// Deixem el sql que tenim a tractar al 'ThreadLocal' per si hi ha
		// qualsevol error poguer-lo mostrar en el missatge de l'excepció
    	SQLNAMED.set(namedQueryId);

    	// Recuperem la sentència SQL
		NamedQuery sqlStr = NamedQueryManager.getSql(namedQueryId);

		// Si no està informada aquesta dada es genera una excepció
		if (sqlStr == null || sqlStr.getQuery() == null || sqlStr.getQuery().trim().length() == 0)
		{
			// Missing, empty or blank statement text is rejected, so the following steps can rely
			// on getQuery() holding text. In MessageFormat a doubled quote prints as one
			// apostrophe.
			throw new JusticiaSystemException(
				"common.error.find.namedquery",
				JusticiaExceptionType.VALIDACIO,
				MessageFormat.format("No s''ha trobat ''named query'' amb el nom {0}", namedQueryId),
				NOPARAMS);
		}

		return sqlStr;
    }

	public final void setMaxResults(int results)
	{
		// A single instance field, so the new cap applies to every later query built by this
		// instance; JPA rejects a negative value with IllegalArgumentException when the cap is
		// applied to a query.
		this.maxResults = results;
	}

	public final int getMaxResults()
	{
		return this.maxResults;
	}

    // Caràcters finals permesos, ordenats per a la cerca binària
	private static final char    ALLOWED[]   = new char[]
		{
			'\t', '\n', ' ', ')', ']'
		};

	// Valors de tipus
	private static final int    ORDERBYOBJ  = -1;
	/**
	 * expandSql uses these as length codes. -1 marks an OrdersBy value to be replaced by its text,
	 * and 0 marks a scalar, or an empty array or collection, which is left for direct binding.
	 */
	private static final int    PLAINOBJ    = 0;

	// Processament de 'named queries'
	private static final String KEY_POJO    = "pojo";

	/**
	 * Obté l'informació del 'pojo' associat a la 'namedquery' per la construcció
	 * nativa d'un 'createQuery'.<br>
	 * Aquesta informació té el següent format: {@code pojo:<nombre_pojo>}
	 *
	 * @param data dades referent al 'pojo' de la sentència SQL
	 * @return el nom del 'pojo'
	 */
	protected final String getPojoName(final String data)
	{
		// Only the text before the first ':' is checked, trimmed and lowercased, so 'POJO :
		// Mapping' gives 'Mapping'. Text without a colon, text starting with one, or text with
		// another key gives null, and createQuery then treats it as a class name.
		int ndx = data.indexOf(':');
		String result;
		if (ndx > 0)
		{
			String root = data.substring(0, ndx).trim().toLowerCase();

			if (KEY_POJO.equals(root))
			{
				result = data.substring(ndx + 1).trim();
			}
			else
			{
				result = null;
			}
		}
		else
		{
			result = null;
		}

		return result;
	}

	/**
	 * Converteix les etiquetes de {@code pplId} en valors s'existeixen a {@code params}
	 * i les defineix per poder ser usats com els parametres reals de consulta
	 *
	 * @param sqlStr    sentència SQL que conté els nous parametres amb el format {@code /~atributId:campSql~/}
	 * @param params    paràmetres en forma de mapa
	 */
	private String mountSql(final String sqlStr, final Map<String, Object> params)
    {
		// Example: for 'SELECT * FROM t WHERE 1=1 /~name: AND n = :name~/ /~age: AND a > :age~/'
		// and params {name}, findConditionals yields the order [@SQL@0, name, age], and this loop
		// outputs 'SELECT * FROM t WHERE 1=1  AND n = :name ' because age is absent.
		StringBuilder str = new StringBuilder(512);
		List<String> order = new ArrayList<String>(params.size());
		Map<String, String> dynamics = findConditionals(order, sqlStr);    // Troba conditionals

		for (String s : order)
		{
			// Fixed segments are always kept, whatever the parameters.
			if (s.startsWith(DYNID))
			{
				// Es una sentència, s'afegeix
				str.append(dynamics.get(s)).append(SPC);
			}
			else if (s.charAt(0) == '#')
			{
				// Es un condicional
				int last = s.lastIndexOf(CHRGRID);
				// A repeated id was stored as #id#n; the text between the first and last '#' is
				// the original id, so every block with that id follows the same parameter.
				String condid = s.substring(1, last);
				if (params.containsKey(condid))
				{
					str.append(dynamics.get(s)).append(SPC);
				}
			}
			else if (params.containsKey(s))
			{
				// Es un atribut, sols s'afegix si està com a paràmetre
				str.append(dynamics.get(s)).append(SPC);
			}
		}

		// Every segment, the last one included, is followed by a space, so a :name reference at
		// the end of the statement still has a following character that isNameValid accepts.
		return str.toString();
    }

	/**
	 * Separa la sentència en trams fixos i trams condicionals.
	 *
	 * @param order  llista on es deixen els identificadors dels trams en l'ordre en què apareixen
	 * @param sqlStr sentència SQL original
	 * @return mapa amb el text de cada tram per identificador
	 */
	private Map<String, String> findConditionals(final List<String> order, final String sqlStr)
	{
		Map<String, String> dynamics = new HashMap<String, String>(5);
		int counter = 0;
		String aux = sqlStr;
		int ndxEnd = aux.indexOf(DYNEND);
		int ndxStart = 0;

		// Each pass handles one block. Text before /~ becomes a fixed segment @SQL@n, the block
		// becomes an id entry, and aux continues after ~/. Blocks cannot nest: the first ~/ closes
		// the first /~, so the leftover ~/ later has no opening marker.
		while (ndxEnd > 0)
		{
			ndxStart = aux.indexOf(DYNSTART);
			// A ~/ with no /~ before it is a syntax error, reported with the query id stored for
			// the current thread.
			if (ndxStart < 0)
			{

				throw new JusticiaSystemException(
					"common.error.sql.sintax",
					JusticiaExceptionType.VALIDACIO,
					MessageFormat.format(
						"Error de sintaxi en l''SQL de nom {0}",
						SQLNAMED.get()), NOPARAMS);
			}
			else if (ndxStart > 0)
			{
				dynamics.put(DYNID + counter, aux.substring(0, ndxStart));
				// counter is shared by fixed segments and repeated ids, so each generated key is
				// unique; the post-increment happens after the put above has used the same value.
				order.add(DYNID + counter++);
			}

			// The block body is trimmed, then split at its first ':', e.g. ' name: AND n = :name '
			// gives ['name', 'AND n = :name']; later colons stay in the SQL text.
			String str = aux.substring(ndxStart + DYNSTART.length(), ndxEnd).trim();
			String[] def = processDynamicDef(str);

			// Afegeix l'id de la sentencia al order
			String idval = def[0];
			// A second block with id 'name' becomes '#name#3' when counter is 3, which keeps both
			// blocks in order while mountSql can still recover 'name'.
			if (order.contains(idval))
			{
				idval = CHRGRID + idval + CHRGRID + (counter++);
			}
			order.add(idval);

			// Afegeix la sentencia al Map
			dynamics.put(idval, def[1]);

			// Continua amb la resta
			aux = aux.substring(ndxEnd + DYNEND.length()).trim();
			// The remainder was trimmed, so whitespace between segments is lost here and restored
			// by the single space mountSql appends after each one.
			ndxEnd = aux.indexOf(DYNEND);
		}

		// The text after the last block becomes the final fixed segment, or the whole statement
		// does when it has no blocks at all.
		if (aux.length() > 0)
		{
			dynamics.put(DYNID + counter, aux);
			order.add(DYNID + counter);
		}

		return dynamics;
	}

	/**
	 * Splits a block body at its first ':'. No colon, or a colon as the first character (an empty
	 * id), is a syntax error naming the current query.
	 */
	private String[] processDynamicDef(final String definition)
	{
		String[] def = new String[2];

		int ndx = definition.indexOf(CHRCOLON);
		if (ndx <= 0)
		{
			throw new JusticiaSystemException(
				"common.error.sql.sintax",
				JusticiaExceptionType.VALIDACIO,
				MessageFormat.format(
					"Error de sintaxi en l''SQL de nom {0}, en definio de contingut dinamico",
					SQLNAMED.get()), NOPARAMS);
		}

		def[0] = definition.substring(0, ndx).trim();
		def[1] = definition.substring(ndx + 1).trim();

		return def;
	}

	/**
	 * Substitueix a la sentencia SQL les referències a paràmetres de tipus llista per la
	 * llista de paràmetres indexats, i les de tipus {@code OrdersBy} pel seu text.
	 *
	 * @param sql    sentència SQL
	 * @param params paràmetres de la consulta
	 * @return la sentència expandida
	 */
	private String expandSql(final String sql, final Map<String, Object> params)
	{
		StringBuilder str = new StringBuilder(1024);
		List<ParamOffset> offsets = new ArrayList<ParamOffset>(5);
		Map<String, String> texts = new HashMap<String, String>(5);

		for (Map.Entry<String, Object> param : params.entrySet())
		{
			int length;

			// Arrays and collections report their element count, OrdersBy reports -1 and anything
			// else 0, which selects the handling below.
			if (param.getValue() instanceof Object[])
			{
				length = ((Object[]) param.getValue()).length;
			}
			else if (param.getValue() instanceof Collection<?>)
			{
				length = ((Collection<?>) param.getValue()).size();
			}
			else if (param.getValue() instanceof OrdersBy)
			{
				length = ORDERBYOBJ;
			}
			else
			{
				length = PLAINOBJ;
			}

			// Scalars and empty arrays or collections are not searched, so their :name references
			// stay in place for direct binding in setParameters.
			if (length != 0)
			{
				// Caldria mirar si existeixen referencies en funció del nom del paràmetre
				if (findRefsToParameter(offsets, sql, param.getKey()))
				{
					if (length > 0)
					{
						// S'ha d'afegir la llista
						StringBuilder aux = new StringBuilder(64);

						// For key 'ids' with three elements this builds ':_ids_0, :_ids_1,
						// :_ids_2', which replaces each accepted ':ids' reference, so 'IN (:ids)'
						// becomes 'IN (:_ids_0, :_ids_1, :_ids_2)'.
						String name = STARTNDXPARAM + param.getKey() + STRUNDER;
						for (int c = 0; c < length; c++)
						{
							aux.append(c == 0 ? EMPTY : PARAMSEP)
								.append(name + c);
						}

						texts.put(param.getKey(), aux.toString());
					}
					else if (length < 0)
					{
						// Objecte 'OrdersBy', pot ser un select
						// Generem el codi "order by" correctament
						String orderBy = ((OrdersBy) param.getValue()).toString();
						texts.put(param.getKey(), orderBy);
					}
				}
			}
		}

		// No list or OrdersBy reference was found, so the SQL is returned unchanged.
		if (texts.size() == 0)
		{
			// NO existeixen objectes de llistes o sense dades a la consulta
			str.append(sql);
		}
		else
		{
			// Offsets were collected parameter by parameter, so they are sorted by position before
			// the single left-to-right splice.
			List<ParamOffset> sorted = sortOffsets(offsets);

			int ndx = 0;
			for (ParamOffset param : sorted)
			{
				str.append(sql.substring(ndx, param.offset))
					.append(texts.get(param.name));
				// Skips the ':' plus the parameter name: a reference to 'ids' at offset 30 resumes
				// copying at 34.
				ndx = param.offset + param.name.length() + 1;
			}

			if (ndx < sql.length())
			{
				str.append(sql.substring(ndx));
			}
		}

		return str.toString();
	}

	/**
	 * Cerca totes les referencies en el sql que poden apuntar a la definició del paràmetre.
	 *
	 * @param offsets llista on s'afegeixen les posicions trobades
	 * @param str     contingut de l'SQL
	 * @param name    nom del paràmetre
	 * @return {@code true} si existeixen aparicions del paràmetre a la consulta.
	 */
	private boolean findRefsToParameter(final List<ParamOffset> offsets, final String str, final String name)
	{
		String tosearch = STRCOLON + name;
		int nlength = tosearch.length();
		int ndx = 0;
		boolean found = Boolean.FALSE;

		// Scans every occurrence of ':name'; ndx advances past each hit whether or not it is
		// accepted.
		while ((ndx = str.indexOf(tosearch, ndx)) > 0)
		{
			// Rejects longer names that share the prefix: searching ':id' in ':ids)' fails because
			// 's' follows.
			if (isNameValid(str, tosearch, ndx))
			{
				offsets.add(new ParamOffset(name, ndx));
				found = Boolean.TRUE;
			}
			ndx += nlength;
		}

		return found;
	}

	/**
	 * Revisa que el final del texte és vàlid. Només s'accepta un caràcter {@code space, ')', ']', '\n', '\t'}. Es suposa que
	 * l'inici del text és correcte, els primers carcters del nom del paràmetre a buscar apareixen a l'inici del
	 * text.
	 *
	 * @param fullStr    contingut de l'SQL
	 * @param name       nom de la referencia al paràmetre
	 * @param off        offset dins d'{@code fullStr}
	 * @return {@code false} si no és correct
	 */
	private boolean isNameValid(final String fullStr, final String name, final int off)
	{
		// A reference counts only if a character follows it and that character is a tab, newline,
		// space, ')' or ']'. After a comma, as in ':a,:b', ':a' is not accepted and is not
		// expanded.
		int nlength = off + name.length();
		if (fullStr.length() > nlength)
		{
			char chr = fullStr.charAt(nlength);
			// Arrays.binarySearch needs ALLOWED sorted in ascending order (tab 9, newline 10,
			// space 32, ')' 41, ']' 93); any new character must be inserted in order.
			if (Arrays.binarySearch(ALLOWED, chr) >= 0)
			{
				return Boolean.TRUE;
			}
		}

		return Boolean.FALSE;
	}

	/**
	 * Insertion sort by offset: each entry goes before the first sorted entry with a larger
	 * offset, otherwise at the end.
	 */
	private List<ParamOffset> sortOffsets(final List<ParamOffset> offsets)
	{
		List<ParamOffset> sorted = new ArrayList<ParamOffset>(offsets.size());
		for (ParamOffset off : offsets)
		{
			if (sorted.size() == 0)
			{
				// Es l'únic
				sorted.add(off);
			}
			else
			{
				int c = 0;
				boolean added = Boolean.FALSE;
				for (ParamOffset o : sorted)
				{
					if (off.offset < o.offset)
					{
						sorted.add(c, off);
						added = Boolean.TRUE;
						break;
					}
					else
					{
						c++;
					}
				}

				if (!added)
				{
					sorted.add(off);
				}
			}
		}
		return sorted;
	}

	/**
	 * Walks the parameters the query declares, not the map. Map entries the statement does not
	 * reference, such as those of dropped blocks, are ignored, and a declared name with no map key
	 * stays unbound.
	 */
	private final void setParameters(final Query query, final Map<String, Object> params)
    {
    	Map<String, Object[]> colls = new HashMap<String, Object[]>(5);

        for (Parameter<?> p : query.getParameters())
        {
        	String name = p.getName();
        	Object value = params.get(name);

        	// A name like '_ids_2' resolves to element 2 of the 'ids' value; any other name is
        	// bound directly from the map.
        	ParamIndex pndx = isArray(name);
        	if (pndx == null)
        	{
     			// És un paràmetre directe
           		if (params.containsKey(name))
           		{
                		query.setParameter(name, value);
           		}
        	}
        	else
        	{
        		// Es un paràmetre generat a partir d'un codi "(...) in ( :xxx )"
        		Object val = params.get(pndx.name);
        		if (val instanceof Object[])
        		{
        			query.setParameter(name, ((Object[]) val)[pndx.index]);
        		}
        		else if (val instanceof Collection<?>)
        		{
        			// toArray is called once per collection and cached in colls, so all elements
        			// are indexed from the same snapshot in the collection's iteration order.
        			Object[] oos = colls.get(pndx.name);
        			if (oos == null)
        			{
        				oos = ((Collection<?>) val).toArray();
        				colls.put(pndx.name, oos);
        			}

        			query.setParameter(name, oos[pndx.index]);
        		}
        		else
        		{
        			// An indexed name whose base value is neither an array nor a collection is
        			// rejected; this includes a missing key, whose value is null.
        			throw new JusticiaSystemException(
        				"common.error.data.type",
        				JusticiaExceptionType.VALIDACIO,
        				MessageFormat.format(
        					"Error processant l''SQL de nom {0}, tipus de llista no valid per el parametre {1}",
        					SQLNAMED.get(),
        					name),
        				NOPARAMS);
        		}
        	}
        }
    }

	/**
	 * Needs a leading '_' and a last '_' followed by an int: '_ids_0' gives (ids, 0) and '_a_b_12'
	 * gives (a_b, 12). '_ids_x' fails the parse, and '_x' has its last '_' at index 0; both give
	 * null.
	 */
	private ParamIndex isArray(final String name)
	{
		ParamIndex result = null;

		if (name.charAt(0) == STRUNDER.charAt(0))
		{
			int ndx = name.lastIndexOf(STRUNDER.charAt(0));
			if (ndx > 0)
			{
				String numstr = name.substring(ndx + 1);
				try
				{
					int num = Integer.parseInt(numstr);
					result = new ParamIndex(name.substring(STRUNDER.length(), ndx), num);
				}
				catch (NumberFormatException e)
				{
					return null;
				}
			}
		}
		return result;
	}


	/**
	 * One reference to a list or OrdersBy parameter: its map key and the index of its ':' in the
	 * SQL.
	 */
	private class ParamOffset
	{
		final String name;
		final int    offset;

		ParamOffset(final String name, final int offset)
		{
			this.name = name;
			this.offset = offset;
		}
	}

	/**
	 * A decoded element reference: the base parameter key and the element position.
	 */
	private class ParamIndex
	{
		final String name;
		final int    index;

		ParamIndex(final String name, final int index)
		{
			this.name = name;
			this.index = index;
		}
	}


	/** {@inheritDoc} */
	@Override
	public List<?> searchByPropertiesToEntity(Class<?> entityClass, List<String> selectParameters, List<String> propertiesName, List<Object> values,
			List<String> orderby) throws IllegalArgumentException
	{
		LOG.debug("Entrada searchByPropertiesToEntity(entityClass, selectParameters, propertiesName, values, orderby)");
		if (entityClass == null)
			throw new IllegalArgumentException("Error: El paràmetre entityClass no està informat");

		// Paging arguments are passed as 0, so only maxResults limits the result.
		return searchByProperties(entityClass, null, selectParameters, propertiesName, values, orderby, 0, 0);
	}

	/** {@inheritDoc} */
	@Override
	public List<?> searchByPropertiesToDTO(Class<?> entityClass, Class<?> outputDTO, List<String> selectParameters, List<String> propertiesName,
			List<Object> values, List<String> orderby) throws IllegalArgumentException
	{
		LOG.debug("Entrada searchByPropertiesToDTO(entityClass, outputDTO, selectParameters, propertiesName, values, orderby)");
		if (outputDTO == null)
			throw new IllegalArgumentException("Error: El paràmetre outputDTO no està informat");

		// entityClass must be non-null as well, since execQuery reads its canonical name first.
		return searchByProperties(entityClass, outputDTO, selectParameters, propertiesName, values, orderby, 0, 0);
	}

	/** Consulta de properties i retorna el DTO / Entitat.*/
	private List<?> searchByProperties(Class<?> entityClass, Class<?> outputDTO, List<String> selectParameters, List<String> propertiesName, List<Object> values,
			List<String> orderby, int pageSize, int numPage) throws IllegalArgumentException
	{
		return execQuery(entityClass, outputDTO, selectParameters, propertiesName, values, orderby, pageSize, numPage);
	}

	/** {@inheritDoc} */
	@Override
	public List<?> searchByCriteriaToEntity(Class<?> entityClass, List<String> selectParameters, List<CriteriaCondition> conditionList, List<String> orderby)
			throws IllegalArgumentException
	{
		if (entityClass == null)
			throw new IllegalArgumentException("Error: El paràmetre outputDTO no està informat");

		return searchByCriteria(entityClass, null, selectParameters, conditionList, orderby, 0, 0);
	}

	/** {@inheritDoc} */
	@Override
	public List<?> searchByCriteriaToDTO(Class<?> entityClass, Class<?> outputDTO, List<String> selectParameters, List<CriteriaCondition> conditionList,
			List<String> orderby) throws IllegalArgumentException
	{
		// entityClass must be non-null as well, since execCriteria uses it as the query root.
		if (outputDTO == null)
			throw new IllegalArgumentException("Error: El paràmetre outputDTO no està informat");

		return searchByCriteria(entityClass, outputDTO, selectParameters, conditionList, orderby, 0, 0);
	}

	private List<?> searchByCriteria(Class<?> entityClass, Class<?> outputDTO, List<String> selectParameters, List<CriteriaCondition> conditionList,
			List<String> orderby, int pageSize, int numPage) throws IllegalArgumentException
	{
		return execCriteria(entityClass, outputDTO, selectParameters, conditionList, orderby, pageSize, numPage);
	}

	@SuppressWarnings(
		{
			"unchecked", "rawtypes"
		})
	private List<?> execCriteria(Class<?> entityClass, Class<?> outputDTO, List<String> selectParameters, List<CriteriaCondition> conditionList,
			List<String> orderby, int pageSize, int numPage) throws IllegalArgumentException
	{
		CriteriaBuilder cb = getEntityManager().getCriteriaBuilder();

		CriteriaQuery<?> cq;

		// Result type: the DTO class when one is given, with multiselect building it through a
		// constructor; Object[] rows when only select fields are given; otherwise whole entities.
		if (outputDTO != null)
		{
			cq = cb.createQuery(outputDTO);
		}
		else if (selectParameters != null && !selectParameters.isEmpty())
		{
			cq = cb.createQuery(Object[].class);
		}
		else
		{
			cq = cb.createQuery(entityClass);
		}

		Root root = cq.from(entityClass);

		if (selectParameters != null && !selectParameters.isEmpty())
		{
			createSelect(root, cb, cq, selectParameters);
		}

		List<Predicate> predicates = generatePredicate(root, cb, conditionList);

		// where combines all predicates with AND; an empty array leaves the query unrestricted.
		cq.where(predicates.toArray(
			new Predicate[0]));

		if (orderby != null && !orderby.isEmpty())
		{
			List<javax.persistence.criteria.Order> criteriaOrder = generateOrder(root, cb, orderby);
			cq.orderBy(criteriaOrder);
		}

		TypedQueryWrapper tq = new TypedQueryWrapper(getEntityManager().createQuery(cq));
		tq.setMaxResults(maxResults);
		List<?> resList = tq.getResultList();

		return resList;
	}

	@SuppressWarnings("rawtypes")
	private void createSelect(Root root, CriteriaBuilder cb, CriteriaQuery<?> cq, List<String> selectParameters)
	{
		List<Selection<?>> selectionList = new LinkedList<>();

		for (String selectParameter : selectParameters)
		{
			// Only the first dot splits the path: 'a.b' becomes root.get("a").get("b"), and
			// 'a.b.c' becomes root.get("a").get("b.c"). Selections keep list order, which must
			// match the DTO constructor arguments.
			if (selectParameter.contains(".")) //Objecte dins objecte
			{
				int dotIndex = selectParameter.indexOf(".");

				selectionList.add(root.get(selectParameter.substring(0, dotIndex)).get(selectParameter.substring(dotIndex + 1)));
			}
			else
			{
				selectionList.add(root.get(selectParameter));
			}

		}

		cq.multiselect(selectionList);
	}

	@SuppressWarnings("unchecked")
	private List<javax.persistence.criteria.Order> generateOrder(Root<?> root, CriteriaBuilder cb, List<String> orderby)
	{
		List<javax.persistence.criteria.Order> criteriaOrder = new ArrayList<>();

		for (String order : orderby)
		{
			// Each entry must end in ' ASC' or ' DESC' in any case, e.g. 'name desc' sorts by name
			// descending. Entries with neither suffix are skipped, so a bare 'name' adds no
			// ordering.
			if (order.toUpperCase().endsWith(" ASC"))
			{
				// Cuts the four-character suffix, leading space included, then resolves the path
				// the same way createSelect does.
				order = order.substring(0, order.length() - 4);

				if (order.contains("."))
				{ //Order objecte dins objecte
					int dotIndex = order.indexOf(".");
					criteriaOrder.add(cb.asc(root.get(order.substring(0, dotIndex)).get(order.substring(dotIndex + 1))));
				}
				else
				{
					criteriaOrder.add(cb.asc(root.get(order)));
				}

			}
			else if (order.toUpperCase().endsWith(" DESC"))
			{
				order = order.substring(0, order.length() - 5);

				if (order.contains("."))
				{ //Order objecte dins objecte
					int dotIndex = order.indexOf(".");
					criteriaOrder.add(cb.desc(root.get(order.substring(0, dotIndex)).get(order.substring(dotIndex + 1))));
				}
				else
				{
					criteriaOrder.add(cb.desc(root.get(order)));
				}
			}
		}

		return criteriaOrder;
	}



	@SuppressWarnings("unchecked")
	private List<Predicate> generatePredicate(Root<?> root, CriteriaBuilder cb, List<CriteriaCondition> conditionList)
	{
		List<Predicate> params = new ArrayList<>();

		if (conditionList != null && !conditionList.isEmpty())
		{
			for (int i = 0; i < conditionList.size(); i++)
			{

				String nomColumna = conditionList.get(i).getColumnName();
				Object[] arrayValor = conditionList.get(i).getValues();
				// Most conditions use only the first value, while BETWEEN gets the whole array. A
				// null values array gives null here; a non-null one must hold at least one
				// element.
				Object valor = arrayValor == null ? null : arrayValor[0];
				String mod = conditionList.get(i).getMod();

				// Column name and mod must be non-null. Dotted names pass the dot position to the
				// container, plain names pass 0, and a mod matching no ConditionType adds no
				// predicate.
				if (nomColumna.contains("."))
				{
					int dotIndex = nomColumna.indexOf(".");

					if (mod.equals(CriteriaCondition.ConditionType.EQUAL.getMod()))
					{
						params.add(criteriaEqual(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.IS_NULL.getMod()))
					{
						params.add(criteriaIsNull(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.NOT_NULL.getMod()))
					{
						params.add(criteriaNotNull(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.GREATER_THAN.getMod()))
					{
						params.add(criteriaGreaterThan(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.GREATER_THAN_OR_EQUAL.getMod()))
					{
						params.add(criteriaGreaterThanOrEqualTo(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.LESS_THAN.getMod()))
					{
						params.add(criteriaLessThan(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.LESS_THAN_OR_EQUAL.getMod()))
					{
						params.add(criteriaLessThanOrEqualTo(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.NOT_EQUAL.getMod()))
					{
						params.add(criteriaNotEqual(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.IN.getMod()))
					{
						params.add(criteriaIn(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.NOT_IN.getMod()))
					{
						params.add(criteriaNotIn(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.LIKE.getMod()))
					{
						params.add(criteriaLike(cb, root, nomColumna, valor, dotIndex));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.BETWEEN.getMod()))
					{
						params.add(criteriaBetween(cb, root, nomColumna, arrayValor, dotIndex));
					}
				}
				else
				{
					if (mod.equals(CriteriaCondition.ConditionType.EQUAL.getMod()))
					{
						params.add(criteriaEqual(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.IS_NULL.getMod()))
					{
						params.add(criteriaIsNull(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.NOT_NULL.getMod()))
					{
						params.add(criteriaNotNull(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.GREATER_THAN.getMod()))
					{
						params.add(criteriaGreaterThan(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.GREATER_THAN_OR_EQUAL.getMod()))
					{
						params.add(criteriaGreaterThanOrEqualTo(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.LESS_THAN.getMod()))
					{
						params.add(criteriaLessThan(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.LESS_THAN_OR_EQUAL.getMod()))
					{
						params.add(criteriaLessThanOrEqualTo(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.NOT_EQUAL.getMod()))
					{
						params.add(criteriaNotEqual(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.IN.getMod()))
					{
						params.add(criteriaIn(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.NOT_IN.getMod()))
					{
						params.add(criteriaNotIn(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.LIKE.getMod()))
					{
						params.add(criteriaLike(cb, root, nomColumna, valor, 0));
					}
					else if (mod.equals(CriteriaCondition.ConditionType.BETWEEN.getMod()))
					{
						params.add(criteriaBetween(cb, root, nomColumna, arrayValor, 0));
					}
				}

			}
		}

		return params;
	}

	/**
	 * Each criteria helper forwards to the current criteriaContainer; the null checks ignore the
	 * value they receive.
	 */
	private Predicate criteriaEqual(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.equal(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaIsNull(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.isNull(cb, root, nomColumna, dotIndex);
	}

	private Predicate criteriaNotNull(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.notNull(cb, root, nomColumna, dotIndex);
	}

	private Predicate criteriaGreaterThan(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.greaterThan(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaGreaterThanOrEqualTo(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.greaterThanOrEqualTo(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaLessThan(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.lessThan(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaLessThanOrEqualTo(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.lessThanOrEqualTo(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaNotEqual(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.notEqual(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaIn(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.in(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaNotIn(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.notIn(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaLike(CriteriaBuilder cb, Root<?> root, String nomColumna, Object valor, int dotIndex)
	{
		return criteriaContainer.like(cb, root, nomColumna, valor, dotIndex);
	}

	private Predicate criteriaBetween(CriteriaBuilder cb, Root<?> root, String nomColumna, Object[] arrayValor, int dotIndex)
	{
		return criteriaContainer.between(cb, root, nomColumna, arrayValor, dotIndex);
	}



	private List<?> execQuery(Class<?> entityClass, Class<?> outputDTO, List<String> selectParameters, List<String> propertiesName, List<Object> values,
			List<String> orderby, int pageSize, int numPage) throws IllegalArgumentException
	{
		LOG.debug("Entrada execQuery(entityClass, sortidaDTO, selectParametres, propertiesName, values, orderBy, "
				+ "pageSize, numPage)");

		String nomClase = entityClass.getCanonicalName();
		String outputNameDTO = "";
		if (outputDTO != null)
			outputNameDTO = outputDTO.getCanonicalName();
		String select = "";

		// values may be longer than propertiesName, and the extra values are never bound because
		// binding is by position up to the number of properties; fewer values are rejected.
		if (values != null && propertiesName != null && values.size() < propertiesName.size())
			throw new IllegalArgumentException("values.size < propertiesName.size. Mes keys que valors.");
		if (!outputNameDTO.isEmpty() && (selectParameters == null || selectParameters.isEmpty()))
			throw new IllegalArgumentException(this + "ERROR: si ve informat outputDTO, selectParameters tambe ha de venir informat");
		// Example: DTO a.b.PersonDTO with fields [name, age] gives 'SELECT new
		// a.b.PersonDTO(model.name,model.age)'; the field order must match a DTO constructor.
		if (!outputNameDTO.isEmpty() && selectParameters != null && !selectParameters.isEmpty())
		{
			select = "SELECT new " + outputNameDTO + "(";
			select = addSelectParameters(select, selectParameters);

			select += ")";

		}
		else if (selectParameters != null && !selectParameters.isEmpty())
		{
			select = "SELECT ";
			select = addSelectParameters(select, selectParameters);
		}
		else
			select = "SELECT model ";

		select += " FROM " + nomClase + " model ";

		// WHERE (1=1) lets every condition be appended with AND and stays valid when there are
		// none.
		String condicio = " WHERE (1=1) ";

		List<String> propietatsJpql = new ArrayList<String>();
		if (values != null && propertiesName != null)
		{
			for (int i = 0; i < propertiesName.size(); i++)
			{
				String attr = propertiesName.get(i);
				// Parameter names drop the dots: 'person.name' gives ' AND model.person.name =
				// :personname'.
				String property = attr.replace(".", "");
				// gestionar atributs que requereixen funcions JPQL
				if (attr.contains("TO_CHAR"))
				{
					// For TO_CHAR(p.data,'YYYY') the path between '(' and ',' is prefixed with
					// model, and the parameter is cut from the dot-free text one character short
					// of that ',', giving ' AND TO_CHAR(model.p.data,'YYYY') =
					// TO_CHAR(:pdata,'YYYY')'.
					int initIndex = 0;
					int endIndex = 0;
					initIndex = attr.indexOf('(');
					if (attr.contains(","))
						endIndex = attr.indexOf(',');
					else
						endIndex = attr.indexOf(')');
					String attrChain = attr.substring(initIndex + 1, endIndex);
					String propChain = property.substring(initIndex + 1, endIndex - 1);
					attr = attr.replace(attrChain, "model." + attrChain);
					property = property.replace(propChain, ":" + propChain);
					condicio = condicio + " AND " + attr + " = " + property;

					propietatsJpql.add(propChain);
				}
				else
				{
					condicio = condicio + " AND model." + attr + " = :" + property;

					propietatsJpql.add(property);
				}
			}
		}
		String queryStr = select + condicio;

		String orderBy = "";
		if (orderby != null && orderby.size() > 0)
		{
			orderBy = " ORDER BY ";
			for (int i = 0; i < orderby.size(); i++)
			{
				if (i != 0)
					orderBy = orderBy + ",";
				// Each entry is prefixed with model. and may carry its own direction: ['name
				// DESC', 'age'] gives ' ORDER BY  model.name DESC, model.age'.
				orderBy = orderBy + " model." + orderby.get(i);
			}
		}
		queryStr = queryStr + orderBy;

		LOG.debug("Exec query:" + queryStr);

		Query query = new QueryWrapper(getEntityManager().createQuery(queryStr));

		// Binds by list position: propietatsJpql[i] takes values[i], so values must follow the
		// propertiesName order.
		for (int i = 0; i < propietatsJpql.size(); i++)
		{
			query.setParameter(propietatsJpql.get(i), values.get(i));
		}
		query.setMaxResults(maxResults);

		// Executa el select i recuperem la llista
		List<?> result = query.getResultList();


		return result;
	}

	/**
	 * Appends fields prefixed with model. and separated by commas without spaces: [a, b.c] gives
	 * 'model.a,model.b.c'.
	 */
	private String addSelectParameters(String select, List<String> selectParametres)
	{
		for (int i = 0; i < selectParametres.size(); i++)
		{
			if (i != 0)
				select = select + ",";
			select = select + "model." + selectParametres.get(i);
		}

		return select;
	}

	// Aplica la paginació a la consulta
	private void setQueryPagination(Query query, int pageSize, int numPage)
	{
		// Pages are 1-based: page 3 of size 20 starts at row 40 and takes 20 rows. numPage 0 keeps
		// the first row, and pageSize 0 keeps the current limit.
		if (numPage > 0)
			query.setFirstResult((numPage - 1) * pageSize);

		if (pageSize > 0)
			query.setMaxResults(pageSize);
	}

	public CriteriaContainer<?> getCriteriaContainer()
	{
		return criteriaContainer;
	}

	public void setCriteriaContainer(CriteriaContainer<?> criteriaContainer)
	{
		this.criteriaContainer = criteriaContainer;
	}

	/** {@inheritDoc} */
	@Override
	public Array createArray(final Connection conn, final String type, final Object data)
	{
		LOG.debug("Crear instancia de java.sql.Array per el tipus: {0}", type);

		// getMethod only finds public methods on conn's runtime class, so a connection without a
		// public createOracleArray(String, Object) fails here, wrapped in JusticiaSystemException.
		Method mth = getCreateArrayMethod(conn);
		return executeCreateArray(conn, mth, type, data);
	}

	private Method getCreateArrayMethod(final Object instance)
	{
		try
		{
			// The Method is cached in the instance field after the first lookup and reused for
			// every later conn whatever its class. Invoking it on an object of another class
			// raises IllegalArgumentException, which executeCreateArray wraps.
			if (mth == null)
			{
				LOG.debug("Crea instancia del metodo ''{0}''", CREATE_METHOD);
				mth = instance.getClass().getMethod(CREATE_METHOD, String.class, Object.class);
				// Lets invoke reach the method even when its declaring class is not public.
				mth.setAccessible(Boolean.TRUE.booleanValue());
			}

			return mth;

		}
		catch (NoSuchMethodException | SecurityException e)
		{
			throw new JusticiaSystemException(e, "common.error.sql.array", JusticiaExceptionType.BASE_DADES, "No es pot executar la crida a 'createOracleArray'", NOPARAMS);
		}
	}

	private Array executeCreateArray(final Object instance, final Method mth, final String type, final Object value)
	{
		try
		{
			// The cast needs the method to return a java.sql.Array. Exceptions thrown inside the
			// method arrive as InvocationTargetException and are wrapped with that cause.
			return (Array) mth.invoke(instance, type, value);
		}
		catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
		{
			throw new JusticiaSystemException(e, "common.error.sql.array", JusticiaExceptionType.BASE_DADES, "No es pot executar la crida a 'createOracleArray'", NOPARAMS);
		}
	}


}
