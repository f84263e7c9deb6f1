/*
 * Holds one image entry from a JSON response, with Gson mapping its "image" key into a read-only
 * URL.
 */
package com.melvaza.chutkule.pictures.shayari.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageItem {

    @Expose
    @SerializedName("image")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

}
