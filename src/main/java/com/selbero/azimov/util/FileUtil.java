/*
 * Streams bytes from an input stream into a file, creating missing parent folders first and
 * overwriting any existing file; once copying starts, both streams are closed in a finally block,
 * output first and then input.
 */
package com.selbero.azimov.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Copies the stream into the file (replacing it) and closes the stream.
     */
    public static void writeInputToFile(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            // Copies in chunks of up to 8192 bytes; read returns -1 only at the end of the stream,
            // and a short read writes just the bytes it got.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
