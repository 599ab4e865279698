// Stands in for juniversalchardet's UniversalDetector (obfuscated org.a.a.c_2): the state fields
// EncodingUtils.decodeDetected drives itself. The input state `a` is static because the caller
// names it both as a field and as `c_2.a.x`, which compiles only for a static field; callers
// therefore run one detection at a time (HttpClient.readText holds the lock).
package org.a.a;

public final class c_2 {
    public enum S { a, b, c }

    public static S a;
    public boolean b;
    public boolean c;
    public boolean d;
    public byte e;
    public String f;
    public final org.a.a.a.b_2[] g = new org.a.a.a.b_2[3];
    public org.a.a.a.b_2 h;

    public c_2() {
        a();
    }

    /** Resets to the state of a new detector. */
    public void a() {
        a = S.a;
        b = false;
        c = true;
        d = false;
        e = 0;
        f = null;
    }
}
