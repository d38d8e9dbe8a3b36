/*
 * Makes Glide load GlideUrl streams through an OkHttp client whose network interceptor wraps each
 * response body in a ProgressResponseBody. Reading that body posts progress to the main thread.
 * There, the listener registered in ProgressRegistry under the request's URL is told.
 */
package network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@com.bumptech.glide.annotation.GlideModule
public final class OkHttpGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        Map<String, ProgressListener> map = ProgressRegistry.listeners;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As a network interceptor it sees only responses that come over the network; OkHttp does
        // not call it for responses served from its own cache.
        builder.addNetworkInterceptor(new ProgressInterceptor());
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(30L, timeUnit);
        builder.writeTimeout(30L, timeUnit);
        builder.readTimeout(30L, timeUnit);
        // replace removes Glide's existing loaders for the GlideUrl-to-InputStream pair, so only
        // the OkHttp factory handles them.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

    /**
     * Wraps each response body so that reading it reports progress for the request's URL.
     */
    public static final class ProgressInterceptor implements Interceptor {
        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // This URL string is the key ProgressSource later looks up, so listeners must be
            // registered under exactly the same string.
            return response.newBuilder()
                .body(new ProgressResponseBody(request.url().toString(), ProgressRegistry.defaultListener, response.body()))
                .build();
        }
    }
}
