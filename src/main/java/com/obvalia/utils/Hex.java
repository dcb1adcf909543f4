/*
 * Decodes hexadecimal text into bytes, two characters per byte with the high nibble first.
 * Odd-length input, or any character that is not a hex digit, raises a plain Exception that names
 * the character and its index.
 */
package com.obvalia.utils;

public class Hex {

    public static byte[] decodeString(String data) throws Exception {
        return decodeChars(data.toCharArray());
    }

    public static byte[] decodeChars(char[] data) throws Exception {
        int len = data.length;
        if ((len & 0x01) != 0) {
            throw new Exception("Odd number of characters.");
        }
        byte[] out = new byte[len >> 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    private static int toDigit(char ch, int index) throws Exception {
        int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new Exception("Illegal hexadecimal character " + ch
                    + " at index " + index);
        }
        return digit;
    }
}
