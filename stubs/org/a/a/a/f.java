// Stands in for juniversalchardet's EscCharsetProber (obfuscated org.a.a.a.f).
package org.a.a.a;

public final class f extends b_2 {
    public f() {
        super(new org.mozilla.universalchardet.prober.EscCharsetProber());
    }
}
