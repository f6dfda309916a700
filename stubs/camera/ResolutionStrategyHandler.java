/**
 * camera_android_camerax stand-in: the ResolutionStrategy pigeon handlers (kind 0
 * pigeon_defaultConstructor [identifier, boundSize, fallbackRule], 1 highestAvailableStrategy
 * [identifier], 2 getBoundSize and 3 getFallbackRule [strategy]). The fallback rule is the index of
 * the pigeon enum ResolutionStrategyFallbackRule: closestHigher, closestHigherThenLower,
 * closestLower, closestLowerThenHigher, none.
 */
package camera;

import android.util.Size;
import androidx.camera.core.resolutionselector.ResolutionStrategy;

import app.camera.InstanceRegistry;

import java.util.List;

public final class ResolutionStrategyHandler implements pigeon.HostApiHandler {
    /** CameraX's fallback rule for each index of the pigeon enum. */
    private static final int[] FALLBACK_RULES = {2, 1, 4, 3, ResolutionStrategy.FALLBACK_RULE_NONE};

    public final app.camera.CameraPlugin api;
    public final int kind;

    public ResolutionStrategyHandler(app.camera.CameraPlugin api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public Object handle(List<?> args) {
        InstanceRegistry instances = (InstanceRegistry) api.registrar.instanceManager;
        switch (kind) {
            case 0:
                instances.register(((Number) args.get(0)).longValue(),
                        new ResolutionStrategy((Size) args.get(1), FALLBACK_RULES[((Number) args.get(2)).intValue()]));
                return null;
            case 1:
                instances.register(((Number) args.get(0)).longValue(), ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY);
                return null;
            case 2:
                return ((ResolutionStrategy) args.get(0)).boundSize;
            default: {
                int rule = ((ResolutionStrategy) args.get(0)).fallbackRule;
                for (int i = 0; i < FALLBACK_RULES.length; i++) {
                    if (FALLBACK_RULES[i] == rule) {
                        return (long) i;
                    }
                }
                return null;
            }
        }
    }
}
