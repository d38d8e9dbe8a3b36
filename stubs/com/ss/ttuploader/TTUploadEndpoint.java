// Stand-in for TTUploader (com.ss.ttuploader): hands file bytes to an upload endpoint on the app's server.
package com.ss.ttuploader;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The file's bytes go as the body of POST {url}/{fileType} (fileType "image" or "video"). The
 * server stores them and answers 2xx with the key they are stored under as the plain-text body;
 * that key is what the uploaders report as the store URI / video id.
 */
public final class TTUploadEndpoint {
    /** Base URL of the upload endpoint; null: the uploads path on the app's server setting (socket.Service.baseUrl). */
    public static volatile String url;
    /** App identity given through setAppInfo. */
    public static volatile Map<String, Object> appInfo;

    private static final OkHttpClient client = new OkHttpClient();

    private TTUploadEndpoint() {
    }

    public static String upload(String filePath, String fileType) throws IOException {
        File file = new File(filePath);
        if (!file.isFile()) throw new IOException("No file at " + filePath);
        Request request = new Request.Builder()
                .url((url != null ? url : socket.Service.getBaseUrl() + "/uploads") + "/" + fileType)
                .header("X-File-Name", file.getName())
                .post(RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string().trim();
            if (!response.isSuccessful() || body.isEmpty()) {
                throw new IOException("Upload of " + filePath + " failed: HTTP " + response.code());
            }
            return body;
        }
    }
}
