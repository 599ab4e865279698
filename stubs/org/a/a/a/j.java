// Stands in for juniversalchardet's MBCSGroupProber (obfuscated org.a.a.a.j).
package org.a.a.a;

public final class j extends b_2 {
    public j() {
        super(new org.mozilla.universalchardet.prober.MBCSGroupProber());
    }
}
