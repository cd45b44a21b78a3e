/*
 * Serves files from the app's assets folder through content URIs and always presents them as JPEG
 * images. The URI path without its leading slash is the asset name. Query returns a one-row
 * metadata cursor, and both open methods return an AssetFileDescriptor from AssetManager. onCreate
 * must run first, since it fetches the AssetManager that the other methods share. Insert, update
 * and delete write nothing.
 */
package com.mivorio.dev375438.app480526;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set once in onCreate and shared by query and both open methods.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading slash, so a path of /img/photo.jpg names the asset img/photo.jpg.
        final String filename = uri.getPath().substring(1);
        long assetSize = 0;
        if (filename != null) {
            try {
                // openFd throws IOException when the asset is missing or stored compressed, and
                // both catches leave the size at zero.
                final AssetFileDescriptor afd = assetManager.openFd(filename);
                if (afd != null) {
                    assetSize = afd.getLength();
                    try {
                        afd.close();
                    } catch (final IOException ex) {
                    }
                }
            } catch (IOException e) {
            }
        }
        String[] projectionArray;
        // A zero size, whether unknown or real, drops the _size column, so clients see three
        // columns instead of four.
        if (assetSize == 0) {
            projectionArray = new String[]{ "_display_name", "mime_type", "_data" };
        }
        else {
            projectionArray = new String[]{ "_display_name", "_size", "mime_type", "_data" };
        }
        final MatrixCursor matrixCursor = new MatrixCursor(projectionArray);
        final Object[] array;
        if (assetSize == 0) {
            // Display name and _data both hold the last path segment, which is photo.jpg in the
            // example above.
            array = new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() };
        }
        else {
            array = new Object[]{ uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment() };
        }
        matrixCursor.addRow(array);
        return matrixCursor;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        final String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // The caller owns the returned descriptor and must close it.
            return assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        final String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    private static String buildErrorMessage(Uri uri) {
        // Formats the localized error string with the full URI.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, whatever the asset's real type.
        return "image/jpeg";
    }

    // Methods not implemented

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
