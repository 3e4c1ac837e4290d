/*
 * String codes for the error category stored under the "tipus" property of the project's
 * exceptions.
 */
package cat.gencat.justicia.common.util;

public class JusticiaExceptionType {

    public static final String VALIDACIO = "1";
    public static final String NEGOCI = "2";
    public static final String BASE_DADES = "3";
    public static final String DESCONEGUT = "4";
}
