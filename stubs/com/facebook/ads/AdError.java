/* Stand-in for Facebook Audience Network's AdError: here always "no fill". */
package com.facebook.ads;

public final class AdError {
}
