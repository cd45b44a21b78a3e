/*
 * Checks the SecongPage wallpaper grid, the WallpaerPagerActivity pager and InfoPage. grid builds
 * SecongPage and idles the main looper, so the ad loads that AdView and InterstitialAd post to the
 * main looper have run before any check. MainActivity.clickCounterAd and mInterstitialAdSplash are
 * static, so the interstitial test resets them first, and the rate test sets the install date in
 * the RateThisApp preferences before launching the grid.
 */
package com.mivorio.dev375438.app480526;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SecongPage grid() {
        SecongPage page = Robolectric.buildActivity(SecongPage.class).setup().get();
        // This idle runs the banner's posted load, which adds the placeholder sized by AdSize;
        // before it the banner has no child.
        shadowOf(page.getMainLooper()).idle();
        return page;
    }

    @Test
    public void gridShowsTheWallpapersWithBannerMarketAndPrivacy() {
        SecongPage page = grid();
        // The grid holds 105 wallpapers in three columns.
        assertEquals(105, page.rcvMain.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) page.rcvMain.getLayoutManager()).getSpanCount());
        View banner = ((FrameLayout) page.findViewById(R.id.ad_view_container)).getChildAt(0);
        // The banner's first child is the placeholder added on load, whose height is 50, 60 or 90
        // dp by width times density: 320 dp wide at density 1 gives 50 px.
        int bannerHeight = ((FrameLayout) banner).getChildAt(0).getLayoutParams().height;
        assertTrue(bannerHeight > 0);
        // The spacer below the grid is given the same height as the loaded banner.
        assertEquals(bannerHeight, page.findViewById(R.id.SpaceAdsSecondPage).getLayoutParams().height);

        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"), market.getData());
        // The intent is pinned to the store app's package, so no other app handles it.
        assertEquals("com.android.vending", market.getPackage());

        page.findViewById(R.id.PrivacyClick).performClick();
        assertEquals(InfoPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Without the store app the button opens nothing, and the screen stays.
        shadowOf(app).checkActivities(true);
        // With activity checking on, the pinned package has no activity, so the click must start
        // nothing and the activity must survive.
        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void tapsOpenThePagerAndEverySecondShowsTheLoadedInterstitial() {
        // The counter and cached ad are static, so they are reset to keep earlier tests from
        // shifting which tap shows the ad.
        MainActivity.clickCounterAd = 0;
        MainActivity.mInterstitialAdSplash = null;
        SecongPage page = grid();
        RecyclerView list = page.rcvMain;

        list.getChildAt(4).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(WallpaerPagerActivity.class.getName(), open.getComponent().getClassName());
        // The tapped position and the whole 105-item list go to the pager as extras.
        assertEquals(4, open.getIntExtra("pos", -1));
        assertEquals(105, open.getStringArrayListExtra("list").size());

        list.getChildAt(0).performClick();
        shadowOf(page.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // After the second tap and an idle, no dialog has shown but a loaded interstitial is
        // cached.
        InterstitialAd loaded = MainActivity.mInterstitialAdSplash;
        assertNotNull(loaded);

        list.getChildAt(1).performClick();
        shadowOf(page.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The fourth tap shows the cached ad as the full-screen dialog that InterstitialAd.show
        // opens.
        list.getChildAt(2).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shadowOf(page.getMainLooper()).idle();
        // After showing, a new load is posted; the idle runs it, so the cached ad becomes a
        // different instance.
        assertNotSame(loaded, MainActivity.mInterstitialAdSplash);
    }

    @Test
    public void rateDialogAfterADayAndFourLaunches() {
        // The install date is set 25 hours back, one hour past a day, and commit writes it before
        // the first launch reads it.
        app.getSharedPreferences("RateThisApp", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - 25L * 60 * 60 * 1000).commit();
        // Each grid call counts as a launch; the first three show no dialog and the fourth shows
        // the rate dialog.
        for (int launch = 1; launch <= 3; launch++) {
            grid();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        grid();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
    }

    @Test
    public void pagerShowsTheGivenPageHidesThePlaceholderAndGoesBack() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            list.add("https://wallpapers.example/motorcycle/motorcycle" + i + ".jpg");
        }
        WallpaerPagerActivity pager = Robolectric.buildActivity(WallpaerPagerActivity.class,
                new Intent(app, WallpaerPagerActivity.class).putExtra("pos", 7).putStringArrayListExtra("list", list))
                .setup().get();
        ViewPager pages = pager.findViewById(R.id.viewPager);
        assertEquals(10, pages.getAdapter().getCount());
        assertEquals(7, pages.getCurrentItem());
        View placeholder = pager.findViewById(R.id.space_ad_full_wallpaper);
        // The placeholder reserves space until the banner's posted load runs, and the idle then
        // hides it with GONE.
        assertTrue(placeholder.getLayoutParams().height > 0);
        shadowOf(pager.getMainLooper()).idle();
        assertEquals(View.GONE, placeholder.getVisibility());

        // The store button opens nothing without the store app.
        shadowOf(app).checkActivities(true);
        // The store button's target has no activity under checking, so nothing starts.
        pager.findViewById(R.id.textButton2).performClick();
        assertNull(shadowOf(pager).getNextStartedActivity());

        // The back control finishes the activity.
        pager.findViewById(R.id.linerImageBack).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void infoPageShowsThePrivacyText() {
        InfoPage info = Robolectric.buildActivity(InfoPage.class).setup().get();
        assertEquals(app.getString(R.string.privacy_text),
                ((TextView) info.findViewById(R.id.privacy_text)).getText().toString());
    }
}
