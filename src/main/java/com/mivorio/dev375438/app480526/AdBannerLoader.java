/*
 * Builds a banner ad view for the current orientation, sized to the screen width in dp, and makes
 * it the container's only child before requesting an ad. A detach listener then ties the view's
 * lifetime to the container.
 */
package com.mivorio.dev375438.app480526;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mivorio.dev375438.app480526.ads.AdPlacements;

/** Fills a screen's ad container with a screen-wide banner, replacing an earlier one. */
public final class AdBannerLoader {
    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdPlacements placement) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_admob));
        // The width goes in dp, not pixels; for example, 1080 px at density 2.625 gives 411.43,
        // truncated to 411.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (metrics.widthPixels / metrics.density)));
        // Removing an earlier banner detaches it, which fires its own listener below and destroys
        // it.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The banner goes when its screen does, or when a later one replaces it.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ((AdView) v).destroy();
            }
        });
    }
}
