/*
 * Writes a zip archive at zipPath from one file or a whole directory tree. zip opens the output
 * stream and starts add, which walks directories depth first and writes each regular file as one
 * entry, copied in 8 KB chunks. The try-with-resources block closes and finishes the archive even
 * when a copy throws.
 */
package platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips a file, or a directory with its files under paths relative to it.
     */
    public static void zip(String sourcePath, String zipPath) throws IOException {
        File source = new File(sourcePath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // A directory starts with an empty prefix, so its own name is left out of the entries:
            // logs/a.txt becomes a.txt.
            add(out, source, source.isDirectory() ? "" : source.getName());
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // Empty directories add no entry, and a null listing, which listFiles returns on an
            // I/O error, is skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }
}
