/*
 * Reply from the ValidateUser endpoint that postLogin calls: an ACK string and a list of
 * ValidateUser entries.
 */
package com.bratevex.sevenstarsatara.retrofit.models.pojo.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse {

    @SerializedName("ACK")
    @Expose
    private String ack;
    /**
     * The key is lower-case validateUsers, unlike ACK. The list stays null when the key is
     * missing, so check it before iterating.
     */
    @SerializedName("validateUsers")
    @Expose
    private List<ValidateUser> validateUsers = null;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public List<ValidateUser> getValidateUsers() {
        return validateUsers;
    }

    public void setValidateUsers(List<ValidateUser> validateUsers) {
        this.validateUsers = validateUsers;
    }
}
