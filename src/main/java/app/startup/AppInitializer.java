/*
 * Runs startup initializers named in a manifest metadata bundle, each at most once per
 * AppInitializer. getInstance lazily builds one shared instance with double-checked locking.
 * discoverInitializers turns matching metadata keys into Initializer classes and hands each to
 * initializeComponent. That method builds dependencies depth first, caches each created result in
 * components and uses a shared in-progress set to reject cycles. Failures in loading or creating
 * an initializer surface as StartupException.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import cn.cyratia.mew.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import v4.TraceSupport;

/**
 * Discovers {@link Initializer} classes declared in manifest metadata and runs them
 * once each, dependencies first.
 */
public final class AppInitializer {
    /**
     * Guards the first construction of instance.
     */
    public static final Object lock = new Object();

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built object.
     */
    public static volatile AppInitializer instance;

    public final Context appContext;

    /**
     * Initializer classes found by discoverInitializers; as a set, it keeps a class found twice
     * only once.
     */
    public final HashSet discovered;

    /**
     * Maps each initialized class to the value its create returned; a key with a null value still
     * counts as done, because lookups use containsKey.
     */
    public final HashMap components;

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public AppInitializer(Context context) {
        // Only the application context is kept, so a singleton first built from an Activity does
        // not hold that Activity.
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet<>();
        this.components = new HashMap<>();
    }

    public final void discoverInitializers(Bundle meta) {
        // A metadata entry counts only when its value equals this string resource, and its key is
        // then taken as a class name.
        String value = appContext.getString(R.string.androidx_startup);
        if (meta == null) {
            return;
        }
        try {
            Set inProgress = new HashSet<>();
            for (String key : meta.keySet()) {
                if (value.equals(meta.getString(key, null))) {
                    // An unknown class name aborts discovery with a StartupException wrapping the
                    // ClassNotFoundException; classes that are not Initializers are skipped.
                    Class clazz = Class.forName(key);
                    if (Initializer.class.isAssignableFrom(clazz)) {
                        discovered.add(clazz);
                    }
                }
            }
            // All discovered classes share one in-progress set, and built ones come back from the
            // cache, so a dependency shared by several classes is created once.
            for (Class clazz : (HashSet<Class>) discovered) {
                initializeComponent(clazz, inProgress);
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }

    public final <T> T initializeComponent(Class<? extends Initializer<?>> component, Set<Class<?>> inProgress) {
        Object result;
        boolean isEnabled = TraceSupport.isEnabled();
        try {
            if (isEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // A class met again while still being built means a cycle. If A depends on B and B on
            // A, building A adds A and building B adds B. B's dependency A is then found in
            // progress, and this exception reaches the caller wrapped by B's catch and then A's.
            if (inProgress.contains(component)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Cannot initialize ");
                sb.append(component.getName());
                sb.append(". Cycle detected.");
                String message = sb.toString();
                throw new IllegalStateException(message);
            }
            if (!components.containsKey(component)) {
                inProgress.add(component);
                try {
                    // Needs a no-argument constructor; its absence, or any failure in dependencies
                    // or create, is rethrown as StartupException.
                    Initializer instance = (Initializer) component.getDeclaredConstructor().newInstance();
                    List dependencies = instance.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator iter = dependencies.iterator();

                        while (iter.hasNext()) {
                            Class dependency = (Class) iter.next();
                            if (!components.containsKey(dependency)) {
                                initializeComponent(dependency, inProgress);
                            }
                        }
                    }
                    // create runs only after every dependency is cached, and the class leaves the
                    // in-progress set before its result is stored.
                    result = instance.create(appContext);
                    inProgress.remove(component);
                    components.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = components.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return (T) result;
    }
}
