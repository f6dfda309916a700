/** CameraX stand-in: Config (its options and their values). */
package config;

import java.util.Set;

public interface OptionConfig {
    Set getOptions();

    Object getValue(ConfigOption option);
}
