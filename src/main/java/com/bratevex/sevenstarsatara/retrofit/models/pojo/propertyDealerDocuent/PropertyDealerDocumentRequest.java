package com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyDealerDocuent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ID is the property the documents belong to; an empty document leaves its slot as stored.
 */
public class PropertyDealerDocumentRequest {

    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("DocumentType1")
    @Expose
    private Integer documentType1;
    @SerializedName("DocumentType2")
    @Expose
    private Integer documentType2;
    @SerializedName("Document1")
    @Expose
    private String document1;
    @SerializedName("Document2")
    @Expose
    private String document2;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setDocumentType1(Integer documentType1) {
        this.documentType1 = documentType1;
    }

    public void setDocumentType2(Integer documentType2) {
        this.documentType2 = documentType2;
    }

    public void setDocument1(String document1) {
        this.document1 = document1;
    }

    public void setDocument2(String document2) {
        this.document2 = document2;
    }
}
