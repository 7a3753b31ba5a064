/*
 * One customer entry as read from the CustomerList array in CustomerDetailsResponse, mapping the
 * server's JSON keys onto plain fields through Gson.
 */
package com.bratevex.sevenstarsatara.retrofit.models.pojo.customerdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer {

    @SerializedName("CustomerID")
    @Expose
    private Integer customerID;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("EMailID")
    @Expose
    private String eMailID;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives. With default settings a
     * number becomes a Double (7 reads back as 7.0), a string stays a String, and null stays null,
     * so callers must check the type before casting.
     */
    @SerializedName("DocumentTypeID")
    @Expose
    private Object documentTypeID;
    @SerializedName("DocumentProof")
    @Expose
    private String documentProof;
    /**
     * Gson matches keys case-sensitively, so this field reads only the upper-case STATUS key,
     * unlike the mixed-case Status key that CustomerDetailsRequest sends.
     */
    @SerializedName("STATUS")
    @Expose
    private String status;

    public Integer getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Integer customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEMailID() {
        return eMailID;
    }

    public void setEMailID(String eMailID) {
        this.eMailID = eMailID;
    }

    public Object getDocumentTypeID() {
        return documentTypeID;
    }

    public void setDocumentTypeID(Object documentTypeID) {
        this.documentTypeID = documentTypeID;
    }

    public String getDocumentProof() {
        return documentProof;
    }

    public void setDocumentProof(String documentProof) {
        this.documentProof = documentProof;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
