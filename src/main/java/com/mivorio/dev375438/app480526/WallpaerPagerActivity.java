/*
 * Shows the wallpapers full-screen in a swipeable pager opened at a position passed by the caller,
 * with an adaptive banner, a store link and a back control. The image list and the start index
 * arrive as intent extras named list and pos. The banner is built after the container's first
 * layout. A spacer sized from getAdSize reserves the banner's height until the banner loads, and
 * is hidden then.
 */
package com.mivorio.dev375438.app480526;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity {

    private FrameLayout adContainerViewFullWallpaper;
    private AdView adView;
    public static final String TAG_GOOGLE = "CheckGoogleAds";


    ViewPager viewpager;
    int pos;
    /**
     * The empty list set here is replaced in onCreate by the list extra.
     */
    ArrayList<String> allImageList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaer_pager);

        adContainerViewFullWallpaper = findViewById(R.id.ad_view_container_full_wallpaper);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerViewFullWallpaper.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });


        TextView adsSpaceFullWallpaper = findViewById(R.id.space_ad_full_wallpaper);
        ViewGroup.LayoutParams layoutParamsFullWallpaer = adsSpaceFullWallpaper.getLayoutParams();
        // Computed before layout, so the size is based on the full screen width; the spacer keeps
        // this height until onAdLoaded hides it.
        layoutParamsFullWallpaer.height = getAdSize().getHeightInPixels(this);




        // A missing pos falls back to 0, the first image.
        pos = getIntent().getIntExtra("pos", 0);
        allImageList = getIntent().getStringArrayListExtra("list");

        viewpager = findViewById(R.id.viewPager);
        PagerAdapter pagerAdapter = new PagerAdapter(WallpaerPagerActivity.this, allImageList);
        viewpager.setAdapter(pagerAdapter);
        // Set after the adapter is attached so the page exists, making the pager open on the image
        // at pos instead of page 0.
        viewpager.setCurrentItem(pos);

        Button textButton2 = findViewById(R.id.textButton2);
        textButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMarket = new Intent(Intent.ACTION_VIEW);
                intentMarket.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
                intentMarket.setPackage("com.android.vending");
                try {
                    // The store app is forced through its package, so without it startActivity
                    // throws and the catch ignores it.
                    startActivity(intentMarket);
                } catch (ActivityNotFoundException e) {
                    // No store app: nothing opens.
                }
            }
        });



        LinearLayout linerImageBack = findViewById(R.id.linerImageBack);
        linerImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts like the system back key, closing this screen and returning to the one
                // below.
                onBackPressed();
            }
        });

    }







    // ADAPTIVE BANNER

    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));

        // Replace ad container with new ad view.
        adContainerViewFullWallpaper.removeAllViews();
        adContainerViewFullWallpaper.addView(adView);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "Adaptive banner is loaded on WallpaperPagerActivity");

                TextView adsSpaceFullWallpaper = findViewById(R.id.space_ad_full_wallpaper);
                // Once the banner shows, the spacer is no longer needed; if loading fails it
                // stays, keeping the reserved gap.
                adsSpaceFullWallpaper.setVisibility(View.GONE);
            }


            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.d(TAG_GOOGLE, "Adaptive banner is NOT loaded on WallpaperPagerActivity "+ adError.toString());
            }

        });

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // The null check covers closing the screen before the posted loadBanner ran.
            adView.destroy();
        }
        super.onDestroy();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerViewFullWallpaper.getWidth();


        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels divided by density, then truncated, e.g. 720 px at density 2.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
