/*
 * Reads a stream into one string using the platform default charset. readLine strips line
 * terminators, so "a\nb" comes back as "ab".
 */
package net.telrovio.android.client.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtil {
	public static String readStream(InputStream is) {
		InputStreamReader isr = null;
		BufferedReader bfReader = null;
		StringBuilder sb = new StringBuilder();

		try {

			isr = new InputStreamReader(is);
			bfReader = new BufferedReader(isr);
			String data = null;
			while ((data = bfReader.readLine()) != null) {
				sb.append(data);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing bfReader also closes isr and the caller's stream, so the stream cannot be
			// reused after this call.
			if (null != bfReader) {
				try {
					bfReader.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (null != isr) {
				try {
					isr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		// on a read error, return whatever was read so far
		return sb.toString();
	}
}
