package com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Command names the list asked for.
 */
public class MasterDetailsRequest {

    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("Command")
    @Expose
    private String command;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
