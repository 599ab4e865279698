package com.wellaren.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.a.a.a.j;
import org.a.a.a.k;
import org.a.a.c_2;

/**
 * <p>Static methods for working with encodings.</p>
 */
public final class EncodingUtils {

	/**
	 * Returns null when either argument is null or the charset name is not supported. That failure
	 * is logged, not thrown.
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

	/**
	 * Reads to the end of the stream in 16 KiB chunks and always closes the stream, so the caller
	 * gives it up. Returns null on any read failure, including a null stream.
	 */
	public static byte[] readAll(InputStream inputStream) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		int len = 0;
		try {
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			byteArrayOutputStream.flush();
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		} finally {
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
	 * Returns the name of the detected charset, not decoded text. Returns null for null input,
	 * when nothing is detected, or on any exception. The whole array is fed in one pass and then
	 * treated as the end of data.
	 */
	public static String decodeDetected(byte[] rawdata) {
		String encoding = null;
		try {
			if (rawdata != null) {
				c_2 detector = new c_2();
				int length = rawdata.length;
				// feed the data to the detector
				feed: {
					if (!detector.b) {
						if (length > 0) {
							detector.d = true;
						}
						if (detector.c) {
							detector.c = false;
							// The byte order mark check needs at least four bytes. Shorter input
							// goes straight to the byte scan.
							if (length > 3) {
								// look for a byte order mark
								int b0 = rawdata[0] & 0xff;
								int b1 = rawdata[1] & 0xff;
								int b2 = rawdata[2] & 0xff;
								int b3 = rawdata[3] & 0xff;
								switch (b0) {
								case 0:
									if (b1 == 0 && b2 == 254 && b3 == 255) {
										detector.f = org.a.a.b_2.x;
										break;
									}
									if (b1 == 0 && b2 == 255 && b3 == 254) {
										detector.f = org.a.a.b_2.B;
									}
									break;
								case 239:
									if (b1 == 187 && b2 == 191) {
										detector.f = org.a.a.b_2.u;
									}
									break;
								case 254:
									if (b1 == 255 && b2 == 0 && b3 == 0) {
										detector.f = org.a.a.b_2.A;
										break;
									}
									if (b1 == 255) {
										detector.f = org.a.a.b_2.v;
									}
									break;
								case 255:
									if (b1 == 254 && b2 == 0 && b3 == 0) {
										detector.f = org.a.a.b_2.y;
										break;
									}
									if (b1 == 254) {
										detector.f = org.a.a.b_2.w;
									}
									break;
								default:
									break;
								}
								// A recognised mark settles the result and skips all probing.
								if (detector.f != null) {
									detector.b = true;
									break feed;
								}
							}
						}
						for (int n = 0; n < length; n++) {
							int c = rawdata[n] & 0xff;
							// Any byte with the high bit set, other than 160, switches to the
							// multi-byte probers. Each prober is created only once.
							if ((c & 0x80) != 0 && c != 160) {
								if (detector.a != c_2.a.c) {
									detector.a = c_2.a.c;
									if (detector.h != null) {
										detector.h = null;
									}
									if (detector.g[0] == null) {
										detector.g[0] = new j();
									}
									if (detector.g[1] == null) {
										detector.g[1] = new k();
									}
									if (detector.g[2] == null) {
										detector.g[2] = new org.a.a.a.i();
									}
								}
							} else {
								// Only from the initial state can byte 27, or 123 right after 126,
								// switch to the escape-sequence prober.
								if (detector.a == c_2.a.a && (c == 27 || c == 123 && detector.e == 126)) {
									detector.a = c_2.a.b;
								}
								detector.e = rawdata[n];
							}
						}
						if (detector.a == c_2.a.b) {
							if (detector.h == null) {
								detector.h = new org.a.a.a.f();
							}
							if (detector.h.a(rawdata, length) == org.a.a.a.b_2.a.b) {
								detector.b = true;
								detector.f = detector.h.a();
							}
						} else if (detector.a == c_2.a.c) {
							for (int n = 0; n < detector.g.length; n++) {
								if (detector.g[n].a(rawdata, length) == org.a.a.a.b_2.a.b) {
									detector.b = true;
									detector.f = detector.g[n].a();
									break;
								}
							}
						}
					}
				}
				// end of data: pick the most confident prober
				if (detector.d) {
					if (detector.f != null) {
						detector.b = true;
					} else if (detector.a == c_2.a.c) {
						float maxConfidence = 0.0F;
						int maxProber = 0;
						// The comparison is strict, so on equal confidence the earlier prober
						// wins.
						for (int n = 0; n < detector.g.length; n++) {
							float confidence = detector.g[n].b();
							if (confidence > maxConfidence) {
								maxConfidence = confidence;
								maxProber = n;
							}
						}
						// A best confidence at or below 0.2 leaves the result null.
						if (maxConfidence > 0.2F) {
							detector.f = detector.g[maxProber].a();
						}
					}
				}
				encoding = detector.f;
				detector.a();
			}
		} catch (Exception e) {
			encoding = null;
		}
		return encoding;
	}

}
