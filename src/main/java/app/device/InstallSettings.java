/*
 * Provides the install-settings preferences through a factory. When useFallback is set,
 * UrlParamsBuilder treats install as started without reading those preferences.
 */
package app.device;

import android.content.Context;

public final class InstallSettings {
    public static PrefsFactory prefsFactory = new PrefsFactoryBase() {
        @Override
        public final Object create(Object[] args) {
            return ((Context) args[0]).getSharedPreferences("ug_install_settings_pref", 0);
        }
    };
    public static boolean useFallback;
}
