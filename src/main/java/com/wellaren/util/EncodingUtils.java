/*
 * Static helpers turn raw bytes into text: readAll drains and closes a stream into one array,
 * decodeDetected guesses a charset name, and decode builds a String with a given charset; failures
 * are logged or swallowed and yield null.
 */
package com.wellaren.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * <p>Static methods for working with encodings.</p>
 */
public final class EncodingUtils {

	/**
	 * Returns null when either argument is null or the charset name is unsupported.
	 */
	public static String decode(byte[] data, String encoding) {
		String decodedData = null;
		try {
			if (data != null && encoding != null) {
				decodedData = new String(data, encoding);
			}
		} catch (UnsupportedEncodingException e) {
			ErrorLogger.log(e);
		}
		return decodedData;
	}

	public static byte[] readAll(InputStream inputStream) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		int len = 0;
		try {
			// Reads up to 16384 bytes per pass; a 40000-byte stream takes 16384, 16384, then 7232.
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			byteArrayOutputStream.flush();
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			// Closes the caller's stream too, so it cannot be read again.
			try {
				byteArrayOutputStream.close();
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * Returns a charset name, not decoded text; null on null input, no detection, or any
	 * exception.
	 */
	public static String decodeDetected(byte[] rawdata) {
		String encoding = null;
		try {
			if (rawdata != null) {
				UniversalDetector detector = new UniversalDetector(null);
				detector.handleData(rawdata, 0, rawdata.length);
				detector.dataEnd();
				encoding = detector.getDetectedCharset();
				detector.reset();
			}
		} catch (Exception e) {
			encoding = null;
		}
		return encoding;
	}

}
