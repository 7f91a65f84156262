/*
 * Hashes the UTF-8 bytes of a string with any MessageDigest algorithm named by the caller and
 * returns the digest as lower-case hex, two characters per byte.
 */
package fr.galrovik.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

	/**
	 * Digest of the UTF-8 bytes of text with the given algorithm (e.g. "MD5"), as lower-case hex.
	 */
	public static String encode(String text, String algorithm) throws NoSuchAlgorithmException {
		// An unknown algorithm name makes getInstance throw NoSuchAlgorithmException, which is
		// passed on to the caller; a null text throws NullPointerException.
		byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		// The mask b & 0xff turns the signed byte into 0..255, so %02x always prints exactly two
		// digits: byte -1 gives ff, and a 16-byte digest gives 32 characters.
		for (byte b : digest)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
