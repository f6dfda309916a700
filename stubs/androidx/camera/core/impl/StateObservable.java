/** CameraX stand-in: a StateObservable (observers with their executors, current value). */
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

import config.ConfigHolder;

public class StateObservable {
    public final Map observers = new HashMap();
    public ConfigHolder currentConfig;
}
