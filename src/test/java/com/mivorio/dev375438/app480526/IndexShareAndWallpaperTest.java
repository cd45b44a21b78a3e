/*
 * Runs Robolectric tests of the index's long-press menu. Share sends the photo as a content URI of
 * the asset provider. That provider answers queries, type lookups and reads for such a URI, and
 * reports a missing asset with an exception. Set-as-wallpaper copies the asset into the public
 * Pictures folder under a name not yet taken, then offers it through an attach-data chooser.
 * Further cases cover the storage permission rationale and request, the system picker when nothing
 * takes the chooser, and the direct set with one success toast when neither a chooser handler nor
 * a picker exists.
 */
package com.mivorio.dev375438.app480526;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexShareAndWallpaperTest {
    /**
     * Base of the provider's URIs; an asset path such as "Gallery60960/gallery_0/photo2.jpg" is
     * appended to it.
     */
    private static final String PROVIDER = "content://com.mivorio.dev375438.app480526.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery60960 activity;
    private File pictures;

    @Before
    public void setUp() {
        // Each test gets a freshly set-up index activity.
        activity = Robolectric.buildActivity(Gallery60960.class).setup().get();
        // Wallpaper copies are expected in this folder under the public Pictures directory.
        pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sports bikes Wallpapers");
    }

    /**
     * Positions count from 0 among the grid's current children.
     */
    private View thumbnail(int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    /**
     * Reads the expected bytes straight from the assets, to compare with what the app shares or
     * copies.
     */
    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open("Gallery60960/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() {
        // Thumbnail 1 shows photo2.jpg, since these tests expect position N to show photoN+1.
        TestSupport.pickFromContextMenu(thumbnail(1), app.getString(R.string.photo_context_menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + "Gallery60960/gallery_0/photo2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerServesTheSharedAssetToOtherApps() throws Exception {
        Uri uri = Uri.parse(PROVIDER + "Gallery60960/gallery_0/photo2.jpg");
        byte[] bytes = asset("photo2.jpg");
        // The query must return one row with display name, size and MIME type, the columns a
        // receiving app reads to name and size the file.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // The reported size must equal the asset's actual length in bytes.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Reading through the resolver must yield exactly the asset's bytes.
            assertArrayEquals(bytes, in.readAllBytes());
        }

        Uri missing = Uri.parse(PROVIDER + "Gallery60960/gallery_0/none.jpg");
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            // A query for a missing asset still returns a cursor, but one without a _size column.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            app.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the missing
            // URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    private void assertAttachDataChooser() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertNotNull(attach.getData());
    }

    @Test
    public void setAsWallpaperCopiesUnderAUniqueNameAndOffersIt() throws Exception {
        // With the permission already granted, the copy runs at once, with no dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String title = app.getString(R.string.photo_context_menu_wallpaper);
        TestSupport.pickFromContextMenu(thumbnail(0), title);
        // The first copy takes the plain name wallpaper.jpg.
        assertArrayEquals(asset("photo1.jpg"), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
        assertAttachDataChooser();

        // A second copy must not overwrite the first: wallpaper.jpg keeps photo1's bytes and
        // photo3 goes to wallpaper1.jpg.
        TestSupport.pickFromContextMenu(thumbnail(2), title);
        assertArrayEquals(asset("photo1.jpg"), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
        assertArrayEquals(asset("photo3.jpg"), Files.readAllBytes(new File(pictures, "wallpaper1.jpg").toPath()));
        assertAttachDataChooser();
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() throws Exception {
        // With the rationale flag set, the app has to explain why it needs storage before asking
        // for it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        TestSupport.pickFromContextMenu(thumbnail(3), app.getString(R.string.photo_context_menu_wallpaper));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the dialog button posted.
        shadowOf(activity.getMainLooper()).idle();
        // The permission request must use request code 2, the code onRequestPermissionsResult is
        // called with below.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing is copied while the permission is still pending.
        assertFalse(new File(pictures, "wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand, as a granted result for the same code.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The photo picked before the grant (thumbnail 3, which shows photo4) is copied once the
        // grant arrives.
        assertArrayEquals(asset("photo4.jpg"), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
        assertAttachDataChooser();
    }

    @Test
    public void withNoChooserTheSystemPickerRuns() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // From here on, Robolectric fails any start of an intent that no registered activity
        // resolves, so the chooser cannot start.
        shadowOf(app).checkActivities(true);
        // Registers a picker activity that answers SET_WALLPAPER in the default category, so the
        // system picker resolves.
        ComponentName picker = new ComponentName("com.android.wallpaperpicker", "com.android.wallpaperpicker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);

        TestSupport.pickFromContextMenu(thumbnail(0), app.getString(R.string.photo_context_menu_wallpaper));
        // The app falls back to starting SET_WALLPAPER itself.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Stand-in for the device's wallpaper service: Robolectric 4.18.1's own WallpaperManager
     * shadow names a class that SDK 35's android-all lacks. It keeps the stream last set.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperServiceStandIn {
        /**
         * Static, so the test can read the bytes without reaching the manager instance.
         */
        static byte[] wallpaper;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            // Keeps the whole stream, so it can be compared with the asset byte for byte.
            wallpaper = data.readAllBytes();
        }
    }

    @Test
    @Config(shadows = WallpaperServiceStandIn.class)
    public void withNoChooserNorPickerTheWallpaperIsSetAndToldOnce() throws Exception {
        // A wallpaper change that the app did not start must not produce a toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No picker is registered here, so neither the chooser nor the picker can start.
        shadowOf(app).checkActivities(true);
        TestSupport.pickFromContextMenu(thumbnail(0), app.getString(R.string.photo_context_menu_wallpaper));
        // Nothing is started; the wallpaper is set directly instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The bytes handed to setStream must equal photo1.jpg.
        assertArrayEquals(asset("photo1.jpg"), WallpaperServiceStandIn.wallpaper);

        // Two change broadcasts after one set must still give only one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // The single toast is the wallpaper_set_successfully text.
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
