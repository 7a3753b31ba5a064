package com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MasterDetailsResponse {

    @SerializedName("MasterDetails")
    @Expose
    private List<MasterDetail> masterDetails;

    public List<MasterDetail> getMasterDetails() {
        return masterDetails;
    }
}
