package com.mivorio.dev375438.app480526;

import android.app.Activity;

/**
 * Looks up the activity's ad slot id, the integer resource "&lt;ActivityName&gt;_ad_slot"; 0 when it
 * has none.
 */
public final class AppIdResolver {
    private AppIdResolver() {
    }

    public static int resolve(Activity activity) {
        int resId = activity.getResources().getIdentifier(
                activity.getClass().getSimpleName() + "_ad_slot", "integer", activity.getPackageName());
        return resId == 0 ? 0 : activity.getResources().getInteger(resId);
    }
}
