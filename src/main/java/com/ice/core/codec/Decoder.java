package com.ice.core.codec;

import com.ice.game.error.GameException;

/**
 * Base64 decoder (standard alphabet, RFC 4648) for text that stands for binary data: the legacy
 * save files and the map blobs. Line breaks and other white space are skipped, so text wrapped
 * at any width decodes; the trailing '=' padding may be present or left out. Any other character
 * outside the alphabet is an error.
 */
public final class Decoder {

    private static final byte[] VALUES = new byte[128];

    static {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < VALUES.length; ++i) {
            VALUES[i] = -1;
        }
        for (int i = 0; i < alphabet.length(); ++i) {
            VALUES[alphabet.charAt(i)] = (byte) i;
        }
    }

    private Decoder() {
    }

    /**
     * Decodes Base64 text given as ASCII bytes into the bytes it stands for.
     */
    public static byte[] decode(final byte[] text) {
        final byte[] out = new byte[text.length / 4 * 3 + 3];
        int size = 0;
        int bits = 0;
        int count = 0;
        boolean padding = false;
        for (int i = 0; i < text.length; ++i) {
            final int c = text[i] & 0xff;
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            }
            if (c == '=') {
                padding = true;
                continue;
            }
            final int value = c < VALUES.length ? VALUES[c] : -1;
            if (value < 0 || padding) {
                throw new GameException("Invalid base64 data at offset " + i);
            }
            bits = (bits << 6) | value;
            ++count;
            if (count == 4) {
                out[size++] = (byte) (bits >> 16);
                out[size++] = (byte) (bits >> 8);
                out[size++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        // A last group of 2 or 3 characters carries 1 or 2 bytes; a single one carries none.
        if (count == 1) {
            throw new GameException("Truncated base64 data");
        } else if (count == 2) {
            out[size++] = (byte) (bits >> 4);
        } else if (count == 3) {
            out[size++] = (byte) (bits >> 10);
            out[size++] = (byte) (bits >> 2);
        }
        final byte[] result = new byte[size];
        System.arraycopy(out, 0, result, 0, size);
        return result;
    }
}
