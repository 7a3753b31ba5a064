package com.bratevex.sevenstarsatara.retrofit.models.pojo.mobileMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileMenu {

    @SerializedName("MenuName")
    @Expose
    private String menuName;
    @SerializedName("MenuURL")
    @Expose
    private String menuURL;

    public String getMenuName() {
        return menuName;
    }

    public String getMenuURL() {
        return menuURL;
    }
}
