/*
 * Turns strings into Base64 text and back with AES, rebuilding the same key on every call from a
 * fixed seed so text written in one run can be read in another. encrypt prepends a fresh IV to the
 * cipher body, and decrypt splits that IV off before decrypting the rest. Any exception in either
 * direction is logged and becomes null.
 */
package com.obvalia.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts data kept in preferences (the account record). AES-128/CBC with a random IV put in
 * front of the cipher text, the whole Base64-encoded. decrypt returns null for text it cannot
 * read.
 */
public class Encrypt {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SEED = "com.obvalia.utils.Encrypt";

    private Encrypt() {
    }

    /**
     * Keeps the first 16 of the 32 SHA-256 bytes, giving a 128-bit AES key; the same seed always
     * yields the same key, so no key is stored.
     */
    private static SecretKeySpec key() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        byte[] k = new byte[16];
        System.arraycopy(hash, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // A new IV per call makes two encryptions of the same text differ; decrypt needs it
            // back, so it travels with the body.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Layout example: a 5-byte text pads to one 16-byte block, so 16 IV bytes plus 16 body
            // bytes make 32, which Base64 turns into 44 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogEx.error("encrypt failed: " + e);
            return null;
        }
    }

    public static String decrypt(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            // Malformed Base64 throws and lands in the catch, giving null just as a wrong key or
            // bad padding would.
            byte[] all = Base64.decode(encoded, Base64.NO_WRAP);
            // Sixteen bytes or fewer cannot hold an IV and any cipher block.
            if (all.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
            byte[] plain = cipher.doFinal(all, 16, all.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogEx.error("decrypt failed: " + e);
            return null;
        }
    }
}
