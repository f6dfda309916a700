/** CameraX stand-in: a feature group the use cases are checked with. */
package features;

public class FeatureSet {
}
