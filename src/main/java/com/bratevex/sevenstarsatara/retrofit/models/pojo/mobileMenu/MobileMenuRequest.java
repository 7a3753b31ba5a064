package com.bratevex.sevenstarsatara.retrofit.models.pojo.mobileMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileMenuRequest {

    @SerializedName("UserID")
    @Expose
    private Integer userID;

    public void setUserID(Integer userID) {
        this.userID = userID;
    }
}
