/*
 * Builds request URLs. buildUrls picks a base URL list from the source's ParamSet, may add a
 * tt_data marker, appends parameters to each URL and filters the query through LogSender.
 * appendParams gathers device values from Build, display and locale, and app and id values from
 * the JSON object through PARAM_SPECS, or from the config's paramProvider when the JSON object is
 * null. It never overrides a parameter the URL already carries. Display resolution and density are
 * cached in static DisplayCache fields and reused by later calls.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import config.ParamSet;
import device.CarrierInfo;
import device.DisplayCache;
import device.DisplayFlags;
import text.LogBuilder;

public final class UrlParamsBuilder {
    /**
     * Each spec maps a JSON key to a query name and an expected type; only install_id and
     * app_version get different query names. The loop in appendParams reads exactly 15 entries.
     */
    public static final ParamSpec[] PARAM_SPECS = new ParamSpec[]{new ParamSpec("aid", "aid", String.class), new ParamSpec("google_aid", "google_aid", String.class), new ParamSpec("carrier", "carrier", String.class), new ParamSpec("mcc_mnc", "mcc_mnc", String.class), new ParamSpec("sim_region", "sim_region", String.class), new ParamSpec("device_id", "device_id", String.class), new ParamSpec("bd_did", "bd_did", String.class), new ParamSpec("install_id", "iid", String.class), new ParamSpec("clientudid", "clientudid", String.class), new ParamSpec("app_name", "app_name", String.class), new ParamSpec("app_version", "version_name", String.class), new ParamSpec("version_code", "version_code", Integer.class), new ParamSpec("manifest_version_code", "manifest_version_code", Integer.class), new ParamSpec("update_version_code", "update_version_code", Integer.class), new ParamSpec("sdk_version_code", "sdk_version_code", Integer.class)};
    public final AppConfig config;

    public static final class ParamSpec {
        public final String jsonKey;
        public final String paramName;
        public final Class valueType;

        public ParamSpec(String jsonKey, String paramName, Class valueType) {
            this.jsonKey = jsonKey;
            this.paramName = paramName;
            this.valueType = valueType;
        }
    }

    public UrlParamsBuilder(AppConfig appConfig) {
        this.config = appConfig;
    }

    /**
     * When json is null the value comes from paramProvider, and the result is null, not
     * defaultValue, if there is no provider; a value of the wrong type is logged and defaultValue
     * is returned.
     */
    public final <T> T optValue(JSONObject json, String key, T defaultValue, Class<T> type) {
        T value = null;
        if (json == null) {
            AppConfig appConfig = this.config;
            return appConfig.paramProvider != null ? appConfig.paramProvider.get(key, defaultValue, type) : null;
        }
        Object raw = json.opt(key);
        if (raw != null && type != null) {
            try {
                value = type.cast(raw);
            } catch (Throwable th) {
                Logger.warn("U SHALL NOT PASS!", th);
            }
        }
        return value != null ? value : defaultValue;
    }

    public final String[] buildUrls(ParamSource paramSource, JSONObject json, boolean useBackup, int mode) {
        ParamSet paramSet = paramSource.getUrlConfig();
        // useBackup picks backupUrls; mode 0 picks defaultUrls; mode 1 also ends at defaultUrls,
        // because TextUtils.isEmpty(null) is true; any other mode gives an empty array and so an
        // empty result.
        String[] urls = useBackup ? paramSet.backupUrls : mode != 0 ? mode != 1 ? new String[0] : !TextUtils.isEmpty(null) ? new String[]{null} : paramSet.defaultUrls : paramSet.defaultUrls;
        int length = urls.length;
        String[] result = new String[length];
        boolean ttDataEnabled = this.config.ttDataEnabled;
        for (int index = 0; index < length; index++) {
            result[index] = urls[index];
            if (ttDataEnabled) {
                // The marker is added with "?" unconditionally, which gives a well-formed query
                // only when the base URL has none.
                result[index] = LogBuilder.concat(new StringBuilder(), result[index], "?tt_data=a");
            }
            // appendParams always gets mode 2 here, so the fields that appendParams adds only in
            // mode 1 are never added by buildUrls.
            result[index] = appendParams(json, result[index], 2);
            result[index] = LogSender.filterQueryParams(result[index], RequestEncoder.queryFilter);
        }
        return result;
    }

    // Adds the device and app parameters that the URL does not already carry.
    public final String appendParams(JSONObject json, String url, int mode) {
        // With a null context or an empty URL, the input is returned unchanged.
        if (this.config.context != null && !TextUtils.isEmpty(url)) {
            Uri parsed = Uri.parse(url);
            Set<String> queryParameterNames = parsed.getQueryParameterNames();
            Uri.Builder builder = parsed.buildUpon();
            HashMap<String, String> params = new HashMap<>();
            Context context = this.config.context;
            // With mode 0 no parameters are collected, and the URL is only parsed and rebuilt.
            if (context != null && mode != 0) {
                params.put("_rticket", String.valueOf(System.currentTimeMillis()));
                params.put("device_platform", "android");
                params.put("ssmix", "a");
                int height = 0;
                // Resolution is measured only while the cache is blank and is stored only when
                // both sides are positive; for example, 1080 by 2340 is stored as "1080*2340".
                if (DisplayFlags.isBlank(DisplayCache.resolution)) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    int width = displayMetrics == null ? 0 : displayMetrics.widthPixels;
                    DisplayMetrics heightMetrics = context.getResources().getDisplayMetrics();
                    if (heightMetrics != null) {
                        height = heightMetrics.heightPixels;
                    }
                    if (width > 0 && height > 0) {
                        DisplayCache.resolution = width + "*" + height;
                    }
                }
                String resolution = DisplayCache.resolution;
                if (!TextUtils.isEmpty(resolution)) {
                    params.put("resolution", resolution);
                }
                // -1 marks an unread density; the value is read once and reused after that.
                if (DisplayCache.densityDpi == -1) {
                    DisplayCache.densityDpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
                }
                int densityDpi = DisplayCache.densityDpi;
                if (densityDpi > 0) {
                    params.put("dpi", String.valueOf(densityDpi));
                }
                params.put("device_type", Build.MODEL);
                params.put("device_brand", Build.BRAND);
                params.put("language", context.getResources().getConfiguration().locale.getLanguage());
                params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
                String osVersion = Build.VERSION.RELEASE;
                // The release string is cut to 10 characters, so "12.0.0-beta-1" becomes
                // "12.0.0-bet".
                if (osVersion != null && osVersion.length() > 10) {
                    osVersion = osVersion.substring(0, 10);
                }
                params.put("os_version", osVersion);
                String access = CarrierInfo.getAccessType(context);
                if (!TextUtils.isEmpty(access)) {
                    params.put("ac", access);
                }
                int index = 0;
                while (true) {
                    ParamSpec[] specs = PARAM_SPECS;
                    if (index >= 15) {
                        break;
                    }
                    ParamSpec spec = specs[index];
                    Object value = optValue(json, spec.jsonKey, null, spec.valueType);
                    if (value != null) {
                        params.put(spec.paramName, value.toString());
                    }
                    index++;
                }
                // A non-empty tweaked_channel takes priority over channel.
                String channel = optValue(json, "tweaked_channel", "", String.class);
                if (TextUtils.isEmpty(channel)) {
                    channel = optValue(json, "channel", "", String.class);
                }
                if (!TextUtils.isEmpty(channel)) {
                    params.put("channel", channel);
                }
                String cdid = optValue(json, "cdid", null, String.class);
                if (!TextUtils.isEmpty(cdid)) {
                    params.put("cdid", cdid);
                }
                // useFallback short-circuits the read, so the preferences are opened only when it
                // is false.
                boolean installStarted = InstallSettings.useFallback ? true : ((SharedPreferences) InstallSettings.prefsFactory.get(context)).getBoolean("_install_started_v2", false);
                // Mac address and uuid are added only in mode 1 and only after install has
                // started; the remaining id below needs mode 1 alone.
                if (mode == 1) {
                    if (installStarted) {
                        String macAddress = optValue(json, "mc", null, String.class);
                        String udid = optValue(json, "udid", null, String.class);
                        if (!TextUtils.isEmpty(macAddress)) {
                            params.put("mac_address", macAddress);
                        }
                        if (IdUtils.isValidUdid(udid)) {
                            params.put("uuid", udid);
                        }
                    }
                    String aliyunUuid = optValue(json, "aliyun_uuid", null, String.class);
                    if (!TextUtils.isEmpty(aliyunUuid)) {
                        params.put("aliyun_uuid", aliyunUuid);
                    }
                }
                String buildSerial = optValue(json, "build_serial", null, String.class);
                if (!TextUtils.isEmpty(buildSerial)) {
                    params.put("build_serial", buildSerial);
                }
                if (mode == 1) {
                    String openUdid = optValue(json, "openudid", null, String.class);
                    if (!TextUtils.isEmpty(openUdid)) {
                        params.put("openudid", openUdid);
                    }
                }
            }
            // Keys already present in the URL and empty values are skipped; HashMap iteration
            // order is unspecified, so the order of appended parameters can vary.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!queryParameterNames.contains(key) && !TextUtils.isEmpty(value)) {
                    builder.appendQueryParameter(key, entry.getValue());
                }
            }
            return builder.build().toString();
        }
        return url;
    }
}
