/*
 * Adds the device's OAID values to a header JSON under the key oaid. load takes a shared
 * DeviceIdHelper for the context, returns false when it is unsupported, and otherwise starts its
 * load. If no result is ready yet, it waits up to 100 ms on the helper's lock so that a load
 * holding the lock can finish and publish apiMap, then releases the lock at once.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidProvider extends BaseInfoProvider {
	public final Context context;
	public final SendState sendState;

	public OaidProvider(Context context, SendState sendState) {
		super(true, false);
		this.context = context;
		this.sendState = sendState;
	}

	@Override
	public final boolean load(JSONObject header) throws JSONException {
		SharedPreferences sp = sendState.preferences;
		long tag1 = SystemClock.elapsedRealtime();
		DeviceIdHelper oaidBase = (DeviceIdHelper) OaidReflector.oaidSingleton.get(new Object[]{context});
		HashMap<String, String> info;
		if (!oaidBase.supported) {
			info = null;
		} else {
			oaidBase.startLoad();
			ErrorReporter.log("Oaid#getOaid timeoutMills=100");
			// The lock is taken only to wait for apiMap, so it is released immediately and an
			// interrupt just ends the wait early.
			if (oaidBase.apiMap == null) {
				long lockStart = SystemClock.elapsedRealtime();
				boolean locked = false;
				// Waits briefly for a pending load to publish its result.
				try {
					locked = oaidBase.lock.tryLock(100L, TimeUnit.MILLISECONDS);
					ErrorReporter.log("Oaid#getOaid locked=" + locked + ", took "
							+ (SystemClock.elapsedRealtime() - lockStart) + " ms");
				} catch (InterruptedException e) {
					ErrorReporter.logError(e);
				} finally {
					if (locked) {
						oaidBase.lock.unlock();
					}
				}
			}
			ErrorReporter.log("Oaid#getOaid return apiMap=" + oaidBase.apiMap);
			info = oaidBase.apiMap;
		}

		ErrorReporter.log("TrackerDr# getOaid takes " + (SystemClock.elapsedRealtime() - tag1) + " ms");
		// A null apiMap, whether from a load that is still running or one that found nothing,
		// makes load return false and leaves the header unchanged.
		if (info != null) {
			header.put("oaid", new JSONObject(info));
			return true;
		}
		return false;
	}

}
