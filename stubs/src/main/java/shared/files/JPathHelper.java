// Replacement of the outside shared library (not to be had), written from its callers in cyravo.
package shared.files;

import java.io.File;

/**
 * Helpers for file paths and names.
 */
public final class JPathHelper {
    private JPathHelper() {
    }

    /**
     * @param path a folder path
     * @return the path ending with the file separator
     */
    public static String addSeparator(final String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * @param name a file name
     * @return the text after the last dot, or "" when the name has none
     */
    public static String getFileExtension(final String name) {
        final int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
