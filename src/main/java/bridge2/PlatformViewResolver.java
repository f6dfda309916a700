/*
 * Looks up a platform view by its Integer identifier in the InstanceRegistry. A stored
 * PlatformView is returned as it is, and a plain View is wrapped in PlatformViewHolder. A null
 * identifier or any other kind of entry throws.
 */
package bridge2;

import android.view.View;

import app.camera.InstanceRegistry;

import io.flutter.plugin.platform.PlatformView;

import io.flutter.plugin.common.StandardMessageCodec;
import kotlin.jvm.internal.Intrinsics;

public final class PlatformViewResolver {
    public final InstanceRegistry instanceRegistry;

    public final StandardMessageCodec codec;

    public PlatformViewResolver(InstanceRegistry instanceRegistry) {
        this.codec = StandardMessageCodec.INSTANCE;
        this.instanceRegistry = instanceRegistry;
    }

    public final PlatformView getPlatformView(Object identifier) {
        Integer id = (Integer) identifier;
        if (id != null) {
            // The int id is widened to the long key that getInstance takes, so identifier 7 looks
            // up 7L.
            long viewId = id.intValue();
            Object entry = this.instanceRegistry.getInstance(viewId);
            if (entry instanceof PlatformView) {
                return (PlatformView) entry;
            } else if (entry instanceof View) {
                return new PlatformViewHolder((View) entry);

            } else {
                throw new IllegalStateException("Unable to find a PlatformView or View instance: " + identifier + ", " + entry);
            }

        } else {
            // A null identifier goes to throwIllegalState and yields null here.
            Intrinsics.throwIllegalState("An identifier is required to retrieve a View instance.");
            return null;
        }
    }
}
