/*
 * Retrofit service declaring one multipart POST to the relative path "Upload", resolved against
 * the base URL of whatever Retrofit instance creates it.
 */
package com.bratevex.sevenstarsatara.utils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadInterface {

    /**
     * The file part carries its own form name and headers. The text part is sent under the form
     * name "name".
     */
    @Multipart
    @POST("Upload")
    Call<ResponseBody> postImage(@Part MultipartBody.Part image,@Part("name") RequestBody name);
}
