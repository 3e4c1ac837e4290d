/*
 * Plain stand-in for Oracle's JDBC connection, whose driver is not used here: a connection that
 * offers createOracleArray(String, Object), the method JusticiaGenericDAOImpl.createArray calls by
 * reflection, by handing on to the wrapped connection's createArrayOf. Every other call goes to
 * the wrapped connection.
 */
package stubs.oracle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;

public interface OracleConnectionStandIn extends Connection {

    Array createOracleArray(String typeName, Object elements) throws SQLException;

    /**
     * @return a connection that creates Oracle arrays on the given one.
     */
    static OracleConnectionStandIn wrap(final Connection connection) {
        return (OracleConnectionStandIn) Proxy.newProxyInstance(OracleConnectionStandIn.class.getClassLoader(),
            new Class<?>[] {OracleConnectionStandIn.class}, (proxy, method, args) -> {
                if ("createOracleArray".equals(method.getName())) {
                    return connection.createArrayOf((String) args[0], (Object[]) args[1]);
                }
                try {
                    return method.invoke(connection, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }
}
