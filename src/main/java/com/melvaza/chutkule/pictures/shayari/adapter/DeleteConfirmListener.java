/*
 * Runs when the user confirms deleting a favourite. It removes the long-pressed entry from the
 * database and from AppConstants.favoriteNames, rebinds the grid and reports the new count. When
 * nothing is left, it shows the empty-state text. The adapter's context must be a
 * FavouriteImageActivity, because its views are reached by casting.
 */
package com.melvaza.chutkule.pictures.shayari.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.melvaza.chutkule.pictures.shayari.Activity.FavouriteImageActivity;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteLongClickListener longClick;

    DeleteConfirmListener(DeleteLongClickListener longClick) {
        this.longClick = longClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The name is read before the removal on the next line, because removing first would shift
        // a different entry into this index.
        longClick.adapter.favourites.deleteImage(AppConstants.favoriteNames.get(longClick.position));
        AppConstants.favoriteNames.remove(longClick.position);
        // A full rebind gives every row a new DeleteLongClickListener with its current index. Rows
        // after the deleted one would otherwise keep stale positions.
        longClick.adapter.notifyDataSetChanged();
        longClick.adapter.countListener.onItemsChanged(AppConstants.favoriteNames.size());
        Snackbar.make(((FavouriteImageActivity) longClick.adapter.context).noPhotosText, "Image Deleted Successfully", Snackbar.LENGTH_SHORT).show();
        // For example, deleting the only remaining entry leaves size 0, which swaps the grid for
        // the empty-state text.
        if (AppConstants.favoriteNames.size() == 0) {
            ((FavouriteImageActivity) longClick.adapter.context).noPhotosText.setVisibility(View.VISIBLE);
            ((FavouriteImageActivity) longClick.adapter.context).recyclerView.setVisibility(View.GONE);
        }
    }
}
