/* Stand-in for Facebook Audience Network's ad error: here always "no fill". */
package com.facebook.ads;

public final class c_2 {
}
