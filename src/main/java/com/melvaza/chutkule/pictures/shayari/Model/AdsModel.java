package com.melvaza.chutkule.pictures.shayari.Model;

import androidx.annotation.Keep;

/**
 * One promoted app from the "data_mbcp" node: its name, picture URL and store link.
 */
@Keep
public class AdsModel {

    public String name, imgurl, playurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlayurl() {
        return playurl;
    }
}
