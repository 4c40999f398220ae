// Stand-in for CameraX's ImageProxy (not served by any registry here): a frame's planes of bytes; no camera.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
