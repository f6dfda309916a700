/** CameraX stand-in: FileOutputOptions (its file). */
package app.dispatch2;

import java.io.File;

public class OutputOptions {
    public Settings settings;

    public static class Settings {
        public File file;
    }
}
