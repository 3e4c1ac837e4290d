/*
 * Makes Spring's EJB autowiring interceptor take its beans from the shared context defined by
 * every classpath spring/beanRefContext.xml, always using the factory under the key
 * serviceLayer-context, whatever the target bean.
 */
package cat.gencat.justicia.architecture;

import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;
import org.springframework.ejb.interceptor.SpringBeanAutowiringInterceptor;

public class JusticiaSpringBeanAutowiringInterceptor extends SpringBeanAutowiringInterceptor {

	public JusticiaSpringBeanAutowiringInterceptor() {
		super();
	}

	@Override
	protected BeanFactoryLocator getBeanFactoryLocator(Object target) {
		return  ContextSingletonBeanFactoryLocator.getInstance("classpath*:spring/beanRefContext.xml");
	}

	@Override
	protected String getBeanFactoryLocatorKey(Object target) {
		return "serviceLayer-context";
	}

}
