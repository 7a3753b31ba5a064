/*
 * Exercises the three document-upload screens against the StarsApiServer that StandInApi starts
 * for each test, logging in first so each screen has a user to upload for. Files come from
 * PickedFiles, which is registered as a content provider before each test. A file reaches a screen
 * as the answer to the chooser the screen started, and native graphics mode makes the slot show
 * the image's real pixels. The helpers poll the main looper for spinner loads, the permission
 * disclosure sheet and upload toasts. Tests cover the permission flow, images and PDFs, reloading
 * on reopen, per-property uploads, server failures, empty uploads and a dealer with no properties.
 */
package com.bratevex.sevenstarsatara;

import static com.bratevex.sevenstarsatara.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bratevex.sevenstarsatara.activities.JobCreatorDocUploadActivity;
import com.bratevex.sevenstarsatara.activities.PropertyDelearDocUploadActivity;
import com.bratevex.sevenstarsatara.activities.SearcherDocUploadActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picked images are decoded for real, as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * The storage permission the screens ask for before opening a picker.
     */
    private static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Before
    public void provider() {
        // Registers PickedFiles under its authority, so the content URIs handed to the screens
        // resolve to its files.
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so any loading it begins on
        // creation is already under way.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // An explicit intent with no extras, for screens that need none.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static void grant() {
        // Grants at the application level, so later permission checks pass. Where a request was
        // made, the tests still deliver the permission result to the screen by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
    }

    private static void filled(Activity screen, int spinner) {
        // The spinner's adapter is set once the document types arrive from the server, so the
        // helper waits for it; the default data yields three entries.
        await(() -> ((Spinner) screen.findViewById(spinner)).getAdapter() != null);
        assertEquals(3, ((Spinner) screen.findViewById(spinner)).getAdapter().getCount());
    }

    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // The new selection may not read back at once, so the helper waits until the spinner
        // reports the requested position.
        await(() -> ((Spinner) screen.findViewById(spinner)).getSelectedItemPosition() == position);
    }

    /** The picker's part: answers the chooser the screen started with this file. */
    private static void pick(Activity screen, Uri file) {
        // The screen must have started a chooser wrapping ACTION_GET_CONTENT for a result; the
        // picked URI is returned as the result's data.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // receiveResult delivers the result to the screen against the chooser request, as if the
        // user had chosen this file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
    }

    private static void tapAndPick(Activity screen, int slot, Uri file) {
        screen.findViewById(slot).performClick();
        pick(screen, file);
    }

    /** Taps a slot without the permission: the disclosure sheet shows; one of its buttons is clicked. */
    private static DialogFragment sheet(FragmentActivity screen, int slot, int button) {
        screen.findViewById(slot).performClick();
        // The sheet is a fragment found by its tag; it appears asynchronously, and its view exists
        // only after the fragment has been created.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        await(() -> sheet.getView() != null);
        sheet.requireView().findViewById(button).performClick();
        // Waiting until the sheet is removed ensures the button's action has run before the caller
        // checks for a permission request.
        await(() -> !sheet.isAdded());
        return sheet;
    }

    private static void upload(Activity screen, int button, String toast) {
        // The reset keeps an earlier toast from satisfying the wait.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void shows(Activity screen, int slot, int color) {
        // PickedFiles images are 8 by 8 pixels of one colour, so pixel (4, 4) is inside the image.
        // The image may be set after the pick returns, so the slot is polled until its bitmap has
        // that colour.
        await(() -> ((ImageView) screen.findViewById(slot)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) screen.findViewById(slot)).getDrawable()).getBitmap() != null
                && ((BitmapDrawable) ((ImageView) screen.findViewById(slot)).getDrawable()).getBitmap().getPixel(4, 4) == color);
    }

    private static void showsPdf(Activity screen, int slot) {
        Drawable drawable = ((ImageView) screen.findViewById(slot)).getDrawable();
        // A PDF is not decoded; the slot shows the pdf drawable, which is identified by the
        // resource id the shadow records.
        assertEquals(R.drawable.pdf, shadowOf(drawable).getCreatedFromResId());
    }

    /**
     * Toast texts for a successful upload and for a failure; an upload with nothing picked also
     * gets the failure text.
     */
    private static final String DONE = "Document Uploaded Successfully..!!";
    private static final String WRONG = "Something went wrong";

    @Test
    public void companyDocumentsUploadAndShowWhenReopened() throws Exception {
        // Logging in stores the job creator's user id and type in Prefs for the screen to use.
        StandInApi.login("asha@jobcreator.example", "creator@101");
        JobCreatorDocUploadActivity screen = open(JobCreatorDocUploadActivity.class);
        filled(screen, R.id.spinner_doc_type1);
        filled(screen, R.id.spinner_doc_type2);

        // The first tap without the permission shows the disclosure sheet, and Allow then asks for
        // the permission.
        sheet(screen, R.id.iv_upload_doc1, R.id.btn_allow);
        assertEquals(PERMISSION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        grant();
        // Robolectric does not answer permission requests, so the test grants the permission and
        // delivers the result with request code 101 itself.
        screen.onRequestPermissionsResult(101, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The chooser started after the grant is answered here, so the red image lands in the
        // first slot.
        pick(screen, PickedFiles.image("gst", Color.RED));
        shows(screen, R.id.iv_upload_doc1, Color.RED);
        select(screen, R.id.spinner_doc_type1, 1);

        // With the permission held, the tap opens the chooser directly; the cloud image's URI has
        // no storage volume, so PickedFiles reports only a display name for it.
        tapAndPick(screen, R.id.iv_upload_doc2, PickedFiles.cloudImage("pan", Color.BLUE));
        select(screen, R.id.spinner_doc_type2, 2);
        // The upload sends both slots with the document types chosen in their spinners.
        upload(screen, R.id.btn_upload, DONE);

        // A new screen reloads the saved documents from the server, showing both images and
        // restoring their chosen types.
        JobCreatorDocUploadActivity reopened = open(JobCreatorDocUploadActivity.class);
        shows(reopened, R.id.iv_upload_doc1, Color.RED);
        shows(reopened, R.id.iv_upload_doc2, Color.BLUE);
        await(() -> ((Spinner) reopened.findViewById(R.id.spinner_doc_type1)).getSelectedItemPosition() == 1
                && ((Spinner) reopened.findViewById(R.id.spinner_doc_type2)).getSelectedItemPosition() == 2);

        // Cancel simply closes the screen.
        reopened.findViewById(R.id.btn_cancel).performClick();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void propertyDocumentsAndImagesUploadPerProperty() throws Exception {
        StandInApi.login("meera@dealer.example", "dealer@103");
        grant();
        // PROPERTY_ID selects which property the uploads belong to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyDelearDocUploadActivity.class).putExtra("PROPERTY_ID", "502");
        PropertyDelearDocUploadActivity screen = open(PropertyDelearDocUploadActivity.class, intent);
        // Once the dealer's properties load, the property spinner settles on the one given in the
        // intent, at position 1.
        await(() -> ((Spinner) screen.findViewById(R.id.spinner_property_type)).getSelectedItemPosition() == 1);
        filled(screen, R.id.spinner_doc_type1);
        filled(screen, R.id.spinner_doc_type2);

        // The property-documents layout stays hidden until its tab is tapped, and the tabs show
        // one layout at a time.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_prop_doc).getVisibility());
        screen.findViewById(R.id.tab_prop_doc).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_prop_doc).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_prop_images).getVisibility());

        tapAndPick(screen, R.id.iv_upload_prop_doc1, PickedFiles.image("deed", Color.RED));
        upload(screen, R.id.btn_upload_prop_doc, DONE);
        screen.findViewById(R.id.tab_prop_images).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_prop_images).getVisibility());
        tapAndPick(screen, R.id.iv_upload_doc3, PickedFiles.cloudImage("front", Color.BLUE));
        upload(screen, R.id.btn_upload_prop_images, DONE);

        // Switching to the property at position 0 gives it its own slots, so the green document
        // there does not replace the first property's red one.
        select(screen, R.id.spinner_property_type, 0);
        tapAndPick(screen, R.id.iv_upload_prop_doc1, PickedFiles.image("plot", Color.GREEN));
        upload(screen, R.id.btn_upload_prop_doc, DONE);

        // Reopening shows the first property's uploads; selecting the other property reloads that
        // property's own document.
        PropertyDelearDocUploadActivity reopened = open(PropertyDelearDocUploadActivity.class, intent);
        shows(reopened, R.id.iv_upload_prop_doc1, Color.RED);
        shows(reopened, R.id.iv_upload_doc3, Color.BLUE);
        select(reopened, R.id.spinner_property_type, 0);
        shows(reopened, R.id.iv_upload_prop_doc1, Color.GREEN);
    }

    @Test
    public void searcherDocumentUploadsThroughUpdateUserDocument() throws Exception {
        StandInApi.login("rahul@searcher.example", "searcher@102");
        SearcherDocUploadActivity screen = open(SearcherDocUploadActivity.class);
        // The searcher screen has one document-type spinner, which must load before the pick.
        filled(screen, R.id.spinner_doc_type);

        sheet(screen, R.id.iv_upload_doc1, R.id.btn_allow);
        grant();
        // As on the company screen, the permission is granted and its result delivered by hand
        // before the picker opens.
        screen.onRequestPermissionsResult(101, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        pick(screen, PickedFiles.image("resume", Color.RED));
        shows(screen, R.id.iv_upload_doc1, Color.RED);
        upload(screen, R.id.btn_upload, DONE);

        screen.findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void askLaterOrADeniedPermissionOpensNoPicker() {
        StandInApi.login("meera@dealer.example", "dealer@103");
        // All three screens are opened for the same logged-in user, and none holds the permission,
        // so each tap shows the sheet.
        FragmentActivity[] screens = {open(JobCreatorDocUploadActivity.class), open(PropertyDelearDocUploadActivity.class), open(SearcherDocUploadActivity.class)};
        for (FragmentActivity screen : screens) {
            sheet(screen, R.id.iv_upload_doc1, R.id.btn_ask_later);
            // Ask later closes the sheet without requesting the permission.
            assertNull(shadowOf(screen).getLastRequestedPermission());

            sheet(screen, R.id.iv_upload_doc1, R.id.btn_allow);
            assertNotNull(shadowOf(screen).getLastRequestedPermission());
            // A denial shows a toast and must lead to no chooser, so every activity the screen
            // started is drained and checked.
            screen.onRequestPermissionsResult(101, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
            assertEquals("Storage Permission Denied", ShadowToast.getTextOfLatestToast());
            for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
                assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
            }
        }
    }

    @Test
    public void aPickedPdfShowsThePdfIconAndIsUploaded() throws Exception {
        StandInApi.login("meera@dealer.example", "dealer@103");
        grant();
        // The permission is granted up front, so each tap goes straight to the chooser.
        JobCreatorDocUploadActivity company = open(JobCreatorDocUploadActivity.class);
        PropertyDelearDocUploadActivity property = open(PropertyDelearDocUploadActivity.class);
        SearcherDocUploadActivity searcher = open(SearcherDocUploadActivity.class);
        filled(property, R.id.spinner_doc_type2);
        filled(searcher, R.id.spinner_doc_type);
        // Each screen is paired with a slot and its upload button; the property screen appears
        // twice, once for images and once for documents.
        int[][] slots = {{R.id.iv_upload_doc1, R.id.btn_upload}, {R.id.iv_upload_doc1, R.id.btn_upload_prop_images},
                {R.id.iv_upload_prop_doc1, R.id.btn_upload_prop_doc}, {R.id.iv_upload_doc1, R.id.btn_upload}};
        Activity[] screens = {company, property, property, searcher};
        for (int i = 0; i < screens.length; i++) {
            // PDF URIs have no storage volume, so PickedFiles reports only a display name for
            // them.
            tapAndPick(screens[i], slots[i][0], PickedFiles.pdf("deed"));
            showsPdf(screens[i], slots[i][0]);
            upload(screens[i], slots[i][1], DONE);
        }
    }

    @Test
    public void uploadsThatCannotReachTheServerSayThatWentWrong() {
        StandInApi.login("meera@dealer.example", "dealer@103");
        // The server is stopped after login, so every upload call fails; the dialog must also be
        // dismissed afterwards.
        api.server.stop();
        int[] buttons = {R.id.btn_upload, R.id.btn_upload_prop_doc, R.id.btn_upload_prop_images, R.id.btn_upload};
        Activity property = open(PropertyDelearDocUploadActivity.class);
        Activity[] screens = {open(JobCreatorDocUploadActivity.class), property, property, open(SearcherDocUploadActivity.class)};
        for (int i = 0; i < screens.length; i++) {
            upload(screens[i], buttons[i], WRONG);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void uploadsWithNothingPickedAreRefused() {
        StandInApi.login("meera@dealer.example", "dealer@103");
        PropertyDelearDocUploadActivity property = open(PropertyDelearDocUploadActivity.class);
        // Waits until the property spinner has loaded before uploading with no file picked.
        await(() -> ((Spinner) property.findViewById(R.id.spinner_property_type)).getAdapter() != null);
        // With nothing picked, the screen shows the same failure text as a server error.
        upload(property, R.id.btn_upload_prop_doc, WRONG);
        upload(property, R.id.btn_upload_prop_images, WRONG);

        // Logging in as each user type in turn stores that user, so the next screen uploads for
        // them.
        StandInApi.login("asha@jobcreator.example", "creator@101");
        upload(open(JobCreatorDocUploadActivity.class), R.id.btn_upload, WRONG);
        StandInApi.login("rahul@searcher.example", "searcher@102");
        upload(open(SearcherDocUploadActivity.class), R.id.btn_upload, WRONG);
    }

    @Test
    public void aDealerWithoutPropertiesIsToldNoDocumentFound() {
        // This dealer has no properties, so just opening the screen brings the No Document Found
        // toast, without any tap.
        StandInApi.login("neha@dealer.example", "dealer@105");
        open(PropertyDelearDocUploadActivity.class);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Document Found", ShadowToast.getTextOfLatestToast());
    }
}
