/*
 * Shows bundled gallery photos from assets in a swipeable pager, using parallel string arrays of
 * file names, titles and captions, and lets the user share the current photo, set it as wallpaper
 * or toggle captions. The adapter keeps weak references to live fragments so a caption toggle
 * reaches every existing page, and page callbacks keep visible pages in step with the shared
 * captionsVisible flag. Sharing copies the asset to private storage and hands a provider URI to a
 * chooser. Wallpaper first needs storage write permission, then goes through a "set as" chooser or
 * straight to WallpaperManager.
 */
package com.mivorio.dev375438.app480526;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev375438.app480526.ads.AdPlacements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen that implements the pager's page listener itself, so onPageSelected and
 * onPageScrolled drive caption state for the visible fragments.
 */
public class Gallery60960_Content
extends MivorioActivity implements ViewPager.OnPageChangeListener {

    int selectedIndex = -1;

    /**
     * Supplies one PhotoViewerFragment per entry of the photo file array, and records the fragment
     * currently instantiated at each position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position to fragment. Entries stay in the map after destroyItem; only the reference
         * inside is cleared, so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        /**
         * The page count is the length of the file-name array, so the title and caption arrays
         * must have at least as many entries, or getItem will throw.
         */
        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Gallery60960_photo_files).length;
        }

        /**
         * Builds the asset path as "Gallery60960/gallery_0/" plus the file name at this position,
         * the same prefix getPhotoAssetPath uses. It passes the current caption flag and prefs so
         * a newly created page starts in the right caption state.
         */
        @Override
        public Fragment getItem(int position) {

            Resources resources = getResources();
            if (resources == null) {
                return null;
            }

            String[] photoFiles = resources.getStringArray(R.array.Gallery60960_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery60960_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery60960_photo_captions);

            if (photoFiles == null || photoTitles == null || photoCaptions == null) {
                return null;
            }

            final String photoFile = "Gallery60960" + "/" + "gallery_0" + "/" + photoFiles[position];
            final String photoTitle = photoTitles[position];
            final String photoCaption = photoCaptions[position];
            return PhotoViewerFragment.newInstance(photoFile, photoTitle, photoCaption, captionsVisible, captionPrefs);
        }

        /**
         * Lets the base class remove the fragment, then clears the weak reference so the caption
         * loop in onOptionsItemSelected skips this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef;
            fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        /**
         * The base class returns the existing fragment for this position or creates one through
         * getItem. Either way the map is pointed at the returned fragment, replacing any older
         * reference. The cast assumes getItem only produces PhotoViewerFragment.
         */
        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) result;
                WeakReference<Fragment> fragRef;
                fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return result;
        }

    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    private int permissionRequestCode;

    /**
     * When true, onCreate opens the pager at the "index_position" extra from the launching intent.
     */
    private boolean useIntentIndex = true;

    /**
     * Wallpaper features are on unless FeatureFlags turns them off; this flag both hides the menu
     * entries and guards every wallpaper method.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;

    /**
     * Created with the activity; it is registered in onCreate and must be unregistered in
     * onDestroy, or the registration outlives the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * Set just before this screen writes a wallpaper, and cleared by the receiver or on failure.
     * It keeps wallpaper changes made elsewhere from showing the success toast.
     */
    private boolean wallpaperPending = false;

    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the toast once per wallpaper set by this screen, then resets the flag.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Only a field-time default; onCreate always overwrites it, from the saved state or from
     * captionsAllowed.
     */
    private boolean captionsVisible = captionsAllowed;
    private CaptionPrefs captionPrefs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery60960_activity_title);

        // "CaptionState" is the key written in onSaveInstanceState; a missing key falls back to
        // showing captions.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAllowed;
        }

        captionPrefs = CaptionPrefs.getInstance(this);

        // The receiver must exist before a wallpaper can be set, so it is registered before the
        // pager and menus that can trigger one are set up.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; for example, at a display density of
        // 2.0 the margin is 32 pixels.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // -1 means no index was given, and the pager stays on its first page. A valid index jumps
        // there without a scroll animation.
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int selectedPosition = -1;
            if (extras != null) {
                selectedPosition = extras.getInt("index_position", -1);
            }
            if (selectedPosition != -1) {
                viewPager.setCurrentItem(selectedPosition, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout, AdPlacements.CONTENT);
    }

    /**
     * Repeats the banner load from onCreate when the base class asks for a delayed ad load.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdLayout, AdPlacements.CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery60960_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return themeChecker.check(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Forces the pinned variant of the base style for both the image and no-image cases; any other
     * style id passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();

        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return overridesResId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Saves the caption toggle under the key read back in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the flag before the base class restores the fragments, so any caption update
        // triggered during restore already sees the saved value.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Removes the caption and wallpaper items when those features are off. Share is added in code
     * with id R.id.share so onOptionsItemSelected can match it, and it always shows as a toolbar
     * action with a share icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        MenuItem shareMenuItem = null;
        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        }

        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns early for positions outside 0 to count - 1, which covers position + 1 past the last
     * page in onPageScrolled. The adapter's instantiateItem returns the fragment for that
     * position, or creates one, and records it in fragmentRefs.
     */
    private void updateFragmentCaption(int position, boolean captionVisible, boolean fade) {
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }

        PhotoViewerFragment viewerFragment =
                (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
        if (viewerFragment != null) {
            viewerFragment.setCaptionVisible(captionVisible, fade);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        viewPager.d = null;
        // Reapplies the shared flag without fading, so a newly selected page matches the current
        // caption state.
        updateFragmentCaption(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Not in use
    }

    /**
     * During a drag the page at position and the next page are both on screen, so both are synced
     * with the caption flag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.share:
                // Shares the page currently shown; a null chooser means the copy failed or sharing
                // is off, and then nothing starts.
                Intent chooser = createShareChooser(viewPager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            case R.id.captions:
                // Flips the shared flag; new pages pick it up in getItem, and the steps below
                // update pages that already exist.
                captionsVisible = !captionsVisible;

                int currentPosition = viewPager.getCurrentItem();
                // Only the visible page fades; the others change at once because they are off
                // screen.
                updateFragmentCaption(currentPosition, captionsVisible, true);

                // Walks every position but only touches fragments still held weakly; the current
                // page is skipped because it was just updated with a fade.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Only update fragments that already exist
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;

                    if (i == currentPosition || viewerFragment == null) {
                        continue;
                    }

                    viewerFragment.setCaptionVisible(captionsVisible, false);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Items are told apart by group id only, since every item uses item id 0; the group constants
     * are declared at the bottom of the class.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(WALLPAPER_GROUP_ID, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(SHARE_GROUP_ID, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The current item rather than the view that opened the menu decides which photo is acted
        // on; -1 hands the item to the base class.
        final int index = viewPager.getCurrentItem();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case WALLPAPER_GROUP_ID:
                if (wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                break;
            // The print group has no item added in onCreateContextMenu; it is consumed here as a
            // no-op.
            case PRINT_GROUP_ID:
                break;
            case SHARE_GROUP_ID:
                if (shareEnabled) {
                    Intent chooser = createShareChooser(index);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Wraps the share intent in a system chooser titled with R.string.share_using, or returns null
     * if sharing is off or the intent could not be built.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" for an index outside the file array or an empty file name; otherwise, for
     * example, index 2 naming "c.jpg" gives "Gallery60960/gallery_0/c.jpg".
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery60960_photo_files);
        if (index < 0 || index >= photoFiles.length || "".equals(photoFiles[index])) {
            return "";
        }
        return "Gallery60960" + "/" + "gallery_0" + "/" + photoFiles[index];
    }

    /**
     * Copies the asset into the app's private files folder and shares it through a content URI
     * from the package's ".provider" authority, granting the receiver read access. Any exception
     * during the copy or URI lookup returns null.
     */
    private Intent buildShareIntent(int index) {

        if (!shareEnabled) {
            return null;
        }

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");

        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") {
            return null;
        }

        // The extension keeps its dot, so a name like "c.jpg" gives ".jpg" and the copy is named
        // "<current millis>.jpg", a fresh file for each share.
        String fileExt = assetPath.substring(assetPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + fileExt;

        File sharePhotoFile = new File(getFilesDir(), fileName);

        try {

            Uri photoUri;

            InputStream in = getAssets().open(assetPath);
            int size = 1024;

            byte[] buffer = new byte[size];
            int len;
            FileOutputStream fOut = new FileOutputStream(sharePhotoFile);

            // Copies in 1 KB chunks until read reports no more bytes.
            while ( (len = in.read(buffer, 0, size)) > 0 ) {
                fOut.write(buffer, 0, len);
            }
            fOut.close();

            in.close();

            photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider", sharePhotoFile);

            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        } catch (Exception e) {
            return null;
        }

        return sendIntent;
    }

    /**
     * On API level 9 and up, or when FallbackWallpaperHelper requires it, the work goes through
     * openSetAsChooser; otherwise the asset is streamed straight to WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        // Newer platforms, and devices that prefer it, go through the "set as" chooser
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                FallbackWallpaperHelper.isChooserRequired()) {
            openSetAsChooser(index);
            return;
        }

        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") {
            return;
        }

        try {
            // Set before the write so the broadcast that follows is recognised as ours; reset if
            // the write fails, so a later change elsewhere shows no toast.
            wallpaperPending = true;
            InputStream imgStr = getResources().getAssets().open(assetPath);
            try {
                WallpaperManager.getInstance(this).setStream(imgStr);
            } finally {
                imgStr.close();
            }

            Analytics.logEvent(getActivityTypeForAnalytics(), "Set as wallpaper", assetPath);

        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the asset into a subfolder of the public Pictures directory under a name not yet
     * taken, asks the media scanner to index it, and returns its file URI. It returns null only
     * when there is no asset path; a failed copy shows a toast but still returns the chosen URI.
     */
    private Uri copyToPictures(int index, boolean isWallpaperUri) {
        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") {
            return null;
        }

        Uri srcUri = Uri.parse(assetPath);
        if (srcUri == null) {
            return null;
        }

        final String assetFileName = srcUri.getLastPathSegment();
        String assetExt = assetFileName.substring(assetFileName.lastIndexOf("."));
        String baseName = "";

        // For wallpaper copies the name is "wallpaper" plus the asset's extension, so "c.jpg"
        // becomes "wallpaper.jpg" before uniqueFileUri adds a counter if needed.
        if (isWallpaperUri) {
            if (assetFileName == null || "".equals(assetFileName)) {
                baseName = "wallpaper";
                assetExt = ".jpg";
            } else {
                assetExt = assetFileName.substring(assetFileName.lastIndexOf("."));
                baseName = "wallpaper";
            }
        } else {
            if (assetFileName == null || "".equals(assetFileName)) {
                baseName = "image";
                assetExt = ".jpg";
            } else {
                baseName = assetFileName;
            }
        }

        final File destDir;

        // From API level 8 the public Pictures directory comes from the platform; older levels
        // build the same path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            destDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Sports bikes Wallpapers");
        } else {
            destDir = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "Pictures" + File.separator + "Sports bikes Wallpapers");
        }

        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        String destDirFullPath = destDir.getAbsolutePath();
        String destFileFullUri = null;

        if (destDirFullPath != null) {
            destFileFullUri = uniqueFileUri(destDirFullPath, baseName, assetExt);
        }

        Uri destUri = null;
        File destFile = null;

        if (destFileFullUri != null) {
            destUri = Uri.parse(destFileFullUri);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }

        // The scanner broadcast lets the media store index the new file, which
        // findOrInsertMediaUri then looks up.
        if (destFile != null) {
            try {
                AssetFileDescriptor assetFD = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(assetFD, destFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }

        }

        return destUri;
    }

    private static String uniqueFileUri(String path, String baseName, String ext) {
        String fileName = baseName + ext;
        File file = new File(path, fileName);

        int index = 0;
        while (file.exists()) {
            ++index;
            fileName = baseName + index + ext;
            file = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Looks up the media store row whose DATA column equals the file's absolute path and builds
     * its content URI from the row id. If there is no row and the file exists, a new row is
     * inserted; otherwise the result is null. The cursor is closed on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {

        String filePath = file.getAbsolutePath();
        String[] columns = { MediaStore.Images.Media._ID };
        String where = MediaStore.Images.Media.DATA + "=? ";
        String[] whereArgs = { filePath };
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, where, whereArgs, null);

        Uri mediaUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            final int id = cursor.getInt(idIndex);
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

    /**
     * Builds the content URI the "set as" targets need by copying the asset to Pictures and
     * resolving it in the media store; if it cannot be resolved, nothing happens.
     */
    private void openSetAsChooser(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") {
            return;
        }

        // wallpaperEnabled is always true here because of the check above, so the copy takes the
        // "wallpaper" file name.
        Uri dest = copyToPictures(index, wallpaperEnabled);

        Uri mediaUri = findOrInsertMediaUri(this, new File(dest.getPath()));
        if (mediaUri != null) {
            // ATTACH_DATA with an image type offers the photo to any app that can use it, such as
            // a wallpaper or contact picker; the URI grants let that app read and write it.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start as its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Analytics.logEvent(getActivityTypeForAnalytics(), "Set picture as", assetPath);
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException ex) {
                // With no app able to handle the chooser, FallbackWallpaperHelper is shown if
                // available; otherwise the asset is written straight to WallpaperManager as in
                // setAsWallpaper.
                if (FallbackWallpaperHelper.isAvailable()) {
                    FallbackWallpaperHelper.show(this);
                } else {
                    // No chooser target available, set the wallpaper directly
                    try {
                        try {
                            wallpaperPending = true;
                            InputStream imgStr = getResources().getAssets().open(assetPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(imgStr);
                            } finally {
                                imgStr.close();
                            }

                            Analytics.logEvent(getActivityTypeForAnalytics(), "Set as wallpaper", assetPath);
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException npe) {
                        // ignored
                    }
                }
            }
        }

    }

    /**
     * Both buttons share one listener, so the listener must check which button was pressed; cancel
     * simply closes the dialog.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {

        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE if it is missing, showing the rationale dialog first when
     * the platform asks for it; the wallpaper is set only after a grant arrives in
     * onRequestPermissionsResult. With permission already held it sets the current page's photo at
     * once.
     */
    private void setWallpaperWithPermission() {
        // Request code 2 must match the case in onRequestPermissionsResult.
        permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK starts the system request; Cancel ends the flow without
                                // asking.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery60960_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            // Permission has already been granted
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * For request code 2 the wallpaper is set only when the first result is a grant; an empty
     * array from a cancelled request or a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode){
            case 2:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Streams the asset into destFile through buffered streams in 8 KB reads until end of stream,
     * closing both streams in finally. Read, write and close errors are printed and then rethrown
     * to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File destFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            int len;

            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            while ( (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Context menu group ids; they must be distinct because onContextItemSelected dispatches on
     * group id alone.
     */
    private static final int WALLPAPER_GROUP_ID = 1;
    private static final int PRINT_GROUP_ID = 2;
    private static final int SHARE_GROUP_ID = 3;

    /**
     * Shared by every instance; isParentReachable asks it whether the "material" theme is in use.
     */
    private static ThemeChecker themeChecker = new ThemeChecker();

}
