/*
 * One process-wide instance is built lazily from the application context. Each lookup first checks
 * an LRU cache keyed by asset path. On a miss, a single background thread decodes the file and
 * posts the result to the main thread. The main thread then caches the image and applies it to the
 * request's view if that view still waits for the same file. Callers signal the file a view waits
 * for through the view's tag.
 */
package com.mivorio.dev375438.app480526;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared image loader: decodes asset images off the main thread and keeps them in a memory
 * cache.
 */
public class CaptionPrefs {
    private static final String TAG = "CaptionPrefs";
    private static CaptionPrefs instance;

    private final AssetManager assets;
    private final Resources resources;
    /**
     * One worker thread means decodes run one at a time, in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is in bytes, a eighth of the heap limit; a 256 MB limit gives 33554432 bytes.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Entries are weighed by the bitmap's byte count, so a 1000 x 800 ARGB_8888
                    // bitmap costs 3200000 bytes of the budget.
                    return value.getBitmap().getByteCount();
                }
            };

    private CaptionPrefs(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized CaptionPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton holds no
            // activity.
            instance = new CaptionPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image of the asset at once, or null after starting its load; the loaded
     * image goes on the request's view only while the view's tag still names the same file.
     */
    public BitmapDrawable loadImage(final String assetPath, final ImageLoadRequest request) {
        // A hit returns at once, without touching the request or its view.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable image = decode(assetPath);
                if (image == null) {
                    // A failed decode caches nothing and leaves the view as it is, so a later call
                    // for the same path tries again.
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image is cached even when the view has moved on, so the next request
                        // for this path hits.
                        cache.put(assetPath, image);
                        // The view may since have been rebound to another file, or had its tag
                        // cleared, in which case fileName no longer equals the tag and the image
                        // is not applied.
                        if (request.fileName.equals(request.imageView.getTag())) {
                            request.imageView.setImageDrawable(image);
                        }
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = assets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode, and that is passed on as a failed
            // load.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            // A missing or unreadable asset is logged and treated like an undecodable one.
            Log.w(TAG, "Cannot load " + assetPath, e);
            return null;
        }
    }
}
