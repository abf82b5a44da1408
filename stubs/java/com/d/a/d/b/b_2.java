// Stand-in for xUtils 2's HttpRequest (obfuscated as com.d.a.d.b.b_2): only its HttpMethod enum is used.
package com.d.a.d.b;

public class b_2 {

    public enum a_2 {
        GET, POST
    }
}
