package cat.gencat.justicia.architecture.database;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Gestió de criteris.
 *
 * @param <T> extends Comparable.
 */
public interface CriteriaContainer<T extends Comparable<T>>{

/**
 * Return equal expression.
 * 
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Expresion.
 */
<R> Predicate equal(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return isNull.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder .
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param dotIndex dotIndex.
 * @return Expresion.
 */
<R> Predicate isNull(CriteriaBuilder cb, Root<R> root, String nomColumna, int dotIndex);
/***
 * Returns notNull.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param dotIndex dotIndex.
 * @return Expresion.
 */
<R> Predicate notNull(CriteriaBuilder cb, Root<R> root, String nomColumna, int dotIndex);
/**
 * Return greaterThan Expression.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Expression.
 */
<R> Predicate greaterThan(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return greaterThanOrEqualTo Expression.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Expression.
 */
<R> Predicate greaterThanOrEqualTo(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return lessThan Predicate Expression.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Predicate.
 */
<R> Predicate lessThan(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return lessThanOrEqualTo Expression.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Predicate.
 */
<R> Predicate lessThanOrEqualTo(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return NotEqual Expression.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root <R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Predicate.
 */
<R> Predicate notEqual(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return in condition expression.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Predicate
 */
<R> Predicate in(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return not-in expression.
 * @param <R> <R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Predicate.
 */
<R> Predicate notIn(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return Like expression.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param valor valor.
 * @param dotIndex dotIndex.
 * @return Predicate.
 */
<R> Predicate like(CriteriaBuilder cb, Root<R> root, String nomColumna, Object valor, int dotIndex);
/**
 * Return between expression with two values.
 * @param <R> Root<R>.
 * @param cb CriteriaBuilder.
 * @param root Root<R>.
 * @param nomColumna nomColumna.
 * @param arrayValor arrayValor.
 * @param dotIndex dotIndex.
 * @return Predicate.
 */
<R> Predicate between(CriteriaBuilder cb, Root<R> root, String nomColumna, Object[] arrayValor, int dotIndex);

}
