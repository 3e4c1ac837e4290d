/*
 * Stand-in for Canigó's PropertiesConfiguration, which no registry serves: the settings that this
 * library reads, built from a java.util.Properties so that a Spring context can declare it as a bean.
 */
package cat.gencat.ctti.canigo.arch.core.config;

import java.util.Properties;

public class PropertiesConfiguration {

    private final Properties properties;

    public PropertiesConfiguration(final Properties properties) {
        this.properties = properties;
    }

    /**
     * @return the value of the key, or null when it is not set.
     */
    public String getProperty(final String key) {
        return properties.getProperty(key);
    }
}
