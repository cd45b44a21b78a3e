/*
 * Checks the store links that each FeatureFlags.store value produces: every test sets the static
 * flag, calls runIntent on a link class with the application, and reads the started view intents
 * in order. Because store is static, the @After method resets it to GOOGLE_PLAY so each test
 * starts from that value.
 */
package com.mivorio.dev375438.app480526;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreStore() {
        FeatureFlags.store = FeatureFlags.Store.GOOGLE_PLAY;
    }

    /**
     * Takes the next started activity, checks that it is a view intent and returns its data URI.
     */
    private Uri nextViewed() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void playBuildOpensTheStoreOrElseItsWebPage() {
        // With activity checking off by default, Robolectric starts any intent, so the
        // market-scheme link counts as opened.
        new Googleplay_1589879662_2b20c21b3b().runIntent(app);
        assertEquals(Uri.parse("market://details?id=com.example.wallpapers.bikes1"), nextViewed());
        new Market290285().runIntent(app);
        assertEquals(Uri.parse("market://developer?id=SampleDeveloper"), nextViewed());

        // No store app: only a browser can view the link.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        new Googleplay_1589879618_eded82c131().runIntent(app);
        assertEquals(Uri.parse("http://play.google.com/store/apps/developer?id=SampleDeveloper"), nextViewed());
        new Market290281().runIntent(app);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.wallpapers.cars1"), nextViewed());
    }

    @Test
    public void amazonBuildOpensDetailsLinksAndRefusesOthers() {
        FeatureFlags.store = FeatureFlags.Store.AMAZON;
        // Under the AMAZON flag a details link is rewritten to the amzn scheme with the same
        // package.
        new Market290282().runIntent(app);
        assertEquals(Uri.parse("amzn://apps/android?p=com.example.wallpapers.cars2"), nextViewed());

        // A developer link has no form under this flag, so nothing starts and the unable-to-open
        // toast is shown.
        new Googleplay_1589879618_eded82c131().runIntent(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alternateStoreBuildWithNoStoreOpensNothing() {
        FeatureFlags.store = FeatureFlags.Store.ALTERNATE;
        // Under ALTERNATE neither link starts anything or shows a toast.
        new Googleplay_1589879618_eded82c131().runIntent(app);
        new Googleplay_1624862184_443f0c6162().runIntent(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
