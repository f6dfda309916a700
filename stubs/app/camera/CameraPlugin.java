/**
 * camera_android_camerax stand-in: the camera plugin on a device with no camera. It serves the
 * ProcessCameraProvider pigeon API (MethodDispatcher): the provider starts, lists no cameras, and
 * binding fails as CameraX does when no camera matches.
 */
package app.camera;

import e1.h_2;

import java.util.ArrayList;
import java.util.List;

public final class CameraPlugin implements s6.b {
    private static final String PREFIX = "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.";
    private static final String[] METHODS = {"getInstance", "getAvailableCameraInfos", "bindToLifecycle", "isBound", "unbind", "unbindAll"};

    public CameraRegistrar registrar;

    @Override
    public void onAttachedToEngine(s6.a_2 binding) {
        registrar = new CameraRegistrar(binding.getApplicationContext(), binding.getBinaryMessenger());
        for (int i = 0; i < METHODS.length; i++) {
            new a1.a_2(registrar.messenger, PREFIX + METHODS[i], registrar.codec(), null).D(new MethodDispatcher(this, i));
        }
    }

    @Override
    public void onDetachedFromEngine(s6.a_2 binding) {
        for (String method : METHODS) {
            new a1.a_2(registrar.messenger, PREFIX + method, registrar.codec(), null).D(null);
        }
    }

    /** No camera device is here, so there is no camera info. */
    public static List getAvailableCameraInfos(h_2 provider) {
        return new ArrayList();
    }

    public Object bindToLifecycle(h_2 provider, i0.u_2 selector, List useCases) {
        throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
    }

    public static void unbind(h_2 provider, List useCases) {
        e1.g_2 repository = (e1.g_2) provider.a.t;
        if (repository != null) {
            for (e1.b camera : repository.d()) {
                synchronized (camera.useCases) {
                    camera.useCases.removeAll(useCases);
                }
            }
        }
    }
}
