/*
 * RecyclerView that releases its adapter whenever it leaves the window; the three constructors
 * only pass through to the framework ones.
 */
package com.mivorio.dev375438.app480526;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        // Super runs first so the view completes its own detach handling before the adapter is
        // swapped out.
        super.onDetachedFromWindow();
        // Drop the adapter so its views are released once detached.
        swapAdapter(null, true);
    }
}
