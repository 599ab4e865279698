/* Stand-in for Facebook Audience Network's ad (under the obfuscated name the reader calls). */
package com.facebook.ads;

public interface b_2 {
}
