/** CameraX stand-in: FileOutputOptions (its file). */
package androidx.camera.video;

import java.io.File;

public class FileOutputOptions {
    public Settings settings;

    public static class Settings {
        public File file;
    }
}
