/**
 * camera_android_camerax stand-in: the CameraSelector pigeon handlers (kind 0 pigeon_defaultConstructor
 * [identifier, requireLensFacing?], 1 defaultBackCamera and 2 defaultFrontCamera [identifier],
 * 3 filter [selector, cameraInfos]). The lens facing is the pigeon enum LensFacing (or its index).
 */
package camera;

import androidx.camera.core.CameraSelector;
import app.camera.InstanceRegistry;
import app.camera.LensFacing;

import java.util.List;

public final class CameraSelectorHandler implements pigeon.HostApiHandler {
    /** CameraX's lens facing for each LensFacing: front, back, external, unknown. */
    private static final int[] LENS_FACING = {0, 1, 2, -1};

    public final CameraSelectorApi api;
    public final int kind;

    public CameraSelectorHandler(CameraSelectorApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public Object handle(List<?> args) {
        InstanceRegistry instances = (InstanceRegistry) api.registrar.instanceManager;
        switch (kind) {
            case 0: {
                Object facing = args.size() > 1 ? args.get(1) : null;
                int index = facing instanceof LensFacing ? ((LensFacing) facing).value : facing == null ? -1 : ((Number) facing).intValue();
                instances.register(((Number) args.get(0)).longValue(), index < 0 ? new CameraSelector() : CameraSelector.requireLensFacing(LENS_FACING[index]));
                return null;
            }
            case 1:
                instances.register(((Number) args.get(0)).longValue(), CameraSelector.DEFAULT_BACK_CAMERA);
                return null;
            case 2:
                instances.register(((Number) args.get(0)).longValue(), CameraSelector.DEFAULT_FRONT_CAMERA);
                return null;
            default:
                return ((CameraSelector) args.get(0)).filter((List<?>) args.get(1));
        }
    }
}
