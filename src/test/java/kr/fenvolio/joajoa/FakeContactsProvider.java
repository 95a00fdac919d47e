/*
 * Serves a fixed list of contacts to queries in tests. Every query returns all rows of the static
 * list under three column names, and the write operations change nothing.
 */
package kr.fenvolio.joajoa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts for a test: rows of {id, number, name}. */
public class FakeContactsProvider extends ContentProvider {
    /**
     * Static, so rows added in one test stay for later tests until removed; each row must hold
     * three values in column order.
     */
    public static final List<String[]> contacts = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri, projection, selection and sort order are all ignored; every row is returned.
        MatrixCursor cursor = new MatrixCursor(new String[]{"contact_id", "data1", "display_name"});
        for (String[] contact : contacts) {
            cursor.addRow(contact);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type; insert, delete and update below also do nothing.
        return null;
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
