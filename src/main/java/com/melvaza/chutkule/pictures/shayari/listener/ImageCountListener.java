package com.melvaza.chutkule.pictures.shayari.listener;

/**
 * Told how many favourites are left after one is deleted.
 */
public interface ImageCountListener {
    void onItemsChanged(int imageCount);
}
