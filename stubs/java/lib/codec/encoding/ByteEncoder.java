// Stand-in for lib.codec's ByteEncoder: encode(byte[]) gives the standard Base64 text of the bytes
// (ASCII bytes, no line breaks), on java.util.Base64.
package lib.codec.encoding;

import java.util.Base64;

public class ByteEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
