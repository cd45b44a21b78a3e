/*
 * Stores the running Application in a static field so code without a context can reach it, as
 * FallbackWallpaperHelper does; the field is null until onCreate runs.
 */
package com.mivorio.dev375438.app480526;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
