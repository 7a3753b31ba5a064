/*
 * Carries two images and two document type IDs for one user as the JSON body that updateCompanyDoc
 * posts to CompanyDocument.
 */
package com.bratevex.sevenstarsatara.retrofit.models.pojo.companyDocument;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyDocRequest {

    /**
     * The type IDs are boxed Integers, so either can be left unset. With Gson's default settings a
     * null field is left out of the JSON instead of being sent as null.
     */
    @SerializedName("DocumentTypeID2")
    @Expose
    private Integer documentTypeID2;
    @SerializedName("DocumentTypeID1")
    @Expose
    private Integer documentTypeID1;
    /**
     * The images travel as Strings inside the JSON, so whatever encoding the caller puts in them
     * is sent unchanged.
     */
    @SerializedName("Image2")
    @Expose
    private String image2;
    @SerializedName("Image1")
    @Expose
    private String image1;
    @SerializedName("UserID")
    @Expose
    private String userID;

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Integer getDocumentTypeID1() {
        return documentTypeID1;
    }

    public void setDocumentTypeID1(Integer documentTypeID1) {
        this.documentTypeID1 = documentTypeID1;
    }

    public Integer getDocumentTypeID2() {
        return documentTypeID2;
    }

    public void setDocumentTypeID2(Integer documentTypeID2) {
        this.documentTypeID2 = documentTypeID2;
    }
}
