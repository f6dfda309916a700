/** CameraX stand-in: CameraUseCaseAdapter (the use cases bound to a camera, and the check that they fit). */
package androidx.camera.core.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.UseCaseConfigFactory;
import coordination.Coordinator;
import features.FeatureSet;

public class CameraUseCaseAdapter {
    public final Object lock = new Object();
    public final CameraInternal primary;
    public final CameraInternal secondary;
    public final AdapterCameraInfo adaptedInfo;
    public final AdapterCameraInfo secondaryAdaptedInfo;
    public final Object layout;
    public final Object secondaryLayout;
    public final Coordinator coordinator;
    public final Object surfaceManager;
    public final UseCaseConfigFactory configFactory;
    public final List<Object> appUseCases = new ArrayList<>();
    public List<Object> effects = new ArrayList<>();
    public Object frameRateRange;
    public Object settings;

    public CameraUseCaseAdapter(CameraInternal primary, CameraInternal secondary, AdapterCameraInfo adaptedInfo, AdapterCameraInfo secondaryAdaptedInfo,
            Object layout, Object secondaryLayout, Coordinator coordinator, Object surfaceManager, UseCaseConfigFactory configFactory) {
        this.primary = primary;
        this.secondary = secondary;
        this.adaptedInfo = adaptedInfo;
        this.secondaryAdaptedInfo = secondaryAdaptedInfo;
        this.layout = layout;
        this.secondaryLayout = secondaryLayout;
        this.coordinator = coordinator;
        this.surfaceManager = surfaceManager;
        this.configFactory = configFactory;
    }

    /** Applies the feature group to the use cases; the returned value restores them. */
    public static Object applyFeatureGroup(Set<Object> useCases, FeatureSet featureGroup) {
        return useCases;
    }

    public static void restoreFeatureGroup(Object applied) {
    }

    /** The use cases that would be bound; a null or empty set cannot be bound. */
    public Collection<Object> calculateUseCases(Set<Object> useCases, boolean concurrent) {
        if (useCases.isEmpty()) {
            throw new IllegalArgumentException("No use cases to bind.");
        }
        return useCases;
    }
}
