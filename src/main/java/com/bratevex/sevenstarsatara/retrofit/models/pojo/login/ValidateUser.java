package com.bratevex.sevenstarsatara.retrofit.models.pojo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of validateUsers: UserName is the display name, Version the app version the server expects.
 */
public class ValidateUser {

    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("UserTypeID")
    @Expose
    private String userTypeID;
    @SerializedName("UserType")
    @Expose
    private String userType;
    @SerializedName("Version")
    @Expose
    private String version;

    public Integer getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public String getUserType() {
        return userType;
    }

    public String getVersion() {
        return version;
    }
}
