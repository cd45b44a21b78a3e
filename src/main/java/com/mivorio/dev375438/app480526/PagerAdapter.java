/*
 * Supplies a ViewPager with one inflated ImageView per URL, which Glide fills as the pager asks
 * for each position. The page removes itself when the pager drops it. The page view itself is the
 * key object that instantiateItem returns, which is why isViewFromObject compares by identity.
 */
package com.mivorio.dev375438.app480526;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** The wallpaper pager: one page per URL. */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private final Context context;
    private final ArrayList<String> imageUrls;

    public PagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the very view that instantiateItem returned for a page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.item_wallpaper_page, container, false);
        // Glide loads asynchronously, so the page is added empty and gets its image later.
        Glide.with(context).load(imageUrls.get(position)).into(page);
        // The adapter must add the page itself; the pager only keeps the returned key.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned.
        container.removeView((View) object);
    }
}
