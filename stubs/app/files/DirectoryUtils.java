/** Kotlin stdlib stand-in: File.deleteRecursively. */
package app.files;

import java.io.File;

import kotlin.io.FilesKt;

public final class DirectoryUtils {
    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
