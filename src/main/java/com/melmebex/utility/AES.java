/*
 * Encrypts and decrypts strings with a key made from a passphrase. encryptStrAndToBase64 draws a
 * fresh random IV for each call and returns Base64 of the IV plus the cipher text.
 * decryptStrAndFromBase64 splits that layout back apart, so both need the same passphrase.
 */
package com.melmebex.utility;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC encryption of stored credentials. The key is the SHA-256 of the passphrase; the
 * random IV is stored in front of the cipher text, and the whole is Base64 text.
 */
public class AES {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec key(String passphrase) throws Exception {
        // SHA-256 always yields 32 bytes, so a passphrase of any length gives an AES-256 key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes("UTF-8"));
        return new SecretKeySpec(hash, "AES");
    }

    public static String encryptStrAndToBase64(String text, String passphrase) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(passphrase), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        // The layout is 16 IV bytes, then the cipher text: a 5-byte UTF-8 text pads to 16 bytes,
        // which gives 32 bytes and 44 Base64 characters.
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decryptStrAndFromBase64(String base64, String passphrase) throws Exception {
        byte[] data = Base64.decode(base64, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are the IV; the rest, from offset 16, is the cipher text.
        cipher.init(Cipher.DECRYPT_MODE, key(passphrase), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }
}
