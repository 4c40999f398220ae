// Sets up the host stand-ins that a phone would provide and Robolectric lacks: the media index provider,
// the local translation server, mounted external storage with all-files access granted as a user would in
// settings, and the runtime permissions. The start command and every test call Host.setUp() first. The
// PdfRenderer, camera and MediaStore picture shadows are registered globally in
// src/test/resources/robolectric.properties.
package host;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Environment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaIndexProvider.class).create("media");
        TranslationServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The primary storage volume, which Environment.isExternalStorageManager() looks at.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
}
