// Stand-in for the phone's media index (MediaStore's "media" provider, which Robolectric lacks): answers
// queries, inserts and deletes on MediaStore.Files' "external" URI from the files really on external storage.
// Each call rebuilds the index from the disk into an in-memory SQLite table and runs the caller's SQL on it.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.net.URLConnection;
import java.util.TreeMap;

public class MediaIndexProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = index();
        try (Cursor c = db.query("files", projection, selection, selectionArgs, null, null, sortOrder)) {
            MatrixCursor out = new MatrixCursor(c.getColumnNames(), c.getCount());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL: break;
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = c.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: row[i] = c.getDouble(i); break;
                        case Cursor.FIELD_TYPE_BLOB: row[i] = c.getBlob(i); break;
                        default: row[i] = c.getString(i);
                    }
                }
                out.addRow(row);
            }
            return out;
        } finally {
            db.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The file is already on the disk, so the next query lists it.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The app deletes the file itself; the index forgets it on the next rebuild.
        SQLiteDatabase db = index();
        try {
            return db.delete("files", selection, selectionArgs);
        } finally {
            db.close();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private SQLiteDatabase index() {
        TreeMap<String, File> files = new TreeMap<>();
        walk(Environment.getExternalStorageDirectory(), files);
        File appDir = getContext().getExternalFilesDir(null);
        if (appDir != null) {
            // The storage volume holding the app's own folder (…/Android/data/<package>).
            String p = appDir.getPath();
            int i = p.indexOf("/Android/data/");
            walk(i < 0 ? appDir : new File(p.substring(0, i)), files);
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_data TEXT, _display_name TEXT, title TEXT, _size INTEGER,"
                + " mime_type TEXT, date_added INTEGER, date_modified INTEGER)");
        for (File f : files.values()) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", name);
            v.put("title", dot > 0 ? name.substring(0, dot) : name);
            v.put("_size", f.length());
            v.put("mime_type", URLConnection.guessContentTypeFromName(name));
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            db.insert("files", null, v);
        }
        return db;
    }

    private static void walk(File dir, TreeMap<String, File> files) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) walk(f, files);
            else files.put(f.getAbsolutePath(), f);
        }
    }
}
