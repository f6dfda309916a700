/**
 * camera_android_camerax stand-in: the message handler of one ImageAnalysis pigeon channel (kind 0
 * pigeon_defaultConstructor [identifier, resolutionSelector?, targetRotation?], 1 setAnalyzer
 * [analysis, analyzer], 2 clearAnalyzer [analysis], 3 setTargetRotation [analysis, rotation]).
 */
package app.camera;

import android.view.Surface;

import androidx.camera.core.ImageAnalysis;

import java.util.List;

public class ImageAnalysisHandler implements pigeon.HostApiHandler {
    public final ImageAnalysisApi api;
    public final int kind;

    public ImageAnalysisHandler(ImageAnalysisApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public Object handle(List<?> args) {
        switch (kind) {
            case 0: {
                Object rotation = args.size() > 2 ? args.get(2) : null;
                ((InstanceRegistry) api.registrar.instanceManager).register(((Number) args.get(0)).longValue(), new ImageAnalysis(
                        args.size() > 1 ? args.get(1) : null, rotation == null ? Surface.ROTATION_0 : ((Number) rotation).intValue()));
                return null;
            }
            // Stores the analyzer as a field, unlike CameraX, whose ImageAnalysis.setAnalyzer also
            // takes the executor the analyzer runs on for each frame.
            case 1:
                ((ImageAnalysis) args.get(0)).analyzer = args.get(1);
                return null;
            case 2:
                ((ImageAnalysis) args.get(0)).analyzer = null;
                return null;
            default:
                ((ImageAnalysis) args.get(0)).targetRotation = ((Number) args.get(1)).intValue();
                return null;
        }
    }
}
