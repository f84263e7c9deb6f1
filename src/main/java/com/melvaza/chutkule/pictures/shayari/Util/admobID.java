/*
 * Plain data holder with public string fields and bean-style accessors for banner, interstitial,
 * native, package and app ids, shaped for Firebase Realtime Database mapping.
 * IgnoreExtraProperties skips unknown keys when data is read, and Keep stops code shrinking from
 * removing or renaming the members that the mapping finds by name.
 */
package com.melvaza.chutkule.pictures.shayari.Util;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@Keep
@IgnoreExtraProperties
public class admobID
{
    
    public String banner,interstitial,nativeid,pkg,appid;

    public String getAppid() {
        return appid;
    }

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getNativeid() {
        return nativeid;
    }

    public String getPkg() {
        return pkg;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }

    public void setNativeid(String nativeid) {
        this.nativeid = nativeid;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
