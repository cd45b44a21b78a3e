package com.mivorio.dev375438.app480526;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    /**
     * ARGB_8888 costs 4 bytes per pixel, twice RGB_565, in exchange for full color and alpha.
     */
    @Override
    public void a(f_2 builder) {
        // Apply options to the builder here.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
