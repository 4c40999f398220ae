// Stand-in for CameraX's ImageAnalysis (not served by any registry here): only its Analyzer callback type; no camera.
package androidx.camera.core;

public final class ImageAnalysis {
    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
