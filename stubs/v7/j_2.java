/** Kotlin stdlib stand-in: file extensions (FilesKt). */
package v7;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class j_2 {
    /** deleteRecursively */
    public static boolean x(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /** readText (UTF-8) */
    public static String A(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    /** writeText (UTF-8) */
    public static void C(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }
}
