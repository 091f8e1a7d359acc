/*
 * Stand-in for FastBle's HexUtil (com.clj.fastble), which the registry doesn't serve: bytes as
 * hex text, two lower-case digits a byte.
 */
package com.clj.fastble.utils;

public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** {0x0A, 0xFF} gives "0aff", or "0a ff" with addSpace. */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
