package com.mivorio.dev375438.app480526;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Settings of this build: the store it targets and whether wallpapers are on. */
public final class FeatureFlags {

    public enum Store { GOOGLE_PLAY, AMAZON, ALTERNATE }

    /** The store this build targets. */
    static Store store = Store.GOOGLE_PLAY;

    private static final String PLAY_DETAILS = "details?id=";

    private FeatureFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }

    public static boolean isAmazonBuild() {
        return store == Store.AMAZON;
    }

    public static boolean isAlternateStoreBuild() {
        return store == Store.ALTERNATE;
    }

    /** "details?id=P" becomes "android?p=P"; a sublink of another kind has no Amazon form: "". */
    public static String toAmazonId(String subLink) {
        if (subLink.startsWith(PLAY_DETAILS)) {
            return "android?p=" + subLink.substring(PLAY_DETAILS.length());
        }
        return "";
    }

    /** The alternate store's page for the sublink, or null when the build names no such store. */
    public static String getAlternateStoreUrl(Context context, String subLink) {
        String baseUrl = context.getString(R.string.alternate_store_base_url);
        if (baseUrl.isEmpty()) {
            return null;
        }
        return baseUrl + subLink;
    }

    /**
     * Views storeUri, or webUrl when no app can view storeUri. The page opens in a task of its
     * own, as the context may be no activity.
     */
    public static void openMarketLink(Context context, String storeUri, String webUrl) {
        try {
            context.startActivity(viewIntent(storeUri));
        } catch (ActivityNotFoundException e) {
            context.startActivity(viewIntent(webUrl));
        }
    }

    private static Intent viewIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
