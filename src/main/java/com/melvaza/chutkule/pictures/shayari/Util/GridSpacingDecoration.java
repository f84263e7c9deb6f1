/*
 * Item decoration that gives a RecyclerView grid even gaps by splitting the spacing across the
 * columns of each row.
 */
package com.melvaza.chutkule.pictures.shayari.Util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private int spacing;
	private boolean includeEdge;

	public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The column comes from the adapter position, which holds only when every item spans a
		// single column.
		int spanIndex = parent.getChildAdapterPosition(view) % spanCount; // item span

		if (includeEdge) {
			// Example with spacing 12, 3 columns and edges included: column 0 gets left 12 and
			// right 4, column 1 gets 8 and 8, column 2 gets 4 and 12, so every gap, edges
			// included, adds up to 12.
			outRect.left = spacing - spanIndex * spacing / spanCount;
			outRect.right = (spanIndex + 1) * spacing / spanCount;

			if (parent.getChildAdapterPosition(view) < spanCount) {
				outRect.top = spacing;
			}

			outRect.bottom = spacing;
		} else {
			// Without edges the outer sides get 0 while inner gaps still add up to spacing; with
			// spacing 12 and 3 columns the lefts are 0, 4, 8 and the rights are 8, 4, 0.
			outRect.left = spanIndex * spacing / spanCount;
			outRect.right = spacing - (spanIndex + 1) * spacing / spanCount;

			// Every row except the first gets top spacing, so the first row sits flush with the
			// top.
			if (parent.getChildAdapterPosition(view) >= spanCount) {
				outRect.top = spacing;
			}
		}
	}
}
