/*
 * Small static helpers for the cache: null checks, turning keys into disk-safe names, reading a
 * stream into bytes and closing without throwing.
 */
package com.obvalia.task_cache.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Utilities {

    private Utilities() {
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * DiskLruCache keys must match [a-z0-9_-]{1,120}, so raw keys are stored as their MD5 hex.
     */
    public static String toCacheKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The 0xff mask makes a negative byte print as two hex digits, e.g. -1 gives ff,
                // so the key is 32 lowercase hex characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 is unavailable the decimal hash code is used, with '-' swapped for '_' so a
            // negative hash such as -42 becomes _42 and still fits the key pattern.
            return String.valueOf(key.hashCode()).replace('-', '_');
        }
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads until end of stream; the caller still owns the stream and must close it.
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        return outputStream.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }
}
