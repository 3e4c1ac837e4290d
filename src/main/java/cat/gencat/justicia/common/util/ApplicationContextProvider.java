package cat.gencat.justicia.common.util;

import cat.gencat.ctti.canigo.arch.core.config.PropertiesConfiguration;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public final class ApplicationContextProvider implements ApplicationContextAware {

    private static ApplicationContext appContext = null;
    private static PropertiesConfiguration propsConfig = null;

    /**
     * Applications should lookup the ApplicationContext via this method.
     * 
     * @return Spring ApplicationContext.
     */
    public static ApplicationContext getApplicationContext() {
        // Null until Spring has created this bean and called setApplicationContext.
        return appContext;
    }

    /**
     * Applications should lookup the PropertiesConfiguration via this method.
     * 
     * @return PropertiesConfiguration bean of the Spring context.
     */
    public static PropertiesConfiguration getPropertiesConfiguration() {
        return propsConfig;
    }

    private ApplicationContextProvider() {
        // only Spring should be instantiating this class.
    }

    @Override
    public void setApplicationContext(final ApplicationContext context) throws BeansException {
        // Only the first context is kept; any later call, for example from a child context, is
        // ignored.
        if (appContext == null) {
            appContext = context;
            // Fails if the context holds no PropertiesConfiguration bean or more than one.
            propsConfig = appContext.getBean(PropertiesConfiguration.class);
        }
    }
}
