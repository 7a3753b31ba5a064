/*
 * Holds the ACK string the CompanyDocument endpoint returns, left null when the reply has no ACK
 * key.
 */
package com.bratevex.sevenstarsatara.retrofit.models.pojo.companyDocument;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyDocResponse {

    @SerializedName("ACK")
    @Expose
    private String ack;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

}
