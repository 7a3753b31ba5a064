/*
 * Reply that updatePropertyImages reads from the PropertyImages endpoint, holding only its ACK
 * string, null when absent.
 */
package com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyImages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PropertyImagesResponse {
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
