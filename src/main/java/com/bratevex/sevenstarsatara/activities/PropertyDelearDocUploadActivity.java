/*
 * Lets a user choose a property from a server-supplied spinner, shows documents and images already
 * stored for it, and uploads up to two typed documents and four images as Base64 strings. onCreate
 * reads an optional property id, then findViews wires the views, requests the property list and,
 * half a second later, the document-type lists. Selecting a property triggers staggered fetches of
 * its stored documents and images. Tapping a slot sets a one-hot flag and opens a file chooser
 * behind a storage-permission check, and onActivityResult encodes the chosen image or PDF into
 * that slot's string. The upload buttons send those strings, with every network call going through
 * one ApiInterface and sharing one progress dialog.
 */
package com.bratevex.sevenstarsatara.activities;

import android.Manifest;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.adapters.JobCreatorListSpinnerAdapter;
import com.bratevex.sevenstarsatara.retrofit.RetrofitClient;
import com.bratevex.sevenstarsatara.retrofit.models.ApiInterface;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.getDocument.GetDocumentRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.getDocument.GetDocumentResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetail;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetailsRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.masterDetails.MasterDetailsResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyDealerDocuent.PropertyDealerDocumentRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyDealerDocuent.PropertyDealerDocumentResponse;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyImages.PropertyImagesRequest;
import com.bratevex.sevenstarsatara.retrofit.models.pojo.propertyImages.PropertyImagesResponse;
import com.bratevex.sevenstarsatara.utils.CommonServices;
import com.bratevex.sevenstarsatara.utils.Prefs;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks through onClick, comparing the clicked view against the stored view
 * fields to route each tap.
 */
public class PropertyDelearDocUploadActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, used as the Context for toasts, dialogs, adapters, preferences
     * and the content resolver.
     */
    private Context mContext;
    private ApiInterface apiInterface;
    /**
     * One spinner dialog shared by every request; the upload buttons and
     * getPropertyImagesIfUploaded show it, and most response callbacks hide it.
     */
    private AlertDialog progress;

    private Spinner spinner_property_type, spinner_doc_type1, spinner_doc_type2;
    private ImageView iv_upload_prop_doc1, iv_upload_prop_doc2,
            iv_upload_doc1, iv_upload_doc2, iv_upload_doc3, iv_upload_doc4;
    private Button btn_upload_prop_doc;
    private Button  btn_upload_prop_images;

    LinearLayout layoutPropDoc, layoutPropImages;
    TextView tabPropDoc, tabPropImages;

    JobCreatorListSpinnerAdapter docTypeSpinnerAdapter;
    JobCreatorListSpinnerAdapter propertyListSpinnerAdapter;
    /**
     * Document-type entries for the two document spinners, replaced wholesale by getDocTypeList
     * when its response arrives for the matching spinner.
     */
    List<MasterDetail> docTypeList1 = new ArrayList<>();
    List<MasterDetail> docTypeList2 = new ArrayList<>();
    /**
     * Ids of the document types chosen in the two document spinners; they stay 0 until a selection
     * arrives and are sent as DocumentType1 and DocumentType2 on upload.
     */
    int docTypeId1 = 0, docTypeId2 = 0;
    /**
     * Exactly one of these is true after a slot is tapped; onActivityResult stores the picked file
     * in the first true slot, so a result arriving before any tap lands nowhere.
     */
    private boolean iv_upload_doc1_clicked = false, iv_upload_doc2_clicked = false,
            iv_upload_doc3_clicked = false, iv_upload_doc4_clicked = false,
            iv_upload_prop_doc1_clicked = false, iv_upload_prop_doc2_clicked = false;

    /**
     * Base64 payloads per slot, empty until a file is picked for that slot; the upload methods
     * send them as they stand, so an untouched slot goes up as an empty string.
     */
    private String base64ImageString1 = "", base64ImageString2 = "", base64ImageString3 = "",
            base64ImageString4 = "", base64PropDocString1 = "",
            base64PropDocString2 = "";

    /**
     * Request code for the runtime storage permission, matched in onRequestPermissionsResult; the
     * file chooser uses REQUEST_GET_SINGLE_FILE instead, so the two callbacks cannot be confused.
     */
    private static final int STORAGE_PERMISSION_CODE = 101;

    List<MasterDetail> propertyList = new ArrayList<>();
    /**
     * Id of the property currently chosen in the property spinner; both uploads send this value,
     * not propertyIdFromPrevScreen.
     */
    int propertyId = 0;
    List<MasterDetail> docTypeList = new ArrayList<>();
    int docTypeId = 0;

    /**
     * Property id handed over by the previous screen; 0 means none was passed and no preselection
     * happens.
     */
    int propertyIdFromPrevScreen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_delear_doc_upload);

        // Shows the up arrow, whose android.R.id.home click finishes the screen in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = PropertyDelearDocUploadActivity.this;
        // Builds the Retrofit service from the client helper; every request in this screen goes
        // through it.
        apiInterface = RetrofitClient.getClient("https://api.realty-app.example/api/Stars/").create(ApiInterface.class);
        // Built once here, then reused by every later request on this screen.
        progress = new SpotsDialog.Builder().setContext(mContext).build();

        if(getIntent() != null && getIntent().getExtras() != null){
            // The extra must be a decimal string; a missing key gives parseInt a null and a
            // non-numeric value both make it throw NumberFormatException.
            propertyIdFromPrevScreen = Integer.parseInt(getIntent().getExtras().getString("PROPERTY_ID"));
        }

        // Runs before the listeners below, so views are bound before they are used.
        findViews();

        // Stores the chosen entry's id in docTypeId1, which uploadPropertyDealerDoc sends as the
        // first document's type.
        spinner_doc_type1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The list is empty until the server answers, and the size check skips the lookup
                // then; the try swallows an index that falls outside the current list.
                if (docTypeList1 != null && docTypeList1.size() > 0) {
                    try {
                        docTypeId1 = docTypeList1.get(i).getId();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Mirrors the first spinner for docTypeId2, the second document's type; here no try guards
        // the index lookup.
        spinner_doc_type2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (docTypeList2 != null && docTypeList2.size() > 0) {
                    docTypeId2 = docTypeList2.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Binds every view, attaches this activity as click listener, starts on the images tab, and
     * kicks off the list requests that fill the spinners.
     */
    private void findViews() {
        spinner_property_type = findViewById(R.id.spinner_property_type);
        spinner_doc_type1 = findViewById(R.id.spinner_doc_type1);
        iv_upload_prop_doc1 = findViewById(R.id.iv_upload_prop_doc1);
        spinner_doc_type2 = findViewById(R.id.spinner_doc_type2);
        iv_upload_prop_doc2 = findViewById(R.id.iv_upload_prop_doc2);
        btn_upload_prop_doc = findViewById(R.id.btn_upload_prop_doc);
        iv_upload_doc1 = findViewById(R.id.iv_upload_doc1);
        iv_upload_doc2 = findViewById(R.id.iv_upload_doc2);
        iv_upload_doc3 = findViewById(R.id.iv_upload_doc3);
        iv_upload_doc4 = findViewById(R.id.iv_upload_doc4);
        btn_upload_prop_images = findViewById(R.id.btn_upload_prop_images);

        layoutPropDoc = findViewById(R.id.layout_prop_doc);
        layoutPropImages = findViewById(R.id.layout_prop_images);

        tabPropDoc = findViewById(R.id.tab_prop_doc);
        tabPropImages = findViewById(R.id.tab_prop_images);

        iv_upload_prop_doc1.setOnClickListener(this);
        iv_upload_prop_doc2.setOnClickListener(this);
        iv_upload_doc1.setOnClickListener(this);
        iv_upload_doc2.setOnClickListener(this);
        iv_upload_doc3.setOnClickListener(this);
        iv_upload_doc4.setOnClickListener(this);
        btn_upload_prop_doc.setOnClickListener(this);
        btn_upload_prop_images.setOnClickListener(this);

        tabPropDoc.setOnClickListener(this);
        tabPropImages.setOnClickListener(this);

        iv_upload_doc1.setOnClickListener(this);
        iv_upload_doc2.setOnClickListener(this);

        // The images panel is visible first; the two tab handlers in onClick swap visibility and
        // backgrounds from then on.
        layoutPropImages.setVisibility(View.VISIBLE);
        layoutPropDoc.setVisibility(View.GONE);

        // Fills the property spinner; its response may preselect propertyIdFromPrevScreen, which
        // in turn fires the property listener below.
        getPropertyTypeList(spinner_property_type,"PROPERTY");

        // The single onFinish fires once after 500 ms, so the two document-type requests go out
        // half a second after the property request rather than at once.
        new CountDownTimer(500,500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Both calls use the same command; getDocTypeList tells the two apart by the
                // spinner's tag, not by the command.
                getDocTypeList(spinner_doc_type1,"PROPERTYDOCUMENTTYPE");
                getDocTypeList(spinner_doc_type2,"PROPERTYDOCUMENTTYPE");
            }
        }.start();


        spinner_doc_type1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (docTypeList != null && docTypeList.size() > 0) {
                    docTypeId = docTypeList.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_doc_type2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (docTypeList != null && docTypeList.size() > 0) {
                    docTypeId = docTypeList.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Choosing a property records its id, refreshes the first document-type spinner, then
        // loads what is already stored for that property.
        spinner_property_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (propertyList != null && propertyList.size() > 0) {
                    // Position i indexes propertyList because the adapter was built from that same
                    // list in getPropertyTypeList.
                    propertyId = propertyList.get(i).getId();
                    // Only the first document spinner is refetched here; the new adapter replaces
                    // the previous one on that spinner.
                    getDocTypeList(spinner_doc_type1,"PROPERTYDOCUMENTTYPE");

                    // Fires after 500 ms to load stored documents; the next timer waits 1000 ms,
                    // so the image request follows the document request by half a second.
                    new CountDownTimer(500,500) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            getPropertyDocumentIfUploaded(propertyId);
                        }
                    }.start();

                    new CountDownTimer(1000,500) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            getPropertyImagesIfUploaded(propertyId);
                        }
                    }.start();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Slot taps set the one-hot flag for that slot and open the chooser; buttons show progress and
     * upload; tab taps switch the visible panel.
     */
    @Override
    public void onClick(View view) {
        // Each slot branch clears all six flags but its own, so onActivityResult can tell which
        // view started the pick.
        if (view == iv_upload_prop_doc1) {
            iv_upload_prop_doc1_clicked = true;
            iv_upload_prop_doc2_clicked = false;

            iv_upload_doc1_clicked = false;
            iv_upload_doc2_clicked = false;
            iv_upload_doc3_clicked = false;
            iv_upload_doc4_clicked = false;

            // Every slot tap, including the two document slots, enables the image upload button.
            btn_upload_prop_images.setEnabled(true);

            openGallery();

        } else if (view == iv_upload_prop_doc2) {
            iv_upload_prop_doc1_clicked = false;
            iv_upload_prop_doc2_clicked = true;

            iv_upload_doc1_clicked = false;
            iv_upload_doc2_clicked = false;
            iv_upload_doc3_clicked = false;
            iv_upload_doc4_clicked = false;

            btn_upload_prop_images.setEnabled(true);

            openGallery();

        } else if (view == iv_upload_doc1) {
            iv_upload_prop_doc1_clicked = false;
            iv_upload_prop_doc2_clicked = false;

            iv_upload_doc1_clicked = true;
            iv_upload_doc2_clicked = false;
            iv_upload_doc3_clicked = false;
            iv_upload_doc4_clicked = false;

            btn_upload_prop_images.setEnabled(true);

            openGallery();

        } else if (view == iv_upload_doc2) {
            iv_upload_prop_doc1_clicked = false;
            iv_upload_prop_doc2_clicked = false;

            iv_upload_doc1_clicked = false;
            iv_upload_doc2_clicked = true;
            iv_upload_doc3_clicked = false;
            iv_upload_doc4_clicked = false;

            btn_upload_prop_images.setEnabled(true);

            openGallery();

        } else if (view == iv_upload_doc3) {
            iv_upload_prop_doc1_clicked = false;
            iv_upload_prop_doc2_clicked = false;

            iv_upload_doc1_clicked = false;
            iv_upload_doc2_clicked = false;
            iv_upload_doc3_clicked = true;
            iv_upload_doc4_clicked = false;

            btn_upload_prop_images.setEnabled(true);

            openGallery();

        } else if (view == iv_upload_doc4) {
            iv_upload_prop_doc1_clicked = false;
            iv_upload_prop_doc2_clicked = false;

            iv_upload_doc1_clicked = false;
            iv_upload_doc2_clicked = false;
            iv_upload_doc3_clicked = false;
            iv_upload_doc4_clicked = true;

            btn_upload_prop_images.setEnabled(true);

            openGallery();

        } else if (view == btn_upload_prop_doc) {
            // The dialog is shown before the request and hidden in both response callbacks of
            // uploadPropertyDealerDoc.
            progress.show();
            uploadPropertyDealerDoc();
        } else if (view == btn_upload_prop_images) {
            progress.show();
            uploadPropertyDealerImages();
        } else if (view == tabPropDoc) {
            // The active tab gets the green rounded background and the other the normal one; the
            // image-tab branch below does the reverse.
            layoutPropDoc.setVisibility(View.VISIBLE);
            layoutPropImages.setVisibility(View.GONE);

            tabPropDoc.setBackground(getDrawable(R.drawable.rounded_btn_green));
            tabPropImages.setBackground(getDrawable(R.drawable.rounded_btn_normal));
        } else if (view == tabPropImages) {
            layoutPropDoc.setVisibility(View.GONE);
            layoutPropImages.setVisibility(View.VISIBLE);

            tabPropDoc.setBackground(getDrawable(R.drawable.rounded_btn_normal));
            tabPropImages.setBackground(getDrawable(R.drawable.rounded_btn_green));
        }
    }

    /**
     * Request code for the file chooser, checked in onActivityResult before any result is handled.
     */
    public static final int REQUEST_GET_SINGLE_FILE = 103;

    /**
     * Picking always passes through checkPermission, which either opens the chooser or shows the
     * disclosure sheet.
     */
    private void openGallery() {
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE);
    }

    /**
     * Opens the file chooser when the permission is held; otherwise shows the disclosure sheet,
     * whose Allow button asks for the permission and leads back through
     * onRequestPermissionsResult.
     */
    public void checkPermission(String permission, int requestCode) {
        int result = ContextCompat.checkSelfPermission(mContext, permission);

        if (result == PackageManager.PERMISSION_DENIED) {
            ProminentDisclosureDialog dialogFragment = new ProminentDisclosureDialog();
            dialogFragment.show(getSupportFragmentManager(), "ModalBottomSheet");
        } else {
            // The wildcard type lets the chooser accept the listed MIME types, so the picker
            // offers images and PDFs only.
            String extraMimeTypes[] = {"image/*", "application/pdf"};
            Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);
            fileIntent.setType("*/*");
            // The chooser result returns to onActivityResult under REQUEST_GET_SINGLE_FILE.
            startActivityForResult(Intent.createChooser(fileIntent, "Select Picture"), REQUEST_GET_SINGLE_FILE);
        }
    }

    /**
     * A static nested fragment, since the fragment manager must be able to recreate it with its
     * no-argument constructor.
     */
    public static class ProminentDisclosureDialog extends BottomSheetDialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_prominent_disclosure,
                    container, false);

            Button btnAllow = view.findViewById(R.id.btn_allow);
            Button btnLater = view.findViewById(R.id.btn_ask_later);


            btnAllow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks on behalf of the host activity, so the answer arrives in the activity's
                    // onRequestPermissionsResult with STORAGE_PERMISSION_CODE.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            STORAGE_PERMISSION_CODE);

                    dismiss();
                }
            });

            // Dismisses without requesting, so no chooser opens and the tapped slot stays
            // unchanged.
            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            return view;
        }

    }

    /**
     * On a grant, opens the same chooser checkPermission would; on a denial, shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                // The array is empty when the request is cancelled, and index 0 is the single
                // storage permission requested.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    String extraMimeTypes[] = {"image/*", "application/pdf"};
                    Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);
                    fileIntent.setType("*/*");
                    startActivityForResult(Intent.createChooser(fileIntent, "Select Picture"), REQUEST_GET_SINGLE_FILE);
                } else {
                    Toast.makeText(mContext, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Routes a picked file into the flagged slot: images are shown and re-encoded as PNG, while
     * PDFs keep their bytes and show a placeholder icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String mimeType;

        Bitmap bitmap = null;

        // A cancelled chooser returns a code other than RESULT_OK, so every slot keeps its
        // previous content.
        if (REQUEST_GET_SINGLE_FILE == requestCode && resultCode == Activity.RESULT_OK) {
            Uri fileUri = data.getData();

            // A null MIME type matches neither branch below, so the pick is dropped silently.
            mimeType = getMimeType(fileUri);

            if (mimeType != null && mimeType.contains("image")) {
                // Prefers a file URI built from the MediaStore path when one resolves; otherwise
                // the chooser's content URI is shown directly.
                String picturePath = getPathFromURI(fileUri);
                Uri imageURI;
                if (picturePath != null) {
                    File pictureFile = new File(picturePath);
                    imageURI = Uri.fromFile(pictureFile);
                } else {
                    imageURI = fileUri;
                }

                if (iv_upload_doc1_clicked) {
                    iv_upload_doc1.setImageURI(imageURI);
                    // The bitmap is read back from the view after setImageURI, so the encoded
                    // bytes are the decoded image rather than the original file.
                    bitmap = ((BitmapDrawable) iv_upload_doc1.getDrawable()).getBitmap();
                    // DEFAULT inserts line breaks into the Base64 output, unlike the NO_WRAP used
                    // in encodeFileToBase64Binary.
                    base64ImageString1 = Base64.encodeToString(getByteArray(bitmap), Base64.DEFAULT);
                } else if (iv_upload_doc2_clicked) {
                    iv_upload_doc2.setImageURI(imageURI);
                    bitmap = ((BitmapDrawable) iv_upload_doc2.getDrawable()).getBitmap();
                    base64ImageString2 = Base64.encodeToString(getByteArray(bitmap), Base64.DEFAULT);
                } else if (iv_upload_doc3_clicked) {
                    iv_upload_doc3.setImageURI(imageURI);
                    bitmap = ((BitmapDrawable) iv_upload_doc3.getDrawable()).getBitmap();
                    base64ImageString3 = Base64.encodeToString(getByteArray(bitmap), Base64.DEFAULT);
                } else if (iv_upload_doc4_clicked) {
                    iv_upload_doc4.setImageURI(imageURI);
                    bitmap = ((BitmapDrawable) iv_upload_doc4.getDrawable()).getBitmap();
                    base64ImageString4 = Base64.encodeToString(getByteArray(bitmap), Base64.DEFAULT);
                } else if (iv_upload_prop_doc1_clicked) {
                    iv_upload_prop_doc1.setImageURI(imageURI);
                    bitmap = ((BitmapDrawable) iv_upload_prop_doc1.getDrawable()).getBitmap();
                    base64PropDocString1 = Base64.encodeToString(getByteArray(bitmap), Base64.DEFAULT);
                } else if (iv_upload_prop_doc2_clicked) {
                    iv_upload_prop_doc2.setImageURI(imageURI);
                    bitmap = ((BitmapDrawable) iv_upload_prop_doc2.getDrawable()).getBitmap();
                    base64PropDocString2 = Base64.encodeToString(getByteArray(bitmap), Base64.DEFAULT);
                }

            } else if (mimeType != null && mimeType.contains("pdf")) {
                // The PDF case re-reads the URI from the intent; the slot gets the placeholder
                // drawable instead of a preview.
                Uri uri = data.getData();
                File file = new File(uri.getPath());
                String path = file.getPath();
                String[] split = path.split(":");
                String filePath = split.length > 1 ? split[1] : path;
                // The slot keeps the PDF's own bytes, read through the content resolver.
                String pdfBase64 = CommonServices.encodeToBase64(mContext, uri);

                // Same slot order as the image branch: the four image slots are checked first,
                // then the two document slots.
                if (iv_upload_doc1_clicked) {
                    iv_upload_doc1.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    base64ImageString1 = pdfBase64;
                } else if (iv_upload_doc2_clicked) {
                    iv_upload_doc2.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    base64ImageString2 = pdfBase64;
                } else if (iv_upload_doc3_clicked) {
                    iv_upload_doc3.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    base64ImageString3 = pdfBase64;
                } else if (iv_upload_doc4_clicked) {
                    iv_upload_doc4.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    base64ImageString4 = pdfBase64;
                } else if (iv_upload_prop_doc1_clicked) {
                    iv_upload_prop_doc1.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    base64PropDocString1 = pdfBase64;
                } else if (iv_upload_prop_doc2_clicked) {
                    iv_upload_prop_doc2.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    base64PropDocString2 = pdfBase64;
                }
            }
        }
    }

    /**
     * Reads the whole file into an array sized from its length with one read call; on a missing
     * file or read error it prints the trace and encodes the array as it stands.
     */
    private String encodeFileToBase64Binary(File yourFile) {
        int size = (int) yourFile.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(yourFile));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // NO_WRAP gives one unbroken Base64 line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * PNG is lossless, so the quality argument of 100 is ignored and the output is the full image.
     */
    private byte[] getByteArray(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Content URIs ask the resolver for their type; any other scheme is judged by the extension in
     * the URI string, so a file ending in ".JPG" lowercases to jpg and maps to image/jpeg.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = mContext.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            // A URI with no extension yields an empty string, for which the lookup returns null,
            // and onActivityResult then ignores the pick.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Returns the MediaStore DATA path for the URI, or null when the query returns no cursor, no
     * row, or no such column.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0) {
                res = cursor.getString(column_index);
            }
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }


    /**
     * Fetches master entries for the command and fills whichever document spinner the tag names,
     * replacing its list and adapter; an empty answer shows a toast.
     */
    public void getDocTypeList(Spinner spinner_doc_type, String command) {
        // The user id comes from shared preferences, defaulting to 0 when none is stored, and is
        // sent as a string.
        int userId = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);

        MasterDetailsRequest request = new MasterDetailsRequest();
        // The id sent with master-data requests is fixed at 1; getPropertyTypeList does the same.
        request.setId(1);
        request.setUserID(userId + "");
        request.setCommand(command);

        apiInterface.getMasterDetails(request).enqueue(new Callback<MasterDetailsResponse>() {
            @Override
            public void onResponse(Call<MasterDetailsResponse> call, Response<MasterDetailsResponse> response) {
                progress.hide();

                if (response.body() != null) {
                    if (response.body().getMasterDetails().size() > 0) {
                        try {
                            // The spinner's tag chooses the target list, so the tags must read
                            // spinner_doc_type1 or spinner_doc_type2 or the response is dropped;
                            // any exception here is swallowed.
                            if (spinner_doc_type.getTag().equals("spinner_doc_type1")) {
                                docTypeList1 = response.body().getMasterDetails();
                                if (docTypeList1.size() > 0) {
                                    docTypeSpinnerAdapter = new JobCreatorListSpinnerAdapter(mContext, docTypeList1);
                                    spinner_doc_type.setAdapter(docTypeSpinnerAdapter);
                                }
                            } else if (spinner_doc_type.getTag().equals("spinner_doc_type2")) {
                                docTypeList2 = response.body().getMasterDetails();
                                if (docTypeList2.size() > 0) {
                                    docTypeSpinnerAdapter = new JobCreatorListSpinnerAdapter(mContext, docTypeList2);
                                    spinner_doc_type.setAdapter(docTypeSpinnerAdapter);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(mContext, "No Document Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A failed request leaves the spinner and its list as they were.
            @Override
            public void onFailure(Call<MasterDetailsResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads stored documents for a property and shows the first two as bitmaps in the two document
     * slots; later entries are skipped.
     */
    public void getPropertyDocumentIfUploaded(int id) {
        int userId = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);

        GetDocumentRequest request = new GetDocumentRequest();
        request.setId(id);
        request.setUserID(userId + "");
        // This command loads documents; getPropertyImagesIfUploaded sends the same request with a
        // different command.
        request.setCommand("PROPERTYDOCUMENT");

        apiInterface.getDocument(request).enqueue(new Callback<GetDocumentResponse>() {
            @Override
            public void onResponse(Call<GetDocumentResponse> call, Response<GetDocumentResponse> response) {
                progress.hide();
                if (response.body() != null) {
                    if (response.body().getMasterDetails().size() > 0) {
                        for (int i = 0; i < response.body().getMasterDetails().size(); i++) {
                            // Each entry's details hold Base64 image data; decodeByteArray returns
                            // null for bytes that are not an image, which clears that slot's view.
                            byte[] decodedBytes = Base64.decode(response.body().getMasterDetails().get(i).getDetails(), Base64.DEFAULT);
                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            // A copy of the loop index, since the anonymous Runnable can capture
                            // only effectively final locals.
                            int finalI = i;
                            // runOnUiThread runs the update at once when already on the main
                            // thread and posts it otherwise.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalI == 0) {
                                        iv_upload_prop_doc1.setImageBitmap(decodedBitmap);
                                    } else if (finalI == 1) {
                                        iv_upload_prop_doc2.setImageBitmap(decodedBitmap);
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
     * Like getPropertyDocumentIfUploaded, but shows progress itself and fills up to four image
     * slots in response order.
     */
    public void getPropertyImagesIfUploaded(int id) {
        progress.show();
        int userId = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);

        GetDocumentRequest request = new GetDocumentRequest();
        request.setId(id);
        request.setUserID(userId + "");
        // Different command, same request type and response shape as the document fetch.
        request.setCommand("GETPROPERTYDOCUMENT");

        apiInterface.getDocument(request).enqueue(new Callback<GetDocumentResponse>() {
            @Override
            public void onResponse(Call<GetDocumentResponse> call, Response<GetDocumentResponse> response) {
                progress.hide();
                if (response.body() != null) {
                    if (response.body().getMasterDetails().size() > 0) {
                        for (int i = 0; i < response.body().getMasterDetails().size(); i++) {
                            byte[] decodedBytes = Base64.decode(response.body().getMasterDetails().get(i).getDetails(), Base64.DEFAULT);
                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Entry index picks the slot: 0 to 3 map to the four image
                                    // views, and a fifth entry or beyond is skipped.
                                    if (finalI == 0) {
                                        iv_upload_doc1.setImageBitmap(decodedBitmap);
                                    } else if (finalI == 1) {
                                        iv_upload_doc2.setImageBitmap(decodedBitmap);
                                    } else if (finalI == 2) {
                                        iv_upload_doc3.setImageBitmap(decodedBitmap);
                                    } else if (finalI == 3) {
                                        iv_upload_doc4.setImageBitmap(decodedBitmap);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            // Only this fetch hides the dialog on failure, matching its own progress.show above.
            @Override
            public void onFailure(Call<GetDocumentResponse> call, Throwable t) {
                progress.hide();
            }
        });
    }

    /**
     * Sends both document strings, their chosen types and the selected property; success shows
     * only when the ack is exactly "SUCCESS".
     */
    private void uploadPropertyDealerDoc() {
        int userId = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);

        PropertyDealerDocumentRequest request = new PropertyDealerDocumentRequest();
        request.setDocument1(base64PropDocString1);
        request.setDocument2(base64PropDocString2);
        // The types are sent independently of whether their slot holds a file, so an empty slot
        // still goes up with its selected type.
        request.setDocumentType1(docTypeId1);
        request.setDocumentType2(docTypeId2);
        // The id here is an int, while the image request sends it as a string.
        request.setId(propertyId);
        request.setUserID(userId + "");

        apiInterface.uploadPropertyDealerDoc(request).enqueue(new Callback<PropertyDealerDocumentResponse>() {
            @Override
            public void onResponse(Call<PropertyDealerDocumentResponse> call, Response<PropertyDealerDocumentResponse> response) {
                progress.hide();
                if (response.body() != null) {
                    // Any other ack value, or a missing body, gets the same generic failure toast.
                    if (response.body().getAck().equals("SUCCESS")) {
                        Toast.makeText(mContext, "Document Uploaded Successfully..!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PropertyDealerDocumentResponse> call, Throwable t) {
                progress.hide();
                Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the four image-slot strings with the selected property and user, reporting the result
     * like uploadPropertyDealerDoc.
     */
    private void uploadPropertyDealerImages() {
        int userId = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);

        PropertyImagesRequest request = new PropertyImagesRequest();
        request.setImage1(base64ImageString1);
        request.setImage2(base64ImageString2);
        request.setImage3(base64ImageString3);
        request.setImage4(base64ImageString4);
        // Empty image slots are sent as empty strings beside the filled ones.
        request.setId(propertyId + "");
        request.setUserID(userId + "");

        apiInterface.updatePropertyImages(request).enqueue(new Callback<PropertyImagesResponse>() {
            @Override
            public void onResponse(Call<PropertyImagesResponse> call, Response<PropertyImagesResponse> response) {
                progress.hide();
                if (response.body() != null) {
                    if (response.body().getAck().equals("SUCCESS")) {
                        Toast.makeText(mContext, "Document Uploaded Successfully..!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PropertyImagesResponse> call, Throwable t) {
                progress.hide();
                Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the property spinner from the server and, when a previous-screen id was given, selects
     * its matching entry.
     */
    public void getPropertyTypeList(Spinner spinner_property_type, String command) {
        int userId = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);

        MasterDetailsRequest request = new MasterDetailsRequest();
        request.setId(1);
        request.setUserID(userId + "");
        request.setCommand(command);

        apiInterface.getMasterDetails(request).enqueue(new Callback<MasterDetailsResponse>() {
            @Override
            public void onResponse(Call<MasterDetailsResponse> call, Response<MasterDetailsResponse> response) {
                progress.hide();

                if (response.body() != null) {
                    if (response.body().getMasterDetails().size() > 0) {
                        try {
                            // The list is replaced wholesale, so position indexes in the property
                            // listener refer to this latest response.
                            propertyList = response.body().getMasterDetails();
                            if (propertyList.size() > 0) {
                                propertyListSpinnerAdapter = new JobCreatorListSpinnerAdapter(mContext, propertyList);
                                spinner_property_type.setAdapter(propertyListSpinnerAdapter);
                                // Preselect the property passed in from the previous screen
                                if(propertyIdFromPrevScreen != 0){
                                    // The loop does not stop at a match, so with duplicate ids the
                                    // last matching position is the one selected.
                                    for(int i = 0; i < propertyList.size(); i++){
                                        if(propertyIdFromPrevScreen == propertyList.get(i).getId()){
                                            // Changing the selection fires the property listener,
                                            // which sets propertyId and starts the stored-document
                                            // and stored-image fetches.
                                            spinner_property_type.setSelection(i);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(mContext, "No Document Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MasterDetailsResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Returns true with no items inflated, so the menu stays empty and only the up arrow acts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The up arrow finishes the screen; any other item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
