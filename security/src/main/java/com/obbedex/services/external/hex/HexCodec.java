/*
 * Converts between bytes and lowercase hex text, two digits per byte with the high nibble first.
 * encode fails on null. decode returns null for null, odd-length or non-hex input, but an empty
 * array for empty text.
 */
package com.obbedex.services.external.hex;

import java.io.UnsupportedEncodingException;

public class HexCodec {

    private static final String DIGITS = "0123456789abcdef";

    public static String encode(byte[] bytes) throws UnsupportedEncodingException {
        byte[] hex = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // For byte 0xF3 (-13), >>4 sign-extends to -1, and &0xf gives 15, so 'f'; the next
            // line gives 3, so the output is "f3".
            hex[2 * i] = (byte) DIGITS.charAt((bytes[i] >> 4) & 0xf);
            hex[2 * i + 1] = (byte) DIGITS.charAt(bytes[i] & 0xf);
        }
        return new String(hex, "US-ASCII");
    }

    /**
     * The bytes that hex text stands for, or null when the text is not hex.
     */
    public static byte[] decode(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit accepts upper and lower case, so "F3" decodes like "f3"; anything
            // that is not a digit yields -1.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            // Given high 15 and low 3, this gives 0xF3, which the cast turns back into -13.
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}
