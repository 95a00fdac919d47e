/*
 * Serves a single picture file to the app under test as a content provider. query returns a cursor
 * with the columns _id and _data, holding one row with the file's absolute path when the static
 * picture is set and no rows otherwise. openFile opens that same file read-only. Tests set picture
 * before the app reads from the provider; the insert, delete and update methods change nothing.
 */
package kr.fenvolio.joajoa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** The gallery's media store for a test: every content://media Uri is the one picture file, or no row when there is none. */
public class FakeMediaProvider extends ContentProvider {
    /**
     * Shared by every instance and every Uri, and read on each call, so a test can swap it between
     * steps.
     */
    public static File picture;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        // The Uri, projection and selection are ignored, and the row id is always 1, so every
        // query sees the same single row.
        if (picture != null) cursor.addRow(new Object[]{1, picture.getAbsolutePath()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports PNG, whatever the file holds.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
