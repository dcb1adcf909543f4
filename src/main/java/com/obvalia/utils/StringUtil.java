/*
 * Small string helpers: emptiness checks, byte length under a named encoding, letter and
 * word-character tests, and MD5 digests with lowercase hex output.
 */
package com.obvalia.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(String text) {
        if (text == null || text.length() == 0) {
            return true;
        }
        return false;
    }

    public static String md5Short(String data) {
        // Keeps the first 16 hex characters, which are the first 8 of the 16 digest bytes.
        return md5Hex(data).substring(0, 16);
    }

    public static int byteLength(String src, String encoding) {
        try {
            // Returns -1 for an unknown encoding name; "中a" is 4 bytes in UTF-8.
            return src.getBytes(encoding).length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static boolean isLetter(char ch) {
        // Character.isAlphabetic accepts letters of any script, so Chinese characters count as
        // letters from KitKat on. Older versions accept only ASCII letters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Character.isAlphabetic(ch);
        } else {
            return ch >= 'a' && ch <='z' || ch >= 'A' && ch <= 'Z';
        }
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length << 1);
        for (int i = 0; i < data.length; i++) {
            // Masking before the shift keeps a negative byte from sign-extending: (byte) 0xAB
            // yields "a" and then "b".
            sb.append(hexDigits().charAt((data[i] & 0xF0) >> 4));
            sb.append(hexDigits().charAt((data[i] & 0x0F)));
        }
        return sb.toString();
    }

    public static byte[] md5(byte[] data) {
        MessageDigest instance = null;
        try {
            // Every Java platform is required to provide MD5, so this lookup is not expected to
            // fail.
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        instance.update(data);
        byte[] digest = instance.digest();
        return digest;
    }

    public static String md5Hex(String arg) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return toHex(md5(arg.getBytes()));
    }

    private static String hexDigits() {
        return "0123456789abcdef";
    }

    /**
     * Hex MD5 of the text, as md5Hex; "" for null.
     */
    public static String md5(String text) {
        return text == null ? "" : md5Hex(text);
    }

    /**
     * A character that belongs to a word: a letter, a digit, or an apostrophe inside words like
     * "don't".
     */
    public static boolean isWordChar(char ch) {
        // Both the ASCII apostrophe and the right single quotation mark U+2019 keep contractions
        // like "don't" as one word.
        return isLetter(ch) || Character.isDigit(ch) || ch == '\'' || ch == '\u2019';
    }
}
