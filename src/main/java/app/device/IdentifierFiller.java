/*
 * Fills a JSON object with carrier details and two device identifiers, clientudid and openudid.
 * Each identifier is read from a static cache when that cache is non-empty. Otherwise it is
 * resolved from shared preferences, a file store or a system source, generated if none of those is
 * valid, suffixed, and then cached. fill returns true on every path that does not throw.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import text.LogBuilder;

public final class IdentifierFiller extends BaseInfoProvider {
    public final Context context;
    public final ParamCollector collector;

    public IdentifierFiller(Context context, ParamCollector paramCollector) {
        super(false, false);
        this.context = context;
        this.collector = paramCollector;
    }

    @Override
    public final boolean fill(JSONObject json) throws JSONException {
        // Carrier name and operator code are added only when the telephony service is available.
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        if (telephonyManager != null) {
            ParamCollector.putValue(json, "carrier", telephonyManager.getNetworkOperatorName());
            ParamCollector.putValue(json, "mcc_mnc", telephonyManager.getNetworkOperator());
        }
        OpenUdidStore openUdidStore = this.collector.openUdidStore;
        Objects.requireNonNull(openUdidStore);
        String clientUdid;
        // The static cache is shared by all instances, and the value it holds already includes the
        // suffix.
        if (!TextUtils.isEmpty(OpenUdidStore.cachedClientUdid)) {
            clientUdid = OpenUdidStore.cachedClientUdid;
        } else {
            try {
                SharedPreferences sharedPreferences = openUdidStore.context.getSharedPreferences("snssdk_openudid", 0);
                clientUdid = sharedPreferences.getString("clientudid", null);
                // When no valid id is stored, a random UUID is offered to the file store; a valid
                // id returned from the file store wins, and the result is committed synchronously
                // to preferences.
                if (!IdUtils.isValidId(clientUdid)) {
                    clientUdid = UUID.randomUUID().toString();
                    String path = OpenUdidStore.filePath("clientudid.dat");
                    String stored = openUdidStore.fileStore.syncClientUdid(path, clientUdid);
                    if (IdUtils.isValidId(stored)) {
                        clientUdid = stored;
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("clientudid", clientUdid);
                    editor.commit();
                } else {
                    // A valid saved id is pushed to the file store; here it goes as the first
                    // argument with a null second argument.
                    openUdidStore.fileStore.syncClientUdid(clientUdid, null);
                }
                if (!TextUtils.isEmpty(clientUdid)) {
                    clientUdid = clientUdid + openUdidStore.suffix;
                }
                OpenUdidStore.cachedClientUdid = clientUdid;
            } catch (Exception e) {
                Logger.error(e);
                // On failure the empty result is not cached, so the next call tries again.
                clientUdid = "";
            }
        }
        ParamCollector.putValue(json, "clientudid", clientUdid);
        openUdidStore = this.collector.openUdidStore;
        Objects.requireNonNull(openUdidStore);
        String openUdid;
        if (!TextUtils.isEmpty(OpenUdidStore.cachedOpenUdid)) {
            openUdid = OpenUdidStore.cachedOpenUdid;
        } else {
            Context storeContext = openUdidStore.context;
            try {
                // The system value is read through ApiResultCache under a fixed key; any Throwable
                // leaves it null, which sends the code to the preferences path below.
                openUdid = ApiResultCache.getInstance(storeContext).get("Secure.getString_android_id", new androidx.camera.lifecycle.b_2(storeContext, 2));
            } catch (Throwable e) {
                Logger.error(e);
                openUdid = null;
            }
            try {
                // A valid system value, other than one fixed rejected value, is passed through the
                // settings store, and whatever that store returns replaces it.
                if (IdUtils.isValidId(openUdid) && !"9774d56d682e549c".equals(openUdid)) {
                    openUdid = openUdidStore.settingsStore.syncOpenUdid(null, openUdid);
                } else {
                    SharedPreferences sharedPreferences = openUdidStore.context.getSharedPreferences("snssdk_openudid", 0);
                    String saved = sharedPreferences.getString("openudid", null);
                    if (!IdUtils.isValidId(saved)) {
                        // Random hex id, left-padded with 'F' to at least 13 characters.
                        SecureRandom random = new SecureRandom();
                        // 80 random bits are written in hex, giving at most 20 digits.
                        String generated = new BigInteger(80, random).toString(16);
                        if (generated.charAt(0) == '-') {
                            generated = generated.substring(1);
                        }
                        // Example: "abc" is 3 characters long, so 10 'F's are prepended, giving
                        // "FFFFFFFFFFabc".
                        int missing = 13 - generated.length();
                        if (missing > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (; missing > 0; missing--) {
                                builder.append('F');
                            }
                            generated = builder.append(generated).toString();
                        }
                        String path = OpenUdidStore.filePath("openudid.dat");
                        // As with clientudid, a valid id already held by the file store takes
                        // priority over the newly generated one.
                        String stored = openUdidStore.fileStore.syncOpenUdid(path, generated);
                        if (IdUtils.isValidId(stored)) {
                            generated = stored;
                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("openudid", generated);
                        editor.commit();
                        openUdid = generated;
                    } else {
                        openUdidStore.fileStore.syncOpenUdid(saved, null);
                        openUdid = saved;
                    }
                }
            } catch (Exception e) {
                // After an exception, openUdid keeps whatever value it had reached, which may be
                // null.
                Logger.error(e);
            }
            if (!TextUtils.isEmpty(openUdid)) {
                openUdid = LogBuilder.builderOf(openUdid).append(openUdidStore.suffix).toString();
            }
            // Only a non-empty result is cached, so an empty one is computed again on the next
            // call.
            if (!TextUtils.isEmpty(openUdid)) {
                OpenUdidStore.cachedOpenUdid = openUdid;
            }
        }
        ParamCollector.putValue(json, "openudid", openUdid);
        return true;
    }
}
