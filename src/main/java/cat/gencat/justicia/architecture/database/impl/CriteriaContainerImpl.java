/*
 * Builds JPA Criteria predicates on one property of a query root, each method turning a column
 * name, a value and a dot position into one CriteriaBuilder call. Every method resolves the column
 * through getExpression, so a name with one dot reaches a field of a related attribute. Values
 * arrive as Object and are cast inside, so a value of the wrong type fails only when the predicate
 * is built.
 */
package cat.gencat.justicia.architecture.database.impl;

import cat.gencat.justicia.architecture.database.CriteriaContainer;

import java.util.Date;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Gestiona la construcción de los criterios de consulta para el repositorios
 * genérico.
 * 
 *
 * @param <T>
 *            Entidad.
 */

public class CriteriaContainerImpl<T extends Comparable<T>> implements CriteriaContainer<T> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate greaterThan(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex) {
		// The raw Comparable cast lets numbers, dates or strings be compared alike; a value that
		// is not Comparable throws ClassCastException here.
		return cb.greaterThan(getExpression(root, nomColumna, dotIndex), (Comparable) valor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate equal(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex) {
		return cb.equal(getExpression(root, nomColumna, dotIndex), valor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate isNull(CriteriaBuilder cb, Root<R> root, String nomColumna, int dotIndex) {
		return cb.isNull(getExpression(root, nomColumna, dotIndex));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate notNull(CriteriaBuilder cb, Root<R> root, String nomColumna, int dotIndex) {
		return cb.isNotNull(getExpression(root, nomColumna, dotIndex));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate greaterThanOrEqualTo(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor,
			int dotIndex) {
		return cb.greaterThanOrEqualTo(getExpression(root, nomColumna, dotIndex), (Comparable) valor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate lessThan(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex) {
		return cb.lessThan(getExpression(root, nomColumna, dotIndex), (Comparable) valor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate lessThanOrEqualTo(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor,
			int dotIndex) {
		return cb.lessThanOrEqualTo(getExpression(root, nomColumna, dotIndex), (Comparable) valor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate notEqual(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex) {
		return cb.notEqual(getExpression(root, nomColumna, dotIndex), valor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate in(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex) {
		// The value is wrapped in a one-element array, so the IN list always holds exactly this
		// single value.
		return getExpression(root, nomColumna, dotIndex).in(new Object[] {valor});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate notIn(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex) {
		return cb.not(getExpression(root, nomColumna, dotIndex).in(new Object[] {valor}));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate like(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex) {
		// The value is surrounded by % on both sides, so it matches any text containing it: for
		// "ana" the pattern is %ana%.
		return cb.like(getExpression(root, nomColumna, dotIndex), "%" + valor + "%");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <R> Predicate between(CriteriaBuilder cb, Root<R> root, String nomColumna, Object[] arrayValor, int dotIndex) {
		// arrayValor must hold at least two Date values, lower bound first, upper second; SQL
		// BETWEEN includes both bounds.
		return cb.between(getExpression(root, nomColumna, dotIndex), (Date) arrayValor[0], (Date) arrayValor[1]);
	}

	/**
	 * Obtiene la expresion en función del dotIndex.
	 * 
	 * @param root Raiz.
	 * @param nomColumna nomColumna.
	 * @param dotIndex dotIndex.
	 * @return Expression.
	 */
	private Expression getExpression(Root<?> root, String nomColumna, int dotIndex) {
		Expression<?> e;
		// dotIndex is the dot's position in nomColumna, with 0 meaning no dot: for "persona.nom"
		// and 7, root.get("persona").get("nom") is built. Passing -1 for no dot reaches
		// substring(0, -1), which throws, so callers must pass 0.
		if (dotIndex != 0) {
			e = root.get(nomColumna.substring(0, dotIndex)).get(nomColumna.substring(dotIndex + 1));
		} else {
			e = root.get(nomColumna);
		}
		return e;
	}

}
