package config;

import app.config.DomainConfig;

/**
 * App settings read by the download and invitation code.
 */
public final class AppConfig {

    /** The domain invitation links are built on. */
    public static final String primaryDomain = DomainConfig.INSTANCE.getPrimaryDomain();

    /** Folder under shared storage that saved images go to; empty until first set. */
    public String downloadDir;

    public static final class Holder {
        public static final AppConfig INSTANCE = new AppConfig();
    }
}
