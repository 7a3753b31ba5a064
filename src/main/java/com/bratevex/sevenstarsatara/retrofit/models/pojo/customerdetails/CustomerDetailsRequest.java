/*
 * Request body for customer details, carrying the customer's contact and document fields, referral
 * data, a UserID and a Command string, each mapped to the server's JSON key through Gson.
 */
package com.bratevex.sevenstarsatara.retrofit.models.pojo.customerdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDetailsRequest {

    /**
     * Typed as Object, so the caller may set a number, a string or nothing. Gson writes the value
     * according to its runtime type, and with default settings leaves the key out entirely when it
     * is null.
     */
    @SerializedName("ID")
    @Expose
    private Object id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("EMailID")
    @Expose
    private String eMailID;
    @SerializedName("DocumentProof")
    @Expose
    private String documentProof;
    /**
     * Customer reads DocumentTypeID as Object, but this class sends it as a String, so a numeric
     * ID must be converted before it is set.
     */
    @SerializedName("DocumentTypeID")
    @Expose
    private String documentTypeID;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * The annotation, not the field name, sets the key that is sent, so renaming the field leaves
     * the JSON key ReferedBy unchanged.
     */
    @SerializedName("ReferedBy")
    @Expose
    private String referedBy;
    /**
     * ReferenceTypeID and UserID are boxed Integers, so either can stay unset. CompanyDocRequest
     * sends its UserID under the same key as a String.
     */
    @SerializedName("ReferenceTypeID")
    @Expose
    private Integer referenceTypeID;
    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("Command")
    @Expose
    private String command;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDocumentProof() {
        return documentProof;
    }

    public void setDocumentProof(String documentProof) {
        this.documentProof = documentProof;
    }

    public String getDocumentTypeID() {
        return documentTypeID;
    }

    public void setDocumentTypeID(String documentTypeID) {
        this.documentTypeID = documentTypeID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReferedBy() {
        return referedBy;
    }

    public void setReferedBy(String referedBy) {
        this.referedBy = referedBy;
    }

    public Integer getReferenceTypeID() {
        return referenceTypeID;
    }

    public void setReferenceTypeID(Integer referenceTypeID) {
        this.referenceTypeID = referenceTypeID;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

}
