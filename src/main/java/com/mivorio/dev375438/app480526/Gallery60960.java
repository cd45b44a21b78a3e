/*
 * Shows a grid of photo thumbnails read from the app's assets and lets the user open a photo,
 * share it, or set it as the wallpaper. onCreate sizes square grid cells from the display and
 * builds a GalleryAdapter, which maps each position to an asset path under
 * "Gallery60960/gallery_0/". A tap calls openPhotoDetail through PhotoClickListener. A long press
 * builds a context menu whose item id is the adapter position, and onContextItemSelected reads it
 * back. The wallpaper action may have to wait for WRITE_EXTERNAL_STORAGE, so the position is kept
 * in pendingItemId until onRequestPermissionsResult calls setAsWallpaper. The wallpaperPending
 * flag is raised before a wallpaper stream is set, and a receiver registered in onCreate and
 * unregistered in onDestroy clears it when the system reports the change.
 */
package com.mivorio.dev375438.app480526;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Gallery60960 extends MivorioActivity implements PhotoClickListener {
    /**
     * Read once when the class loads. It gates the wallpaper context menu entry, the wallpaper
     * branch of onContextItemSelected, and both setAsWallpaper and setPictureAs.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    private int lastIndex = -1;
    /**
     * The same receiver instance must be passed to unregisterReceiver in onDestroy, so it is held
     * in a final field rather than created inline.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Raised just before WallpaperManager.setStream and lowered by the receiver or on an
     * IOException. Wallpaper changes made while it is false, such as by other apps, produce no
     * toast.
     */
    private boolean wallpaperPending = false;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * A value of 1 selects a GridLayoutManager with spacing decoration. A value of 0 or any other
     * value selects a plain vertical list, and the decoration is skipped.
     */
    private int layoutMode = 1;
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    GalleryAdapter adapter;
    /**
     * Set to 2 before a permission request. onRequestPermissionsResult only handles that value and
     * passes every other code to the superclass.
     */
    int storageRequestCode;
    /**
     * Keeps the chosen photo index across the asynchronous permission request so the result
     * callback knows which photo to apply.
     */
    private int pendingItemId;

    /**
     * A non-static inner class, so it can read and clear the enclosing activity's wallpaperPending
     * flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast is shown only once per set request because the flag is cleared right after
            // it.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static nested adapter. It reads the full file-name list once at construction, and
     * getItemCount uses that list's length.
     */
    public static final class GalleryAdapter extends
            RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        private CaptionPrefs imageLoader = null;
        String[] photoFiles;
        private int thumbSize;

        /**
         * photoFilesRes has a field initializer, and Java runs field initializers before the
         * constructor body, so the resource id is already set when getStringArray runs below.
         */
        public GalleryAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = CaptionPrefs.getInstance(context);
            resources = context.getResources();
            photoFiles = resources
                    .getStringArray(photoFilesRes);
            thumbSize = size;
            clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the stored inflater. attachToRoot is
            // false because RecyclerView adds the view itself.
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder thh = (ThumbnailViewHolder) holder;
            if ((thh != null) && (thh.thumbnail != null)) {
                // The asset path is the fixed gallery folder plus the file name at this position,
                // for example "Gallery60960/gallery_0/" followed by the array entry.
                String imageFile = "Gallery60960/gallery_0"
                                + "/"
                                + photoFiles[position];
                final ImageLoadRequest request = new ImageLoadRequest(thh.thumbnail,
                        imageFile);
                // To make sure we don't get race conditions during recycling,
                // we set the thumbnail's tag to the image filename
                // prior to starting the load.
                thh.thumbnail.setTag(imageFile);

                // A non-null drawable is applied at once and the tag is cleared. On null the view
                // keeps its current image and only the request, built with this view and path, is
                // left to fill it.
                final BitmapDrawable loadedImage = imageLoader.loadImage(
                        imageFile, request);
                if (loadedImage != null) {
                    thh.thumbnail.setImageDrawable(loadedImage);
                    // We set the tag to null to prevent the image from
                    // being set on a recycled view while the image is being retrieved.
                    thh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Holds one grid cell and forwards taps and long presses. Click listener and context menu
         * behaviour are fixed when the holder is created.
         */
        public static final class ThumbnailViewHolder
                extends
                RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int size, PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one of the two actions
                // is enabled, so a long press never opens a menu with just a title.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView
                        .findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail is forced to a square of size by size pixels, where size is
                    // the column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
                    // not currently bound, and that value is passed on unchanged.
                    int pos = getAdapterPosition();
                    clickListener.openPhotoDetail(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id picks the action.
                // A NO_POSITION of -1 makes onContextItemSelected skip both actions and defer to
                // the superclass.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(wallpaperContextMenuGroupId, index, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(shareContextMenuGroupId, index, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }

        // R.array.Gallery60960_photo_index_files
        int photoFilesRes = R.array.Gallery60960_photo_index_files;
        /**
         * Passed to every holder created by onCreateViewHolder.
         */
        private PhotoClickListener clickListener;
    }

    /**
     * Resolved lazily in onCreate, only while it still holds the -1 sentinel.
     */
    int adSlotId = -1;

    @Override
    protected boolean isParentReachable() {
        // Parent navigation availability is decided by the shared theme checker against the
        // "material" theme name.
        return themeChecker.check(this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper can be set from this screen, so no
        // ACTION_WALLPAPER_CHANGED broadcast for it is missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (adSlotId == -1) {
            adSlotId = AppIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery60960_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Fit at least three thumbnails across the shorter side, then stretch them to fill the width.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // The count is rounded up when the width is not an exact multiple. For a 1000x1600
            // display the cell starts at min(333, 533) = 333, 1000 / 333 = 3, and 3 < 3.003, so
            // the span becomes 4.
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (((double) display.getWidth()) / columnWidth)) {
                spanCount++;
            }
            // The cell width is then recomputed to fill the row exactly. In the 1000x1600 example
            // it becomes 1000 / 4 = 250. For 1080x1920 the cell is 360, the span is 3 with no
            // rounding, and the width stays 360.
            columnWidth = display.getWidth() / spanCount;

            // Allowed because the adapter's item count is fixed by the resource array and items
            // are never added or removed.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the final column width so thumbnails match the grid cells. The
            // activity itself is the click listener that receives openPhotoDetail.
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode, where columns need gaps
                // between them.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
            }
            recyclerView.setAdapter(adapter);
        }

        // The content banner is requested here and again in onDelayedAdLoad, into the same
        // contentAdLayout container.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery60960_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        // The superclass calls this hook to obtain the layout. The Recycler and contentAdLayout
        // views looked up in onCreate come from photo_index_main.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Copies a photo asset into a folder under the public Pictures directory and asks the media
     * scanner to index it. In wallpaper mode the name is "wallpaper" plus the asset's extension,
     * so "bike.png" becomes "wallpaper.png" or "wallpaper1.png" if that exists. The returned Uri
     * is set before the copy, so it is returned even when the copy then fails.
     */
    private Uri saveImageToGallery(int item, boolean asWallpaper) {
        String imageFile = getPhotoPath(item);
        Uri localFileUri = null;
        File targetDir = null;
        File targetFile = null;

        if (imageFile != "") {
            Uri assetUri = Uri.parse(imageFile);
            if (assetUri != null) {
                String originalName = assetUri.getLastPathSegment();
                String extension = originalName.substring(originalName
                        .lastIndexOf("."));
                String name = "";
                if (asWallpaper) {
                    if (originalName != null && !"".equals(originalName)) {
                        name = "wallpaper";
                        extension = originalName.substring(originalName
                                .lastIndexOf("."));
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (originalName != null && !"".equals(originalName)) {
                        name = originalName;
                    } else {
                        name = "image";
                        extension = ".jpg";
                    }
                }
                // API level 8 and above ask the platform for the public Pictures directory. Older
                // levels build the same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    targetDir =
                            new java.io.File(
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                    File.separator + "Sports bikes Wallpapers"
                            );
                } else {
                    targetDir =
                            new java.io.File(
                                    Environment.getExternalStorageDirectory()
                                            + File.separator + "Pictures"
                                            + File.separator + "Sports bikes Wallpapers"
                            );
                }
                // Create the whole tree of directories if needed.
                if (!targetDir.exists()) {
                    // Creates every missing parent directory so the FileOutputStream in
                    // copyAssetToFile can open the target.
                    targetDir.mkdirs();
                }

                String baseFileName = targetDir.getAbsolutePath();
                if (baseFileName != null) {
                    baseFileName = uniqueFileName(baseFileName, name, extension);
                }
                if (baseFileName != null) {
                    localFileUri = Uri.parse(baseFileName);

                    if (localFileUri != null) {
                        targetFile = new File(localFileUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws FileNotFoundException, which is an IOException and
                        // lands in the catch below with the failure toast.
                        AssetFileDescriptor descriptor =
                                this.getResources().getAssets()
                                        .openFd(imageFile);
                        copyAssetToFile(descriptor, targetFile);

                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and in MediaStore.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localFileUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        Toast.makeText(this, getString(R.string.failed_to_set_wallpaper),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return localFileUri;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds a
     * content Uri from its _ID. If there is no row and the file exists, it inserts one holding
     * only the path. It returns null when there is neither a row nor a file.
     */
    private static Uri getMediaUriForFile(Context context, File fileParam) {
        String filePath = fileParam.getAbsolutePath();

        // Find the MediaStore URI for the file.
        Uri mediaUri = null;
        Cursor c = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath}, null);
        if (c != null && c.moveToFirst()) {
            // The numeric id is appended to the images collection Uri to form the per-image
            // content Uri.
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else {
            // If the MediaStore doesn't know about the file, then simply add
            // the file.
            if (fileParam.exists()) {
                ContentValues v = new ContentValues();
                v.put(MediaStore.Images.Media.DATA, filePath);
                mediaUri = context
                        .getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                v);
            }
        }
        // The cursor is closed on both branches before returning.
        if (c != null) {
            c.close();
        }
        return mediaUri;
    }

    private static String uniqueFileName(String baseFileName,
                                         String fileNameBase, String fileNameExtension) {
        int i = 0;
        String targetFileName = fileNameBase + fileNameExtension;
        File destinationFile = new File(baseFileName, targetFileName);
        while (destinationFile.exists()) {
            i++;
            targetFileName = fileNameBase + i + fileNameExtension;
            destinationFile = new File(baseFileName, targetFileName);
        }
        return 	"file://" + baseFileName + File.separator + targetFileName;
    }

    /**
     * Streams the asset into the target file in 8192-byte chunks. Both streams are closed in the
     * finally block, and any IOException is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File targetFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            // read returns -1 at end of stream. Only the bytes actually read are written, so the
            // last partial chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps an index to an asset path in the gallery folder. An empty array entry yields "", which
     * callers treat as the error marker. An index outside the array throws
     * ArrayIndexOutOfBoundsException instead.
     */
    private String getPhotoPath(int index) {
        String result = ""; // Error case
        String[] imageFiles = getResources()
                .getStringArray(R.array.Gallery60960_photo_files);
        if (!"".equals(imageFiles[index])) {
            result = "Gallery60960/gallery_0"
                    + "/" +
                    imageFiles[index];
        }
        return result;
    }

    /**
     * Loads the detail activity class by name and starts it with the tapped index in the
     * "index_position" extra. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance on the back
     * stack. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void openPhotoDetail(int index) {
        try {
            String activityName = "com.mivorio.dev375438.app480526.Gallery60960_Content";
            Class<?> activityClass = Class.forName(activityName);
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException cne) {
        }
    }

    /**
     * Group ids set in ThumbnailViewHolder.onCreateContextMenu and matched in
     * onContextItemSelected. Group 2 is handled there too but is never added to the menu here.
     */
    private static final int wallpaperContextMenuGroupId = 1;
    private static final int shareContextMenuGroupId = 3;

    /**
     * The item id carries the photo index and the group id picks the action. Unknown groups and a
     * -1 id go to the superclass, while handled groups return true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case wallpaperContextMenuGroupId:
                    if (wallpaperEnabled) {
                        // Must equal the case 2 in onRequestPermissionsResult, or a granted
                        // permission would never apply the wallpaper.
                        storageRequestCode = 2;
                        // Saved before any permission request because the grant arrives later in
                        // onRequestPermissionsResult, which has no access to the menu item.
                        pendingItemId = itemId;
                        if (android.support.v4.content.ContextCompat
                                .checkSelfPermission(this,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Both dialog buttons share this listener, but only the positive
                                // button requests the permission. Cancel leaves pendingItemId set
                                // and does nothing else.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(
                                                    Gallery60960.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    storageRequestCode
                                            );
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                android.support.v7.app.AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storageRequestCode
                                );
                            }
                        } else {
                            // Permission has already been granted, just save the file.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                // Consumes the event (result stays true) without doing anything.
                case 2: {
                    break;
                }
                case shareContextMenuGroupId: {
                    if (shareEnabled) {
                        // Builds an ACTION_SEND with a fixed image/jpeg type and a content Uri
                        // made of the provider authority plus the asset path, then wraps it in a
                        // chooser. When the path is empty, no intent is started.
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);

                            if (photoPath != "") {
                                shareIntent
                                        .putExtra(
                                                Intent.EXTRA_STREAM,
                                                Uri.parse("content://com.mivorio.dev375438.app480526.provider.FileAssetProvider/"
                                                        + photoPath));
                                shareIntent =
                                        Intent.createChooser(
                                                shareIntent,
                                                getString(R.string.share_using)
                                        );
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                }
                default: {
                    result = super.onContextItemSelected(item);
                }
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Sets the wallpaper directly only below API level 9, and only when the fallback helper does
     * not require a chooser. In every other case it goes through setPictureAs, which lets the user
     * pick a handler.
     */
    private void setAsWallpaper(int imageIndex) {
        if (wallpaperEnabled) {
            boolean isSetWallpaperAllowed =
                    Build.VERSION.SDK_INT < 9 && !FallbackWallpaperHelper.isChooserRequired();
            if (isSetWallpaperAllowed) {
                String imageFile = getPhotoPath(imageIndex);
                if (imageFile != "") {
                    try {
                        // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream bis = this.getResources().getAssets()
                                .open(imageFile);
                        try {
                            WallpaperManager.getInstance(Gallery60960.this).setStream(bis);
                        } finally {
                            // Closed in finally so the asset stream is released even if setStream
                            // throws.
                            bis.close();
                        }
                        Analytics.logEvent("Photo", "Set as wallpaper", imageFile);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                getString(R.string.failed_to_set_wallpaper),
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPictureAs(imageIndex);
            }
        }
    }

    /**
     * Saves a copy of the asset to Pictures, resolves its MediaStore content Uri, and offers
     * ACTION_ATTACH_DATA through a chooser so another app can apply it. If no activity can handle
     * the chooser, it falls back to the helper or to a direct setStream.
     */
    private void setPictureAs(int imageIndex) {
        if (wallpaperEnabled) {
            String imageFile = getPhotoPath(imageIndex);
            if (imageFile != "") {
                // wallpaperEnabled is always true inside this guard, so the copy is always named
                // as a wallpaper file.
                Uri localFileUri = saveImageToGallery(imageIndex, wallpaperEnabled);
                Uri contentUri = getMediaUriForFile(this,
                        new File(localFileUri.getPath()));
                if (contentUri != null) {
                    Intent photoIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    photoIntent.setDataAndType(contentUri, "image/*");
                    photoIntent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the content Uri.
                    photoIntent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent =
                            Intent.createChooser(
                                    photoIntent,
                                    getString(R.string.set_as_chooser_title)
                            );
                    // The chooser is started as a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.logEvent("Photo", "Set picture as", imageFile);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfe) {
                        // Reached only when no activity can handle the chooser. The helper is
                        // preferred, and a direct setStream is tried only when the helper is
                        // unavailable.
                        if (FallbackWallpaperHelper.isAvailable()) {
                            FallbackWallpaperHelper.show(this);
                        } else {
                            try {
                                if (imageFile != "") {
                                    // Same ordering as in setAsWallpaper: the flag is raised
                                    // before setStream so the receiver shows the toast.
                                    wallpaperPending = true;
                                    InputStream bis = this.getResources().getAssets()
                                            .open(imageFile);
                                    try {
                                        WallpaperManager.getInstance(Gallery60960.this).setStream(bis);
                                    } finally {
                                        bis.close();
                                    }
                                    Analytics.logEvent("Photo", "Set as wallpaper", imageFile);
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this,
                                        getString(R.string.failed_to_set_wallpaper),
                                        Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /*
    * Callback received when a permissions request has been completed.
    */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the storage request (code 2) is handled here. An empty results array means the
        // request was cancelled, and only the first entry is checked because exactly one
        // permission was requested.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies the photo remembered in onContextItemSelected before the request was
                    // made.
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Static and false, so getHandleCustomWindowColor returns false for every instance.
     */
    static private boolean handleCustomWindowColor = false;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return handleCustomWindowColor;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
