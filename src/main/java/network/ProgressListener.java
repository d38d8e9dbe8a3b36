package network;

/**
 * The progress Listener
 */
public interface ProgressListener {

    /**
     * At the time of the progress change callback
     *
     * @param url       key
     * @param isFinish  Is the progress complete
     * @param progress  Relative progress (0-100)
     */
    void onProgress(String url, boolean isFinish, int progress);

}
