package com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyImages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ID, the property, is sent as a string here, unlike in PropertyDealerDocumentRequest.
 */
public class PropertyImagesRequest {

    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("Image1")
    @Expose
    private String image1;
    @SerializedName("Image2")
    @Expose
    private String image2;
    @SerializedName("Image3")
    @Expose
    private String image3;
    @SerializedName("Image4")
    @Expose
    private String image4;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }
}
