/*
 * Shows a three-column grid of 105 wallpaper image URLs, with an adaptive banner at the bottom, a
 * rate prompt, a store link and a link to the info page. onCreate builds everything. The banner
 * waits for the container's first layout via post, and both the spacer height and the banner size
 * come from getAdSize. showInterstitial and reloadInterstitialAds share a click counter and the
 * loaded interstitial, both held in static fields of MainActivity. Because of that, the
 * show-every-second-call rhythm and the cached ad carry across activities.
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

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {
    /**
     * Filled once in onCreate and handed to the adapter; each activity instance starts with a new
     * empty list, so recreating the activity does not duplicate entries.
     */
    ArrayList<String> imgArrylist = new ArrayList<String>();
    RecyclerView rcvMain;

    /**
     * Holds the banner; its measured width sets the banner width in getAdSize, and that width
     * reads 0 until the first layout pass.
     */
    private FrameLayout adContainerView;
    /**
     * Created only in loadBanner, so it stays null if the activity is destroyed before the posted
     * runnable runs; onDestroy checks for that.
     */
    private AdView adView;
    /**
     * One shared log tag for every ad load result, so interstitial and banner messages can be
     * filtered together.
     */
    public static final String TAG_GOOGLE = "CheckGoogleAds";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secong_page);

        adContainerView = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // This view is a spacer that reserves room matching the banner height; unlike in the pager
        // screen, nothing here hides it after the banner loads.
        TextView adsSpaceSecondPage = findViewById(R.id.SpaceAdsSecondPage);
        ViewGroup.LayoutParams layoutParams = adsSpaceSecondPage.getLayoutParams();
        // getAdSize runs here before layout, so the container width is 0 and the height comes from
        // a banner as wide as the screen. The params object is changed in place before the first
        // layout pass, so the new height is used when the view is first measured.
        layoutParams.height = getAdSize().getHeightInPixels(this);


        // Custom criteria: 1 day and 4 launches
        RateThisApp.Config config = new RateThisApp.Config(1, 4);

        // The config is applied first, then onCreate records this launch, and only then does the
        // dialog check read those counts, so this order matters.
        RateThisApp.init(config);

        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);




        Button textGoMarketSecondPage = findViewById(R.id.textGoMarketSecondPage);
        textGoMarketSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restricting the view intent to the store app's package makes the developer page
                // open in that app rather than in a browser.
                Intent intentMarket = new Intent(Intent.ACTION_VIEW);
                intentMarket.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
                intentMarket.setPackage("com.android.vending");
                try {
                    // Because the package is fixed, a device without that app has no matching
                    // activity and startActivity throws; the catch turns that into a silent no-op.
                    startActivity(intentMarket);
                } catch (ActivityNotFoundException e) {
                    // No store app: nothing opens.
                }

            }
        });

        LinearLayout PrivacyClick = findViewById(R.id.PrivacyClick);
        PrivacyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Explicit intent to InfoPage; this activity stays on the back stack, so back
                // returns to the grid.
                Intent privacyIntent = new Intent(SecongPage.this, InfoPage.class);
                startActivity(privacyIntent);

            }
        });





        // Data
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle1.jpg");
        // 105 entries in all, numbered 1 to 105; list order is grid order, left to right and then
        // top to bottom.
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle2.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle3.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle4.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle5.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle6.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle7.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle8.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle9.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle10.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle11.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle12.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle13.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle14.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle15.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle16.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle17.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle18.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle19.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle20.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle21.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle22.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle23.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle24.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle25.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle26.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle27.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle28.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle29.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle30.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle31.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle32.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle33.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle34.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle35.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle36.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle37.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle38.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle39.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle40.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle41.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle42.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle43.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle44.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle45.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle46.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle47.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle48.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle49.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle50.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle51.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle52.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle53.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle54.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle55.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle56.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle57.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle58.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle59.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle60.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle61.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle62.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle63.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle64.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle65.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle66.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle67.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle68.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle69.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle70.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle71.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle72.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle73.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle74.jpg");

        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle75.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle76.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle77.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle78.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle79.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle80.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle81.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle82.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle83.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle84.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle85.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle86.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle87.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle88.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle89.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle90.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle91.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle92.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle93.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle94.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle95.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle96.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle97.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle98.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle99.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle100.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle101.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle102.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle103.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle104.jpg");
        imgArrylist.add("https://wallpapers.example/motorcycle/motorcycle105.jpg");





        // Recyclerview
        rcvMain = findViewById(R.id.rcvMain);
        // With 3 columns the 105 images fill exactly 35 rows.
        rcvMain.setLayoutManager(new GridLayoutManager(this, 3));  // It means number of columns
        // The adapter is built after the list is complete, so it starts with all 105 URLs.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(SecongPage.this, imgArrylist);
        rcvMain.setAdapter(adapter);


    }



    //CHAMADA INTERSTICIAL

    public void showInterstitial() {
        // Show the ad on every second call

        MainActivity.clickCounterAd++;
        // The counter is static in MainActivity, so calls from any screen count together; after
        // the increment an even value shows the ad, e.g. going from 3 to 4 shows it, while 4 to 5
        // does not.
        if (MainActivity.clickCounterAd % 2 == 0) {
            // If an ad is available, show it.
            if (MainActivity.mInterstitialAdSplash != null) {
                // A null here means no ad has loaded yet or the last load failed; showing is
                // skipped, but a reload still starts below.
                MainActivity.mInterstitialAdSplash.show(SecongPage.this);
            }
            // A shown interstitial is single-use, so a new one is requested after each attempt to
            // have one ready for the next even count.
            reloadInterstitialAds();
        }

    }

    /**
     * Loads an interstitial asynchronously, using the ad unit id from the interstitial string
     * resource, and stores the result in the shared MainActivity field that showInterstitial
     * reads.
     */
    public void  reloadInterstitialAds() {
        // INTERSTITIAL
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(SecongPage.this, getResources().getString(R.string.interstitial), interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Replacing the shared field means the next show, in whichever activity
                        // calls it, uses this new ad.
                        MainActivity.mInterstitialAdSplash = interstitialAd;
                        Log.i(TAG_GOOGLE, "LOAD INTERSTITIAL (RELOAD)");
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG_GOOGLE, "DON'T LOAD INTERSTITIAL (RELOAD) " + loadAdError.toString());
                        // Clearing the field makes showInterstitial skip showing until a later
                        // load succeeds.
                        MainActivity.mInterstitialAdSplash = null;
                    }
                });
    }



    
    // ADPTIVE BANNER

    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        // Called from the runnable posted in onCreate, after the container has been laid out, so
        // getAdSize below sees a real width.
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));

        // Replace ad container with new ad view.
        adContainerView.removeAllViews();
        // Because removeAllViews runs first, a second call swaps in the new banner instead of
        // stacking two; only the newest AdView stays in the field for onDestroy.
        adContainerView.addView(adView);


        // The size is set before loadAd, since the ad view needs both its unit id and its size
        // before a request.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd is called; its callbacks only log, so a failed
        // banner leaves the container empty and nothing retries.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);

                Log.d(TAG_GOOGLE, "ADAPTIVE BANNER ISN'T LOADED ON MAIN ACTIVITY: " + adError.toString());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "ADAPTIVE BANNER IS LOADING SUCCESSFULLY ON MAIN ACTIVITY");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Destroying the banner releases its resources; the null check covers an activity closed
        // before loadBanner ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        // The adaptive size call expects width in density-independent units, so the pixel width is
        // divided by this density below.
        float density = outMetrics.density;

        // Reads 0 until the container is laid out, which is the case for the call made from
        // onCreate.
        float adWidthPixels = adContainerView.getWidth();


        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a 1080 px container at density 2.625 gives 411.43, which the cast truncates to
        // 411.
        int adWidth = (int) (adWidthPixels / density);


        // The SDK picks the banner height for this width in the current orientation; callers read
        // it in pixels through getHeightInPixels.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
