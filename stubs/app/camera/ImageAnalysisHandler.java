/** camera_android_camerax stand-in: the message handler of one ImageAnalysis pigeon channel (kind 0 pigeon_defaultConstructor, 1 setAnalyzer, 2 clearAnalyzer, 3 setTargetRotation). There is no camera library here, so each call is answered with a pigeon error. */
package app.camera;

import java.util.Arrays;

public class ImageAnalysisHandler implements w6.b {
    public final ImageAnalysisApi api;
    public final int kind;

    public ImageAnalysisHandler(ImageAnalysisApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void h(Object message, Reply reply) {
        reply.e(Arrays.asList("unavailable", "ImageAnalysis is not available.", null));
    }
}
