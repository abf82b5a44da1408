// Stand-in for MobTools' KVPair under its obfuscated name e: a name and a value.
package com.mob.tools.b;

public class e<T> {
    public final String a;
    public final T b;

    public e(String name, T value) {
        a = name;
        b = value;
    }
}
