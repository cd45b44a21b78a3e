/*
 * Converts a spacing in dp to pixels once, at construction, and gives every grid item that many
 * pixels of offset on all four sides.
 */
package com.mivorio.dev375438.app480526;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** The same spacing, given in dp, around every grid item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacePx;

    public GridSpacingDecoration(Context context, int spaceDp) {
        // The cast truncates; for example, 3 dp at density 2.625 is 7.875, giving 7 px.
        spacePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets of neighbours add up, so the gap between two items is twice spacePx, while
        // the outer edge gets it once.
        outRect.set(spacePx, spacePx, spacePx, spacePx);
    }
}
