package cn.cyratia.mew.utils.svg;

import components.ComponentModule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import transcode.SvgBitmapTranscoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import svg.BitmapDrawableTranscoder;
import svg.SvgDecoder;
import svg.SvgModelLoaderFactory;

import vector.SvgDocument;

import loader.LoaderFactoryRegistry;
import loader.LoaderRegistry;

public class SvgModule extends ComponentModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        //注册转码器，SvgDocument为svg的解码对象，我们需要把它转成Drawable
        registry.h(SvgDocument.class, Drawable.class, new BitmapDrawableTranscoder(context));
        registry.h(SvgDocument.class, Bitmap.class,new SvgBitmapTranscoder());
        //注册加载器，将String加载为InputStream
        SvgModelLoaderFactory loaderFactory = new SvgModelLoaderFactory();
        LoaderRegistry loaders = registry.a;
        // The factory is added and the loader cache cleared under the same lock, so cached loader
        // lists never outlast the new String to InputStream factory.
        synchronized (loaders) {
            LoaderFactoryRegistry factories = loaders.factories;
            synchronized (factories) {
                factories.add(String.class, InputStream.class, loaderFactory, false);
            }
            loaders.cache.clear();
        }
        //将获取到的InputStream解码成SVG
        registry.a(InputStream.class, SvgDocument.class, new SvgDecoder());
    }
}
