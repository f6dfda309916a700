/*
 * Accepts only directories when a File listing is filtered.
 */
package app.bridge;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
