/*
 * Binds each URL to a square grid cell through Glide and wires the cell's tap to SecongPage. A tap
 * first asks the activity to show its interstitial, then starts WallpaerPagerActivity with the
 * tapped position under "pos" and the whole URL list under "list". Cell height comes from the
 * grid's width at the time a cell is created.
 */
package com.mivorio.dev375438.app480526;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** The wallpaper grid: one square image per URL; a tap opens the pager at that wallpaper. */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private final SecongPage activity;
    private final ArrayList<String> imageUrls;

    public RecyclerViewAdapter(SecongPage activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        // Square cells: each as tall as a third of the grid's width.
        view.getLayoutParams().height = parent.getWidth() / 3;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // centerCrop fills the whole square cell and crops whatever overflows.
        Glide.with(activity).load(imageUrls.get(position)).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial call comes first, before the pager is started.
                activity.showInterstitial();
                Intent intent = new Intent(activity, WallpaerPagerActivity.class);
                // The position is read at tap time rather than captured at bind time, so it
                // follows later moves of the item; while a layout is pending, it can be
                // RecyclerView.NO_POSITION (-1).
                intent.putExtra("pos", holder.getAdapterPosition());
                // The full list goes along so the pager can page through every wallpaper, not only
                // the tapped one.
                intent.putStringArrayListExtra("list", imageUrls);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wallpaper_image);
        }
    }
}
