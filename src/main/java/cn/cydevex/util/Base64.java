package cn.cydevex.util;

import com.obvalia.utils.LogEx;

public class Base64 {

    /**
     * Mapping table from Base64 characters to 6-bit nibbles.
     */
    private static final byte[] decodeTable = new byte[256];

    static {
        // Encoding alphabet; the result is not kept
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

        // --------- Fill array with illegal values --------
        for (int i = decodeTable.length; --i >= 0; ) {
            // -1 marks bytes outside the alphabet, including '='. decode skips them, so line
            // breaks and padding add no bits.
            decodeTable[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    /**
     * Converts a Base64 string to a byte array.
     *
     * @param in String that must be formatted same as specified in RFC 2045
     * @return A byte array containing binary data decoded from the Base64
     * encoded string
     */
    public static byte[] decode(String in) {
        // Uses the platform default charset. Base64 text is ASCII, so any ASCII-compatible charset
        // gives the same bytes.
        byte[] data = in.getBytes();

        // Calculate how many bytes our data contains.
        int len = (data.length + 3) / 4 * 3;
        if (data.length > 0 && data[data.length - 1] == '=') {
            // Length is 3 bytes per 4 characters, rounded up, minus one per trailing '='. E.g.
            // "TWE=" gives 3 − 1 = 2 bytes.
            len--;
        }
        if (data.length > 1 && data[data.length - 2] == '=') {
            len--;
        }

        // Java automatically initializes this array to 0's.
        byte[] out = new byte[len];

        int shift = 0; // # of excess bits stored in accum
        int accum = 0; // excess bits
        int index = 0;

        // we now go through the entire array (INCLUDING padding)
        for (int ix = 0; ix < data.length; ix++) {
            // The mask turns the signed byte into a table index from 0 to 255.
            int value = (decodeTable[data[ix] & 0xff]);

            if (value >= 0) // skip illegal chars
            {
                accum <<= 6;
                shift += 6;
                accum |= value;

                // Each symbol adds 6 bits. Once 8 are held, the top byte is written out and the
                // rest kept, e.g. 4 symbols give 24 bits and 3 bytes. Higher bits in accum are
                // never read again.
                if (shift >= 8) {
                    shift -= 8;
                    out[index++] = (byte) ((accum >> shift) & 0xff);
                }
            }
        }

        // Skipped characters make the estimate too large, so out is trimmed to the bytes actually
        // written.
        if (index != out.length) {
            LogEx.warn("miscalculated data length");
            byte[] trimmed = new byte[index];
            System.arraycopy(out, 0, trimmed, 0, index);
            out = trimmed;
        }

        return out;
    }
}
