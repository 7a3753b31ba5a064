package com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One list entry: an id with its text (a type or property name), or a stored document as base64.
 */
public class MasterDetail {

    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("Details")
    @Expose
    private String details;

    public Integer getId() {
        return id;
    }

    public String getDetails() {
        return details;
    }
}
