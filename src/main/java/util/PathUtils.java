/*
 * Joins directory and name with one separator; for example, "a" and "b" give "a/b".
 */
package util;

import java.io.File;

public final class PathUtils {

    public static String join(String dir, String name) {
        return dir + File.separator + name;
    }
}
