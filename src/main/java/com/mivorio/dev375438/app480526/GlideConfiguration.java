/*
 * Configures Glide through its module hook so images decode as ARGB_8888, with full alpha and 8
 * bits per channel, and registers no extra components.
 */
package com.mivorio.dev375438.app480526;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty: no custom loaders or decoders are added.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
