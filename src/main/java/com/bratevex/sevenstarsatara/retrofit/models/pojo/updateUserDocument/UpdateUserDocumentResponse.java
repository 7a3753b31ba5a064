/*
 * Gson model holding one string mapped from the JSON key "ACK"; @Expose keeps it when Gson is set
 * to read only exposed fields.
 */
package com.bratevex.sevenstarsatara.retrofit.models.pojo.updateUserDocument;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateUserDocumentResponse {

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
