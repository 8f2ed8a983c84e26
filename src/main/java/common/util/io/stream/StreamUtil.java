package common.util.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers: reading a whole stream as text.
 */
public class StreamUtil {
  /**
   * Reads the stream to its end as UTF-8 text and closes it.
   */
  public static String readString(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    try {
      // Only the n bytes read are copied; the rest of the buffer may hold old data.
      for (int n; (n = in.read(buf)) != -1; ) {
        out.write(buf, 0, n);
      }
    } finally {
      // Closed even when a read throws.
      in.close();
    }
    // Decoded only once the whole stream is in, so a multi-byte character split across two reads
    // stays whole.
    return out.toString("UTF-8");
  }
}
