/*
 * Checks the Gallery60960_Content photo viewer under Robolectric: the page it opens on, what each
 * page shows, caption toggling across recreation, sharing a photo through the app's content
 * provider, and saving a wallpaper copy once storage permission is granted. Each test builds the
 * viewer with open and reaches page views through page, which reads the adapter's fragmentRefs.
 * Expected photo bytes come from the bundled assets through asset. Started activities are taken
 * from the shadow's queue one by one, so every getNextStartedActivity check has to follow the
 * action that started that activity.
 */
package com.mivorio.dev375438.app480526;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs the lifecycle through resume and visible, so the pager and its first pages exist
     * on return; callers that need recreate keep the controller.
     */
    private ActivityController<Gallery60960_Content> open(int index) {
        return Robolectric.buildActivity(Gallery60960_Content.class,
                new Intent(app, Gallery60960_Content.class).putExtra("index_position", index)).setup();
    }

    private View page(Gallery60960_Content viewer, int position) {
        // Only positions the pager has already created are kept here, so tests move the pager
        // before they read a page that is not next to the current one.
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private byte[] asset(String name) throws Exception {
        // Assets sit under Gallery60960/gallery_0; readAllBytes needs Java 9 or later on the test
        // JVM.
        try (InputStream in = app.getAssets().open("Gallery60960/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void opensAtTheGivenPhotoWithTitleAndCaption() throws Exception {
        Gallery60960_Content viewer = open(2).get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        // The pager has one page per entry of the photo files array.
        assertEquals(app.getResources().getStringArray(R.array.Gallery60960_photo_files).length,
                viewer.viewPager.getAdapter().getCount());
        // The margin is 16 dp in pixels, truncated by the int cast; at density 1.5 that is 24.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                app.getResources().getDisplayMetrics()), viewer.viewPager.getPageMargin());
        View page = page(viewer, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue bike", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The drawable may arrive after setup returns, so the check polls through
        // TestSupport.waitFor, which fails after 200 rounds.
        TestSupport.waitFor(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        ActivityController<Gallery60960_Content> controller = open(1);
        Gallery60960_Content viewer = controller.get();
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
        // clickMenuItem returns whether the menu handler reported the item as handled.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // Positions 0 to 2 are the pages alive around item 1, so the toggle must reach every live
        // page, not only the current one, and it hides both title and caption with INVISIBLE,
        // which keeps their layout space.
        for (int position : new int[]{0, 1, 2}) {
            assertEquals(View.INVISIBLE, page(viewer, position).findViewById(R.id.title).getVisibility());
            assertEquals(View.INVISIBLE, page(viewer, position).findViewById(R.id.caption).getVisibility());
        }
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption).getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.title).getVisibility());

        // A third toggle hides captions again just before recreation, so the hidden state has to
        // come through recreate.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // recreate builds a new activity instance, so the old reference is replaced before any
        // further reads.
        viewer = controller.recreate().get();
        assertEquals(View.INVISIBLE, page(viewer, viewer.viewPager.getCurrentItem())
                .findViewById(R.id.caption).getVisibility());
        // Page 3 is created only after recreation, so it proves new pages also take the hidden
        // state; passing false skips smooth scrolling, so the page exists when the call returns.
        viewer.viewPager.setCurrentItem(3, false);
        assertEquals(View.INVISIBLE, page(viewer, 3).findViewById(R.id.caption).getVisibility());
    }

    private void assertSharedCopyOf(Gallery60960_Content viewer, String photo) throws Exception {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant flag the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev375438.app480526.provider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(photo), in.readAllBytes());
        }
        // The URI's last segment names the copy directly under getFilesDir, so the copy must also
        // be on disk.
        assertTrue(new File(app.getFilesDir(), stream.getLastPathSegment()).exists());
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws Exception {
        Gallery60960_Content viewer = open(0).get();
        // Asset names count from 1 while pager positions count from 0, so position 0 shares
        // photo1.jpg and position 3 shares photo4.jpg.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharedCopyOf(viewer, "photo1.jpg");

        viewer.viewPager.setCurrentItem(3, false);
        TestSupport.pickFromContextMenu(page(viewer, 3).findViewById(R.id.photo),
                app.getString(R.string.photo_context_menu_share));
        assertSharedCopyOf(viewer, "photo4.jpg");

        // A copy that can't be written shares nothing, and the viewer stays.
        File files = app.getFilesDir();
        // Emptying the directory and then replacing it with a plain file of the same name makes
        // every write into it fail.
        for (File shared : files.listFiles()) {
            assertTrue(shared.delete());
        }
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    private void assertWallpaperCopy(Gallery60960_Content viewer, String name, String photo) throws Exception {
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Sports bikes Wallpapers"), name);
        assertArrayEquals(asset(photo), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void setAsWallpaperFromMenusAndAfterTheGrant() throws Exception {
        Gallery60960_Content viewer = open(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity; taking it here keeps
        // it from being read as the wallpaper chooser later.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());

        // The page changes before the grant, so the saved copy follows the page current when the
        // result arrives: position 2, photo3.jpg.
        viewer.viewPager.setCurrentItem(2, false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand, and the grant just before makes the permission check in
        // the handler pass.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperCopy(viewer, "wallpaper.jpg", "photo3.jpg");

        TestSupport.pickFromContextMenu(page(viewer, 2).findViewById(R.id.photo),
                app.getString(R.string.photo_context_menu_wallpaper));
        // Saving the same photo again gives wallpaper1.jpg, so the first copy, wallpaper.jpg, is
        // not overwritten.
        assertWallpaperCopy(viewer, "wallpaper1.jpg", "photo3.jpg");
    }
}
