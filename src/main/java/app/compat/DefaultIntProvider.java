/*
 * Each getIntValue call reads the current value from the source held by ServiceLocator's shared
 * instance and returns it cast to int and boxed; with no fields, one INSTANCE can be shared.
 */
package app.compat;

import android.content.res.Configuration;

import values.ServiceLocator;
import values.ValueSource;

import config.ConfigRegistry;
import config.ConfigValue;
import config.IntValueProvider;

public final class DefaultIntProvider implements IntValueProvider {

    public static final DefaultIntProvider INSTANCE = new DefaultIntProvider();

    public DefaultIntProvider() {
    }

    @Override
    public Object getIntValue() {
        ConfigValue configValue = ConfigRegistry.defaultValue;
        return (int) ((ValueSource) ServiceLocator.instance.source.get()).getValue();
    }

    public DefaultIntProvider(boolean flag, Configuration configuration) {
    }
}
