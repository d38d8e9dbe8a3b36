// Stand-in for Capacitor 2.x (com.getcapacitor): links the plugins to the activity that hosts them.
package com.getcapacitor;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class Bridge {
    private final AppCompatActivity activity;
    public final List<Plugin> plugins = new ArrayList<>();

    public Bridge(AppCompatActivity activity) {
        this.activity = activity;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /** Creates the plugin, hands it this bridge and loads it. */
    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        Plugin plugin;
        try {
            plugin = pluginClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create plugin " + pluginClass.getName(), e);
        }
        plugin.bridge = this;
        plugins.add(plugin);
        plugin.load();
    }
}
