/*
 * Declares the HTTP endpoints the app calls, for Retrofit to turn into a working client at
 * runtime. Each method sends its one request object as the JSON body of a POST to a path relative
 * to the client's base URL, and parses the reply into the paired response class. The returned Call
 * does nothing until execute() or enqueue() is invoked. One Call can be run only once, so a retry
 * needs clone().
 */
package com.bratevex.sevenstarsatara.retrofit.models;

import com.bratevex.sevenstarsatara.retrofit.models.pojo.companyDocument.CompanyDocRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.companyDocument.CompanyDocResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.getDocument.GetDocumentRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.getDocument.GetDocumentResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.login.LoginRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.login.LoginResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetailsRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetailsResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.mobileMenu.MobileMenuRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.mobileMenu.MobileMenuResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyDealerDocuent.PropertyDealerDocumentRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyDealerDocuent.PropertyDealerDocumentResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyImages.PropertyImagesRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyImages.PropertyImagesResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.updateUserDocument.UpdateUserDocumentRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.updateUserDocument.UpdateUserDocumentResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's path instead of
     * replacing that path.
     */
    @POST("ValidateUser")
    Call<LoginResponse> postLogin(@Body LoginRequest loginRequest);

    @POST("UpdateUserDocument")
    Call<UpdateUserDocumentResponse> updateUserDoc(@Body UpdateUserDocumentRequest updateUserDocumentRequest);

    @POST("CompanyDocument")
    Call<CompanyDocResponse> updateCompanyDoc(@Body CompanyDocRequest companyDocumentRequest);

    @POST("MobileMenu")
    Call<MobileMenuResponse> getMobileMenu(@Body MobileMenuRequest mobileMenuRequest);

    @POST("MasterDetails")
    Call<MasterDetailsResponse> getMasterDetails(@Body MasterDetailsRequest masterDetailsRequest);

    /**
     * Posts to the same MasterDetails path as getMasterDetails but reads the reply into
     * GetDocumentResponse. The two calls differ only in request body type and in how that
     * endpoint's JSON is mapped.
     */
    @POST("MasterDetails")
    Call<GetDocumentResponse> getDocument(@Body GetDocumentRequest getDocumentRequest);

    @POST("PropertyDocument")
    Call<PropertyDealerDocumentResponse> uploadPropertyDealerDoc(@Body PropertyDealerDocumentRequest propertyDealerDocumentRequest);

    @POST("PropertyImages")
    Call<PropertyImagesResponse> updatePropertyImages(@Body PropertyImagesRequest propertyImagesRequest);
}
