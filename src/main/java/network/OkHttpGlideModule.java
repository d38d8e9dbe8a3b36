package network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import module.BaseModule;

import okhttp3.OkHttpClient;

public final class OkHttpGlideModule extends BaseModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        Map<String, ProgressListener> map = ProgressRegistry.listeners;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added as a network interceptor, so it runs for responses fetched over the network.
        builder.addNetworkInterceptor(new ProgressInterceptor());
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Connecting, writing and reading are each limited to 30 seconds.
        builder.connectTimeout(30L, timeUnit);
        builder.writeTimeout(30L, timeUnit);
        builder.readTimeout(30L, timeUnit);
        // Glide's OkHttp loader factory gets the client built above.
        registry.i(InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }
}
