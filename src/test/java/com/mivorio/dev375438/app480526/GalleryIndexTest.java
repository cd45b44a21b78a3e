/*
 * Runs Robolectric tests of the launcher gallery Gallery60960. It checks that the grid gets one
 * loaded thumbnail per entry of the photo index array, and that a second launch finds its images
 * already cached while binding. It checks that a tap starts Gallery60960_Content with the tapped
 * index under "index_position". It also checks that the content screen resolves the detail
 * background and has an Up item that restarts the index with CLEAR_TOP and finishes itself.
 */
package com.mivorio.dev375438.app480526;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity from the package's real launch intent, after first checking that this
     * intent names Gallery60960.
     */
    private Gallery60960 launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Gallery60960.class.getName(), launch.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(Gallery60960.class, launch).setup().get();
    }

    @Test
    public void launcherShowsOneLoadedThumbnailPerIndexEntry() throws Exception {
        Gallery60960 activity = launch();
        assertEquals(app.getString(R.string.Gallery60960_activity_title), activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The expected count is the length of the photo index array resource.
        int photos = app.getResources().getStringArray(R.array.Gallery60960_photo_index_files).length;
        assertEquals(photos, grid.getAdapter().getItemCount());
        // Every entry must already be a laid-out child, not only counted by the adapter.
        assertEquals(photos, grid.getChildCount());
        // Thumbnails load off the main thread, so the test waits until every one of them has a
        // drawable.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < photos; i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        // The banner of onCreate was replaced by the one of onDelayedAdLoad.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        // A second index gets the cached images while binding.
        RecyclerView again = launch().findViewById(R.id.recycler);
        ImageView first = again.getChildAt(0).findViewById(R.id.thumbnail);
        // These checks run right after setup with no wait, so the image must have been set while
        // binding, with the tag already cleared.
        assertNotNull(first.getDrawable());
        assertNull(first.getTag());
    }

    @Test
    public void tapOpensViewerAtThatPosition() {
        Gallery60960 activity = launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Child 2 is the third thumbnail, so the viewer must receive index 2.
        grid.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery60960_Content.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    public void viewerHasTheDetailStyleAndUpBackToTheIndex() {
        // The index screen itself shows no Up arrow.
        assertEquals(0, launch().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // The viewer is built directly, with index 1, rather than reached through a tap.
        Gallery60960_Content viewer = Robolectric.buildActivity(Gallery60960_Content.class,
                new Intent(app, Gallery60960_Content.class).putExtra("index_position", 1)).setup().get();
        TypedValue background = new TypedValue();
        viewer.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // The window background resolving to detail_background shows that the detail overlay was
        // applied before the theme was used.
        assertEquals(ContextCompat.getColor(app, R.color.detail_background), background.data);
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem reports the handler's result, which is true only when Up was consumed.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery60960.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP makes the index that is already on the stack come to the front instead of a
        // second one being created.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }
}
