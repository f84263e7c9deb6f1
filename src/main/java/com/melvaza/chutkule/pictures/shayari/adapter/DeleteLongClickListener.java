/*
 * Asks for confirmation on a long press over a favourite row and passes a confirmed delete to
 * DeleteConfirmListener, which reads this object's adapter and position.
 */
package com.melvaza.chutkule.pictures.shayari.adapter;

import android.content.DialogInterface;
import android.view.View;

class DeleteLongClickListener implements View.OnLongClickListener {
    final FavouriteImageAdapter adapter;
    /**
     * Row index captured at bind time. Each delete rebinds every row, which replaces this listener
     * with one holding a fresh index.
     */
    final int position;

    DeleteLongClickListener(FavouriteImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(adapter.context);
        builder.setMessage("Are You Sure To Delete Image..?");
        builder.setPositiveButton("Delete", new DeleteConfirmListener(DeleteLongClickListener.this));
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
        // Returning true consumes the long press, so the row's tap handler does not also fire.
        return true;
    }
}
