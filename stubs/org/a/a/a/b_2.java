// Stands in for juniversalchardet's CharsetProber (obfuscated org.a.a.a.b_2): hands each call on
// to the served prober it wraps.
package org.a.a.a;

import org.mozilla.universalchardet.prober.CharsetProber;

public class b_2 {
    public enum a { a, b, c }

    private final CharsetProber prober;

    b_2(CharsetProber prober) {
        this.prober = prober;
    }

    /** Feeds the first length bytes; b is FOUND_IT. */
    public a a(byte[] data, int length) {
        return a.values()[prober.handleData(data, 0, length).ordinal()];
    }

    public String a() {
        return prober.getCharSetName();
    }

    public float b() {
        return prober.getConfidence();
    }
}
