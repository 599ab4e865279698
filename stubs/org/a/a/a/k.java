// Stands in for juniversalchardet's SBCSGroupProber (obfuscated org.a.a.a.k).
package org.a.a.a;

public final class k extends b_2 {
    public k() {
        super(new org.mozilla.universalchardet.prober.SBCSGroupProber());
    }
}
