package com.bratevex.sevenstarsatara.retrofit.models.pojo.getDocument;

import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetailsRequest;

/**
 * Sent to MasterDetails with a document Command: GETDOCUMENT, PROPERTYDOCUMENT or
 * GETPROPERTYDOCUMENT; ID is the property for the property commands.
 */
public class GetDocumentRequest extends MasterDetailsRequest {
}
