package com.jwt.calpol;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media provider, in the part the camera's path needs: a file:// output that an app
 * targeting an SDK before R hands the camera is scanned into a content URI (Android does that as
 * the activity starts), and the camera app writes the picture through that URI into the file.
 */
public class HostMediaProvider extends ContentProvider {
    /**
     * Index i holds the file scanned (i + 1)th, whose content URI ends in id i + 1. Entries are
     * never removed, and the same path scanned twice gets two ids.
     */
    private final List<File> files = new ArrayList<File>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only "scan_file" is served; any other method returns null.
        if (!"scan_file".equals(method)) {
            return null;
        }
        files.add(new File(arg));
        Bundle out = new Bundle();
        // The id is the list size after adding, so the first scan gives id 1 and the second gives
        // id 2.
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Id 1 maps back to index 0. An id of 0 or below, or one past the last scan, throws
        // FileNotFoundException.
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files.get(index), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
