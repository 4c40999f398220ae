// Stand-in for the esafirm image picker library (not served by any registry here): a builder that asks the
// platform's picker for several images and reads the picked ones back as file paths.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import com.esafirm.imagepicker.model.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Rather than opening the library's own picker screen, this stub opens the platform's
 * ACTION_GET_CONTENT chooser and turns the returned URIs into file paths, either from the _data
 * column or by copying each image into the cache directory.
 */
public class ImagePicker {
    static final int REQUEST_CODE = 553;
    private static Context appContext;
    private final Activity activity;
    private final ImagePickerConfig config = new ImagePickerConfig();

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    /**
     * Unlike the library, whose picker screen applies them, returnMode, folderMode,
     * toolbarFolderTitle, showCamera and theme ignore their argument here.
     */
    public ImagePicker returnMode(ReturnMode mode) { return this; }
    public ImagePicker folderMode(boolean folderMode) { return this; }
    public ImagePicker toolbarFolderTitle(String title) { return this; }
    public ImagePicker toolbarImageTitle(String title) { config.imageTitle = title; return this; }
    public ImagePicker showCamera(boolean show) { return this; }
    public ImagePicker limit(int limit) { config.limit = limit; return this; }
    public ImagePicker theme(int theme) { return this; }
    public ImagePicker enableLog(boolean log) { config.log = log; return this; }

    /** Opens the platform picker; the result comes back to the activity's onActivityResult. */
    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Here limit only switches between single and multiple selection, whereas the library's
        // picker also stops the user at limit images.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.limit != 1);
        if (config.log) Log.d("ImagePicker", "start, limit " + config.limit);
        activity.startActivityForResult(Intent.createChooser(intent, config.imageTitle), REQUEST_CODE);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            String path = pathOf(uri, images.size());
            if (path != null) images.add(new Image(path));
        }
        return images;
    }

    private static String pathOf(Uri uri, int index) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (appContext == null) return null;
        ContentResolver resolver = appContext.getContentResolver();
        try (Cursor c = resolver.query(uri, new String[] {"_data"}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) return c.getString(0);
        } catch (RuntimeException e) {
            // No _data column: the image is copied below.
        }
        File out = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
