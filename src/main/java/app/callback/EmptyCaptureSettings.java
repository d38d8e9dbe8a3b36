/*
 * Capture-settings type that adds nothing to its base class.
 */
package app.callback;

public final class EmptyCaptureSettings extends cameraimpl.CaptureSettingsBase {
}
