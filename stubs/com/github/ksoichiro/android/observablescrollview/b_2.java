/* Stand-in for observablescrollview's ScrollState (obfuscated): a stop, b up, c down. */
package com.github.ksoichiro.android.observablescrollview;

public enum b_2 {
    a, b, c
}
