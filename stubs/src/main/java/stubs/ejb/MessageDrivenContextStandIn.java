/*
 * Plain stand-in for the EJB container's MessageDrivenContext, for running a BaseMDB outside a
 * container: only the rollback flag is real; the other container services are not offered.
 */
package stubs.ejb;

import java.security.Identity;
import java.security.Principal;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.MessageDrivenContext;
import javax.ejb.TimerService;
import javax.transaction.UserTransaction;

@SuppressWarnings("deprecation")
public class MessageDrivenContextStandIn implements MessageDrivenContext {

    private boolean rollbackOnly;

    /**
     * Only sets a flag that getRollbackOnly reads back; a container would mark the current
     * transaction for rollback.
     */
    @Override
    public void setRollbackOnly() {
        rollbackOnly = true;
    }

    @Override
    public boolean getRollbackOnly() {
        return rollbackOnly;
    }

    @Override
    public EJBHome getEJBHome() {
        throw new UnsupportedOperationException();
    }

    @Override
    public EJBLocalHome getEJBLocalHome() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Properties getEnvironment() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Identity getCallerIdentity() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws here, unlike a container, which returns the caller's principal.
     */
    @Override
    public Principal getCallerPrincipal() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isCallerInRole(final Identity role) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isCallerInRole(final String roleName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UserTransaction getUserTransaction() {
        throw new UnsupportedOperationException();
    }

    @Override
    public TimerService getTimerService() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object lookup(final String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Object> getContextData() {
        throw new UnsupportedOperationException();
    }
}
