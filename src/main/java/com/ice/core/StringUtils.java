/*
 * Offers character repetition, left padding with a character or a repeating string, an emptiness
 * test and digit grouping. The two padding methods call each other. Short single-character pads go
 * through repeat, while pads over 8192 characters take the cyclic branch of padLeftWithString, so
 * the pair cannot recurse back and forth.
 */
package com.ice.core;

public class StringUtils {
    /**
     * A negative count throws NegativeArraySizeException, and zero gives an empty string.
     */
    public static String repeat(char ch, int repeat) {
        char[] buf = new char[repeat];
        for(int i = repeat - 1; i >= 0; --i) {
            buf[i] = ch;
        }

        return new String(buf);
    }

    public static String padLeft(String text, int length) {
        return padLeftWithChar(text, length, ' ');
    }

    public static String padLeftWithChar(String str, int size, char padChar) {
        String result = null;
        if (str == null) {
            return null;
        } else {
            // A string that is already size long or longer comes back unchanged, never truncated.
            int pads = size - str.length();
            if (pads > 0) {
                if (pads > 8192) {
                    result = padLeftWithString(str, size, String.valueOf(padChar));
                } else {
                    result = (repeat(padChar, pads)).concat(str);
                }
            } else {
                result = str;
            }

            return result;
        }
    }

    public static String padLeftWithString(String str, int size, String padStr) {
        String result = null;
        if (str == null) {
            result = null;
        } else {
            // A null or empty pad string falls back to a single space.
            if (isEmpty(padStr)) {
                padStr = " ";
            }

            int padLen = padStr.length();
            int strLen = str.length();
            int pads = size - strLen;
            if (pads > 0) {
                // For example, "7" padded to 4 with "ab" needs 3 pads, more than padLen 2, so the
                // cyclic branch gives "aba7"; with "abcd" the prefix branch gives "abc7".
                if (padLen == 1 && pads <= 8192) {
                    result = padLeftWithChar(str, size, padStr.charAt(0));
                } else if (pads == padLen) {
                    result = padStr.concat(str);
                } else if (pads < padLen) {
                    result = padStr.substring(0, pads).concat(str);
                } else {
                    char[] padding = new char[pads];
                    char[] padChars = padStr.toCharArray();

                    for(int i = 0; i < pads; ++i) {
                        padding[i] = padChars[i % padLen];
                    }

                    result = (new String(padding)).concat(str);
                }
            } else {
                result = str;
            }

            return result;
        }

        return result;
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Puts the separator between each group of three digits, counted from the right, e.g. 12500
     * with "," gives "12,500". A minus sign stays in front of the first group.
     */
    public static String groupThousands(long value, String separator) {
        String digits = Long.toString(value);
        // For example, -1234567 has start 1 and eight characters, so separators go before indices
        // 2 and 5, giving -1,234,567.
        int start = value < 0 ? 1 : 0;
        StringBuilder result = new StringBuilder(digits.substring(0, start));
        for (int i = start; i < digits.length(); i++) {
            if (i > start && (digits.length() - i) % 3 == 0) {
                result.append(separator);
            }
            result.append(digits.charAt(i));
        }
        return result.toString();
    }
}
