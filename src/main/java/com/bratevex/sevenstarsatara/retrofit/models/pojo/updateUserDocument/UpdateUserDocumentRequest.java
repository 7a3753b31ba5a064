package com.bratevex.sevenstarsatara.retrofit.models.pojo.updateUserDocument;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A searcher's own document: its type and its base64 content.
 */
public class UpdateUserDocumentRequest {

    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("DocumentTypeID")
    @Expose
    private Integer documentTypeID;
    @SerializedName("DocumentProof")
    @Expose
    private String documentProof;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setDocumentTypeID(Integer documentTypeID) {
        this.documentTypeID = documentTypeID;
    }

    public void setDocumentProof(String documentProof) {
        this.documentProof = documentProof;
    }
}
