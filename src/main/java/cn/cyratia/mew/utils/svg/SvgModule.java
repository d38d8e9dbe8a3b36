/*
 * Registers a Glide pipeline for SVG images. SvgModelLoaderFactory turns a String model into an
 * InputStream, and SvgDecoder turns that stream into an SVG. The SVG is then transcoded to a
 * Drawable or a Bitmap, depending on the resource class requested.
 */
package cn.cyratia.mew.utils.svg;

import com.bumptech.glide.module.LibraryGlideModule;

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

import com.caverock.androidsvg.SVG;

@com.bumptech.glide.annotation.GlideModule
public class SvgModule extends LibraryGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        //注册转码器，SvgDocument为svg的解码对象，我们需要把它转成Drawable
        registry.register(SVG.class, Drawable.class, new BitmapDrawableTranscoder(context));
        // A second transcoder from the same SVG source, so Bitmap requests use SvgBitmapTranscoder
        // while Drawable requests use the one above.
        registry.register(SVG.class, Bitmap.class,new SvgBitmapTranscoder());
        //注册加载器，将String加载为InputStream
        SvgModelLoaderFactory loaderFactory = new SvgModelLoaderFactory();
        // Prepended, so inline SVG markup is tried before Glide's own String loaders.
        registry.prepend(String.class, InputStream.class, loaderFactory);
        //将获取到的InputStream解码成SVG
        registry.append(InputStream.class, SVG.class, new SvgDecoder());
    }
}
