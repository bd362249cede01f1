/*
 * Reads a whole stream into one string in a given charset and closes the stream even on failure;
 * HttpClient reads page bodies this way.
 */
package by.oblenex.grabber.mix.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readString(InputStream in) throws IOException {
        return readString(in, "UTF-8");
    }

    public static String readString(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multibyte character whole even when it is split
            // across two 4096-byte reads.
            return out.toString(charset);
        } finally {
            in.close();
        }
    }
}
