// Stand-in for the Base64 encoder the app calls as c.a.a.a_2.a(byte[]): standard Base64, no line
// breaks, on java.util.Base64.
package c.a.a;

import java.util.Base64;

public class a_2 {

    public static byte[] a(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
