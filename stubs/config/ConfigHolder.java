/** CameraX stand-in: an observable's current value. */
package config;

public class ConfigHolder {
}
