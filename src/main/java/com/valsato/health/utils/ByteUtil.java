/*
 * Turns raw bytes into fixed-width hex text, two characters per byte and no separators, through
 * one shared nibble lookup table.
 */
package com.valsato.health.utils;

/**
 * Hex text of the scale's bytes: two upper-case hex digits a byte.
 */
public class ByteUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * For example {0x27, 0x10} gives "2710".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Shifting sign-extends b, so the mask keeps only the high nibble: (byte) 0xA5 is -91,
            // -91 >> 4 is -6, and -6 & 0x0F is 10, 'A'.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * For example (byte) 0x0A gives "0A" and (byte) 0xFF gives "FF".
     */
    public static String byteToHex(byte b) {
        return "" + HEX[(b >> 4) & 0x0F] + HEX[b & 0x0F];
    }
}
