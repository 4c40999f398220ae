// Stand-in for the camera sensor (android.hardware.Camera, which Robolectric's ShadowCamera answers with a
// 0-byte picture): takePicture hands the JPEG callback a real JPEG of the current picture size, a plain frame.
package host;

import android.graphics.Bitmap;
import android.hardware.Camera;
import java.io.ByteArrayOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowHostCamera extends ShadowCamera {
    @RealObject private Camera camera;

    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // As on a device, taking a picture stops the preview.
        stopPreview();
        if (jpeg != null) {
            Camera.Size size = getParameters().getPictureSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFFB0B0B0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            frame.recycle();
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
