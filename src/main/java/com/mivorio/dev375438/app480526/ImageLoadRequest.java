package com.mivorio.dev375438.app480526;

import android.widget.ImageView;

/** An ImageView waiting for the image of an asset file. */
public class ImageLoadRequest {
    final ImageView imageView;
    final String fileName;

    public ImageLoadRequest(ImageView imageView, String fileName) {
        this.imageView = imageView;
        this.fileName = fileName;
    }
}
