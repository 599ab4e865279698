// Stands in for juniversalchardet's Latin1Prober (obfuscated org.a.a.a.i).
package org.a.a.a;

public final class i extends b_2 {
    public i() {
        super(new org.mozilla.universalchardet.prober.Latin1Prober());
    }
}
