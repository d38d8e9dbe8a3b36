/*
 * Chooses one identifier provider when the object is built, testing a preferred-ROM flag first and
 * then manufacturer, brand, ROM name, SDK level and build fingerprint in a fixed priority order.
 * It then records whether that provider reports support for the given context, and creates an
 * IdTracker for it. startQuery launches a background query thread at most once per instance. The
 * static helpers write into a map or a JSON object only when the value is non-null, and take a
 * snapshot of the shared static callback list under that list's own lock.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import text.LogBuilder;

public final class DeviceIdHelper {
    public static String sCachedValue;
    public static final String TAG = (DeviceIdHelper.class.getSimpleName() + "#");
    /**
     * Shared by all instances; getCallbacks reads it while synchronized on the list object itself.
     */
    public static final ArrayList sCallbacks = new ArrayList<>();
    public final Context appContext;
    public HashMap cache;
    public Long lastTime;
    public final ReentrantLock lock = new ReentrantLock();
    public final OaidProvider provider;
    /**
     * Set from false to true by the first startQuery call and never reset here, so each instance
     * queries at most once.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * False when no branch chose a provider (provider is null) or when the chosen provider reports
     * it is unsupported.
     */
    public final boolean supported;
    public final IdTracker tracker;

    // Picks the id provider that matches the device vendor and ROM.
    public DeviceIdHelper(Context context) {
        this.appContext = context.getApplicationContext();
        // A preferred ROM wins over every vendor test below.
        boolean preferredRom = RomUtils.isPreferredRom();
        OaidProvider oaidProvider = null;
        if (preferredRom) {
            oaidProvider = new DelegatingProvider(new XiaomiProvider());
        } else {
            String manufacturer = Build.MANUFACTURER;
            // Starts true; when a fingerprint exists, the substring test overwrites it, and
            // otherwise it is cleared unless the incremental build property contains the marker.
            boolean isVibeUi = true;
            boolean isXiaomi = manufacturer.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("REDMI");
            // The vendor is matched by manufacturer or by either of two brand names, ignoring
            // case, and the direct provider is used only when all three of its static reflective
            // handles are non-null.
            if (isXiaomi && XiaomiProvider.idProvider != null && XiaomiProvider.idProviderClass != null && XiaomiProvider.getOaidMethod != null) {
                oaidProvider = new XiaomiProvider();
            } else if ((Boolean) StandardOaidProvider.availability.get()) {
                oaidProvider = new StandardOaidProvider();
            } else if (!RomUtils.getRomName().toUpperCase().contains("HUAWEI") && !RomUtils.isHuaweiFamily()) {
                if ("OnePlus".equalsIgnoreCase(manufacturer)) {
                    oaidProvider = new DelegatingProvider(null);
                } else {
                    String brand = Build.BRAND;
                    if (brand == null ? false : brand.toLowerCase(Locale.ENGLISH).contains("meizu")) {
                        oaidProvider = new MeizuProvider();
                    } else if (Build.VERSION.SDK_INT > 28) {
                        if ("samsung".equalsIgnoreCase(brand) || "samsung".equalsIgnoreCase(manufacturer)) {
                            oaidProvider = new SamsungProvider();
                        } else if (RomUtils.getRomName().toUpperCase().contains("NUBIA")) {
                            oaidProvider = new NubiaProvider();
                        } else {
                            String fingerprint = Build.FINGERPRINT;
                            // Example: the fingerprint "x/VIBEUI_V2/y" selects VibeUiProvider; an
                            // empty fingerprint falls back to the system property holding the same
                            // marker.
                            if (!TextUtils.isEmpty(fingerprint)) {
                                isVibeUi = fingerprint.contains("VIBEUI_V2");
                            } else {
                                String incremental = RomUtils.getSystemProperty("ro.build.version.incremental");
                                if (TextUtils.isEmpty(incremental) || !incremental.contains("VIBEUI_V2")) {
                                    isVibeUi = false;
                                }
                            }
                            if (isVibeUi) {
                                oaidProvider = new VibeUiProvider();
                            } else if (RomUtils.getRomName().toUpperCase().contains("ASUS")) {
                                oaidProvider = new AsusProvider();
                            } else {
                                GenericProvider genericProvider = new GenericProvider(context);
                                oaidProvider = genericProvider;
                                // GenericProvider is kept only if it reports support; otherwise
                                // DefaultProvider replaces it.
                                if (!genericProvider.isSupported(context)) {
                                    oaidProvider = new DefaultProvider();
                                }
                            }
                        }
                    } else if (!RomUtils.isExcludedRom() && (Boolean) HuaweiProvider.availability.get(context)) {
                        oaidProvider = new HuaweiProvider();
                    }
                }
            } else {
                oaidProvider = new HuaweiProvider();
            }
        }
        this.provider = oaidProvider;
        if (this.provider != null) {
            this.supported = this.provider.isSupported(context);
        } else {
            this.supported = false;
        }
        this.tracker = new IdTracker(context);
    }

    // Starts the background id query once.
    public final void startQuery() {
        // compareAndSet lets only the first caller through, even when several threads race.
        if (this.started.compareAndSet(false, true)) {
            androidx.appcompat.widget.n0_2 task = new androidx.appcompat.widget.n0_2(this, 7);
            String threadName = LogBuilder.concat(new StringBuilder(), TAG, "-query");
            // The fixed thread name is used only when the concatenated name comes out empty.
            if (TextUtils.isEmpty(threadName)) {
                threadName = "TrackerDr";
            }
            new Thread(new NamedRunnable(task, threadName), threadName).start();
        }
    }

    /**
     * A null value is skipped, so an existing entry for the key is never replaced by null.
     */
    public static <K, V> void putIfNotNull(Map<K, V> map, K key, V value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * An empty key or a null value is skipped, and a JSONException is logged rather than rethrown.
     */
    public static void putSafe(JSONObject json, String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }

    public static Object[] getCallbacks() {
        ArrayList callbacks = DeviceIdHelper.sCallbacks;
        synchronized (callbacks) {
            // Returns null, not an empty array, when no callbacks are registered; the array is
            // copied under the lock, so callers can iterate it without holding the lock.
            return callbacks.size() > 0 ? callbacks.toArray() : null;
        }
    }
}
