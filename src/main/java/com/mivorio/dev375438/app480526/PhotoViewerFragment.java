/*
 * Builds one viewer page from its arguments bundle: a photo file, a title, a caption, and whether
 * the caption shows. The photo comes from the shared CaptionPrefs loader, either at once from its
 * cache or later through an ImageLoadRequest that is matched by the view's tag. The caption flag
 * lives only in the arguments. So newInstance, setCaptionVisible and showCaption all read and
 * write the same value, and a page restored by the pager gets that value back.
 */
package com.mivorio.dev375438.app480526;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_FILE = "photo_file";
    private static final String ARG_TITLE = "photo_title";
    private static final String ARG_CAPTION = "photo_caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    /**
     * Held in a field rather than the bundle, so it is null on a page the system recreates.
     */
    private CaptionPrefs imageLoader;

    public static PhotoViewerFragment newInstance(String photoFile, String title, String caption,
                                                  boolean captionVisible, CaptionPrefs imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FILE, photoFile);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        // A page restored by the pager after a recreation gets the shared loader again.
        if (imageLoader == null) {
            imageLoader = CaptionPrefs.getInstance(getActivity());
        }

        String photoFile = args.getString(ARG_FILE);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the load starts so that the loader's later tag check matches this
        // file.
        photo.setTag(photoFile);
        BitmapDrawable image = imageLoader.loadImage(photoFile, new ImageLoadRequest(photo, photoFile));
        if (image != null) {
            photo.setImageDrawable(image);
            // Clearing the tag on a cache hit makes any pending load for this view fail its tag
            // check, so it cannot replace the image.
            photo.setTag(null);
        }
        // Long-pressing the photo opens the activity's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        // The first display applies the stored flag at once, without a fade.
        showCaption(view, false);
        return view;
    }

    /** Shows or hides the title and caption, fading them when fade is true. */
    public void setCaptionVisible(boolean visible, boolean fade) {
        // Kept in the arguments, which the pager saves and restores with the page.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // Without a view (before onCreateView or after the view is destroyed), only the flag
        // changes, and onCreateView applies it later.
        if (getView() != null) {
            showCaption(getView(), fade);
        }
    }

    private void showCaption(View view, boolean fade) {
        // A bundle without this key reads as false, which hides the texts.
        boolean captionVisible = getArguments().getBoolean(ARG_CAPTION_VISIBLE);
        for (int id : new int[]{R.id.title, R.id.caption}) {
            View text = view.findViewById(id);
            if (fade) {
                // When showing, the texts fade from transparent to opaque; when hiding, the fade
                // runs the other way.
                AlphaAnimation animation = captionVisible
                        ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                animation.setDuration(300);
                text.startAnimation(animation);
            }
            // INVISIBLE keeps the texts' space in the layout, so toggling them does not move the
            // photo.
            text.setVisibility(captionVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
