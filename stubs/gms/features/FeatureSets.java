/** Play services stand-in: the feature sets of the client telemetry API. */
package gms.features;

import gms.common.ApiFeature;

public final class FeatureSets {
    public static final ApiFeature[] TELEMETRY_FEATURES = {new ApiFeature("CLIENT_TELEMETRY", 1L)};
}
