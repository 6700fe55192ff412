/*
 * Encodes bytes to a Base64 string in one static call, with the standard alphabet or the URL-safe
 * one.
 */
package com.ice.game.util;

import java.util.Base64;

/**
 * Turns binary data into text that can travel in a form field (Base64).
 */
public final class TextCodec {

	private TextCodec() {
	}

	/**
	 * @param urlSafe true for the URL and file name safe alphabet ('-' and '_' in place of '+'
	 *                and '/'), false for the standard one
	 */
	public static String encode(byte[] data, boolean urlSafe) {
		// Both encoders add '=' padding and never break lines.
		return (urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(data);
	}
}
