/*
 * Accumulates a multipart request body in memory: the caller writes boundary lines, part headers
 * and content into the public body stream, then takes the bytes with toByteArray. Each builder
 * gets one boundary at construction, made of 30 random characters from a 64-character set. Header
 * strings become bytes in the platform default charset.
 */
package com.megvii.apo.multipart;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Random;

public final class MultipartBuilder {
	private final String crlf = "\r\n";
	private final String contentTypeHeader = "Content-Type: ";
	private final String contentDispositionHeader = "Content-Disposition: ";
	@SuppressWarnings("unused")
	private final String plainTextType = "text/plain";
	private final String octetStreamType = "application/octet-stream";
	/**
	 * Both transfer-encoding headers end with a blank line, so part content can be written
	 * straight after them.
	 */
	private final byte[] binaryHeader = ("Content-Transfer-Encoding: binary\r\n\r\n")
			.getBytes();
	public final byte[] eightBitHeader = ("Content-Transfer-Encoding: 8bit\r\n\r\n")
			.getBytes();
	public String boundary;
	public ByteArrayOutputStream body;
	private static final char MULTIPART_CHARS[] = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	public MultipartBuilder() {
		boundary = null;
		body = new ByteArrayOutputStream();
		boundary = generateBoundary();
	}

	private static String generateBoundary() {
		StringBuffer buffer = new StringBuffer();
		Random rand = new Random();
		for (int i = 0; i < 30; i++) {
			buffer.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
		}
		return buffer.toString();
	}

	/**
	 * Writes "--", the boundary and CRLF; for boundary abc this gives "--abc\r\n".
	 */
	public final void writeBoundary() throws IOException {
		body.write(("--" + boundary + crlf).getBytes());
	}
	

	public static void closeQuietly(Closeable closeable) {
		try {
			// A null closeable is ignored, and a failing close is printed rather than thrown.
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	// Create form header
	public static byte[] formDataHeader(String name, String value) {
		StringBuilder builder = new StringBuilder();
		builder.append("Content-Disposition: form-data; name=\"" + name + "\"");
		// A filename attribute is added only for a non-empty value; null or empty yields a plain
		// form-field header ending in CRLF.
		if (value != null && !"".equals(value)) {
			builder.append("; filename=\"" + value + "\"");
		}
		builder.append("\r\n");
		return builder.toString().getBytes();
	}

	public final byte[] toByteArray() {
		// Copies the body's current bytes into a new array, so later writes to body do not change
		// what is returned.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			bos.write(this.body.toByteArray());
		} catch (IOException e) {
		}
		return bos.toByteArray();
	}
}
