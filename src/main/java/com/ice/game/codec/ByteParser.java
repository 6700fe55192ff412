/*
 * Turns the text of a map element into raw bytes: the text is trimmed, taken as ASCII and passed
 * to the Base64 decoder.
 */
package com.ice.game.codec;

import com.ice.core.codec.Decoder;

import java.nio.charset.StandardCharsets;

/**
 * Reads the byte arrays that a level map stores as element text (the per-cube heights and
 * texture indexes under &lt;layers&gt;): Base64 text, one decoded byte per cube column, row by
 * row (index = width * y + x). Empty text gives an empty array.
 */
public final class ByteParser {

    private ByteParser() {
    }

    /**
     * A null text fails on trim with a NullPointerException.
     */
    public static byte[] parse(final String text) {
        return Decoder.decode(text.trim().getBytes(StandardCharsets.US_ASCII));
    }
}
