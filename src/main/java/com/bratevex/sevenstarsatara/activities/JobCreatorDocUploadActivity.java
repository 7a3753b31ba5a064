/*
 * Lets a signed-in user pick up to two company documents, each an image or a PDF, label each with
 * a document type and send both to the server as base64 strings. On start it requests the document
 * type list for each spinner and then, after a delay, asks the server for documents already on
 * file and shows them in the two slots. Tapping a slot records which slot is active, passes
 * through a storage permission check and a disclosure sheet, and opens a file chooser whose result
 * onActivityResult encodes into that slot's string. The upload button sends both strings, both
 * chosen type ids and the stored user id in one request.
 */
package com.bratevex.sevenstarsatara.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.adapters.JobCreatorListSpinnerAdapter;
import com.bratevex.sevenstarsatara.retrofit.RetrofitClient;
import com.bratevex.sevenstarsatara.retrofit.models.ApiInterface;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.companyDocument.CompanyDocRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.companyDocument.CompanyDocResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.getDocument.GetDocumentRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.getDocument.GetDocumentResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetail;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetailsRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetailsResponse;
import com.bratevex.sevenstarsatara.utils.CommonServices;
import com.bratevex.sevenstarsatara.utils.Prefs;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobCreatorDocUploadActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;

    //Views
    private Spinner spinner_doc_type1, spinner_doc_type2;
    private ImageView iv_upload_doc1, iv_upload_doc2;
    private Button btn_cancel, btn_upload;

    //Global
    public static final int REQUEST_GET_SINGLE_FILE = 103;
    /**
     * Built in onCreate against the Stars API base address; every request on this screen goes
     * through it.
     */
    private ApiInterface apiInterface;
    /**
     * Shown only when an upload starts, but the upload, type list and stored document callbacks
     * all hide it.
     */
    private AlertDialog progress;

    JobCreatorListSpinnerAdapter docTypeSpinnerAdapter;
    /**
     * Type lists for the two spinners, replaced by the server's list when its response arrives; a
     * spinner position indexes into the matching list.
     */
    List<MasterDetail> docTypeList1 = new ArrayList<>();
    List<MasterDetail> docTypeList2 = new ArrayList<>();
    /**
     * Type ids sent with the upload; each stays 0 until a selection arrives from a filled list.
     */
    int docTypeId1 = 0, docTypeId2 = 0;
    /**
     * Tell onActivityResult which slot the next chooser result belongs to; tapping one slot sets
     * its flag and clears the other.
     */
    private boolean iv_upload_doc1_clicked = false, iv_upload_doc2_clicked = false;

    /**
     * Base64 contents of each slot as sent to the server; empty until a file is picked for that
     * slot.
     */
    private String base64ImageString1 = "", base64ImageString2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_creator_doc_upload);

        //Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //To Use Back Button on Action Bar

        mContext = this;
        apiInterface = RetrofitClient.getClient("https://api.propertyhub.example/api/Stars/").create(ApiInterface.class);
        progress = new SpotsDialog.Builder().setContext(mContext).build();

        findViews();

        spinner_doc_type1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position indexes into docTypeList1, e.g. position 2 of a list with
                // ids 4, 7, 9 gives docTypeId1 = 9; an empty list leaves the id unchanged.
                if(docTypeList1 != null && docTypeList1.size() > 0) {
                    docTypeId1 = docTypeList1.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg) {

            }
        });

        spinner_doc_type2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(docTypeList2 != null && docTypeList2.size() > 0) {
                    docTypeId2 = docTypeList2.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg) {

            }
        });

    }

    private void findViews() {

        spinner_doc_type1 = findViewById(R.id.spinner_doc_type1);
        spinner_doc_type2 = findViewById(R.id.spinner_doc_type2);
        iv_upload_doc1 = findViewById(R.id.iv_upload_doc1);
        iv_upload_doc2 = findViewById(R.id.iv_upload_doc2);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_upload = findViewById(R.id.btn_upload);

        //###################### Click Listenerers #########################
        btn_cancel.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        iv_upload_doc1.setOnClickListener(this);
        iv_upload_doc2.setOnClickListener(this);

        // The first spinner's list is requested at once and the second's one second later; each
        // response fills the list that matches the spinner's tag.
        getDocTypeList(spinner_doc_type1, "COMPANYDOCUMENTTYPE");
        CountDownTimer timer = new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                getDocTypeList(spinner_doc_type2, "COMPANYDOCUMENTTYPE");
            }
        };
        timer.start();

        // After three seconds the stored documents are fetched, and their type ids are matched
        // against docTypeList1 and docTypeList2, so a list that has not arrived by then gives
        // position 0.
        CountDownTimer timer2 = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                getDocumentIfUploaded();
            }
        };
        timer2.start();

    }

    //###################### Click Listeners #########################

    @Override
    public void onClick(View view) {

        // Views are compared by identity against the fields findViews assigned.
        if(view == btn_cancel)
        {
            // Dismiss the progress dialog before finishing so it is not left attached to a closing
            // window.
            progress.dismiss();
            finish();
        }
        else if(view == btn_upload)
        {
            // The dialog is hidden again when the upload gets a response or fails.
            progress.show();
            uploadJobCreatorDoc();
        }
        else if (view == iv_upload_doc1)
        {
            iv_upload_doc1_clicked = true;
            iv_upload_doc2_clicked = false;
            openGallery();
        }
        else if (view == iv_upload_doc2)
        {
            iv_upload_doc1_clicked = false;
            iv_upload_doc2_clicked = true;
            openGallery();
        }

    }

    //############## grabImage ===============================
    private void openGallery() {

        checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE);
    }

    //Storage Permission Related
    private static final int STORAGE_PERMISSION_CODE = 101;

    public void checkPermission(String permission, int requestCode) {
        // Only a denied permission shows the disclosure sheet; the system request itself starts
        // from the sheet's Allow button, and its answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {

            // Explain the permission before it is requested
            DialogFragment disclosureDialog = new ProminentDisclosureDialog();
            disclosureDialog.show(getSupportFragmentManager(), "ModalBottomSheet");

        } else {
            String mimeTypes[] = {"image/*", "application/pdf"};
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GET_SINGLE_FILE);
        }
    }

    // This function is called when the user accepts or decline the permission.
    // Request Code is used to check which permission called this function.
    // This request code is provided when the user is prompt for permission.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to the storage request are handled; a grant opens the same chooser as
        // checkPermission, and anything else, including an empty result array from a cancelled
        // request, shows the denial toast.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                String mimeTypes[] = {"image/*","application/pdf"};
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GET_SINGLE_FILE);

            }
            else {
                Toast.makeText(mContext, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }

    }

    //For Prominient Dialogue
    public static class ProminentDisclosureDialog extends BottomSheetDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Inflate the layout
            View view = inflater.inflate(R.layout.dialog_prominent_disclosure, container, false);

            Button buttonAllow = view.findViewById(R.id.btn_allow);
            Button buttonAskLater = view.findViewById(R.id.btn_ask_later);

            buttonAllow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // requestPermissions goes through the host activity, so the answer reaches the
                    // activity's onRequestPermissionsResult rather than this fragment; the sheet
                    // closes right after asking.
                    ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                    dismiss();
                }
            });

            //ASK Later
            buttonAskLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ask Later only closes the sheet; tapping a slot again shows it again while
                    // the permission is still denied.
                    dismiss();
                }
            });


            return view;
        }

    }

    //############## onActivityResult ===============================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser or any other request code leaves both slots and both strings
        // unchanged.
        if(resultCode == RESULT_OK && requestCode == REQUEST_GET_SINGLE_FILE)
        {
            Uri imageUri = data.getData();

            String mimeType = getMimeType(imageUri);

            // Images are shown and kept as base64; PDFs swap in a placeholder icon and keep the
            // file's own bytes as base64. A file of no known type is ignored.
            if(mimeType != null && mimeType.contains("image"))
            {
                // When the media store gives a file path, the image is loaded from that file;
                // otherwise the content URI is used as it is.
                String picPath = getPathFromURI(imageUri);

                if(picPath != null)
                {
                    imageUri = Uri.fromFile(new File(picPath));
                }
                if(iv_upload_doc1_clicked)
                {
                    iv_upload_doc1.setImageURI(imageUri);

                    //Convert Bitmap from ImageView
                    Bitmap bitmap = ((BitmapDrawable)iv_upload_doc1.getDrawable()).getBitmap();
                    // The bitmap is read back from the ImageView after setImageURI has decoded it,
                    // so what gets sent is that bitmap re-encoded by getByteArray, not the picked
                    // file's original bytes.
                    byte[] byteArray = getByteArray(bitmap);
                    base64ImageString1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }
                else if(iv_upload_doc2_clicked)
                {
                    iv_upload_doc2.setImageURI(imageUri);

                    //Convert Bitmap from ImageView
                    Bitmap bitmap = ((BitmapDrawable)iv_upload_doc2.getDrawable()).getBitmap();
                    byte[] byteArray = getByteArray(bitmap);
                    base64ImageString2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }
            }
            else if (mimeType != null && mimeType.contains("pdf"))
            {
                Uri.fromFile(new File(imageUri.getPath()));
                // The preview changes to the PDF icon; the slot's base64 string is the PDF itself.
                if(iv_upload_doc1_clicked)
                {
                    iv_upload_doc1.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    base64ImageString1 = CommonServices.encodeToBase64(mContext, imageUri);
                }
                else if(iv_upload_doc2_clicked)
                {
                    iv_upload_doc2.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    base64ImageString2 = CommonServices.encodeToBase64(mContext, imageUri);
                }
            }


        }

    }

    private byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so every image slot uploads a PNG
        // whatever the picked file's format was, e.g. a JPEG photo goes out as PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    //Gives MIME type in Case of PDF OR Image
    public String getMimeType(Uri uri) {
        String mimeType = null;
        // Content URIs ask their provider for the type; other URIs are typed by their extension,
        // e.g. a path ending in .pdf gives application/pdf. An unknown or missing extension yields
        // null, which onActivityResult ignores.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = mContext.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    //To get Direct Path in Case of Image Selected
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the media store's file path column; the result stays null when the provider gives
        // no cursor, no row or no such column.
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0) {
                res = cursor.getString(column_index);
            }
        }
        // The cursor is closed whether or not a row was read.
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    private void uploadJobCreatorDoc() {

        // The id is read at send time and sent as text, e.g. 42 becomes "42"; slots never picked
        // go out as empty strings and unchosen types as 0.
        int userID = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);
        CompanyDocRequest request = new CompanyDocRequest();

        request.setImage1(base64ImageString1);
        request.setImage2(base64ImageString2);
        request.setDocumentTypeID1(docTypeId1);
        request.setDocumentTypeID2(docTypeId2);
        request.setUserID(""+userID);

        Call<CompanyDocResponse> call = apiInterface.updateCompanyDoc(request);
        call.enqueue(new Callback<CompanyDocResponse>() {
            @Override
            public void onResponse(Call<CompanyDocResponse> call, Response<CompanyDocResponse> response) {

                // A response with no body only hides the dialog; the ack must equal SUCCESS
                // exactly, case included, for the success toast.
                progress.hide();

                if(response.body() != null)
                {
                    if(response.body().getAck().equals("SUCCESS"))
                    {
                        Toast.makeText(mContext, "Document Uploaded Successfully..!!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<CompanyDocResponse> call, Throwable t) {
                progress.hide();
                Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void getDocTypeList(Spinner spinner_doc_type, String command) {

        int userID = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);
        MasterDetailsRequest request = new MasterDetailsRequest();

        // Both lookups send the fixed id 1, with the command naming which master list to return.
        request.setId(1);
        request.setUserID(""+userID);
        request.setCommand(command);

        Call<MasterDetailsResponse> call = apiInterface.getMasterDetails(request);
        call.enqueue(new Callback<MasterDetailsResponse>() {
            @Override
            public void onResponse(Call<MasterDetailsResponse> call, Response<MasterDetailsResponse> response) {

                // Retrofit on Android runs this callback on the main thread, so the adapter can be
                // set on the spinner here directly.
                progress.hide();

                if(response.body() != null)
                {
                    if(response.body().getMasterDetails().size() > 0) {
                        try {
                            // The spinner's tag picks which list field is replaced; a tag matching
                            // neither leaves both lists as they were, and any exception here, such
                            // as a missing tag, is caught and dropped with no message.
                            if (spinner_doc_type.getTag().equals("spinner_doc_type1")) {
                                docTypeList1 = response.body().getMasterDetails();

                                if(docTypeList1.size() > 0)
                                {
                                    // docTypeSpinnerAdapter is shared, so after both lookups it
                                    // refers to whichever spinner's adapter was built last.
                                    docTypeSpinnerAdapter = new JobCreatorListSpinnerAdapter(mContext, docTypeList1);
                                    spinner_doc_type.setAdapter(docTypeSpinnerAdapter);
                                }
                            } else if (spinner_doc_type.getTag().equals("spinner_doc_type2")){
                                docTypeList2 = response.body().getMasterDetails();

                                if(docTypeList2.size() > 0)
                                {
                                    docTypeSpinnerAdapter = new JobCreatorListSpinnerAdapter(mContext, docTypeList2);
                                    spinner_doc_type.setAdapter(docTypeSpinnerAdapter);
                                }
                            }
                        }catch (Exception ex){}
                    }
                    else {
                        //show toast
                        Toast.makeText(mContext, "No Document Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A failed lookup leaves that spinner empty and its type id at 0, with no message.
            @Override
            public void onFailure(Call<MasterDetailsResponse> call, Throwable t) {

            }
        });

    }
    public void getDocumentIfUploaded() {

        int userID = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);
        GetDocumentRequest request = new GetDocumentRequest();

        request.setId(1);
        request.setUserID(""+userID);
        // The answer uses the same master detail shape: each entry's details holds the base64 file
        // and its id is looked up as a type id.
        request.setCommand("GETDOCUMENT");

        Call<GetDocumentResponse> call = apiInterface.getDocument(request);
        call.enqueue(new Callback<GetDocumentResponse>() {
            @Override
            public void onResponse(Call<GetDocumentResponse> call, Response<GetDocumentResponse> response) {

                progress.hide();

                if(response.body() != null)
                {
                    if(response.body().getMasterDetails().size() > 0) {

                        for (int i=0; i<response.body().getMasterDetails().size(); i++) {

                            Bitmap decodedBitmap = null;
                            // Blank details give no bitmap, and data that BitmapFactory cannot
                            // decode, such as a stored PDF, also gives null; either way that slot
                            // is left as it is.
                            if(!response.body().getMasterDetails().get(i).getDetails().equals("")) {
                                byte[] decodedBytes = Base64.decode(response.body().getMasterDetails().get(i).getDetails(), Base64.DEFAULT);
                                decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            }

                            // Copies are made because the Runnable may only capture effectively
                            // final locals.
                            int finalI = i;
                            Bitmap finalDecodedBitmap = decodedBitmap;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Entry 0 fills slot 1 and entry 1 fills slot 2; later entries
                                    // are decoded but not shown. Only the preview and spinner
                                    // change, while base64ImageString1 and base64ImageString2 stay
                                    // as they were, so an upload without picking again sends those
                                    // strings unchanged.
                                    if(finalI == 0){
                                        if(finalDecodedBitmap != null) {
                                            spinner_doc_type1.setSelection(positionOfType(docTypeList1, response.body().getMasterDetails().get(finalI).getId()));
                                            iv_upload_doc1.setImageBitmap(finalDecodedBitmap);
                                        }
                                    }else if(finalI == 1){
                                        if(finalDecodedBitmap != null) {
                                            spinner_doc_type2.setSelection(positionOfType(docTypeList2, response.body().getMasterDetails().get(finalI).getId()));
                                            iv_upload_doc2.setImageBitmap(finalDecodedBitmap);
                                        }
                                    }
                                }
                            });

                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<GetDocumentResponse> call, Throwable t) {

            }
        });

    }

    /**
     * The spinner position of the entry with this type id, as the property screen finds it; 0 when
     * the list has none.
     */
    private int positionOfType(List<MasterDetail> list, int typeId) {
        // Linear search where the first match wins, e.g. ids 4, 7, 9 with typeId 7 give 1, and
        // typeId 5 gives 0, the same result as a match at position 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == typeId) {
                return i;
            }
        }
        return 0;
    }

    //#################### ActionBar ###########################

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the bar shows only the Up arrow handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Check For Back Arrow click
        if (id == android.R.id.home) {            //Respond to the action bar's Up/Home button
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
