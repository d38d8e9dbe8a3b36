// Stand-in for Capacitor 2.x (com.getcapacitor): one call from the web side, with its data and its outcome.
package com.getcapacitor;

public class PluginCall {
    public final JSObject data;
    public boolean resolved;
    public JSObject result;
    public String errorMessage;
    public Exception error;
    private boolean answered;

    public PluginCall(JSObject data) {
        this.data = data;
    }

    public String getString(String name) {
        return data.optString(name, null);
    }

    public void success() {
        resolve(new JSObject());
    }

    /** Only the first answer counts, as the page's promise settles once. */
    public void resolve(JSObject result) {
        if (answered) return;
        answered = true;
        resolved = true;
        this.result = result;
    }

    public void reject(String message) {
        reject(message, null);
    }

    public void reject(String message, Exception error) {
        if (answered) return;
        answered = true;
        resolved = false;
        errorMessage = message;
        this.error = error;
    }
}
