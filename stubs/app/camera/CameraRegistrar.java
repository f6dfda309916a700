/** camera_android_camerax stand-in: the pigeon ProxyApiRegistrar (context, messenger, codec, instance manager). */
package app.camera;

import android.content.Context;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Collections;
import java.util.List;

public final class CameraRegistrar extends app.folders.PigeonRegistrar {
    public CameraRegistrar(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
        codec = new pigeon.ChannelCodec() {
        };
        instanceManager = registry = new InstanceRegistry();
    }

    /**
     * What the pigeon codec does with a reply [instance] (or [[instances]]) that holds instances Dart
     * does not know: it adds each to the instance manager and tells Dart its identifier
     * (API.pigeon_newInstance).
     */
    public Object named(String api, Object reply) {
        Object value = reply instanceof List && ((List<?>) reply).size() == 1 ? ((List<?>) reply).get(0) : null;
        InstanceRegistry instances = (InstanceRegistry) instanceManager;
        for (Object instance : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
            if (instance != null && !instances.containsInstance(instance)) {
                long identifier = instances.addHostCreatedInstance(instance);
                new BasicMessageChannel((BinaryMessenger) messenger, "dev.flutter.pigeon.camera_android_camerax." + api + ".pigeon_newInstance", codec, null)
                        .send(Collections.singletonList(identifier), null);
            }
        }
        return reply;
    }
}
