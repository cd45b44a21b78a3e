package com.mivorio.dev375438.app480526;

import android.app.Activity;
import android.content.Intent;

/** The system's own wallpaper picker, for when no app takes the "set as" chooser. */
public final class FallbackWallpaperHelper {
    private FallbackWallpaperHelper() {
    }

    /** No device of this build prefers the chooser where it is not needed (below API 9). */
    public static boolean isChooserRequired() {
        return false;
    }

    public static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
