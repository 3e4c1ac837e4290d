/*
 * Checks three pieces of Spring wiring against test-context.xml. ApplicationContextProvider keeps
 * the first context it receives, NamedQueryManager resolves named queries from the configured
 * files, and the EJB autowiring interceptor fills an EJB's fields from its own context.
 */
package cat.gencat.justicia.architecture;

import static org.junit.Assert.*;

import cat.gencat.common.xml.base.NamedQueryManager;
import cat.gencat.ctti.canigo.arch.core.config.PropertiesConfiguration;
import cat.gencat.justicia.common.util.ApplicationContextProvider;
import cat.gencat.justicia.common.xml.beans.NamedQuery;

import java.lang.reflect.Proxy;

import javax.interceptor.InvocationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/test-context.xml")
public class SpringGlueTest {

    /**
     * The context built from test-context.xml, which the provider is expected to keep.
     */
    @Autowired
    private ApplicationContext context;

    /** An EJB whose fields the interceptor fills from spring/beanRefContext.xml. */
    public static class Ejb {
        @Autowired
        PropertiesConfiguration config;
    }

    @Test
    public void applicationContextProviderKeepsTheFirstContext() {
        PropertiesConfiguration props = context.getBean(PropertiesConfiguration.class);
        assertSame(props, ApplicationContextProvider.getPropertiesConfiguration());
        // A second context handed to the provider is ignored: both the context and its
        // PropertiesConfiguration stay the first ones.
        context.getBean(ApplicationContextProvider.class).setApplicationContext(new StaticApplicationContext());
        assertSame(context, ApplicationContextProvider.getApplicationContext());
        assertSame(props, ApplicationContextProvider.getPropertiesConfiguration());
    }

    @Test
    public void namedQueryManagerReadsTheConfiguredFiles() {
        assertTrue(NamedQueryManager.getSql("persona.cerca").isHql());
        NamedQuery nativa = NamedQueryManager.getSql("persona.nativa");
        assertFalse(nativa.isHql());
        assertEquals("cat.gencat.justicia.sample.Persona", nativa.getEntityClass());
        assertEquals("SELECT * FROM PERSONA WHERE CIUTAT_ID = :ciutat", nativa.getQuery());
        // An unknown name yields null rather than an exception.
        assertNull(NamedQueryManager.getSql("cap"));
    }

    @Test
    public void interceptorAutowiresTheEjbFromTheServiceLayerContext() throws Exception {
        // The proxy built below answers getTarget with this EJB and every other method, proceed
        // included, with null, so the interceptor works on the EJB alone.
        Ejb ejb = new Ejb();
        // The EJB container's part: the invocation context of the bean's lifecycle callbacks.
        InvocationContext invocation = (InvocationContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {InvocationContext.class}, (proxy, method, args) -> "getTarget".equals(method.getName()) ? ejb : null);
        JusticiaSpringBeanAutowiringInterceptor interceptor = new JusticiaSpringBeanAutowiringInterceptor();
        interceptor.autowireBean(invocation);
        // The property value tells which context filled the field; the test expects the
        // interceptor's context to give servei the value serviceLayer.
        assertEquals("serviceLayer", ejb.config.getProperty("servei"));
        // Releases the bean after autowiring, pairing with autowireBean as in a bean's lifecycle.
        interceptor.releaseBean(invocation);
    }
}
