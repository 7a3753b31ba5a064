package com.bratevex.sevenstarsatara.retrofit.models.pojo.getDocument;

import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetailsResponse;

/**
 * Each entry holds a stored document's type id and its base64 content.
 */
public class GetDocumentResponse extends MasterDetailsResponse {
}
