/*
 * Runs one of four unrelated jobs, chosen by taskType, and casts target to the type that job
 * expects. Type 0 deletes cached identifier files from a PathList's directories. Type 1 replays or
 * discards a cached campaign referrer as an event. Type 2 copies a SessionTracker's pending value
 * into current. Any other type logs the app going to the background. If the target's class does
 * not match the task type, the cast throws ClassCastException.
 */
package app.device;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

import common.PathList;
import common.TaskHolder;
import measurement.AppHost;
import measurement.BackgroundEvent;
import measurement.MeasurementHost;
import measurement.SessionState;
import measurement.SessionTracker;
import text.LogBuilder;

public final class DeviceTask implements Runnable {
    public final int taskType;
    public final Object target;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Deletes the cached identifier files in every known directory.
                try {
                    // Each directory is checked for six fixed names; for example, the directory
                    // "/d" yields paths such as "/d/udid.dat". Each name has its own try, so one
                    // failed delete does not skip the rest.
                    for (int i = 0; i < ((PathList) this.target).directories.size(); i++) {
                        String[] names = {"openudid", "clientudid", "serial_number", "sim_serial_number", "udid",
                                "device_id"};
                        for (int j = 0; j < 6; j++) {
                            String name = names[j];
                            try {
                                String directory = (String) ((PathList) this.target).directories.get(i);
                                // Empty directory entries are skipped rather than turned into
                                // root-relative paths.
                                if (!TextUtils.isEmpty(directory)) {
                                    String path = LogBuilder.builderOf(directory).append(File.separator).append(name).append(".dat").toString();
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return;
            case 1:
                {
                    SessionState sessionState = ((AppHost) this.target).sessionState;
                    // This must run on the scheduler's worker thread.
                    sessionState.app.getScheduler().checkOnWorkerThread();
                    if (sessionState.shouldProcess()) {
                        // An expired cache logs a placeholder campaign event in place of the
                        // referrer, and drops the stored referrer.
                        if (sessionState.isCacheExpired()) {
                            sessionState.app.getPrefs().cachedReferrer.set(null);
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "(not set)");
                            bundle.putString("medium", "(not set)");
                            bundle.putString("_cis", "intent");
                            bundle.putLong("_cc", 1L);
                            sessionState.app.getEventLogger().logEvent("auto", "_cmpx", bundle);
                        } else {
                            String referrer = sessionState.app.getPrefs().cachedReferrer.get();
                            if (TextUtils.isEmpty(referrer)) {
                                sessionState.app.getLog().warning.log("Cache still valid but referrer not found");
                            } else {
                                // Rounds the cached time down to the previous full hour.
                                long timestamp = (sessionState.app.getPrefs().cachedReferrerTime.get() / 3600000L - 1L) * 3600000L;
                                Uri uri = Uri.parse(referrer);
                                Bundle params = new Bundle();
                                // The URI path becomes the event origin, with "app" used when the
                                // path is null, and every query parameter is copied into the
                                // bundle as a string.
                                Pair<String, Bundle> pair = new Pair<>(uri.getPath(), params);
                                for (String name : uri.getQueryParameterNames()) {
                                    params.putString(name, uri.getQueryParameter(name));
                                }
                                // This overwrites any "_cc" query parameter that the referrer
                                // itself carried.
                                pair.second.putLong("_cc", timestamp);
                                String origin = pair.first == null ? "app" : pair.first;
                                sessionState.app.getEventLogger().logEvent(origin, "_cmp", pair.second);
                            }
                            // The referrer is cleared whether or not it was found, so it is
                            // replayed at most once.
                            sessionState.app.getPrefs().cachedReferrer.set(null);
                        }
                        // The stored time is reset on every processed run, expired or not.
                        sessionState.app.getPrefs().cachedReferrerTime.set(0L);
                    }
                    return;
                }
            case 2:
                {
                    SessionTracker tracker = (SessionTracker) this.target;
                    tracker.current = tracker.pending;
                    return;
                }
            default:
                {
                    BackgroundEvent event = (BackgroundEvent) this.target;
                    TaskHolder holder = event.holder;
                    long timestamp = event.timestamp;
                    long elapsed = event.elapsed;
                    MeasurementHost host = (MeasurementHost) holder.target;
                    host.checkOnWorkerThread();
                    host.app.getLog().info.log("Application going to the background");
                    host.app.getPrefs().wentToBackground.set(true);
                    Bundle bundle = new Bundle();
                    // Engagement is recorded here only when it is not deferred, and its timer is
                    // cancelled first.
                    if (!host.app.config.isEngagementDeferred()) {
                        host.engagementTracker.timer.cancel();
                        host.engagementTracker.recordEngagement(false, false, elapsed);
                    }
                    // The event is stamped with the time captured in the BackgroundEvent, not with
                    // the time this task runs.
                    host.app.getEventLogger().logEventAt("auto", "_ab", timestamp, bundle);
                    return;
                }
        }
    }

    public DeviceTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }
}
