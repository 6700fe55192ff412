/*
 * Decodes Base64 text held as ASCII bytes into raw bytes through one static call, with no state
 * and no instance.
 */
package com.ice.core.codec;

import java.util.Base64;

/**
 * Base64 decoder (standard alphabet, RFC 4648) for text that stands for binary data: the legacy
 * save files and the map blobs. It hands on to java.util.Base64's MIME decoder, so line breaks
 * are skipped (text wrapped at any width decodes) and the trailing '=' padding may be present
 * or left out.
 */
public final class Decoder {

    private Decoder() {
    }

    /**
     * Decodes Base64 text given as ASCII bytes into the bytes it stands for.
     */
    public static byte[] decode(final byte[] text) {
        // Besides line breaks, the MIME decoder also skips every other byte outside the Base64
        // alphabet instead of failing.
        return Base64.getMimeDecoder().decode(text);
    }
}
