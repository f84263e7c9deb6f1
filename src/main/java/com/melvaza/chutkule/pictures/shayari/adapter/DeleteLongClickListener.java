package com.melvaza.chutkule.pictures.shayari.adapter;

import android.content.DialogInterface;
import android.view.View;

/**
 * Asks for confirmation before a favourite is removed; the removal itself runs in
 * DeleteConfirmListener.
 */
class DeleteLongClickListener implements View.OnLongClickListener {
    final FavouriteImageAdapter adapter;
    final int position;

    DeleteLongClickListener(FavouriteImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(adapter.context);
        builder.a("Are You Sure To Delete Image..?");
        builder.b("Delete", new DeleteConfirmListener(DeleteLongClickListener.this));
        builder.a("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.a().show();
        // Returning true consumes the long press, so the ordinary click handler does not also open
        // the viewer.
        return true;
    }
}
