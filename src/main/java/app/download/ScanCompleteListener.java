/*
 * Scan-complete callback that ImageSaver hands to MediaScanner; declares no members.
 */
package app.download;

import media.MediaScanner;

public final class ScanCompleteListener implements MediaScanner.OnScanCompleteListener {
}
