package com.bratevex.sevenstarsatara.retrofit.models.pojo.mobileMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * DefaultMenu names one of the MenuName entries.
 */
public class MobileMenuResponse {

    @SerializedName("ACK")
    @Expose
    private String ack;
    @SerializedName("MobileMenu")
    @Expose
    private List<MobileMenu> mobileMenu;
    @SerializedName("DefaultMenu")
    @Expose
    private String defaultMenu;

    public String getAck() {
        return ack;
    }

    public List<MobileMenu> getMobileMenu() {
        return mobileMenu;
    }

    public String getDefaultMenu() {
        return defaultMenu;
    }
}
