/**
 * camera_android_camerax stand-in: the camera plugin on a device with one back camera. Its
 * registrar's instance manager names the plugin's objects by identifier. It serves the
 * ProcessCameraProvider pigeon API (MethodDispatcher; the provider, camera infos and camera its
 * replies hold are announced to Dart as new instances) and, as the plugin does on attach, the
 * CameraSelector, ResolutionStrategy and ImageAnalysis APIs. Binding fails as CameraX does when no
 * camera matches the selector.
 */
package app.camera;

import camera.CameraSelectorApi;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraX;
import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.LifecycleCameraRepository;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.util.ArrayList;
import java.util.List;

import app.bridge.AppUtils;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import plugin.util.PluginUtils;

public final class CameraPlugin implements FlutterPlugin {
    private static final String PREFIX = "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.";
    private static final String[] METHODS = {"getInstance", "getAvailableCameraInfos", "bindToLifecycle", "isBound", "unbind", "unbindAll"};
    /** The API of the new instances each method's reply holds (null: none). */
    private static final String[] REPLY_APIS = {"ProcessCameraProvider", "CameraInfo", "Camera", null, null, null};

    public CameraRegistrar registrar;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        registrar = new CameraRegistrar(binding.getApplicationContext(), binding.getBinaryMessenger());
        for (int i = 0; i < METHODS.length; i++) {
            MethodDispatcher dispatcher = new MethodDispatcher(this, i);
            String api = REPLY_APIS[i];
            BasicMessageChannel.MessageHandler handler = api == null ? dispatcher : (message, reply) -> dispatcher.onMessage(message, value -> reply.reply(registrar.named(api, value)));
            new BasicMessageChannel((BinaryMessenger) registrar.messenger, PREFIX + METHODS[i], registrar.codec(), null).setMessageHandler(handler);
        }
        setUp(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        for (String method : METHODS) {
            new BasicMessageChannel((BinaryMessenger) registrar.messenger, PREFIX + method, registrar.codec(), null).setMessageHandler(null);
        }
        setUp(null);
    }

    /** A null plugin removes the handlers. */
    private void setUp(CameraPlugin plugin) {
        BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
        CameraSelectorApi selectors = null;
        if (plugin != null) {
            selectors = new CameraSelectorApi();
            selectors.registrar = registrar;
        }
        PluginUtils.Companion.setUpCameraSelectorMessages(messenger, selectors);
        PluginUtils.Companion.setUpResolutionStrategyMessages(messenger, plugin);
        AppUtils.setupImageAnalysisChannels(messenger, plugin == null ? null : new ImageAnalysisApi(registrar));
    }

    /** The infos of the device's cameras, as CameraX found them. */
    public static List getAvailableCameraInfos(ProcessCameraProvider provider) {
        return new ArrayList(((CameraX) provider.lifecycleCameraProvider.cameraX).cameras);
    }

    /**
     * ProcessCameraProvider.bindToLifecycle: the selector picks one of the provider's cameras, and
     * the use cases are bound to the lifecycle camera of the plugin's lifecycle owner (the registrar
     * stands for it) on that camera, which is the camera answered.
     */
    public Object bindToLifecycle(ProcessCameraProvider provider, CameraSelector selector, List useCases) {
        Object cameraInfo = selector.select(getAvailableCameraInfos(provider));
        LifecycleCamera camera = ((LifecycleCameraRepository) provider.lifecycleCameraProvider.lifecycleCameraRepository).get(registrar, cameraInfo);
        synchronized (camera.useCases) {
            for (Object useCase : useCases) {
                if (!camera.useCases.contains(useCase)) {
                    camera.useCases.add(useCase);
                }
            }
        }
        return camera;
    }

    public static void unbind(ProcessCameraProvider provider, List useCases) {
        LifecycleCameraRepository repository = (LifecycleCameraRepository) provider.lifecycleCameraProvider.lifecycleCameraRepository;
        if (repository != null) {
            for (LifecycleCamera camera : repository.getLifecycleCameras()) {
                synchronized (camera.useCases) {
                    camera.useCases.removeAll(useCases);
                }
            }
        }
    }
}
