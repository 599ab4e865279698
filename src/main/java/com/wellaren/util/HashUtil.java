package com.wellaren.util;

import java.security.MessageDigest;

public final class HashUtil {

	/** The MD5 of data as 32 lower-case hex digits; the name of a cached file. */
	public static String hash(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
