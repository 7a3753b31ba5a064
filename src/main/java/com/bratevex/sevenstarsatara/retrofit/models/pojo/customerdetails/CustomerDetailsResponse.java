/*
 * Reply to a customer details request: an ACK string, a CustomerID and a list of Customer entries,
 * each left null when its key is absent.
 */
package com.bratevex.sevenstarsatara.retrofit.models.pojo.customerdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerDetailsResponse {

    @SerializedName("ACK")
    @Expose
    private String ack;
    /**
     * Held as a String, while Customer holds its CustomerID as an Integer, so comparing the two
     * needs a conversion.
     */
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CustomerList")
    @Expose
    private List<Customer> customerList = null;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public List<Customer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }
}
