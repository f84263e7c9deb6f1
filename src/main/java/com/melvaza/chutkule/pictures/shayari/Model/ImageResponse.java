/*
 * Wraps a JSON response whose "data" array Gson maps to a list of ImageItem; the list stays null
 * when that key is absent.
 */
package com.melvaza.chutkule.pictures.shayari.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageResponse {

    @Expose
    @SerializedName("data")
    private List<ImageItem> items = null;

    public List<ImageItem> getItems() {
        return items;
    }

}
