package com.bratevex.sevenstarsatara;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The device's document provider, the host's part of a pick: serves files the test makes under
 * content URIs, with their type; those on storage ("primary:") also with their media-store path.
 */
public class PickedFiles extends ContentProvider {
    public static final String AUTHORITY = "stars.test.documents";
    private static File dir;

    /** A small PNG of one colour, on storage. */
    public static Uri image(String name, int color) throws IOException {
        return image(name, color, "primary:");
    }

    /** A small PNG of one colour from a provider that gives no file path, a cloud album say. */
    public static Uri cloudImage(String name, int color) throws IOException {
        return image(name, color, "");
    }

    private static Uri image(String name, int color, String volume) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file(name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.parse("content://" + AUTHORITY + "/document/" + volume + name + ".png");
    }

    /** A small PDF from a provider whose URIs hold no volume prefix, as the downloads one gives. */
    public static Uri pdf(String name) throws IOException {
        Files.writeString(file(name + ".pdf").toPath(), "%PDF-1.4\n%%EOF\n");
        return Uri.parse("content://" + AUTHORITY + "/document/" + name + ".pdf");
    }

    private static File file(String name) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("picked").toFile();
        }
        return new File(dir, name);
    }

    private static File file(Uri uri) throws IOException {
        return file(uri.getLastPathSegment().replace("primary:", ""));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().endsWith(".pdf") ? "application/pdf" : "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean onStorage = uri.getLastPathSegment().startsWith("primary:");
        MatrixCursor cursor = new MatrixCursor(new String[] {onStorage ? MediaStore.Images.Media.DATA : OpenableColumns.DISPLAY_NAME});
        try {
            cursor.addRow(new Object[] {onStorage ? file(uri).getPath() : file(uri).getName()});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
